/*
 * Runs one race scene. initScene binds texture groups, loads materials, and builds the collision
 * bounds, traffic, road, player and skinned rider model; it must run before startRace. startRace
 * rebuilds the scene graph and camera, registers a SceneUpdater and calls resetRace. Each tick,
 * update advances the clocks and calls updateScene unless the state is Pause or GameOver, while
 * the SceneUpdater moves the camera and checks collisions. setState drives the transitions: a
 * crash detaches the rider into the scene and schedules a GameOverTask, and GameOver pushes the
 * GameOver window.
 */
package com.peldalor.games.mode;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;

import com.peldalor.games.GameActivity;
import com.peldalor.games.GameLauncher;
import com.peldalor.games.config.GameGlobals;
import com.peldalor.games.config.SoundEffects;
import com.peldalor.games.garage.screens.RacePanel;
import com.peldalor.games.moto.TrafficManager;
import com.peldalor.games.moto.CarState;
import com.peldalor.games.moto.PlayerMotoController;
import com.peldalor.games.moto.MotoLoader;
import com.peldalor.games.moto.RiderController;
import com.peldalor.games.roadscene.RoadGenerator;
import com.peldalor.games.racingengine.EngineContext;
import com.peldalor.games.racingengine.animation.Bone;
import com.peldalor.games.racingengine.animation.BoneHierarchy;
import com.peldalor.games.racingengine.animation.BoneList;
import com.peldalor.games.racingengine.animation.Skeleton;
import com.peldalor.games.racingengine.animation.SkinnedModel;
import com.peldalor.games.racingengine.animation.TimeRange;
import com.peldalor.games.racingengine.event.Event;
import com.peldalor.games.racingengine.holder.ResourceHolder;
import com.peldalor.games.racingengine.level.store.AnimationClip;
import com.peldalor.games.racingengine.level.store.BoneTrack;
import com.peldalor.games.racingengine.level.store.ResourceRegistry;
import com.peldalor.games.racingengine.holder.material.MaterialLoader;
import com.peldalor.games.racingengine.physics.collision.CollisionNode;
import com.peldalor.games.racingengine.render.Vector3;
import com.peldalor.games.racingengine.resource.Resource;
import com.peldalor.games.racingengine.resource.ResourceFactory;
import com.peldalor.games.racingengine.scene.EntityNode;
import com.peldalor.games.racingengine.scene.MeshEntity;
import com.peldalor.games.racingengine.scene.SceneManager;
import com.peldalor.games.racingengine.scene.camera.Camera;
import com.peldalor.games.racingengine.scene.camera.FollowCamera;
import com.peldalor.games.racingengine.buffer.timer.Stopwatch;
import com.peldalor.games.racingengine.widget.WindowManager;
import com.peldalor.games.screenshot.ScreenShot;
import com.peldalor.games.session.GameSession;
import com.core.sms.SmsHelper;
import com.gamepromote.message.PromoMessage;

import java.util.Iterator;
import java.util.Timer;

/**
 * 赛车场景
 */
public class RaceScreen implements GameScene {

	/**
	 * Static, so every RaceScreen shares it; it is set true on entering Crash and false on
	 * entering GameOver.
	 */
	protected static boolean sceneActive = false;
	
	/**场景状态*/
	protected GameState state = GameState.Runing;
	
	/**摩托车控制类*/
	protected PlayerMotoController player = null;
	/**公路生成*/
	protected RoadGenerator roadGenerator = null;
	/**
	 * Built in initScene from the skinned girl model; resetRace attaches its node to the player's
	 * physics body, and a crash moves that node into the scene.
	 */
	protected RiderController rider = null;
	protected TrafficManager traffic = null;
	/**碰撞边界*/
	protected CollisionNode lateralBounds = null;
	/**场景更新*/
	protected SceneUpdater updater = null;
	/**普通时钟*/
	protected Stopwatch normalClock = new Stopwatch();
	/**暂停时钟*/
	protected Stopwatch pausedClock = new Stopwatch();
	/**游戏流程时钟*/
	protected Stopwatch elapsedClock = new Stopwatch();
	/**摄像机*/
	protected Camera camera;
	/**是否开启游戏结束*/
	protected boolean gameOverEnabled = true;
	/**游戏结束计时*/
	protected Timer gameOverTimer = null;
	public int levelId;

	/**数据面板*/
	protected RacePanel gameData;
	/** 课程名称 */
	public String levelName;
	
	/**
	 * Called from initScene and again from startRace, so each race start replaces the player;
	 * every new player is attached to lateralBounds, which must therefore already exist.
	 */
	private void createPlayer() {
		int index = MotoLoader.getInstance().getSelectedIndex();
		player = new PlayerMotoController(MotoLoader.getInstance().getSelectedModel()
				.copyTree(), index);
		player.attachCollision(lateralBounds);
	}

	/**
	 * Root node of the active scene, used to push and pop named windows such as PausePanel and
	 * GameOver.
	 */
	private static WindowManager windowManager() {
		return EngineContext.sceneSwitcher.getActiveScene().getRootNode();
	}

	/**
	 * score is truncated to an int for the callback.
	 */
	private void endGame() {
		// Reached when back is requested or focus is lost during Crash, and from type 4 events
		// with id 3; if the state is already GameOver, setState does nothing but the score
		// callback still runs.
		setState(GameState.GameOver);
		SmsHelper.onGameOver((int) GameGlobals.score);
	}

	@Override
	public final void onBackRequested() {
		// Pause and Runing both call pauseGame, Crash ends the game at once instead of waiting for
		// the GameOverTask, and GameOver is ignored.
		if (state == GameState.Pause) {
			pauseGame();
		} else if (state == GameState.Runing) {
			pauseGame();
		} else if (state == GameState.Crash) {
			endGame();
		} else if (state == GameState.GameOver) {
		}
	}

	public final void setState(GameState newState) {
		// A call with the current state does nothing, so a repeated Crash neither detaches the
		// rider again nor schedules a second task; Runing has no case below, so entering it only
		// changes the field.
		if (this.state != newState) {
			GameState oldState = state;
			state = newState;
			switch (newState) {
			case Pause:
				// Every handled state clears the held throttle, so update and updateScene treat
				// the throttle as released.
				GameGlobals.throttleHeld = false;
				break;
			case Crash:
				GameGlobals.throttleHeld = false;
				
				this.rider.model.applyAngles(this.player.velocity);
				// 把车辆节点从摩托车上移到场景中，保持其世界坐标
				if (this.rider.getNode().getParent() != null) {
					Vector3 position = this.rider.getNode().getWorldPosition();
					this.player.getPhysicsBody().removeChild(this.rider.getNode());
					this.rider.getNode().setPosition(position);

					GameGlobals.getGame();
					EngineContext.sceneManager.addNode(this.rider.getNode());
				}

				this.player.onCrash();

				rider.onCrash();

				RaceScreen.sceneActive = true;

				GameGlobals.throttleHeld = false;

				// Schedules at most one GameOverTask, which runs 2000 ms later on the Timer's own
				// thread; a back request or focus loss during that wait ends the game sooner
				// through endGame.
				if (this.gameOverTimer == null && this.gameOverEnabled) {
					this.gameOverTimer = new Timer();
					this.gameOverTimer.schedule(new GameOverTask(this), 2000L);
				}
				break;
			case GameOver:
				GameGlobals.throttleHeld = false;
				windowManager().pushWindow("GameOver");

				// Only a score strictly above 30000 triggers the high-score callback; exactly
				// 30000 does not.
				if (GameGlobals.score > 30000.0F) {
					GameLauncher.onHighScore();
				}

				GameActivity.release();
				RaceScreen.sceneActive = false;
				break;
			}
		}
	}
	
	@Override
	public final void handleEvent(Event event) {
		// Only event types 1, 3 and 4 are handled, and within them only the listed key codes and
		// ids; anything else is ignored.
		switch (event.type) {
		case 1:
			// Type 1 events carry an Android KeyEvent in data.
			KeyEvent ke = (KeyEvent) event.data;
			int keyCode = ke.getKeyCode();
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back toggles between Pause and Runing, unlike onBackRequested, and pausing here
				// also notifies SmsHelper; Crash and GameOver ignore the key.
				if (this.state == GameState.Pause) {
					this.resumeGame();
				} else if (this.state == GameState.Runing) {
					this.pauseGame();
					SmsHelper.onGamePaused();
				} else if (this.state == GameState.Crash) {
				} else if (this.state == GameState.GameOver) {
				}
				break;
			}
			break;
		case 3:
			switch (event.id) {
			case 0:
				GameSession.getInstance().resumePanel();
				break;
			// Ids 1 and 2 lead to the same Crash transition.
			case 1:
			case 2:
				setState(GameState.Crash);
				break;
			}
			break;
		case 4:
			switch (event.id) {
			case 3:
				endGame();
				break;
			case 14:
				GameSession.getInstance().getPanel().showPrompt();
				break;
			case 16:
				// 分享功能
				share();
				break;
			}
			break;
		}
	}

	/**
	 * Shares the screenshot as an image/png stream when ScreenShot returns a path, and otherwise
	 * as text/plain; the text extra is added only when the promo message is non-null, so with
	 * neither the intent carries no content.
	 */
	private void share() {
		Activity context = EngineContext.activity;
		String screenPath = ScreenShot.getScreenshotPath();
	
		String message = PromoMessage.Empty.getText(context);
		Intent share = new Intent(Intent.ACTION_SEND);
		if (screenPath != null) {
			share.setType("image/png");
			share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + screenPath));
		} else {
			share.setType("text/plain");
		}
		if (message != null) {
			share.putExtra(Intent.EXTRA_TEXT, message);
		}
		
		context.startActivity(share);
	}

	@Override
	public final void onFocusLost() {
		
		// Uses the same mapping as onBackRequested: a running or paused screen pauses, a crash
		// ends the game, and GameOver is left alone.
		if (state == GameState.Pause) {
			pauseGame();
		} else if (state == GameState.Runing) {
			pauseGame();
		} else if (state == GameState.Crash) {
			endGame();
		}  else if (state == GameState.GameOver) {
			
		}
	}

	@Override
	public void onPrepare() {
	}

	/**
	 * Tier 4 is the centre: tier 6 gives 20 and tier 2 gives -20.
	 */
	protected final float tierSpeedOffset() {
		return 10.0f * (this.player.getSpec().tierIndex - 4);
	}

	@Override
	public final int getLevelId() {
		return this.levelId;
	}

	public final GameState getState() {
		return this.state;
	}

	@Override
	public float getSpeed() {
		// Not final, so a subclass can report a speed; this class always reports 0.
		return 0F;
	}

	@Override
	public void initScene() {
		// Stays null unless the girl node, a matching skeleton and a bone hierarchy are all found
		// below.
		SkinnedModel riderModel = null;
		
		gameData = GameSession.getInstance().getPanel();
		
		// 加载使用的资源
		GameGlobals.getGame().scenesTexGroup.bind();
		GameGlobals.getGame().motosTexGroup.bind();
		GameGlobals.getGame().carsTexGroup.bind();
		GameGlobals.getGame().manTexGroup.bind();
		
		// Loads the four material files in turn, each wrapped in its own ResourceHolder.
		ResourceFactory rf = EngineContext.resourceFactory;
		Resource mr = rf.create("Fonts/Scene/scene.material");
		ResourceHolder mh = new ResourceHolder(mr);
		MaterialLoader.getInstance().load(mh);

		mh = new ResourceHolder(rf.create("Fonts/Motos/common.material"));
		MaterialLoader.getInstance().load(mh);

		mh = new ResourceHolder(rf.create("Fonts/Motos/moto01.material"));
		MaterialLoader.getInstance().load(mh);

		mh = new ResourceHolder(rf.create("Fonts/Cars/cars.material"));
		MaterialLoader.getInstance().load(mh);

		// The bounds must exist before TrafficManager and createPlayer, which both take them.
		lateralBounds = new CollisionNode();
		lateralBounds.min = -198.0F;
		lateralBounds.max = 198.0F;

		traffic = new TrafficManager(lateralBounds);

		roadGenerator = new RoadGenerator();
		createPlayer();
		ResourceRegistry registry = ResourceRegistry.getInstance();
		
		// Loads the rider data into the shared registry, whose node, clip, skeleton and animation
		// lists are searched below.
		registry.load(EngineContext.resourceFactory.create("Textures/Man/group_girl.data"));
		
		Iterator animIter = null;
		AnimationClip anim = null;
        EntityNode root = null;
        Skeleton skeleton = null;
        
        // Stops at a top-level node named girl, or at the first top-level node with a girl child.
        animIter = registry.nodes.iterator();
		while (animIter.hasNext()) {
			root = (EntityNode) animIter.next();
			if (root.name.equals("girl")) {
				break;
			} else {
				root = (EntityNode) root.findChild("girl");
				if (root != null) {
					break;
				}
			}
		}
		// Skeleton matching runs only when the found node's mesh is present; otherwise an error is
		// logged.
		if (((MeshEntity) root.getComponent()).getMesh() != null) {
			animIter = registry.animationClips.iterator();
			anim = null;
			skeleton = null;
			// 第一个与模型匹配的动画决定骨骼
			while (animIter.hasNext()) {
				anim = (AnimationClip) animIter.next();
				// A clip matches when its sceneId equals root.creationTime. The skeleton chosen
				// is the first one containing the bone of the clip's first track.
				if (anim.sceneId == root.creationTime) {
					Iterator i = registry.skeletons.iterator();
					skeleton = null;
					while (i.hasNext()) {
						Skeleton sk = (Skeleton) i.next();
						if (sk.findBone(((BoneTrack) anim.tracks.get(0)).nameHash) != null) {
							skeleton = sk;
							break;
						}
					}
					break;
				}
			}
			// Two cases end here with skeleton still null: no clip's sceneId matched, or a clip
			// matched but no skeleton holds its first track's bone.
			if (skeleton == null) {
				Log.e("RacingEngine",
						new StringBuilder("Parser ErrorObject ")
								.append("girl").append(
										"hase no skeleton.")
								.toString());
			} else if (registry.animations.size() > 0) {
				// Only the first entry of registry.animations is used as the rider's bone
				// hierarchy.
				BoneHierarchy list = (BoneHierarchy) registry.animations
						.get(0);
				riderModel = new SkinnedModel(root, skeleton, list);
			} else {
				Log.e("RacingEngine",
						new StringBuilder("Parser ErrorObject ")
								.append("girl")
								.append("hase no animation.")
								.toString());
			}
		} else {
			Log.e("RacingEngine", new StringBuilder("Parser ErrorObject ")
					.append("girl").append(
							"is not Contained in this FBX file.").toString());
		}
		// Poses the model at the player spec's childStart frame, which needs the player that
		// createPlayer built above.
		riderModel.showFrame(this.player.getSpec().childStart);
		riderModel.getPose().reset();
		BoneHierarchy hierarchy = riderModel.getHierarchy();
		// Limits playback to the times of frames 2 through 12 of the first bone list, then rewinds
		// and starts the hierarchy.
		long start = ((BoneList) (riderModel.getHierarchy().boneLists.get(0))).getFrame(2).getTime();
		long end = ((BoneList) (riderModel.getHierarchy().boneLists.get(0))).getFrame(12).getTime();
		hierarchy.setRange(new TimeRange(start, end));
		riderModel.getHierarchy().rewind();
		riderModel.getHierarchy().play();
		rider = new RiderController(riderModel);
		// startRace adds the road node, traffic node and rider built here, so initScene must run
		// first.
		roadGenerator.loadScene();
		
		traffic.init();	
		
	}

	@Override
	public final void pauseGame() {
		// The panel is pushed before the state changes; resumeGame pops it only when it is
		// attached.
		windowManager().pushWindow("PausePanel");
		
		setState(GameState.Pause);

		GameActivity.release();
	}

	@Override
	public void startRace() {
		// Replaces the player created in initScene, so the new physics body is the one added to
		// the scene below.
		createPlayer();

		GameGlobals.getGame();
		SceneManager scene3d = EngineContext.sceneManager;
		// Clears all nodes and updatables so nothing from a previous race remains in the scene.
		scene3d.clearNodes();
		scene3d.clearUpdatables();

		scene3d.addNode(roadGenerator.getRoadNode());
		scene3d.addNode(player.getPhysicsBody());
		scene3d.addNode(traffic.getNode());

		// Turns the player's body node 180 degrees about z.
		player.getBodyNode().setRotationAngles(new Vector3(0.0F, 0.0F, 180.0F));

		Camera c = scene3d.getRenderer().getScene();
		// Eye at (0, 260, 0) looking toward (0, -600, 600); updateCamera applies the same offsets
		// each tick, shifted by the player's y.
		c.lookAtWithUp(new Vector3(0.0F, 260.0F, 0.0F), new Vector3(0.0F,
				-600.0F, 600.0F), Vector3.UP);
		((FollowCamera) c).resetFieldOfView();
		// Near and far distances of 200 and 3500; RoadGenerator later switches the far plane
		// between 5500 and 3500 with a near value of -1.
		c.setDepthRange(200.0F, 3500.0F);
		scene3d.getRenderer().setScene(c);
		this.camera = c;
		this.updater = new SceneUpdater(this, (byte) 0);

		GameGlobals.getGame();
		EngineContext.sceneManager.clearUpdatables();
		GameGlobals.getGame();
		// Leaves SceneUpdater as the only updatable registered with the scene manager.
		EngineContext.sceneManager.addUpdatable(this.updater);

		resetRace();
	}

	/**
	 * 重置
	 */
	protected void resetRace() {
		// A game-over still pending from a crash of the previous race must not end this one.
		if (gameOverTimer != null) {
			gameOverTimer.cancel();
			gameOverTimer = null;
		}

		// 初始化时钟
		elapsedClock.reset();
		// Resetting elapsedClock restarts SceneUpdater's 0.2-second wait before collision checks.
		normalClock.reset();
		pausedClock.reset();

		// 重置选手
		player.reset();
		rider.reset();
		rider.getModel().showFrame(player.getSpec().childStart);

		// After a crash the rider node sits in the scene rather than under the player, so it is
		// removed from any parent and from the scene manager before being reattached.
		if (this.rider.getNode().getParent() != null) {
			this.rider.getNode().getParent().removeChild(this.rider.getNode());
		}
		EngineContext.sceneManager.removeNode(this.rider.getNode());

		// 由摩托车定位点和车辆根骨骼计算车辆节点位置
		Vector3 position = Vector3.obtain();
		EntityNode locator = this.player.getLocator();
		Bone bone = this.rider
				.getModel().getSkeleton().getRootBone();
		position.set(locator.getPosition());
		position.subtract(bone.getPosition());
		// Example: locator (0, 10, 5) minus root bone (0, 4, 1) gives (0, 6, 4), and flipping y
		// gives (0, -6, 4).
		position.y = -1.0F * position.y;
		this.rider.getNode().setPosition(position);
		Vector3.release(position);

		player.getPhysicsBody().addChild(this.rider.getNode());

		// 重置摄像机
		traffic.reset();

		setState(GameState.Runing);

		// Restored only here, so the next crash can schedule a GameOverTask again.
		gameOverEnabled = true;
	}

	
	@Override
	public final void resumeGame() {
		// Pops the PausePanel pushed by pauseGame. The tutorial's End step pauses with no panel,
		// and then there is nothing to pop.
		if (EngineContext.windowFactory.loadTexture("PausePanel").getParent() != null) {
			windowManager().popWindow();
		}
		setState(GameState.Runing);

		GameActivity.handleEvent(SoundEffects.gearNormalShort);
	}

	protected final void updateCamera() {
		Vector3 motoPosition = Vector3.obtain();
		// Only the y of the body's world translation is used, with x zeroed and z ignored.
		// Example: y = 100 gives eye (0, 360, 0) and look target (0, -500, 600).
		player.getPhysicsBody().getWorldMatrix().getTranslation(motoPosition);
		motoPosition.x = 0.0F;
		Vector3 eye = Vector3.obtain();
		Vector3 look = Vector3.obtain();
		eye.set(0.0F, 260.0F + motoPosition.y, 0.0F);
		look.set(0.0F, -600.0F + motoPosition.y, 600.0F);
		camera.lookAtWithUp(eye, look, Vector3.UP);
		Vector3.release(eye);
		Vector3.release(look);
		Vector3.release(motoPosition);
	}

	@Override
	public void update() {
		// 暂停状态停止计数
		if (state != GameState.Pause && state != GameState.GameOver) {
			// GameOver also freezes the clocks and skips updateScene, while Crash keeps both
			// running so the crash update, road and traffic continue.
			long elapsed = EngineContext.sceneController.getTimer().getNanos();

			elapsedClock.advance(elapsed);
			// 管理正常状态以及暂停时的普通时钟
			if (GameGlobals.throttleHeld) {
				// Example: a frame with the throttle held adds its time to normalClock and zeroes
				// pausedClock.
				normalClock.advance(elapsed);
				pausedClock.reset();
			} else {
				pausedClock.advance(elapsed);
				normalClock.reset();
			}
			updateScene();
		}
	}

	protected void updateScene() {
		// 坠毁状态不更新
		if (player.getState() != CarState.Crash) {
			// 控制档位
			if (GameGlobals.throttleHeld) {
				// GameGlobals.throttleHeld selects shifting up, otherwise shifting down. A shift is
				// requested only when the player is not already in that gear state.
				if (player.getState() != CarState.GearUp) {
					player.shiftUp();
				}
			} else {
				if (player.getState() != CarState.GearNormal) {
					player.shiftDown();
				}
			}
			// 控制油门
			player.updateThrottle(GameSession.getInstance().speedFactor);
		}
		
		player.update();
		
		// Only the screen's Crash state drives the rider's crash update.
		if (state == GameState.Crash) {
			rider.updateCrash();
		}
		
		// 地图
		roadGenerator.update();
		// 摄像机
		traffic.update();
	}
}

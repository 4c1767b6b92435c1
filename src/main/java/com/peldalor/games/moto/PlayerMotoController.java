/*
 * Drives the player's bike. Input calls shiftUp, shiftDown and updateThrottle to set the gear
 * state and the lean, and update, run once a frame, turns that state into acceleration, speed,
 * wheel spin, body tilt and position. update multiplies the accumulated position by the
 * lean-derived bodyTransform into combinedTransform and syncs the result onto physicsBody, which
 * wraps the loaded model as its only child. onCrash and reset move the bike into and out of
 * CarState.Crash; while crashed, lean and gear input are ignored and the speed decays. The
 * constructor fills the tail effect's texture series, and update cycles through it.
 */
package com.peldalor.games.moto;

import com.peldalor.games.GameActivity;
import com.peldalor.games.config.GameGlobals;
import com.peldalor.games.config.SoundEffects;
import com.peldalor.games.geometry.PivotRotation;
import com.peldalor.games.racingengine.EngineContext;
import com.peldalor.games.racingengine.buffer.timer.DeltaTimer;
import com.peldalor.games.racingengine.physics.collision.CollisionNode;
import com.peldalor.games.racingengine.physics.collision.CollisionObject;
import com.peldalor.games.racingengine.render.MathUtil;
import com.peldalor.games.racingengine.render.Matrix4;
import com.peldalor.games.racingengine.render.MatrixStack;
import com.peldalor.games.racingengine.render.Vector3;
import com.peldalor.games.racingengine.scene.EntityNode;
import com.peldalor.games.racingengine.scene.MeshEntity;
import com.peldalor.games.racingengine.render.TextureStage;

/**
 * Moves one bike each frame. velocity.y holds the speed: it stays between cruiseSpeed and
 * topSpeed depending on state. velocity.x follows the lean. The result is written to
 * physicsBody.
 */
public final class PlayerMotoController extends MotoBase {
	public static float cruiseSpeed = 70.0f;
	public static float topSpeed = 120.0f;

	/**
	 * state starts null, and update sets no acceleration while state is null, so velocity keeps
	 * this start value until reset or a gear change.
	 */
	public Vector3 velocity = new Vector3(0, -90, 0);

	private Vector3 acceleration = new Vector3();
	/**
	 * This is scratch space for the crash decay: update writes -0.2 × velocity here and then
	 * copies it into acceleration.
	 */
	private Vector3 drag = new Vector3();
	public Vector3 offsetPosition;
	public Vector3 seatOffset;
	public Vector3 extraRotation;
	/**
	 * Only updateThrottle changes it and reset clears it. update reads it to tilt the body and to
	 * set velocity.x.
	 */
	private float leanAngle;
	private float maxLeanAngle;
	private Matrix4 frontTransform;
	float timer = 0;
	private MotoSpec spec;
	private CarState state;
	private EntityNode physicsBody;
	private EntityNode frontWheel;
	private EntityNode rearWheel;
	private EntityNode chassis;
	private EntityNode boostEffect;
	private EntityNode tailLight;
	private EntityNode shadow;
	private EntityNode locator;
	/**
	 * Holds positionTransform × bodyTransform, recomputed on every update and written to
	 * physicsBody.
	 */
	private Matrix4 combinedTransform;
	/**
	 * Holds either the lean tilt from update or the crash rotation from onCrash. reset and an
	 * upright lean set it back to identity.
	 */
	private Matrix4 bodyTransform;
	/**
	 * The bike's accumulated place, advanced on every update by velocity. reset zeroes it.
	 */
	private Vector3 position = new Vector3();
	private Matrix4 positionTransform;
	private Vector3 translation = new Vector3();
	private Vector3 rotation = new Vector3();
	int cycleIndex = 0;
	int frameIndex = 0;
	/**
	 * The two x angles the boost effect alternates between, indexed by cycleIndex.
	 */
	float[] animOffsets = new float[] { 0, 5 };
	float animTime = 0;
	public CollisionObject collisionListener;

	/**
	 * specIndex must be a valid index into MotoCatalog.allSpecs, or the lookup throws. boostEffect
	 * and tailLight are dereferenced straight away, so entity must have those named children.
	 */
	public PlayerMotoController(EntityNode entity, int specIndex)
	{
		offsetPosition = new Vector3();
		seatOffset = new Vector3(0, 56, 0);
		extraRotation = new Vector3();
		maxLeanAngle = (float) Math.PI / 12;
		frontTransform = new Matrix4();

		combinedTransform = new Matrix4();
		bodyTransform = new Matrix4();

		positionTransform = new Matrix4();

		this.spec = MotoCatalog.allSpecs[specIndex];
		this.physicsBody = new EntityNode("Moto_Physic");
		// The fresh node must hold entity as its only child, because getBodyNode reads child 0.
		this.physicsBody.removeAllChildren();
		this.physicsBody.addChild(entity);
		// The model is turned 90 degrees about z inside physicsBody, so every transform update
		// writes on physicsBody applies on top of this turn.
		entity.setRotationAngles(new Vector3(0, 0, 90));
		this.frontWheel = (EntityNode) entity.findChild("qianlun");
		this.rearWheel = (EntityNode) entity.findChild("houlun");
		this.chassis = (EntityNode) entity.findChild("cheti");
		this.boostEffect = (EntityNode) entity.findChild("jiasuqiliu");
		// Both effects start hidden; only setState(GearUp) shows them.
		this.boostEffect.setEnabled(false);
		this.tailLight = (EntityNode) entity.findChild("weiyan");
		this.tailLight.setEnabled(false);
		this.shadow = (EntityNode) entity.findChild("yingzi");
		this.locator = (EntityNode) entity.findChild("dingwei");

		// fill the tail effect with this model's flame textures
		MeshEntity effect = (MeshEntity) this.tailLight.getComponent();
		TextureStage effectTextures = effect.getMaterial().getFirstPass().getFirstStage();
		// Only this spec's textures stay in the series, so the frame count in update counts just
		// them.
		effectTextures.clearTextures();
		for (String textureName : spec.effectTextures) {
			effectTextures.addTexture(EngineContext.textureManager
					.findRegion(textureName));
		}
	}

	/**
	 * Does nothing when the state is unchanged, so the gear sounds play only on real transitions.
	 * Crash turns the shadow off until reset turns it back on.
	 */
	private void setState(CarState state) {
		if (this.state != state) {
			CarState old = this.state;
			this.state = state;

			switch (this.state) {
			case GearNormal:
				this.tailLight.setEnabled(false);
				this.boostEffect.setEnabled(false);
				GameActivity
						.handleEvent(SoundEffects.gearNormalShort);
				break;
			case GearUp:
				this.tailLight.setEnabled(true);
				this.boostEffect.setEnabled(true);
				GameActivity
						.handleEvent(SoundEffects.gearUpShort);
				break;
			case Crash:
				this.tailLight.setEnabled(false);
				this.boostEffect.setEnabled(false);
				this.shadow.setEnabled(false);
				break;
			}
		}
	}

	/**
	 * The sounds play on every call. The body transform is rebuilt only on the first crash.
	 * Example: speed 120 drops to 8 (120 / 15).
	 */
	public final void onCrash() {
		GameActivity
				.handleEvent(SoundEffects.gearDownShort);
		GameActivity
				.handleEvent(SoundEffects.crashShort);
		this.frontWheel.setRotation(MatrixStack.IDENTITY);

		// The sideways speed reverses and shrinks. Example: x 4.5 becomes -0.9.
		velocity.x = -this.velocity.x / 5;

		velocity.y = this.velocity.y / 15;

		// This check must stay before setState(Crash), or it would never pass.
		if (this.state != CarState.Crash) {
			Vector3 pivot = Vector3.obtain();
			Vector3 angles = Vector3.obtain();
			pivot.set(0, 0, 0);
			angles.set(0, -90, 0);
			// update keeps this bodyTransform for as long as the crash lasts, because both of its
			// lean branches skip the Crash state.
			PivotRotation.rotateAbout(pivot, angles, this.bodyTransform);
			Vector3.release(pivot);
			Vector3.release(angles);
		}

		this.setState(CarState.Crash);
	}

	/**
	 * Averages the old lean with the scaled input. Example: gripFactor 5 and a steady input of 1
	 * give 0.025, then 0.0375, and settle at 0.05.
	 */
	public final void updateThrottle(float value) {
		this.leanAngle = (this.leanAngle + value
				* (this.spec.gripFactor / 100.0F)) / 2.0F;
	}

	/**
	 * The handler casts shape back to PlayerMotoController, so shape must stay this controller.
	 */
	public final void attachCollision(CollisionNode collisionNode) {
		this.collisionListener = new BikeCollisionHandler(this);
		this.collisionListener.shape = this;

		// Collisions reported on this node reach the controller through the handler, which reads
		// shape.
		collisionNode.owner = this.collisionListener;
	}

	/**
	 * Ignored after a crash; only reset leaves Crash.
	 */
	public final void shiftDown() {
		if (this.state != CarState.Crash) {
			this.setState(CarState.GearNormal);
		}
	}

	/**
	 * Like shiftDown, this is ignored after a crash.
	 */
	public final void shiftUp() {
		if (this.state != CarState.Crash) {
			this.setState(CarState.GearUp);
		}
	}

	public final MotoSpec getSpec() {
		return this.spec;
	}

	@Override
	public final EntityNode getPhysicsBody() {
		return physicsBody;
	}

	public final EntityNode getBodyNode() {
		return (EntityNode) this.physicsBody.getChild(0);
	}

	public final EntityNode getLocator() {
		return this.locator;
	}

	public final CarState getState() {
		return this.state;
	}

	/**
	 * Leaving Crash plays the gearNormal sound. If the state is already GearNormal, no sound
	 * plays.
	 */
	public final void reset() {
		this.setState(CarState.GearNormal);

		this.leanAngle = 0;
		this.frontWheel.setRotation(MatrixStack.IDENTITY);
		this.velocity.x = 0;
		// Starting at exactly cruiseSpeed means GearNormal's branch in update holds the speed
		// without braking.
		this.velocity.y = cruiseSpeed;
		this.bodyTransform.setIdentity();

		this.position.setZero();

		GameGlobals.playerY = 0;
		shadow.setEnabled(true);
	}

	/**
	 * Call this once a frame, after the scene timer has ticked, because it reads that timer for
	 * both seconds and hours. The steps run in this order: pick the acceleration from the state,
	 * add it to the speed, spin the rear wheel, tilt the body from the lean, move and sync the
	 * transform, then animate the boost and tail effects.
	 */
	public final void update() {
		DeltaTimer timer = EngineContext.sceneController.getTimer();
		if (state == CarState.Crash) {
			// While crashed, acceleration is -0.2 × velocity, so the speed decays toward 0.
			// Example: speed 8 gets -1.6, which becomes -5.76 per second after the 3.6 scale
			// below, about 72% of the speed lost per second at first.
			velocity.scale(-0.2f, drag);
			drag.scale(1f, acceleration);
		} else if (this.state == CarState.GearUp)
		{
			// Accelerates until topSpeed, then clamps the speed and stops accelerating.
			if (this.velocity.y < topSpeed) {
				acceleration.y = spec.acceleration;
			} else {
				velocity.y = topSpeed;
				acceleration.y = 0;
			}
		} else if (state == CarState.GearNormal)
		{
			// Slows by spec.braking until cruiseSpeed, then holds it there.
			if (this.velocity.y > cruiseSpeed) {
				acceleration.y = -spec.braking;
			} else {
				velocity.y = cruiseSpeed;
				acceleration.y = 0;
			}
		}

		Vector3 temp = Vector3.obtain();
		// The per-second rate is scaled by 3.6. Example: acceleration 5 adds 18 per second, so 70
		// reaches 120 in about 2.8 s.
		Vector3 deltaVelocity = acceleration.scale(3.6f * timer.getSeconds(), temp);
		velocity.add(deltaVelocity);

		// Scaling by hours makes velocity read as km/h. × 1000 then gives the distance covered
		// this frame.
		Vector3 displacement = velocity.scale(timer.getHours(), temp);
		float speed = displacement.length() * 1000;
		// wheel radius 0.23, radians to degrees
		float angleDeltaPerSecond = speed / 0.23f * 57.295776f;

		EntityNode wheel = this.rearWheel;
		MatrixStack wheelRotation = MatrixStack.obtain();
		Vector3 wheelAngles = Vector3.obtain();
		wheel.getRotation().getEulerAngles(wheelAngles);
		// Subtracting adds this frame's angle onto the wheel's current rotation, so the spin
		// accumulates from frame to frame.
		wheelAngles.x -= angleDeltaPerSecond;
		wheel.setRotationAngles(wheelAngles);
		MatrixStack.release(wheelRotation);
		Vector3.release(wheelAngles);

		Vector3.release(temp);

		// Below a lean of 0.004 the bike is drawn upright and the front wheel is reset.
		if (MathUtil.abs(leanAngle) > 0.004) {

			// During a crash the lean is ignored and onCrash's transform stays in place.
			if (state != CarState.Crash) {
				// Example: lean 0.05 gives x = -4.5, a y rotation of about 5.73 and a z rotation
				// of about 3.58. The two steps are applied in this order.
				this.velocity.x = -leanAngle * 90;
				this.bodyTransform.setIdentity();

				this.translation.set(0, 0, -44);
				this.rotation.set(0, leanAngle * 57.295776f / 0.5f, 0);

				PivotRotation.rotateAbout(this.translation, this.rotation,
						this.bodyTransform);

				this.translation.set(0, -60, 0);
				rotation.set(0, 0, leanAngle * 57.295776f / 0.8f);
				PivotRotation.rotateAbout(translation, rotation,
						bodyTransform);
			}

		} else {
			if (state != CarState.Crash) {
				this.velocity.x = 0;
				this.frontWheel.setRotation(MatrixStack.IDENTITY);
				this.bodyTransform.setIdentity();
			}
		}

		Vector3 step = Vector3.obtain();
		// 1000 × 100 × hours turns km/h into units moved. Example: 70 over 1/60 s moves about
		// 32.4, which is 27.8 units a second per km/h.
		position.add(velocity.scale(1000 * timer.getHours() * 100, step));
		Vector3.release(step);
		positionTransform.setTranslation(position);
		// The operand order matters, because matrix products do not commute.
		Matrix4.multiply(this.positionTransform, this.bodyTransform,
				this.combinedTransform);

		TransformSync.syncTransform(this.combinedTransform, this.physicsBody);
		// position.y is published here; reset sets it back to 0.
		GameGlobals.playerY = this.position.y;
		
		// During a crash the effects stay frozen, and setState(Crash) has already hidden them.
		if (state != CarState.Crash) {
			// cycleIndex alternates 0, 1, shifting the boost effect by 0 or 5 on alternate frames.
			this.cycleIndex++;
			if (this.cycleIndex > 1) {
				this.cycleIndex = 0;
			}

			Vector3 offset = Vector3.obtain();
			offset.set(animOffsets[cycleIndex], 0, 0);
			boostEffect.setRotationAngles(offset);
			Vector3.release(offset);

			MeshEntity effect = (MeshEntity) this.tailLight.getComponent();

			TextureStage effectTextures = effect.getMaterial().getFirstPass().getFirstStage();

			// Moves 0.8 frame per update. With two textures the frames run 0, 1, 0, 0, 1, 0, … An
			// empty series always gives frame 0.
			animTime += 0.8f;
			if (animTime >= effectTextures.getTextureCount()) {
				frameIndex = 0;
				animTime = 0;
			}
			this.frameIndex = (int) animTime;
			effectTextures.setTextureIndex(frameIndex);
		}
	}
}

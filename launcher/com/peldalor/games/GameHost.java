/*
 * Runs the game in a Robolectric test and plays the part of its host. The constructor starts
 * GameActivity and gives the renderer a surface. After that, frames() is the only thing that moves
 * game time, runs posted tasks and draws. The input methods (touch, tap, key, tilt) feed events
 * into the activity or the sensor listeners, then draw a few frames so the game reacts. The query
 * methods read the live scene graph, partly through private fields found by reflection, and turn
 * it into text or lists. tap(String) relies on that text to find buttons.
 */
package com.peldalor.games;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.peldalor.games.economy.PlayerWallet;
import com.peldalor.games.mode.RaceScreen;
import com.peldalor.games.racingengine.EngineContext;
import com.peldalor.games.racingengine.render.MathUtil;
import com.peldalor.games.racingengine.render.Rect;
import com.peldalor.games.racingengine.render2.Bucket;
import com.peldalor.games.racingengine.render3.Node;
import com.peldalor.games.racingengine.render3.SceneNode;
import com.peldalor.games.racingengine.scene.Element;
import com.peldalor.games.racingengine.scene.MeshEntity;
import com.peldalor.games.racingengine.scene2.Scene;
import com.peldalor.games.racingengine.scene2.SceneView;
import com.peldalor.games.racingengine.sound.SoundManager;
import com.peldalor.games.racingengine.widget.AnimWindow;
import com.peldalor.games.racingengine.widget.Button;
import com.peldalor.games.racingengine.widget.WindowManager;
import com.peldalor.games.racingengine.widget2.TextSprite;
import com.peldalor.games.session.GameSession;

import host.StandInGL;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Plays the host's part for the game under Robolectric, whose GL thread never calls the renderer:
 * it starts GameActivity, hands the renderer's surface and frame callbacks a stand-in GL, and turns
 * touches, keys and tilt into the input a device would give. It also describes what the screen holds.
 */
public final class GameHost {
	/**
	 * Surface size given to the renderer, and the pixel space that screenRect maps world bounds
	 * into.
	 */
	public static final int WIDTH = 480;
	public static final int HEIGHT = 800;
	/**
	 * Game time between frames; 33 ms gives roughly 30 frames per game second.
	 */
	public static final long FRAME_MS = 33;

	public final ActivityController<GameActivity> controller;
	public final GameActivity activity;
	/**
	 * Passed to every renderer callback, so all frames draw into this one StandInGL.
	 */
	public final StandInGL gl = new StandInGL();

	public GameHost() {
		controller = Robolectric.buildActivity(GameActivity.class);
		activity = controller.get();
		// The accelerometer is registered before setup() runs the activity's lifecycle, so a
		// sensor lookup made during create or resume can find it.
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		controller.setup();
		// The renderer callbacks are called by hand. The surface is created and sized before the
		// first frame is drawn.
		EngineContext.renderer.onSurfaceCreated(gl, null);
		EngineContext.renderer.onSurfaceChanged(gl, WIDTH, HEIGHT);
		frames(1);
	}

	/** Draws n frames, FRAME_MS of game time apart. */
	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			// The clock is advanced first, so tasks posted with delays up to this frame become due
			// before the looper is drained.
			ShadowSystemClock.advanceBy(Duration.ofMillis(FRAME_MS));
			// Runs the main-thread work that is due before drawing, so its effects show in this
			// frame.
			shadowOf(Looper.getMainLooper()).idle();
			EngineContext.renderer.onDrawFrame(gl);
		}
	}

	/** Lets real time pass for the game's timer threads, drawing frames meanwhile. */
	public void waitMillis(long millis) throws InterruptedException {
		// Measures wall-clock time, not the shadow clock. Each pass sleeps one frame's length and
		// then draws one frame, so waiting 1000 ms draws about 30 frames and advances game time by
		// about as much. The last pass may overshoot the end by up to one frame.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(FRAME_MS);
			frames(1);
		}
	}

	public void touch(int action, float x, float y) {
		// The down time and event time are both the current uptime, and meta state is 0, so every
		// event looks like a fresh single-pointer touch.
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		// Returns the event to MotionEvent's pool once dispatch has returned.
		event.recycle();
	}

	/** Taps, then draws frames until a scene switch it started has finished loading and showing. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// Two frames between down and up let the button draw its pressed state before the release.
		frames(2);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(2);
		// Waits for the scene director to report an active scene, for at most 300 frames (about
		// 9.9 s of game time). If no switch was started, the scene is already active and the loop
		// ends at once.
		for (int i = 0; i < 300 && !EngineContext.sceneDirector.isSceneActive(); i++) {
			frames(1);
		}
	}

	/** Taps the centre of the first visible button showing the given texture. */
	public void tap(String texture) {
		// r holds left, top, width and height in screen pixels with y down. For a button at 40 600
		// 200 80, the tap lands at 140, 640.
		float[] r = find(texture);
		if (r == null) {
			// The message includes the whole screen description, so a failed lookup shows which
			// buttons were there instead.
			throw new IllegalStateException("no visible button " + texture + "\n" + describe());
		}
		tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
	}

	public void key(int keyCode) {
		// Only a key-down is sent, with no matching key-up.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		frames(2);
	}

	/** Tilts the device: x is the accelerometer's first axis. */
	public void tilt(float x) {
		Sensor sensor = sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Goes straight to the listeners registered with the shadow sensor manager. The reading is
		// {x, 0, 9.8}, with gravity on the third axis and only the first axis tilted. No frame is
		// drawn here.
		shadowOf(sensors()).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(sensor, new float[] { x, 0, 9.8f }).build());
	}

	/** A standard race on the first bike, with the same traffic on every run: the tutorial is done, as its end saves it. */
	public RaceScreen startStandardRace() {
		// Marked before any tap, so the race that starts is a normal one and not the tutorial.
		GameLauncher.setTutorialDone();
		tap("play_a");
		// 30 frames (about 1 s of game time) let the garage screen finish appearing before its
		// start button is looked up.
		frames(30);
		// Seeded after the garage has shown and just before the start tap, so the random draws
		// made once the race starts follow the same sequence on every run.
		seedRandom(1);
		tap("b_start_a");
		frames(1);
		// The cast fails with a ClassCastException if the tap did not leave a RaceScreen in the
		// session.
		return (RaceScreen) GameSession.getInstance().getScene();
	}

	/** Seeds the game's random numbers (traffic lanes, places, speeds and moves), so every run meets the same traffic. */
	public static void seedRandom(long seed) {
		try {
			// Reads the static field "random" of MathUtil, so f.get(null) needs no instance. The
			// Random is reseeded in place, so every code path that uses it sees the new sequence.
			Field f = MathUtil.class.getDeclaredField("random");
			f.setAccessible(true);
			((Random) f.get(null)).setSeed(seed);
		} catch (ReflectiveOperationException e) {
			// A renamed or missing field surfaces here as an unchecked exception.
			throw new IllegalStateException(e);
		}
	}

	private SensorManager sensors() {
		return (SensorManager) activity.getSystemService(android.content.Context.SENSOR_SERVICE);
	}

	public static String sceneName() {
		Scene scene = EngineContext.sceneSwitcher.getActiveScene();
		// null when no scene is active yet.
		return scene == null ? null : scene.getSceneName();
	}

	/** The names of the windows on the active scene's stack, bottom first. */
	public static String windows() {
		return windows(EngineContext.sceneSwitcher.getActiveScene());
	}

	private static String windows(Scene scene) {
		StringBuilder b = new StringBuilder();
		if (scene != null) {
			for (Object w : windowStack(scene)) {
				// A separator goes before every name except the first, so the result reads like
				// "[A, B]". With no scene it is "[]".
				b.append(b.length() == 0 ? "" : ", ").append(((AnimWindow) w).getName());
			}
		}
		return "[" + b + "]";
	}

	public static AnimWindow topWindow() {
		// Throws if the stack is empty; the top window is its last entry.
		List<?> stack = windowStack(EngineContext.sceneSwitcher.getActiveScene());
		return (AnimWindow) stack.get(stack.size() - 1);
	}

	private static List<?> windowStack(Scene scene) {
		// The stack is the root node's private "windowStack" list, read by reflection.
		return (List<?>) field(scene.getRootNode(), "windowStack");
	}

	/** The game's saved settings and progress, as GameLauncher keeps them. */
	public static SharedPreferences prefs() {
		// Same file name and mode as GameLauncher.launch, so this reads and writes the store the
		// game uses.
		return RuntimeEnvironment.getApplication().getSharedPreferences("game", Context.MODE_PRIVATE);
	}

	public static SoundPool soundPool() {
		// The private "soundPool" field of the SoundManager singleton, read by reflection.
		return (SoundPool) field(SoundManager.getInstance(null, null), "soundPool");
	}

	/** The textures the visible nodes of the active scene show (images, icons, button art), in drawing order. */
	public static List<String> textures() {
		List<String> keys = new ArrayList<>();
		// Throws a NullPointerException if no scene is active.
		textures(EngineContext.sceneSwitcher.getActiveScene().getRootNode(), keys);
		return keys;
	}

	/**
	 * Depth-first, parent before children. An invisible SceneNode hides its whole subtree. Nodes
	 * that are not SceneNodes add nothing themselves, but their children are still searched.
	 */
	private static void textures(Node node, List<String> keys) {
		if (node instanceof SceneNode) {
			if (!((SceneNode) node).isVisible()) {
				return;
			}
			if (((SceneNode) node).getModel() != null) {
				keys.add(((SceneNode) node).getModel().getKey());
			}
		}
		for (int i = 0; i < node.getChildrenCount(); i++) {
			textures(node.getChild(i), keys);
		}
	}

	/** The meshes of the 3D scene drawn in the last frame, each as "node:texture", in drawing order. */
	public static List<String> drawn3d() {
		List<String> meshes = new ArrayList<>();
		// The render queue is read as the last frame left it, so the list is empty until a frame
		// has drawn the 3D scene.
		for (Object o : EngineContext.sceneManager.getRenderer().getRenderQueue().getSortedBuckets()) {
			Bucket bucket = (Bucket) o;
			for (int i = 0; i < bucket.size(); i++) {
				Element e = bucket.getEntity(i);
				// A MeshEntity is named by the texture of the first stage of its material's first
				// pass. Any other element gets nothing after the colon, as in "node:".
				meshes.add(e.getOwner().name + ":" + (e instanceof MeshEntity
						? ((MeshEntity) e).getMaterial().getFirstPass().getFirstStage().getTexture().getKey() : ""));
			}
		}
		return meshes;
	}

	/** What the screen holds: scene, windows, visible buttons and labels, wallet and race state. */
	public String describe() {
		StringBuilder b = new StringBuilder();
		// The first line reads "scene NAME  windows [..]". Each button and label follows on its
		// own indented line.
		b.append("scene ").append(sceneName()).append("  windows ").append(windows()).append('\n');
		Scene scene = EngineContext.sceneSwitcher.getActiveScene();
		if (scene != null) {
			list(scene.getRootNode(), b);
		}
		// While a switch is under way the outgoing scene is still on screen.
		for (int i = 0; i < EngineContext.sceneDirector.getChildrenCount(); i++) {
			Node view = EngineContext.sceneDirector.getChild(i);
			if (view instanceof SceneView && ((SceneView) view).isVisible() && ((SceneView) view).getScene() != scene) {
				Scene shown = ((SceneView) view).getScene();
				b.append("also on screen ").append(shown.getSceneName()).append("  windows ").append(windows(shown)).append('\n');
				list(shown.getRootNode(), b);
			}
		}
		PlayerWallet w = PlayerWallet.getInstance();
		// The wallet is printed through its getters in a fixed order, one line.
		b.append("wallet coins ").append(w.getEnergy()).append(" crystals ").append(w.getCoins())
				.append(" stamina ").append(w.getGems()).append('\n');
		GameSession s = GameSession.getInstance();
		b.append("race ").append(s.getState());
		// The session state is followed by the RaceScreen's own state when a race screen is
		// current.
		if (s.getScene() instanceof RaceScreen) {
			b.append(' ').append(((RaceScreen) s.getScene()).getState());
		}
		if (s.getScene() != null) {
			// Speed, score and distance come from GameGlobals. Score and distance are cut to whole
			// numbers.
			b.append(" speed ").append(com.peldalor.games.config.GameGlobals.speed)
					.append(" score ").append((int) com.peldalor.games.config.GameGlobals.score)
					.append(" distance ").append((int) com.peldalor.games.config.GameGlobals.distance);
		}
		return b.append('\n').toString();
	}

	/**
	 * Searches only the active scene. It reuses the text built by list(), so the search and
	 * describe() always agree on what is visible.
	 */
	private float[] find(String texture) {
		Scene scene = EngineContext.sceneSwitcher.getActiveScene();
		StringBuilder b = new StringBuilder();
		list(scene.getRootNode(), b);
		for (String line : b.toString().split("\n")) {
			// A line reads "button KEY LEFT TOP WIDTH HEIGHT". Label lines start with "label", so
			// p[0] rules them out before their quoted text matters. The first match in drawing
			// order wins.
			String[] p = line.trim().split("\\s+");
			if (p[0].equals("button") && p[1].equals(texture)) {
				return new float[] { Float.parseFloat(p[2]), Float.parseFloat(p[3]), Float.parseFloat(p[4]),
						Float.parseFloat(p[5]) };
			}
		}
		return null;
	}

	private void list(Node node, StringBuilder b) {
		// Invisible nodes are pruned with their whole subtree, as in textures().
		if (node instanceof SceneNode && !((SceneNode) node).isVisible()) {
			return;
		}
		// Button is tested before TextSprite, and the walk continues into a button's children, so
		// labels inside a button are listed after it.
		if (node instanceof Button) {
			b.append("  button ").append(texture(node)).append(' ').append(screenRect(node)).append('\n');
		} else if (node instanceof TextSprite) {
			// The label's text comes from its private "text" field.
			b.append("  label \"").append(field(node, "text")).append("\" ").append(screenRect(node)).append('\n');
		}
		for (int i = 0; i < node.getChildrenCount(); i++) {
			list(node.getChild(i), b);
		}
	}

	/**
	 * Returns the node's own model key if it has one. Otherwise it returns the first key found
	 * depth-first among visible SceneNode children, or null, which list() prints as "null".
	 */
	private static String texture(Node node) {
		if (node instanceof SceneNode && ((SceneNode) node).getModel() != null) {
			return ((SceneNode) node).getModel().getKey();
		}
		for (int i = 0; i < node.getChildrenCount(); i++) {
			Node child = node.getChild(i);
			if (child instanceof SceneNode && ((SceneNode) child).isVisible()) {
				String key = texture(child);
				if (key != null) {
					return key;
				}
			}
		}
		return null;
	}

	/** The node's bounds in screen pixels, y down: left top width height. */
	private static String screenRect(Node node) {
		Rect r = node.getBoundingBoxInWorld(new Rect());
		// Scales world units to the WIDTH x HEIGHT screen. A director 240 wide gives sx = 2.
		float sx = (float) WIDTH / EngineContext.sceneDirector.getWidth();
		float sy = (float) HEIGHT / EngineContext.sceneDirector.getHeight();
		// World y points up, so the top edge is HEIGHT minus the scaled top of the box. With a
		// scale of 1, y 100 and height 80 give top 800 - 180 = 620, printed as "40 620 200 80" for
		// x 40 and width 200.
		return String.format("%.0f %.0f %.0f %.0f", r.x * sx, HEIGHT - (r.y + r.height) * sy, r.width * sx,
				r.height * sy);
	}

	private static Object field(Object target, String name) {
		// Walks up from the object's own class, so a field declared in a subclass hides one of the
		// same name higher up.
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(target);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		// Reached only when no class in the chain declares the field.
		throw new IllegalStateException("no field " + name);
	}
}

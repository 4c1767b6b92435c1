/*
 * A static registry that every engine class reaches directly instead of receiving services through
 * constructors. No field has a guard, so any read before GameActivity's onCreate, or before the
 * renderer has set gl and sceneManager, sees null. The fields are plain statics with no
 * synchronisation, even though the UI thread and the GL thread both write to them.
 */
package com.peldalor.games.racingengine;

import aurelienribon.tweenengine.TweenManager;

import com.peldalor.games.racingengine.event.EventManager;
import com.peldalor.games.racingengine.resource.ResourceFactory;
import com.peldalor.games.racingengine.scene.SceneManager;
import com.peldalor.games.racingengine.scene2.SceneDirector;
import com.peldalor.games.racingengine.scene2.SceneSwitcher;
import com.peldalor.games.racingengine.texture.TextureManager;
import com.peldalor.games.racingengine.widget.TextureLoader;

import javax.microedition.khronos.opengles.GL10;

/**
 * The engine's shared services, one static field each. GameActivity fills them in onCreate, the
 * renderer sets gl and sceneManager on the GL thread.
 */
public final class EngineContext {
	public static BaseActivity activity;
	public static BaseSceneController sceneController;
	public static BaseRenderer renderer;
	public static SceneSwitcher sceneSwitcher;
	public static TextureLoader windowFactory;
	public static SceneDirector sceneDirector;
	public static TextureManager textureManager;
	public static ResourceFactory resourceFactory;
	public static EventManager eventManager;
	public static TweenManager animationManager;
	public static SceneManager sceneManager;
	public static GL10 gl;

	/**
	 * The private constructor keeps the class from being instantiated; only its static fields are
	 * used.
	 */
	private EngineContext() {
	}
}

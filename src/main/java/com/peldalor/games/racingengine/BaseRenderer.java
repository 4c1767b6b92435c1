/*
 * Connects a GLSurfaceView to the engine. The GL thread calls onSurfaceCreated, onSurfaceChanged
 * and onDrawFrame, which set TextureUtil's GL, record the size and call the subclass hooks. The
 * initialized flag makes init run on the first surface only and release run on every later one.
 * Each frame uploads pending textures, then ticks the scene controller, then draws, so scene logic
 * and drawing see this frame's textures and timer.
 */
package com.peldalor.games.racingengine;

import android.opengl.GLSurfaceView;

import com.peldalor.games.racingengine.texture.TextureManager;
import com.peldalor.games.racingengine.texture.TextureUtil;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer base of the engine: runs init() on the first surface, re-uploads the textures on a new
 * one, and each frame uploads pending textures and ticks the scene controller before drawFrame.
 */
public abstract class BaseRenderer implements GLSurfaceView.Renderer {
	private final GLSurfaceView view;
	private boolean initialized;
	private int width;
	private int height;

	public BaseRenderer(final GLSurfaceView view) {
		this.view = view;
		// setRenderer starts the view's GL thread, so every callback below runs on that thread,
		// not on the UI thread.
		view.setRenderer(this);
	}

	public abstract void init();

	public abstract void drawFrame(GL10 gl);

	/** Called when a new surface replaces a lost one, so GL resources are made again. */
	public abstract void release();

	/** Called after the surface size changed. */
	public abstract void onLayout();

	public void onPause() {
		view.onPause();
	}

	public void onResume() {
		view.onResume();
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	@Override
	public void onSurfaceCreated(final GL10 gl, final EGLConfig config) {
		TextureUtil.setGl(gl);
		// Another create after the first means a new GL context, and release is expected to
		// rebuild the GL resources it needs.
		if (initialized) {
			release();
		} else {
			initialized = true;
			init();
		}
	}

	@Override
	public void onSurfaceChanged(final GL10 gl, final int width, final int height) {
		TextureUtil.setGl(gl);
		this.width = width;
		this.height = height;
		onLayout();
	}

	@Override
	public final void onDrawFrame(final GL10 gl) {
		TextureManager.getInstance().processPending();
		EngineContext.sceneController.tick();
		drawFrame(gl);
	}
}

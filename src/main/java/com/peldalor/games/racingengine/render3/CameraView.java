package com.peldalor.games.racingengine.render3;

import com.peldalor.games.racingengine.EngineContext;
import com.peldalor.games.racingengine.render.Rect;
import com.peldalor.games.racingengine.render.Vector2;
import com.peldalor.games.racingengine.scene.camera.Viewport;

import javax.microedition.khronos.opengles.GL10;

/**
 * A SceneNode that draws its content through a view transform onto a portion
 * of the screen defined by "viewport".
 */
public class CameraView extends SceneNode {

	/**
	 * viewport for this view
	 */
	protected Rect viewport;

	protected Viewport viewTransform;

	public CameraView() {
		super();
		// Starts out covering the full screen.
		this.viewport = new Rect(EngineContext.renderer.getWidth(),
				EngineContext.renderer.getHeight());
		this.viewTransform = new Viewport();
	}

	/**
	 * maps the position and size of src through the view transform into dest.
	 * 
	 * @param src
	 * @param dest
	 * @return dest
	 */
	public final Rect mapToScreen(Rect src, Rect dest) {
		Vector2 temp = Vector2.obtain();
		temp.set(src.x, src.y);

		float x = temp.x;
		float y = temp.y;
		temp.x = viewTransform.toWorldX(x, viewport.width);
		// Flips y: with viewport height 480 and a mapped y of 100 the result is 380.
		temp.y = viewport.height
				- viewTransform.toWorldY(y, viewport.height); // invert the y to
																// match screen
																// coordinates

		float width, height;
		// Scales size by viewport over view size: an 800 wide viewport showing a 400 wide view
		// doubles widths.
		width = src.width * (viewport.width / viewTransform.getWidth());
		height = src.height * (viewport.height / viewTransform.getHeight());

		dest.set(temp.x, temp.y, width, height);

		Vector2.recycle(temp);
		return dest;
	}

	/**
	 * draws this scene node and its children inside the viewport, with the
	 * view transform applied.
	 * 
	 * @see com.peldalor.games.racingengine.render3.SceneNode#draw(javax.microedition.khronos.opengles.GL10)
	 */
	@Override
	public final void draw(GL10 gl) {
		if (visible) {
			// Viewport and transform are set before anything is drawn, so the renderer and the
			// children land inside it.
			gl.glViewport((int) viewport.x, (int) viewport.y,
					(int) viewport.width, (int) viewport.height);
			viewTransform.apply(gl);
			beforeDraw(gl);
			drawRenderer(gl);
			drawChildren(gl);
			afterDraw(gl);
		}
	}

	/**
	 * convenience function to convert a screen 'x' to the view 'x'
	 * coordinate
	 * 
	 * @param x
	 *            x coordinate to map
	 * @return the mapped 'x' value in view coordinates.
	 */
	public final float toViewX(float x) {
		x -= viewport.x;
		return viewTransform.toScreenX(x, viewport.width);
	}

	/**
	 * convenience function to convert a screen 'y' value to the view 'y'
	 * value
	 * 
	 * @param y
	 *            y coordinate to map
	 * @return the mapped 'y' value in view coordinates.
	 */
	public final float toViewY(float y) {
		// Flips against the full screen height, then removes the viewport offset: height 480, y
		// 100 and viewport.y 0 give 380.
		y = EngineContext.renderer.getHeight() - y - viewport.y;
		return viewTransform.toScreenY(y, viewport.height);
	}

	/**
	 * Convenience method to initialize the viewport rect to the screen size.
	 */
	public void resetViewport() {
		this.viewport.set(0, 0, EngineContext.renderer.getWidth(),
				EngineContext.renderer.getHeight());
	}

}

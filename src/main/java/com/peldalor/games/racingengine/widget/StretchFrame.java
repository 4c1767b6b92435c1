/*
 * Builds a three-slice mesh from one texture region, so a frame can stretch along one axis while
 * its ends keep their texture size. setContentSize clamps the requested size to the minimum and
 * pins the other axis to the texture size. Frame.setContentSize then calls updateLayout, which
 * rewrites three quads from the padding bounds: the ends are copied one to one and the middle
 * slice is stretched.
 */
package com.peldalor.games.racingengine.widget;

import com.peldalor.games.racingengine.model.Mesh;
import com.peldalor.games.racingengine.render.Vector2;
import com.peldalor.games.racingengine.render3.QuadMeshBuilder;
import com.peldalor.games.racingengine.texture.TextureRegion;

public final class StretchFrame extends Frame {
	
	/**
	 * 是否进行水平方向拉伸，否则进行垂直方向拉伸。
	 */
	private boolean horizontal = true;

	/**
	 * 水平或垂直拉伸的纹理。
	 */
	public StretchFrame(TextureRegion texture, boolean horizontal) {
		super(texture);
		this.horizontal = horizontal;
	}
	
	@Override
	public final float getMinHeight() {
		// Vertical frames need room for both end slices, which is the top padding plus the texture
		// height below the bottom of bounds; horizontal ones use Frame's texture height.
		return horizontal == false ? getTopPadding() + getInnerHeight() : super.getMinHeight();
	}

	@Override
	public final float getMinWidth() {
		// With bounds left 10 and right 90 on a 100-pixel-wide texture, the minimum width is 10 +
		// (100 - 90) = 20, just the two end slices.
		return horizontal ? getLeftPadding() + getInnerWidth() : super.getMinWidth();
	}
	
	@Override
	protected final void initialize() {
		// Renders through a Mesh obtained from the shared QuadMeshBuilder and textured with this
		// frame's model; updateLayout writes the quads into it.
		final QuadMeshBuilder builder = QuadMeshBuilder.getInstance();
		Mesh sprite = builder.allocateMesh(3, null);
		sprite.setTexture(this.getModel());
		setRenderer(sprite);
	}
	
	@Override
	protected final void updateLayout() {
		
		// 采用拉伸填充的效果
		getRenderer().rewindBuffers();
		final Vector2 topLeftM = Vector2.obtain();
		final Vector2 topRightM = Vector2.obtain();
		final Vector2 bottomLeftM = Vector2.obtain();
		final Vector2 bottomRightM = Vector2.obtain();
		
		// For a 200-wide frame on a 100-wide texture with bounds left 10 and right 90, node x
		// spans 0–10, 10–190 and 190–200 are filled from texture x 0–10, 10–90 and 90–100, so only
		// the middle slice stretches.
		if (horizontal) {

			// 填充矩形的左侧
			topLeftM.set(0, 0);
			// In each quad, the first two points span the area in node space (getWidth/getHeight).
			// The last two span the source in texture pixels (getTextureWidth/getTextureHeight).
			topRightM.set(bounds.getLeft(), getHeight());
			bottomLeftM.set(0, 0);
			bottomRightM.set(bounds.getLeft(), getTextureHeight());
			QuadMeshBuilder.getInstance().clipQuad(topLeftM, topRightM, bottomLeftM, bottomRightM, getModel(),
					getRenderer());

			// 填充矩形的中间
			topLeftM.set(bounds.getLeft(), 0);
			topRightM.set(getWidth() - getInnerWidth(), getHeight());
			bottomLeftM.set(bounds.getLeft(), 0);
			bottomRightM.set(bounds.getRight(), getTextureHeight());
			QuadMeshBuilder.getInstance().clipQuad(topLeftM, topRightM, bottomLeftM, bottomRightM, getModel(),
					getRenderer());

			// 填充矩形的右侧
			topLeftM.set(getWidth() - getInnerWidth(), 0);
			topRightM.set(getWidth(), getHeight());
			bottomLeftM.set(bounds.getRight(), 0);
			bottomRightM.set(getTextureWidth(), getTextureHeight());
			QuadMeshBuilder.getInstance().clipQuad(topLeftM, topRightM, bottomLeftM, bottomRightM, getModel(),
					getRenderer());

		} else {

			// 填充矩形的上部分
			topLeftM.set(0, 0);
			// Vertical mode mirrors the horizontal one on the y axis: the top and bottom slices
			// keep their texture height, and the middle slice fills the height between them at
			// full width.
			topRightM.set(getWidth(), getTopPadding());
			bottomLeftM.set(0, 0);
			bottomRightM.set(getTextureWidth(), getTopPadding());
			QuadMeshBuilder.getInstance().clipQuad(topLeftM, topRightM, bottomLeftM, bottomRightM, getModel(),
					getRenderer());

			// 填充矩形的中间部分
			topLeftM.set(0, getTopPadding());
			topRightM.set(getWidth(), getHeight() - getInnerHeight());
			bottomLeftM.set(0, getTopPadding());
			bottomRightM.set(getTextureWidth(), bounds.getBottom());
			QuadMeshBuilder.getInstance().clipQuad(topLeftM, topRightM, bottomLeftM, bottomRightM, getModel(),
					getRenderer());

			// 填充矩形的下部分
			topLeftM.set(0, getHeight() - getInnerHeight());
			topRightM.set(getWidth(), getHeight());
			bottomLeftM.set(0, bounds.getBottom());
			bottomRightM.set(getTextureWidth(), getTextureHeight());
			QuadMeshBuilder.getInstance().clipQuad(topLeftM, topRightM, bottomLeftM, bottomRightM, getModel(),
					getRenderer());
		}
		// All four pooled vectors are returned after the three quads are written.
		Vector2.recycle(topLeftM);
		Vector2.recycle(topRightM);
		Vector2.recycle(bottomLeftM);
		Vector2.recycle(bottomRightM);
		getRenderer().rewindBuffers();
	}

	@Override
	public final void setContentSize(float newWidth, float newHeight) {

		// Unchanged sizes skip the rebuild; the check uses the requested values, before any
		// clamping.
		if (newWidth == width && newHeight == height) {
			return;
		}
		// Horizontal example: with a minimum width of 20 and a 32-pixel-tall texture, a request of
		// (5, 300) becomes (20, 32). The stretch axis is clamped up and the other axis is fixed to
		// the texture size.
		if (horizontal) {
			if ((newWidth) < getMinWidth()) {
				newWidth = getMinWidth();
			}
			newHeight = getTextureHeight();
		} else {
			if ((newHeight) < getMinHeight()) {
				newHeight = getMinHeight();
			}
			newWidth = getTextureWidth();
		}

		super.setContentSize(newWidth, newHeight);
	}
}

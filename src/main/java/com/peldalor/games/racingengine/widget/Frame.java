package com.peldalor.games.racingengine.widget;

import com.peldalor.games.racingengine.render.Rect;
import com.peldalor.games.racingengine.render3.SceneNode;
import com.peldalor.games.racingengine.texture.TextureRegion;

/**
 * 支持边框拉伸效果的模型。
 */
public abstract class Frame extends SceneNode {

	/**
	 * Inner rectangle in texture pixels. The padding on each side is its distance from the
	 * texture's edges. It starts as the full texture, meaning no padding.
	 */
	protected Rect bounds = new Rect();

	/**
	 * 构造函数，根据纹理的originalWidth和originalHeight设置渲染对象的大小。
	 * 
	 * @param texture
	 *            纹理对象。
	 */
	public Frame(TextureRegion texture) {
		// 生成网格对象
		initialize();

		// 设置自身的原始大小
		super.setContentSize(texture.originalWidth, texture.originalHeight);

		// 设置模型纹理
		this.setModel(texture);

		// 设置边界，默认不需要填充
		bounds.set(0, 0, texture.originalWidth, texture.originalHeight);
	}

	/**
	 * 根据纹理构造一个渲染对象。
	 * 
	 * @param textureWindow
	 *            纹理对象。
	 * @return 渲染对象。
	 */
	public static Frame createRenderer(TextureRegion textureWindow) {
		return new StretchFrame(textureWindow, false);
	}

	/**
	 * 获取控件的最小高度。
	 * 
	 * @return 控件的最小高度。
	 */
	public float getMinHeight() {
		// By default the minimum is the texture's original size.
		return this.getTextureHeight();
	}

	/**
	 * 获取控件的最小宽度。
	 * 
	 * @return 控件的最小宽度。
	 */
	public float getMinWidth() {
		return this.getTextureWidth();
	}

	/**
	 * The texture's original size, unlike getWidth/getHeight, which return the current content
	 * size.
	 */
	public final float getTextureHeight() {
		return getModel().originalHeight;
	}

	public final float getTextureWidth() {
		return getModel().originalWidth;
	}

	/**
	 * 内边框的宽度。
	 * 
	 * @return 内边框的宽度。
	 */
	public final float getInnerWidth() {
		// Example: with originalWidth 64 and the right edge at 54, this gives a right padding of
		// 10.
		return getTextureWidth() - bounds.getRight();
	}

	/**
	 * 内边框的高度。
	 * 
	 * @return 内边框的高度。
	 */
	public final float getInnerHeight() {
		return getTextureHeight() - bounds.getBottom();
	}

	/**
	 * 调整布局。
	 */
	protected abstract void updateLayout();

	/**
	 * 重置四边的内边距，缺省是10个像素。
	 */
	public final void resetPadding() {
		// Example: a 64x32 texture gets its right edge at 54 and its bottom at 22.
		applyPadding(10, 10, 10, 10);
	}

	/**
	 * 设置控件大小，子类可选择性地重写该方法。<br>
	 * 实现对象大小变化的时候纹理绘制变化的需求。
	 * 
	 * @param width
	 *            对象的宽度。
	 * @param height
	 *            对象的高度。
	 */
	@Override
	public void setContentSize(float width, float height) {
		// The size is stored before updateLayout so the mesh is rebuilt from the new size.
		super.setContentSize(width, height);

		updateLayout();
	}

	/**
	 * 设置四边的内边距。
	 * 
	 * @param padding
	 *            内边距。
	 */
	public final void setPaddingAll(float padding) {
		applyPadding(padding, padding, padding, padding);
	}

	/**
	 * 获取上内边距。
	 * 
	 * @return 返回上内边距。
	 */
	public final float getTopPadding() {
		return bounds.getTop();
	}

	/**
	 * 获取左内边距。
	 * 
	 * @return 左内边距。
	 */
	public final float getLeftPadding() {
		return bounds.getLeft();
	}

	/**
	 * 生成索引对象，数据对象和网格对象。
	 */
	protected abstract void initialize();

	/**
	 * 调整四边的内边距。
	 * 
	 * @param top
	 *            顶边。
	 * @param bottom
	 *            底边。
	 * @param right
	 *            右边。
	 * @param left
	 *            左边。
	 */
	private void applyPadding(float top, float bottom, float right, float left) {
		// Measured against the texture's original size. Changing the padding does not call
		// updateLayout, so the mesh changes only on the next setContentSize.
		bounds.setBounds(top, left, getModel().originalWidth - right, getModel().originalHeight - bottom);
	}
}

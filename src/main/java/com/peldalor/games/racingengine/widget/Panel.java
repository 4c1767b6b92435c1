package com.peldalor.games.racingengine.widget;

/**
 * 容器。
 */
public class Panel extends Container {

	/**
	 * 构造函数。
	 * @param width 容器的宽。
	 * @param height 容器的高。
	 */
	public Panel(float width, float height) {
		// Without a hitArea, hit tests use exactly this width and height.
		setContentSize(width, height);
	}
}

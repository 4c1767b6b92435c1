/*
 * Stores a button's click listener, pressed flag and press time in public fields that
 * ButtonTouchListener updates, and records a new ButtonState only when it differs from the current
 * one; setClickListener returns the button so calls can be chained.
 */
package com.peldalor.games.racingengine.widget;

/**
 * 按钮基类
 */
public class Button extends Container {

	public OnClickListener clickListener = null;

	// 按下状态及按下的时间
	public boolean pressed = false;
	public long pressTime = 0L;

	/**
	 * 设置事件响应。
	 */
	public final Button setClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
		return this;
	}

	/**
	 * 缺省实现，不刷新任何东西。 如果想要动态生成和删除某些内容效果，则派生类需要实现该方法。
	 * 
	 * @param state
	 *            按钮到达的新状态。
	 */
	public void setState(ButtonState state) {
		if (this.state != state) {
			this.state = state;
		}
	}
}

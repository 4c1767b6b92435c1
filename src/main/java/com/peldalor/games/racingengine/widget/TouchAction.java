package com.peldalor.games.racingengine.widget;

/**
 * 按钮点击后，消息派发的类型。
 */
public enum TouchAction {
	/** 触摸按下 */
	TOUCH_DOWN_INSIDE, 
	/** 触摸按下 */
	TOUCH_DOWN_OUTSIDE, 
	/** 触摸移动 */
	MOVE_INSIDE, 
	/** 触摸移动 */
	MOVE_OUTSIDE, 
	/** 触摸抬起 */
	TOUCHUP_INSIDE, 
	/** 触摸抬起 */
	TOUCHUP_OUTSIDE, 
	/** 触控取消 */
	TOUCH_CANCLE
}

package com.peldalor.games.racingengine.widget;

/**
 * 按钮状态枚举定义。
 */
public enum ButtonState {
	/** 缺省状态 */
	DEFAULT, 
	/** 按下状态 */
	PRESSED, 
	/** 已选中状态 */
	SELECTED, 
	/** 禁用状态 */
	DISABLED
}

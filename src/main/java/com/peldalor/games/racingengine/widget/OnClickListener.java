package com.peldalor.games.racingengine.widget;

/**
 * For ImageButton, the listener receives the button itself, because it passes itself as the
 * container.
 */
public interface OnClickListener {
	
	/**
	 * 控件被点击时调用。
	 * 
	 * @param clickedView
	 *            点击发生的控件对象。
	 */
	void onClick(Container clickedView);
}

/*
 * Wraps a platform MotionEvent together with the container that first received it and a position
 * that containers rewrite into each child's local space as the event travels down the tree.
 * Instances come from one static TouchEventPool through obtain and recycle. copyOf takes a pooled
 * instance and copies all four fields into it.
 */
package com.peldalor.games.racingengine.widget;

import android.view.MotionEvent;

/**
 * 触摸事件。<br>
 * 为了提升性能，TouchEvent采用了池的方式进行管理，因此在接受到TouchEvent的
 * 函数中，如果不能在函数执行结束之前消化该事件，那么请调用TouchEvent.copyOf()方法。最后调用TouchEvent.recycle()方法
 * 进行回收。
 */
public final class TouchEvent {

	/**
	 * 最初接收到触摸事件的视图对象。
	 */
	public Container target;

	/**
	 * 当前控件坐标系下的触摸位置。
	 */
	public float currentY;
	public float currentX;

	/**
	 * android触摸事件对象。
	 */
	public MotionEvent event;
	
	/**
	 * 获取当前的事件类型
	 * 
	 * @return int 事件类型。
	 */
	public final int getAction() {
		// Returns the MotionEvent's raw action value, which Container and ImageButton compare
		// directly with the ACTION_ constants; event must be set before this is called.
		return event.getAction();
	}

	/**
	 * 获取原始的响应事件对象
	 * 
	 * @return MotionEvent 原始的事件对象。
	 */
	public final MotionEvent getEvent() {
		return event;
	}

	/**
	 * One static pool serves every caller of obtain, copyOf and recycle.
	 */
	private static TouchEventPool pool = new TouchEventPool();

	/**
	 * 复制事件对象。
	 */
	public static TouchEvent copyOf(TouchEvent event) {
		// The instance may be a reused one, so all four fields are overwritten; the MotionEvent
		// itself is shared, not copied.
		final TouchEvent touchEvent = obtain();
		touchEvent.target = event.target;
		touchEvent.currentX = event.currentX;
		touchEvent.currentY = event.currentY;
		touchEvent.event = event.event;
		return touchEvent;
	}
	
	
	public static TouchEvent obtain() {
		return (TouchEvent) pool.obtain();
	}

	/**
	 * 回收事件对象。
	 */
	public static void recycle(TouchEvent touchEvent) {
		pool.recycle(touchEvent);
	}

	public final void setEvent(MotionEvent event) {
		this.event = event;
	}

	/**
	 * 返回事件的描述。
	 */
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append("screen");
		sb.append(" = ");
		// Reads screen coordinates from the wrapped MotionEvent, so event must not be null here.
		sb.append("[" + event.getX() + ", " + event.getY() + "]");
		sb.append(", ");
		sb.append("current");
		sb.append(" = ");
		sb.append("[" + currentX + ", " + currentY + "]");
		sb.append(" event = ");
		sb.append(event);
		sb.append(" }");
		return sb.toString();
	}

}

/*
 * Base of the widget tree, extending SceneNode with measure and layout passes, a hit test and
 * touch routing. measure runs the node's own onMeasure before its container children, while layout
 * handles the children first and runs onLayout last; both require the node to be attached.
 * onTouchEvent uses the hit test to turn each MotionEvent into an inside or outside action and
 * calls the registered TouchCallback listeners. It then stores that action for edge detection on
 * the next move and offers the event to the children from front to back, in their local
 * coordinates.
 */
package com.peldalor.games.racingengine.widget;

import android.view.MotionEvent;

import com.peldalor.games.racingengine.render.Rect;
import com.peldalor.games.racingengine.render.Vector2;
import com.peldalor.games.racingengine.render3.SceneNode;

import java.util.ArrayList;

/**
 * 容器控件。
 */
public abstract class Container extends SceneNode {


	/** 是否可用 */
	protected boolean enabled = true;

	/** 事件监听器列表 */
	protected ArrayList listeners;

	/** 实例状态，各派生类的状态有可能不同 */
	protected ButtonState state = ButtonState.DEFAULT;

	/** 上次TouchEvent的类型 */
	protected TouchAction lastTouchAction = TouchAction.TOUCH_CANCLE;

	/**
	 * 命中区域。为null时使用容器的包围盒（其大小等于容器的width和height）。
	 */
	protected Rect hitArea;


	/**
	 * 派生类实现该方法，完成自身的布局（在所有子对象布局之后调用）。
	 */
	protected void onLayout() {
	}

	/**
	 * 为子对象布局。从背景到前景的顺序。
	 */
	private void layoutChildren() {
		// Children are visited by index from first to last, and nodes that are not Containers are
		// skipped; each Container lays out its own subtree before this node's onLayout runs.
		for (int i = 0, c = getChildrenCount(); i < c; i++) {
			final SceneNode child = getSceneChild(i);
			
			if (child instanceof Container) {
				
				final Container container = (Container)child;
				
				container.layout();
			}
		}
	}

	/**
	 * 派生类实现该方法，初始化完成内容测量之前的准备工作。
	 */
	protected void onMeasure() {
	}

	/**
	 * 测量所有的子对象。从背景到前景的顺序。
	 */
	private void measureChildren() {
		for (int i = 0, c = getChildrenCount(); i < c; i++) {
			final SceneNode child = getSceneChild(i);
			
			if (child instanceof Container) {
				
				final Container container = (Container)child;
				
				container.measure();
			}
		}
	}
	
	/**
	 * 测量容器（包括其所有的子对象）。
	 */
	public final void measure() {

		// Requires a parent, so calling measure on a root or detached node throws.
		if (super.parent == null) {
			throw new RuntimeException("You should add it to scene tree before it can be layout");
		}

		// The node's own preparation runs before its children are measured, the reverse of the
		// order used by layout.
		onMeasure();

		measureChildren();
	}

	/**
	 * 布局（包括所有的子对象）。
	 */
	public final void layout() {

		if (super.parent == null) {
			throw new RuntimeException("You should add it to scene tree before it can be layout");
		}

		layoutChildren();

		onLayout();
	}

	/**
	 * 添加控件的事件监听器。
	 * 
	 * @param listener
	 *             事件监听器。
	 */
	public final void addListener(TouchCallback listener) {
		// The list is created on first use, so nodes without listeners keep it null and
		// onTouchEvent skips the callback loop.
		if (listeners == null) {
			listeners = new ArrayList();
		}
		listeners.add(listener);
	}


	@Override
	public final boolean containsPoint(float x, float y) {
		
		// Hidden nodes are never hit, even when hitArea is set.
		if (visible == false) {
			return false;
		}
		
		// 定义了hitArea时用它判断命中，否则使用容器的width和height。
		if (hitArea != null) {
			return hitArea.containsPoint(x, y);
		}

		return super.containsPoint(x, y);
	}


	
	/**
	 * 发出触摸事件。<br>
	 * 从最后添加的子对象开始向前分发，直到有子对象处理该事件。
	 */
	protected final boolean dispatchTouchEvent(TouchEvent event) {

        float x = event.currentX;
        float y = event.currentY;
        
        boolean handled = false;

		Vector2 localPoint = Vector2.obtain();
		
		int c = getChildrenCount();
		
		// Walks from the last child down to index 0, so the child added last gets the first
		// chance; the loop stops at the first child whose onTouchEvent returns true.
		c = c - 1;
		
        for (int i = c; i >=0; i--) {

    		final SceneNode child = getSceneChild(i);
    		
    		if (child instanceof Container) {
    			
    			final Container container = (Container)child;
    			
    			// The parent-space point read at the top is converted into each child's space and
    			// written into the shared event, so the event leaves this method holding the
    			// coordinates of the last child tried.
    			container.convertFromParentSpace(x, y, localPoint);

                event.currentX = localPoint.x;
                event.currentY = localPoint.y;
                
                if (container.onTouchEvent(event)) {
                	handled = true;
                	break;
                }
    		}
        }
        
        Vector2.recycle(localPoint);
        
		return handled;
	}
	

	/**
	 * 处理触摸事件，并分发给所有的子节点处理。
	 */
	protected boolean onTouchEvent(TouchEvent event) {
		
		// A disabled or hidden node returns false without updating lastTouchAction or reaching its
		// children.
		if (enabled == false || isVisible() == false) {
			return false;
		}
		
        final float x = event.currentX;
        final float y = event.currentY;

        final TouchAction lastAction = this.lastTouchAction; 
        
        // Action codes matched by no case below keep the previous action.
        TouchAction currentAction = lastTouchAction; 

        boolean touchHandled = false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			currentAction = containsPoint(x, y) ? TouchAction.TOUCH_DOWN_INSIDE : TouchAction.TOUCH_DOWN_OUTSIDE;
			break;
		case MotionEvent.ACTION_MOVE:
			currentAction = containsPoint(x, y) ? TouchAction.MOVE_INSIDE : TouchAction.MOVE_OUTSIDE;
			break;
		case MotionEvent.ACTION_UP:
			currentAction = containsPoint(x, y) ? TouchAction.TOUCHUP_INSIDE : TouchAction.TOUCHUP_OUTSIDE;
			break;
		case MotionEvent.ACTION_CANCEL:
			currentAction = TouchAction.TOUCH_CANCLE;
			break;
		default:
			break;
		}

		if (listeners != null) {

			boolean listenerHandled = false;

			// Only touchDownInside reports a result; once any listener returns true, touchHandled
			// is set and stays set for the rest of the loop.
			for (int i = 0, c = listeners.size(); i < c; i++) {

				final TouchCallback listener = (TouchCallback) listeners.get(i);

				// Move callbacks fire only when the touch crosses the edge; a press inside counts as
				// being inside, so a first move out of it fires moveOutside.
				switch (currentAction) {
				case TOUCH_DOWN_INSIDE:
					listenerHandled = listener.touchDownInside();
					break;
				case TOUCH_DOWN_OUTSIDE:
					break;
				case MOVE_INSIDE:
					if (lastAction == TouchAction.MOVE_OUTSIDE) {
						listener.moveInside();
					}
					break;
				case MOVE_OUTSIDE:
					if (lastAction == TouchAction.MOVE_INSIDE || lastAction == TouchAction.TOUCH_DOWN_INSIDE) {
						listener.moveOutside();
					}
					break;
				case TOUCHUP_INSIDE:
					listener.touchUpInside();
					break;
				case TOUCHUP_OUTSIDE:
					listener.touchUpOutside();
					break;
				case TOUCH_CANCLE:
					listener.touchCancel();;
					break;
				}
				
				if (listenerHandled) {
					touchHandled = true;
				}
			}
		}

		// Stored before the children are dispatched, so the next MOVE is compared against this
		// event's action; children are offered the event even when a listener already handled it.
		this.lastTouchAction = currentAction;

		// 分发事件
		if (dispatchTouchEvent(event)) {
			touchHandled = true;
		}
		
		
		return touchHandled;
	}

	@Override
	protected final void updateAnchorPointInPixels() {
		super.updateAnchorPointInPixels();
		// 将命中区域居中于容器
		if (hitArea != null) {
			float x = hitArea.width;
			float y = hitArea.height;
			// Centres the hit area: a 40 by 20 area in a 100 by 60 container gets position (30,
			// 20).
			x = (getWidth() - x) / 2;
			y = (getHeight() - y) / 2;
			hitArea.setPosition(x, y);
		}
	}
}

/*
 * Scene-graph node that carries a Scene's widget tree and runs its show/hide state machine for
 * SceneDirector. beginShow and beginHide move into the IN_SHOW or IN_HIDE state. With the
 * Immediately transition, the matching end event is dispatched at once, and the view, as its own
 * callback, moves on to SHOWN or HIDDEN. The director polls isHidden to remove views that are no
 * longer current. Touch and key events are forwarded to the root WindowManager, touches after
 * coordinate conversion.
 */
package com.peldalor.games.racingengine.scene2;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.peldalor.games.racingengine.EngineContext;
import com.peldalor.games.racingengine.render3.SceneNode;
import com.peldalor.games.racingengine.timeline.Animatable;
import com.peldalor.games.racingengine.timeline.AnimationCallback;
import com.peldalor.games.racingengine.timeline.Transition;
import com.peldalor.games.racingengine.timeline.VisibilityEvent;
import com.peldalor.games.racingengine.timeline.VisibilityState;
import com.peldalor.games.racingengine.event.Event;
import com.peldalor.games.racingengine.render.Vector2;
import com.peldalor.games.racingengine.texture.TextureGroup;
import com.peldalor.games.racingengine.widget.WindowManager;

import java.util.ArrayList;

public final class SceneView extends SceneNode implements Animatable, AnimationCallback {
	protected Scene scene;
	protected WindowManager rootNode;
	/**
	 * The field starts as SHOWN so that the constructor's setState(STATE_HIDDEN) sees a change and
	 * actually runs the hiding branch.
	 */
	protected VisibilityState state = VisibilityState.STATE_SHOWN;
	/**
	 * Only ever holds this view itself, so visibility events come back to this object's
	 * onAnimationUpdate/onAnimationEnd methods.
	 */
	private ArrayList visibilityCallbacks = new ArrayList();
	
	private TextureGroup textureGroup;
	private Transition animMode = Transition.Immediately;
	
	public SceneView(Scene scene) {
		setVisible(false);
		this.scene = scene;
		this.setContentSize(EngineContext.sceneDirector.getWidth(), EngineContext.sceneDirector.getHeight());
		
		this.rootNode = new WindowManager();
		this.rootNode.relayoutAll();
		addChild(this.rootNode);
		
		visibilityCallbacks.add(this);
		
		setState(VisibilityState.STATE_HIDDEN);
		animMode = Transition.Immediately;
	}	
	
	/**
	 * Only HIDE_END and SHOW_END reach the callbacks: HIDE_END calls onAnimationEnd and SHOW_END
	 * calls onAnimationUpdate, each of which sets the final state. Start events fall through to
	 * default.
	 */
	private final void dispatchVisibilityEvent(VisibilityEvent e){
		final int childCount = visibilityCallbacks.size();
		for(int i = 0; i < childCount; i++) {						
			AnimationCallback child = (AnimationCallback) visibilityCallbacks.get(i);
			switch(e){
				case HIDE_END: 
					child.onAnimationEnd();				
					break;
				case SHOW_END: 
					child.onAnimationUpdate(this);
					break;
				default:
					break;
			}
		}				
	}
		
	private void setState(VisibilityState newState) {
		// A request for the current state does nothing; any real change first calls killTarget on
		// this view.
		if (state != newState) {
			state = newState;
			
			EngineContext.animationManager.killTarget(this);						
			switch (state) {
					case STATE_IN_SHOW: 
						setVisible(true);
						rootNode.resetToRoot();
						dispatchVisibilityEvent(VisibilityEvent.SHOW_START);
						// With Immediately the calls nest: SHOW_END runs setState(STATE_SHOWN)
						// before this call returns, so beginShow leaves the view in SHOWN.
						if (animMode == Transition.Immediately) {
							dispatchVisibilityEvent(VisibilityEvent.SHOW_END);
						}
						break;
					case STATE_IN_HIDE: 
						setVisible(true);
						dispatchVisibilityEvent(VisibilityEvent.HIDE_START);
						if (animMode == Transition.Immediately) {
							dispatchVisibilityEvent(VisibilityEvent.HIDE_END);
						}
						break;
					case STATE_SHOWN: 
						setVisible(true);
						break;
					case STATE_HIDDEN: 
						setVisible(false);
						break;
					default:
						break;
			}
		}
	}

	public final void beginHide() {
		if (!isHidden() && state != VisibilityState.STATE_IN_HIDE) {
			setState(VisibilityState.STATE_IN_HIDE);
		}
	}	
	
	public final boolean isHidden() {
		// Requires both the HIDDEN state and an invisible node; SceneDirector removes a
		// non-current child view only when this holds.
		return state == VisibilityState.STATE_HIDDEN && !isVisible();
	}
	
	public final void refreshLayout() {
		this.setContentSize(EngineContext.sceneDirector.getWidth(), EngineContext.sceneDirector.getHeight());
		rootNode.relayoutAll();
	}
	
	public final void beginShow() {
		// Skipped when the view is fully shown or already showing, so a view that is in IN_HIDE
		// can be switched back to showing.
		if (!(state == VisibilityState.STATE_SHOWN && isVisible()) && state != VisibilityState.STATE_IN_SHOW) {
			setState(VisibilityState.STATE_IN_SHOW);
		}
		
	}
		
		
	@Override
	public final void onAnimationUpdate(Animatable callback) {
		setState(VisibilityState.STATE_SHOWN);

	}
	
	public final boolean handleKey(Event e) {
		KeyEvent ke = (KeyEvent) e.data;
		rootNode.dispatchKey(ke);
		return true;		
	}
	
	@Override
	public final void onAnimationEnd() {
		setState(VisibilityState.STATE_HIDDEN);
	}
	
	public final boolean handleTouch(Event e) {
		MotionEvent me = (MotionEvent) e.data;
		
		// The parent must be the SceneDirector. Touch positions go from screen to director view
		// space, then into this node's space.
		float tx = ((SceneDirector)parent).toViewX(me.getX());
		float ty = ((SceneDirector)parent).toViewY(me.getY());
		final Vector2 pixel = Vector2.obtain();
		
		this.convertFromParentSpace(tx, ty, pixel);	 
		tx = pixel.x;
		ty = pixel.y;
		
		// The pooled vector is returned only after its values are copied into tx and ty.
		Vector2.recycle(pixel);
		return rootNode.dispatchTouch(tx, ty, me);		
	}
	
	@Override
	protected final void onEnter() {
		super.onEnter();
		// The texture group is bound after this node enters and released before it exits.
		if (textureGroup != null) textureGroup.bind();
	}
	
	@Override
	protected final void onExit() {
		if (textureGroup != null) textureGroup.release();		
		super.onExit();
	}
	
	@Override
	public final String toString() {
		return "sceneView{" + scene + "}";
	}
	
	public final Scene getScene() {
		return scene;
	}
	
	public final WindowManager getRootNode() {
		return rootNode;
	}
}

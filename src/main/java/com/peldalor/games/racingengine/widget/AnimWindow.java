/*
 * Runs a panel through four visibility states (hidden, showing, shown, hiding) and animates the
 * moves between them with tween timelines. show() and hide() call changeState, which stores the
 * new state, stops any tween already running on the window, and then either dispatches the end
 * event at once or starts a parallel timeline whose completion callback dispatches it. Because the
 * window registers itself as a listener, SHOW_END and HIDE_END come back as onAnimationUpdate and
 * onAnimationEnd, which settle the state into SHOWN or HIDDEN. Touch and key input are blocked
 * while a transition runs, and the parent WindowManager removes a window once isHidden() is true.
 */
package com.peldalor.games.racingengine.widget;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Quad;

import android.view.KeyEvent;

import com.peldalor.games.racingengine.EngineContext;
import com.peldalor.games.racingengine.timeline.Animatable;
import com.peldalor.games.racingengine.timeline.AnimationCallback;
import com.peldalor.games.racingengine.timeline.Transition;
import com.peldalor.games.racingengine.timeline.VisibilityEvent;
import com.peldalor.games.racingengine.timeline.VisibilityState;
import com.peldalor.games.racingengine.util.Logger;
import com.peldalor.games.racingengine.widget.layout.Anchor;
import com.peldalor.games.racingengine.widget.layout.LayoutUtils;

import java.util.ArrayList;

public class AnimWindow extends Panel implements Animatable, AnimationCallback {
    protected boolean                  focused         = false;
    protected boolean fullScreen;
    private boolean            transparent;

    /**
     * Fixed at construction; it picks the changeState branch for both showing and hiding.
     */
    private Transition         animStyle;

    /**
     * Null until the constructor's first changeState, so that call always passes the inequality
     * check.
     */
    private VisibilityState    windowState;

    /**
     * Raw list; dispatchVisibilityEvent casts each entry to AnimationCallback.
     */
    private ArrayList animationListeners = new ArrayList();
    
    /**
     * WindowManager shows its shade at this opacity below the focused window only when it is
     * non-zero.
     */
    private float                      backgroundAlpha = 0;

    public AnimWindow(String name) {
        this(name, EngineContext.sceneDirector.getWidth(), EngineContext.sceneDirector.getHeight(), Transition.Immediately);
        // Must come after the delegated constructor call, which sets fullScreen to false.
        fullScreen = true;
    }

    public AnimWindow(String name, float w, float h) {
        this(name, w, h, Transition.JumpOut);
    }

    private AnimWindow(String name, float w, float h,
            Transition animStyle) {
        super(w, h);
        fullScreen = false;
        transparent = true;

        // The centre anchor is what LayoutUtils.layoutAnchored uses to centre the window in
        // onLayout.
        setAnchorPoint(.5f, .5f);
        setName(name);

        this.animStyle = animStyle;

        // start hidden, so the first show() runs the show animation
        changeState(VisibilityState.STATE_HIDDEN);
        // Added after the initial changeState, so the constructor's HIDE_END reaches no listener.
        // From here on HIDE_END calls onAnimationEnd and SHOW_END calls onAnimationUpdate on this
        // window.
        animationListeners.add(this);
    }

    private boolean isAnimating() {
        return (windowState == VisibilityState.STATE_IN_HIDE || windowState == VisibilityState.STATE_IN_SHOW);
    }

    private boolean isFullyShown() {
        // Both the state and the visible flag must agree, so a SHOWN window that was made
        // invisible counts as not shown.
        return (windowState == VisibilityState.STATE_SHOWN && isVisible());
    }

    void dispatchVisibilityEvent(VisibilityEvent e) {
        // Only HIDE_END and SHOW_END reach listeners; SHOW_START and HIDE_START fall through the
        // switch with no effect.
        int count = animationListeners.size();
        for (int i = 0; i < count; i++) {
            AnimationCallback listener = (AnimationCallback) animationListeners.get(i);
            switch (e) {

            case HIDE_END:
                listener.onAnimationEnd();
                break;

            case SHOW_END:
                listener.onAnimationUpdate(this);
                break;

            }
        }
    }

    /**
     * Does nothing when the state is unchanged. The new state is stored before any event is
     * dispatched, so the self-callbacks (onAnimationUpdate, onAnimationEnd) hit a state that
     * already matches and return at once.
     */
    private void changeState(VisibilityState showState) {
        if (windowState != showState) {
            VisibilityState prevState = windowState;

            windowState = showState;

            // A hide started in the middle of a show, or the reverse, stops the running timeline
            // here before the new one begins.
            EngineContext.animationManager.killTarget(this);

            switch (showState) {
            case STATE_IN_SHOW:
                setVisible(true);
                dispatchVisibilityEvent(VisibilityEvent.SHOW_START);

                if (animStyle == Transition.Immediately) {
                    // SHOW_END reaches this window's onAnimationUpdate, so the state becomes SHOWN
                    // inside this same call.
                    dispatchVisibilityEvent(VisibilityEvent.SHOW_END);
                } else if (animStyle == Transition.JumpOut) {
                    EngineContext.animationManager.killTarget(this);

                    // Starts from scale 0.6 and opacity 0.1; both tweens then run for 0.4 toward
                    // 1.0. Only the second tween carries the callback, and with equal durations
                    // both end together.
                    setScale(0.6f);
                    setOpacity(0.1f);

                    Timeline.createParallel()
                            .push(Tween
                                    .to(this, 10, 0.4f)
                                    .target(1.0f))
                            .push(Tween
                                    .to(this, 7, 0.4f)
                                    .target(1.0f)
                                    .ease(Back.OUT)
                                    .setCallback(new ShowEndAnimListener(this)).build()).start(
                                    EngineContext.animationManager);
                } else if (animStyle == Transition.SlideIn) {
                    EngineContext.animationManager.killTarget(this);

                    // For a scene height of 800 and a window height of 300, the window starts at y
                    // 800 and slides to 500.
                    float startY = EngineContext.sceneDirector.getHeight() - 0;
                    float endY = EngineContext.sceneDirector.getHeight() - getHeight();

                    setScale(1.0f);
                    setOpacity(0.4f);
                    setPositionY(startY);

                    Timeline.createParallel()
                            .push(Tween
                                    .to(this, 10, 0.4f)
                                    .target(1.0f))
                            .push(Tween
                                    .to(this, 2, 0.4f)
                                    .target(endY)
                                    .ease(Back.OUT)
                                    .setCallback(new SlideShowEndListener(this)).build()).start(
                                    EngineContext.animationManager);
                }

                break;

            case STATE_IN_HIDE:
                // Stays visible during hiding so the fade-out is drawn; it is made invisible only
                // in STATE_HIDDEN.
                setVisible(true);
                dispatchVisibilityEvent(VisibilityEvent.HIDE_START);

                if (animStyle == Transition.Immediately) {
                    dispatchVisibilityEvent(VisibilityEvent.HIDE_END);
                } else if (animStyle == Transition.JumpOut) {
                    EngineContext.animationManager.killTarget(this);

                    setScale(1.0f);
                    setOpacity(1.0f);

                    // Two 0.2 tweens toward 0.4 and 0.7 with Quad.IN; completion sends HIDE_END,
                    // which leads to onAnimationEnd and STATE_HIDDEN.
                    Timeline.createParallel().push(Tween.to(this, 10, 0.2f).target(0.4f))
                            .push(Tween.to(this, 7, 0.2f).target(0.7f).ease(Quad.IN)
                                    .setCallback(new HideEndAnimListener(this)).build()).start(
                                    EngineContext.animationManager);
                } else if (animStyle == Transition.SlideIn) {
                    EngineContext.animationManager.killTarget(this);

                    float startY = EngineContext.sceneDirector.getHeight() - 0;
                    // The end equals the start, so the slide returns the window to the scene
                    // height (800 in the example above).
                    float endY = startY;

                    setScale(1.0f);
                    setOpacity(1.0f);

                    Timeline.createParallel().push(Tween.to(this, 10, 0.2f).target(0.4f))
                            .push(Tween.to(this, 2, 0.2f).target(endY).ease(Quad.IN)
                                    .setCallback(new SlideHideEndListener(this)).build()).start(
                                    EngineContext.animationManager);
                }

                break;

            case STATE_SHOWN:
                setVisible(true);
                // The listener's call into changeState(STATE_SHOWN) finds the state already stored
                // and returns, so there is no recursion.
                dispatchVisibilityEvent(VisibilityEvent.SHOW_END);
                break;

            case STATE_HIDDEN:
                setVisible(false);
                dispatchVisibilityEvent(VisibilityEvent.HIDE_END);
                break;
            }
        }
    }

    @Override
    protected final void onMeasure() {
        layout();
    }

    public final float getBackgroundAlpha() {
        return backgroundAlpha;
    }

    public final WindowManager getWindowManager() {
        // Throws ClassCastException if the parent is not a WindowManager.
        return (WindowManager) parent;
    }

    public final VisibilityState getWindowState() {
         return windowState;
    }

    public final void hide() {
        // A hide during a show still proceeds and cancels the show tween.
        if (isHidden() || (windowState == VisibilityState.STATE_IN_HIDE)) {
            return;
        }

        changeState(VisibilityState.STATE_IN_HIDE);
    }

    public final boolean isHidden() {
         // Requires setVisible(false), which only STATE_HIDDEN applies; WindowManager.update polls
         // this to remove the window.
         return (windowState == VisibilityState.STATE_HIDDEN && !isVisible());
    }

    /**
     * @return boolean whether the key is consumed
     */
    protected boolean handleBackKey() {
        // Not consuming lets WindowManager.dispatchKey pop the window, or call the activity's back
        // handler when it is the only one left.
        return false;
    }

    public final void popSelf() {
        // popWindow hides whichever window has focus, not necessarily this one, and throws
        // WindowStackException when the stack holds a single window.
        WindowManager parent = (WindowManager) this.parent;
        parent.popWindow();
    }

    @Override
    protected void onEnter() {
        super.onEnter();
        layout();
    }

    @Override
    public void onAnimationUpdate(Animatable e) {
        // The argument is ignored; any SHOW_END dispatch settles this window into STATE_SHOWN.
        changeState(VisibilityState.STATE_SHOWN);
    }

    public final void show() {
    	Logger.log(this, "name: ", name," isShown: ", Boolean.valueOf(isFullyShown()), " Visable: ", Boolean.valueOf(this.visible), " State: ", windowState);
        // A show during a hide still proceeds and cancels the hide tween.
        if (isFullyShown()
                || (windowState == VisibilityState.STATE_IN_SHOW))
            return;

        changeState(VisibilityState.STATE_IN_SHOW);
        Logger.log(this, " show: ", name);
    }

    @Override
    protected final boolean onTouchEvent(TouchEvent event) {
        // we dont handle touch event when animating.
        return isAnimating() ? false : super.onTouchEvent(event);
    }

    protected final boolean handleKey(KeyEvent event) {
        // we dont handle key event when animating.
        if (isAnimating())
            return true;

        switch (event.getKeyCode()) {
        case KeyEvent.KEYCODE_BACK:
            return handleBackKey();
        }

        return false;
    }

    @Override
    protected void onLayout() {
        if (fullScreen) {
            // The size is copied from the parent on each layout, so a relayout after a scene
            // resize refits full-screen windows.
            setContentSize(getParent().getWidth(), getParent().getHeight());
            LayoutUtils.layoutAnchored(this, Anchor.CENTER, Anchor.CENTER);
        } else {
            LayoutUtils.layoutAnchored(this, Anchor.CENTER, Anchor.CENTER);
        }
    }

    /**
     * called when the hide animation has ended; marks the window as hidden.
     */
    @Override
    public final void onAnimationEnd() {
        // WindowManager.pushWindow also calls this directly on windows it pops off above the
        // target, which hides them without animation.
        changeState(VisibilityState.STATE_HIDDEN);
    }

    public final void setBackgroundAlpha(float backgroundAlpha) {
        this.backgroundAlpha = backgroundAlpha;
    }

    @Override
    public String toString() {
        return "Window [name=" + name
                + ", animStyle=" + animStyle + ", backgroundAlpha="
                + backgroundAlpha + ", windowState="
                + windowState + ", isFocused=" + focused
                + ", isFullScreen=" + fullScreen
                + ", isTransparent=" + transparent
                + "]";
    }
}

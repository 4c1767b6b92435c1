package com.peldalor.games.racingengine.widget;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.peldalor.games.racingengine.EngineContext;
import com.peldalor.games.racingengine.render3.LoadedSprite;
import com.peldalor.games.racingengine.render3.SceneNode;
import com.peldalor.games.racingengine.render.Vector2;
import com.peldalor.games.racingengine.util.Logger;
import com.peldalor.games.racingengine.scene2.SceneView;

import java.util.Stack;

/**
 * keeps a stack of {@link AnimWindow}s as its children; the window on top of
 * the stack has the focus.
 * 
 * @see AnimWindow
 */
public final class WindowManager extends SceneNode {

    private LoadedSprite backgroundShade;
    private Stack        windowStack;
    private AnimWindow   focusedWindow;

    public WindowManager() {
        super();

        windowStack = new Stack();

        // setup background shade
        backgroundShade = new LoadedSprite("black");
    }

    /**
     * Focus goes to the top of the stack, or to null when the stack is empty.
     */
    private void refreshFocus() {
        if (windowStack.size() > 0) {
            setFocusedWindow((AnimWindow) windowStack.peek());
        } else {
            setFocusedWindow(null);
        }
    }

    private AnimWindow setFocusedWindow(AnimWindow win) {
        focusedWindow = win;
        // With no window left, the shade is left as it was.
        if (focusedWindow == null)
            return null;

        Logger.log(this, "change focuse window: ", win.getName());
        
        if (focusedWindow.getBackgroundAlpha() != 0) {
            backgroundShade.setOpacity(focusedWindow.getBackgroundAlpha());
            backgroundShade.setVisible(true);

            // Removed first so that the indexOf below is not shifted by the shade's old position.
            if (this.children.contains(backgroundShade)) {
                removeChild(backgroundShade);
            }

            // put the shade directly below the focused window
            final int focusedIndex = this.children.indexOf(focusedWindow);
            super.addChild(backgroundShade, focusedIndex);
        } else {
            // A window with background alpha 0 gets no shade behind it.
            backgroundShade.setVisible(false);
            removeChild(backgroundShade);
        }

        return focusedWindow;
    }

    /**
     * Parent must be a SceneView. Everything is dropped and the scene's root window becomes the
     * only stack entry.
     */
    public final void resetToRoot() {
        AnimWindow root = ((SceneView) parent).getScene().createLayer();

        removeAllChildren();
        windowStack.clear();
        addChild(root);
        windowStack.push(root);

        refreshFocus();

        focusedWindow.show();
    }

    /**
     * dispatch to top entity.
     */
    public final boolean dispatchKey(KeyEvent event) {

        if (focusedWindow != null) {
            if (focusedWindow.handleKey(event)) {
                return true;
            }
            else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
            {
                // Back keys the window does not consume pop the top window. With only one window,
                // back goes to the system and false is returned.
                if (windowStack.size() > 1) {
                    popWindow();
                    return true;
                }
                else {
                    EngineContext.activity.onBackPressed();
                }
            }
        }

        return false;
    }

    @Override
    public final void update(final long milliSeconds) {
        // travel through for animating windows
        final int childrenCount = this.getChildrenCount();
        AnimWindow hiddedWindow = null;
        // Finds at most one hidden window per frame; others are handled on later frames.
        for (int i = 0; i < childrenCount; i++) {
            SceneNode node = getSceneChild(i);
            if (node instanceof AnimWindow) {
                AnimWindow w = (AnimWindow) node;
                if (w.isHidden()) {
                    hiddedWindow = w;
                    break;
                }
            }
        }

        // Now we're ready to pop
        if (hiddedWindow != null && windowStack.size() > 1) {
            removeChild(hiddedWindow);

            if (windowStack.contains(hiddedWindow)) {
                windowStack.remove(hiddedWindow);
            }

            refreshFocus();
        }

        super.update(milliSeconds);
    }


    /**
     * dispatch to top entity.
     */
    public final boolean dispatchTouch(float x, float y, MotionEvent event) {
        // Multi-touch events and touches with no focused window are not handled.
        if (event.getPointerCount() > 1 || focusedWindow == null)
            return false;

        x = x - getPositionX();
        y = y - getPositionY();

        // Pooled objects are returned before exit. The coordinates are first made relative to this
        // node, then converted into the focused window's space.
        final Vector2 v = Vector2.obtain();
        focusedWindow.convertFromParentSpace(x, y, v);

        x = v.x;
        y = v.y;

        Vector2.recycle(v);

        final TouchEvent touch = TouchEvent.obtain();
        touch.currentX = x;
        touch.currentY = y;
        touch.event = event;

        final boolean ret = focusedWindow.onTouchEvent(touch);

        TouchEvent.recycle(touch);

        return ret;
    }

    /**
     * creates the named window and pushes it on the stack, or pops back to it
     * if it is already in the stack.
     * 
     * @param windowName
     */
    public final AnimWindow pushWindow(String windowName) {

        final AnimWindow showWindow = EngineContext.windowFactory.loadTexture(windowName);

        Logger.log(this, " push window: ", showWindow.getName());
        // if show window already in stack, we pop all the windows above and
        // show the window that is below to top
        if (windowStack.contains(showWindow)) {
            // Stack.contains compares with equals.
            if (!windowStack.contains(showWindow))
                throw new WindowStackException(
                        "can't pop to a window not in window stack. window name: " + showWindow.getName());

            while (windowStack.peek() != showWindow) {
                final AnimWindow w = (AnimWindow) windowStack.pop();
                // Windows above are ended at once, with no hide animation, and removed right away.
                w.onAnimationEnd();
                removeChild(w);
            }

            refreshFocus();

            return showWindow;
        }

        Logger.log(this, " show contain: ", Boolean.valueOf(this.children.contains(showWindow)), " parent: ", showWindow.getParent());
        // otherwise, push window on to stack and show it
        if (showWindow.getParent() == null) {
            addChild(showWindow);
        } else if (showWindow.getParent() != this) {
            showWindow.getParent().removeChild(showWindow);
            addChild(showWindow);
        }

        windowStack.push(showWindow);

        refreshFocus();
        focusedWindow.show();

        return showWindow;
    }

    @Override
    public final String toString() {
        return "windowManger " + ((SceneView) parent).getScene();
    }

    public final void relayoutAll() {
        setContentSize(EngineContext.sceneDirector.getWidth(), EngineContext.sceneDirector.getHeight());
        // The shade covers this whole node.
        backgroundShade.setContentSize(getWidth(), getHeight());

        AnimWindow win;
        final int childrenCount = getChildrenCount();

        for (int i = 0; i < childrenCount; i++) {
            if (getSceneChild(i) instanceof AnimWindow) {
                win = (AnimWindow) getSceneChild(i);
                win.measure();
                win.layout();
            }
        }

    }

    /**
     * starts hiding the focused window; it is removed from the stack once it
     * is hidden.
     * 
     * @return the window to be popped.
     */
    public final AnimWindow popWindow() {

        // The last window can never be popped; trying throws.
        final boolean valid = windowStack.size() > 1;

        if (!valid)
            throw new WindowStackException(
                    "can't pop window, there is no more window in the stack. current focused window: " + focusedWindow);

        if (focusedWindow != null) {
            // Only starts the hide. Removal from the stack and the focus change happen in update
            // once the window is hidden, so this window stays focused until then.
            focusedWindow.hide();
        }
        final AnimWindow oldFocused = focusedWindow;

        Logger.log(this, "pop window: ", oldFocused.getName());
        return oldFocused;
    }

}

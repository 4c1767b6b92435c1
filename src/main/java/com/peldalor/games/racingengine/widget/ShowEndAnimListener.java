package com.peldalor.games.racingengine.widget;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.peldalor.games.racingengine.timeline.VisibilityEvent;

final class ShowEndAnimListener implements TweenCallback {
    final AnimWindow window;

    ShowEndAnimListener(AnimWindow w) {
        this.window = w;
    }

    public final void onEvent(int i, BaseTween<?> source) {
        // Dispatches SHOW_END on the window when the tween completes (COMPLETE is the only type
        // the engine delivers by default).
        if (i == TweenCallback.COMPLETE) {
            window.dispatchVisibilityEvent(VisibilityEvent.SHOW_END);
        }
    }
}

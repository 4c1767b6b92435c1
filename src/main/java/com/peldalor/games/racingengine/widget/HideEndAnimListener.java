package com.peldalor.games.racingengine.widget;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.peldalor.games.racingengine.timeline.VisibilityEvent;

final class HideEndAnimListener implements TweenCallback {
    final AnimWindow window;

    HideEndAnimListener(AnimWindow w) {
        this.window = w;
    }

    public final void onEvent(int i, BaseTween<?> source) {
        // Dispatches HIDE_END on the window when the tween completes (COMPLETE is the only type
        // the engine delivers by default).
        if (i == TweenCallback.COMPLETE) {
            window.dispatchVisibilityEvent(VisibilityEvent.HIDE_END);
        }
    }
}

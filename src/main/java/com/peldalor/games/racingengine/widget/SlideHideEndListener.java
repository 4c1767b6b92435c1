package com.peldalor.games.racingengine.widget;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.peldalor.games.racingengine.timeline.VisibilityEvent;

final class SlideHideEndListener implements TweenCallback {

    final
    AnimWindow window;
    SlideHideEndListener(AnimWindow w){
        window = w;
    }
    public final void onEvent(int i, BaseTween<?> source) {
        // Dispatches HIDE_END on the window when the tween completes (COMPLETE is the only type
        // the engine delivers by default).
        if (i == TweenCallback.COMPLETE) {
            window.dispatchVisibilityEvent(VisibilityEvent.HIDE_END);
        }
    }
}

package com.peldalor.games.racingengine.scroll;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.peldalor.games.racingengine.timeline.VisibilityState;

final class ShowListener implements TweenCallback {

    final ScrollBubble owner;

    ShowListener(ScrollBubble owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        // Only COMPLETE (the type the engine delivers by default) is handled. It makes the bubble
        // visible and marks it shown, so later show() calls return early.
        if (type == TweenCallback.COMPLETE) {
            this.owner.bubble.setVisible(true);
            this.owner.visibility = VisibilityState.STATE_SHOWN;
        }
    }
}

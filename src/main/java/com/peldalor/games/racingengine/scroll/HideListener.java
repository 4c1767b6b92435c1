package com.peldalor.games.racingengine.scroll;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.peldalor.games.racingengine.timeline.VisibilityState;

final class HideListener implements TweenCallback {

    final ScrollBubble owner;

    HideListener(ScrollBubble owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        // Only COMPLETE (the type the engine delivers by default) is handled. It hides the bubble
        // and marks it hidden, so later hide() calls return early.
        if (type == TweenCallback.COMPLETE) {
            this.owner.bubble.setVisible(false);
            this.owner.visibility = VisibilityState.STATE_HIDDEN;
        }
    }
}

package com.peldalor.games.racingengine.scroll;

import com.peldalor.games.racingengine.timeline.VisibilityState;

final class HideListener implements a.a.l {

    final ScrollBubble owner;

    HideListener(ScrollBubble owner) {
        this.owner = owner;
    }

    @Override
    public final void a(int type) {
        // Only type 4 is handled. It hides the bubble and marks it hidden, so later hide() calls
        // return early.
        if (type == 4) {
            this.owner.bubble.setVisible(false);
            this.owner.visibility = VisibilityState.STATE_HIDDEN;
        }
    }
}

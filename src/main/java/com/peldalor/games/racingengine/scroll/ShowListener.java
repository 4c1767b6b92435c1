package com.peldalor.games.racingengine.scroll;

import com.peldalor.games.racingengine.timeline.VisibilityState;

final class ShowListener implements a.a.l {

    final ScrollBubble owner;

    ShowListener(ScrollBubble owner) {
        this.owner = owner;
    }

    @Override
    public final void a(int type) {
        // Only type 4 is handled. It makes the bubble visible and marks it shown, so later show()
        // calls return early.
        if (type == 4) {
            this.owner.bubble.setVisible(true);
            this.owner.visibility = VisibilityState.STATE_SHOWN;
        }
    }
}

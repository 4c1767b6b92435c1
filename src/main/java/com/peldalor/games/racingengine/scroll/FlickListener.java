/*
 * Timeline listener for an axis's FlickAnimator: when the flick finishes it calls settle on the
 * owning ScrollAxisState, which stops or starts a return animation, and it logs play-state
 * changes.
 */
package com.peldalor.games.racingengine.scroll;

import com.peldalor.games.racingengine.timeline.NoOpTimelineListener;
import com.peldalor.games.racingengine.timeline.PlayState;
import com.peldalor.games.racingengine.util.Logger;

final class FlickListener extends NoOpTimelineListener {

    final ScrollAxisState owner;

    FlickListener(ScrollAxisState owner) {
        this.owner = owner;
    }

    @Override
    public final void onFinished() {
        this.owner.settle();
    }

    @Override
    public final void onStateChanged(PlayState prev, PlayState state) {
        Logger.debug(this, "FlipAnim: " + prev + " new: " + state );
    }
}

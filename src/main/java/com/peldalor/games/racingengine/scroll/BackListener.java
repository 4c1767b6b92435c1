/*
 * Timeline listener for an axis's BackAnimator: when the return animation finishes it sets the
 * owning ScrollAxisState to Stopped, and it logs each play-state change for debugging.
 */
package com.peldalor.games.racingengine.scroll;

import com.peldalor.games.racingengine.timeline.NoOpTimelineListener;
import com.peldalor.games.racingengine.timeline.PlayState;
import com.peldalor.games.racingengine.util.Logger;

final class BackListener extends NoOpTimelineListener {

    final ScrollAxisState owner;

    BackListener(ScrollAxisState owner) {
        this.owner = owner;
    }

    @Override
    public final void onFinished() {
        this.owner.setState(ScrollState.Stopped);
    }

    @Override
    public final void onStateChanged(PlayState prev, PlayState state) {
        Logger.debug(this, "BackAnim: " + prev + " new: " + state );
    }
}

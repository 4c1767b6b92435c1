/*
 * Eases a single-run return to a bound: startBack records the span and starts the timeline, and
 * getPosition moves quadratically from the start position to the target, which it returns once the
 * timeline is stopped.
 */
package com.peldalor.games.racingengine.scroll;

import com.peldalor.games.racingengine.timeline.PlayState;
import com.peldalor.games.racingengine.timeline.Timeline;

public final class BackAnimator extends Timeline {
    /** 总长 */
    private float duration;

    /** 距离 */
    private float distance;

    /** 结束位置 */
    private float target;

    private float speed;

    public BackAnimator() {
        this.setSingleRun();
    }

    public final void startBack(float pos, float bound, float time) {
        this.duration = time;
        this.distance = bound - pos;
        this.speed = time;
        this.target = bound;

        this.setInterval(speed);
        this.start();
    }

    /**
     * @return 当前位置
     */
    public final float getPosition() {
        if (state == PlayState.Stopped) {
            return this.target;
        }
        
        // ratio runs from 1 at elapsed 0 to 0 when elapsed reaches time; e.g. pos 100, bound 0 and
        // time 0.4 give position 25 at elapsed 0.2.
        float ratio = (speed - elapsed) / duration;
        float moveValue = distance * ratio * ratio;
        return this.target - moveValue;
    }
}

/*
 * Models a flick as uniform deceleration. startFlick derives the stopping time and end position
 * from the start and velocity, then starts a single-run timeline of that length. getPosition
 * evaluates the motion at the current elapsed time. velocityToStopWithin inverts the stopping
 * distance so callers can cap a velocity.
 */
package com.peldalor.games.racingengine.scroll;

import android.util.FloatMath;
import com.peldalor.games.racingengine.timeline.PlayState;
import com.peldalor.games.racingengine.timeline.Timeline;

public final class FlickAnimator extends Timeline {
    /** 减速度 */
    private float deceleration;

    /** 移动到停滞时刻 */
    private float time;

    private float endPosition;

    private float startPosition;

    private float startTime;

    private float signedDeceleration;

    public FlickAnimator(float deceleration) {
        this.deceleration = deceleration;
        this.setSingleRun();
    }

    public final void startFlick(float startPos, float velocity) {
        if (velocity > 0) {
            // The deceleration takes the velocity's direction, so time is never negative.
            this.signedDeceleration = deceleration;
        } else {
            this.signedDeceleration = -deceleration;
        }
        // Stopping time is |velocity| / deceleration; e.g. deceleration 600 and velocity 300 give
        // 0.5, and the end position is then 0.5 * 300 / 2 = 75 past startPos.
        this.time = velocity / this.signedDeceleration;
        this.endPosition = (this.time * velocity / 2) + startPos;
        // Returned by getPosition once stopped, so a finished flick rests at the end position.
        this.startPosition = this.endPosition;
        this.startTime = this.time;

        this.setInterval(this.startTime);
        this.start();
    }
    
    /**
     * 在给定距离内减速到0所需的初速度
     * 
     * @param distance
     * @return 带方向的速度
     */
    public final float velocityToStopWithin(float distance) {
        // The result carries the sign of distance; e.g. distance 75 with deceleration 600 gives
        // 300, the velocity startFlick turns back into a 75-unit flick.
        float velocity = 0;
        // 由 x=(v*v)/(2*a) 求 v
        if (distance < 0) {
            velocity = FloatMath.sqrt(-distance * 2 * deceleration);
            velocity = -velocity;
        } else {
            velocity = FloatMath.sqrt(2 * distance * deceleration);
        }
        return velocity;
    }

    public final float getPosition() {

        if (state == PlayState.Stopped) {
            return this.startPosition;
        }

        // 距终点的剩余距离
        float distance = (time * time / 2) - (time * this.elapsed) + ((this.elapsed * this.elapsed) / 2f);
        return this.endPosition - (this.signedDeceleration * distance);
    }
}

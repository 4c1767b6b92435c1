/*
 * Holds one scroll axis's position and bounds and drives its motion through a small state machine.
 * dragBy sets moveValue directly during a touch, flick starts a FlickAnimator, and settle either
 * stops or starts a BackAnimator toward a bound or grid position. The animators' listeners call
 * settle after a flick and set Stopped after a return. updateMove must run each frame to copy the
 * active animator's position into moveValue, and setState reports each actual change to the
 * optional StateListener.
 */
package com.peldalor.games.racingengine.scroll;

import com.peldalor.games.racingengine.render.MathUtil;
import com.peldalor.games.racingengine.util.Logger;

/**
 * 用于放置各个轴参数，滚动动画在这里更新
 */
public final class ScrollAxisState {

    protected float velocity;

    protected float axisLength;
    protected float visibleLength;
    protected float startMargin;
    protected float endMargin;

    protected boolean isMoved = false;

    protected float dragStartOffset = 0;

    // 记录touch_down时的坐标
    protected float pressPos;

    protected float moveValue;

    protected float flickTarget;

    /**
     * Limits for moveValue: the stop modes clamp drags to them, while the overshoot mode lets
     * drags pass them at half rate and settle pulls back inside.
     */
    private float minBound;
    private float maxBound;

    protected ScrollState state = ScrollState.Stopped;

    ScrollParam scrollParam;

    private StateListener listener;

    private BackAnimator backer;

    protected FlickAnimator flicker;

    public ScrollAxisState(ScrollParam scrollParam) {
        this.scrollParam = scrollParam;
        this.flicker = new FlickAnimator(scrollParam.flickDcc);
        this.flicker.setListener(new FlickListener(this));

        this.backer = new BackAnimator();
        this.backer.setListener(new BackListener(this));
    }

    public final void settle() {
        if (scrollParam.boundBehavior == BoundsMode.StopAtGrids) {
            // 在边界或边界外就直接不处理
            if (this.moveValue <= this.minBound || this.moveValue >= this.maxBound) {
                setState(ScrollState.Stopped);
                return;
            }
            // Worked case: axisLength 1000, gridCount 10, visibleLength 300 and moveValue -370
            // give grid 100, use 520 and val 500; the remainder 20 is under 50, so the target is
            // -500, while moveValue -430 (remainder 80) gives 300 - 600 = -300.
            final float grid = this.axisLength / this.scrollParam.gridCount;
            float use = (this.visibleLength / 2) - this.moveValue;
            float half_grid = 0.5f * grid;
            float val = ((int) MathUtil.floor(use / grid)) * grid;
            // 对齐到较近的格子
            if (use - val < half_grid) {
                val = -val;
            } else {
                val = this.visibleLength - (val + grid);
            }

            // The snapped target is clamped, so the return never ends outside the bounds.
            if (val < this.minBound) {
                val = this.minBound;
            } else if (val > this.maxBound) {
                val = this.maxBound;
            }
            setState(ScrollState.Backing);
            this.backer.startBack(this.moveValue, val, 0.3f);
        } else {

            // Other modes only correct an overshoot: a position past a bound returns to it over
            // 0.4, otherwise the axis just stops.
            if (this.moveValue > this.maxBound) {
                setState(ScrollState.Backing);
                this.backer.startBack(this.moveValue, this.maxBound, 0.4f);
            } else if (this.moveValue < this.minBound) {
                setState(ScrollState.Backing);
                this.backer.startBack(this.moveValue, this.minBound, 0.4f);
            } else {
                setState(ScrollState.Stopped);
            }
        }

    }

    public final void dragBy(float displacement) {
        setState(ScrollState.Dragging);
        // total is measured from pressPos, not accumulated on moveValue, so repeated calls with
        // the same displacement give the same position.
        float total = this.pressPos + displacement;
        if (this.scrollParam.boundBehavior == BoundsMode.StopAtBounds
                || this.scrollParam.boundBehavior == BoundsMode.StopAtGrids) {
            if (total > this.maxBound) {
                total = this.maxBound;
            } else if (total < this.minBound) {
                total = this.minBound;
            }
        } else {
            // 越界部分只移动一半
            if (total > this.maxBound) {
                // Example: maxBound 0 and total 40 give 20, so the drag moves half as far past the
                // edge.
                total = (total - this.maxBound) / 2 + this.maxBound;
            } else if (total < this.minBound) {
                total = (total - this.minBound) / 2 + this.minBound;
            }
        }

        this.moveValue = total;
    }

    public final void setStateListener(StateListener l) {
        this.listener = l;
    }

    protected final void setState(ScrollState state) {
        // Only real changes are logged and reported; a null listener is allowed.
        if (this.state != state) {
            ScrollState prev = this.state;
            this.state = state;
            Logger.debug(this, "change state: " + prev + " new State: " + state );
            if (this.listener != null) {
                this.listener.onStateChanged(state);
            }
        }
    }

    public final void reset() {
        // State is assigned directly, so the listener is not told about this change to Stopped.
        this.state = ScrollState.Stopped;
        this.flicker.stop();
        this.backer.stop();
        this.velocity = 0;
    }

    public final void flick(float velocity) {

        setState(ScrollState.Flicking);

        // 速度为正时动画的结束位置在maxBound，否则在minBound
        float margin = velocity > 0 ? this.maxBound : this.minBound;
        // 限制速度，避免越过边界
        if (this.scrollParam.boundBehavior == BoundsMode.StopAtBounds
                || this.scrollParam.boundBehavior == BoundsMode.StopAtGrids) {
            // This is the speed that stops exactly at the bound; e.g. deceleration 600, moveValue
            // -50, maxBound 0 and velocity 400 is cut to about 245, so the flick ends at 0.
            float min = this.flicker.velocityToStopWithin(margin - this.moveValue);
            if (MathUtil.abs(min) < MathUtil.abs(velocity)) {
                velocity = min;
            }
        }

        // In overshoot mode the full velocity is kept; a flick that ends past a bound is brought
        // back by settle through FlickListener.
        this.flicker.startFlick(this.moveValue, velocity);
    }

    public final void setMaxBound(float maxBound) {
        this.maxBound = maxBound;
    }

    public final void setMinBound(float minBound) {
        this.minBound = minBound;
    }

    public final void updateMove(float dt) {
        // In Dragging and Stopped this leaves moveValue as it is.
        if (this.state == ScrollState.Backing) {
            this.backer.update(dt);
            this.moveValue = this.backer.getPosition();
        } else if (this.state == ScrollState.Flicking) {
            this.flicker.update(dt);
            this.moveValue = this.flicker.getPosition();
        }
    }

    @Override
    public final String toString() {
        return "AxisData [minBound=" + this.minBound + ", maxBound=" + this.maxBound + ", axisLength="
                + this.axisLength + ", visibleLength=" + this.visibleLength + ", startMargin=" + this.startMargin
                + ", endMargin=" + this.endMargin + ", isMoved=" + this.isMoved + ", dragStartOffset="
                + this.dragStartOffset + ", pressPos=" + this.pressPos + ", currVelocity=" + this.velocity
                + ", currMoveValue=" + this.moveValue + ", flickTarget=" + this.flickTarget + ", state=" + this.state
                + "]";
    }
}

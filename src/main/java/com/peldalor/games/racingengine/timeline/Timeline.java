/*
 * Counts fixed intervals of elapsed time fed in through update, and stops itself after maxCount of
 * them unless maxCount is -1. start resets the counters once per run. stop and the final interval
 * both go through changeState. That method tells the listener about every state change, and
 * reports onFinished on each change to Stopped.
 */
package com.peldalor.games.racingengine.timeline;

/**
 * @brief 时间线
 *
 */
public class Timeline{
    /**
     * Seconds, or whatever unit update's delta uses, per counted interval; with the default 0
     * every running update crosses an interval.
     */
    protected float interval;
    protected float elapsed;
    /**
     * Intervals completed in the current run.
     */
    protected int count;
    protected float totalTime;

    protected PlayState state = PlayState.Stopped;
    protected TimelineListener listener = null;

    protected int maxCount = -1; //-1为无限次
    /**
     * Guards start so a running timeline is not reset; cleared by stop.
     */
    protected boolean started = false;

    private void changeState(final PlayState newState){
        final PlayState prevState = state;

        state = newState;

        if(null != listener){ //此处注意是否监听
            listener.onStateChanged(prevState, state);

            // Stopped is the only state that also reports onFinished.
            switch(newState){
                case Stopped:
                    listener.onFinished();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * With maxCount 1 the first completed interval stops the timeline and count stays 0.
     */
    public final void setSingleRun(){
        maxCount = 1;
    }

    public final void setInterval(final float interval){
        this.interval = interval;
    }

    public final void setListener(TimelineListener listener){
        this.listener = listener;
    }

    public final void start(){
        if(!started){
            elapsed = 0;
            totalTime = 0;
            count = 0;

            changeState(PlayState.Running);
            started = true;
        }
    }

    /**
     * At most one interval is counted per call, and the surplus carries over. For example, with
     * interval 1, elapsed 0.9 and delta 0.3, elapsed becomes 0.2 and count rises by 1.
     */
    public final void update(float delta){
        if(state == PlayState.Running){
            totalTime += delta;
            elapsed += delta;

            if(elapsed >= interval){
                // The interval that would reach maxCount stops the timeline instead of counting.
                // For example, maxCount 3 counts two intervals and stops on the third.
                if(-1 == maxCount || count + 1 < maxCount){
                    elapsed -= interval;

                    this.count++;
                }else{
                    this.stop();
                }
            }
        }
    }

    public final void stop(){
        // Already stopped timelines are left alone, so onFinished is not repeated.
        if(state != PlayState.Stopped){
            started = false;
            changeState(PlayState.Stopped);
        }
    }
}

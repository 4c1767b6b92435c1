/*
 * TimelineListener whose callbacks do nothing, for callers that need no notifications.
 */
package com.peldalor.games.racingengine.timeline;

public class NoOpTimelineListener implements TimelineListener{
    @Override
    public void onFinished(){
    }

    @Override
    public void onStateChanged(PlayState oldState, PlayState newState){
    }
}

/*
 * Receives a Timeline's state changes and its finish notification.
 */
package com.peldalor.games.racingengine.timeline;

public interface TimelineListener{
    void onFinished();

    void onStateChanged(PlayState oldState, PlayState newState);
}

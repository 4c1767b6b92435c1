/*
 * The three states a Timeline can be in; it starts Stopped.
 */
package com.peldalor.games.racingengine.timeline;

public enum PlayState{
    Running, Paused, Stopped;
}

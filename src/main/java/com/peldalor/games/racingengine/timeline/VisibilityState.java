/*
 * Enum for the two in-progress and two settled visibility states.
 */
package com.peldalor.games.racingengine.timeline;

public enum VisibilityState{
    STATE_IN_SHOW,
    STATE_IN_HIDE,
    STATE_SHOWN,
    STATE_HIDDEN;
}

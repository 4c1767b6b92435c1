/*
 * Enum declaring four transition kinds: Immediately, JumpOut, Flash and SlideIn.
 */
package com.peldalor.games.racingengine.timeline;

public enum Transition{
    Immediately, JumpOut, Flash, SlideIn;
}

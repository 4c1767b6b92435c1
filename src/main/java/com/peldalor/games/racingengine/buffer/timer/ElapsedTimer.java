/*
 * Abstract Timer subtype that adds nothing; Stopwatch builds on it.
 */
package com.peldalor.games.racingengine.buffer.timer;

public abstract class ElapsedTimer extends Timer {
}

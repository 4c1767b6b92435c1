/*
 * Wraps System.nanoTime in an instance method; the count is monotonic nanoseconds, not wall-clock
 * time.
 */
package com.peldalor.games.racingengine.util;

/**
 * Time source for creation stamps, in nanoseconds like the engine timers.
 */
public final class Clock {

    public final long now() {
        return System.nanoTime();
    }
}

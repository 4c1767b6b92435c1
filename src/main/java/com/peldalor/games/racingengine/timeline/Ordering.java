/*
 * Enum declaring the two ordering values, Sequence and Parallel.
 */
package com.peldalor.games.racingengine.timeline;

public enum Ordering{
    Sequence, Parallel
}

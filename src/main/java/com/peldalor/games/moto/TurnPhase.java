/*
 * A two-valued phase marker for a lane change; it carries no behaviour of its own.
 */
package com.peldalor.games.moto;

/**
 * The two halves of a lane change: leaning out of the old lane, then back into the new one.
 */
public enum TurnPhase {
    ProcessOne,
    ProcessTwo
}

/*
 * Consulted by ButtonGroup.onClick; returning false makes the click select nothing.
 */
package com.peldalor.games.hud;

public interface SelectionGate {
    boolean allowSelect();
}

/*
 * Fixed car configurations shared as constants: a default and a faster setup make up the preset
 * list.
 */
package com.peldalor.games.config;

public final class CarStatePresets {

    public static final CarState defaultState = new CarState(new int[] { 0, 1, 1, 1, 0 }, 0.1f, 60, 100);
    public static final CarState fastState = new CarState(new int[] { 1, 1, 1, 1, 1 }, 0.2f, 70, 120);
    /**
     * Kept out of presets, with slots left at their default values.
     */
    public static final CarState emptyState = new CarState(new int[5], 0, 60, 100);

    public static final CarState[] presets = {
            defaultState,
            fastState
    };
}

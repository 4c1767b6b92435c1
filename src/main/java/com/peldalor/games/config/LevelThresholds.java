/*
 * Nine ascending level thresholds, starting at zero, as shared constants.
 */
package com.peldalor.games.config;

public final class LevelThresholds {
    public static final long[] thresholds = { 0, 800, 1700, 3000, 6000, 10000, 20000, 30000, 40000 };
}

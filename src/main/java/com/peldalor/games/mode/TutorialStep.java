/*
 * Tutorial steps, advanced in declared order from SpeedUp to End.
 */
package com.peldalor.games.mode;

public enum TutorialStep {
    SpeedUp,
    Boost,
    Tilt,
    End
}

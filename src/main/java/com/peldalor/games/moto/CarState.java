/*
 * The drive states a moto can be in, whether it is the player's bike or a traffic car.
 */
package com.peldalor.games.moto;

/**
 * The drive state of a moto: its gear for the player's bike, its lights and lane change for a
 * traffic car, and Crash.
 */
public enum CarState {
    GearNormal,
    GearUp,
    GearDown,
    TurnLeft,
    TurnRight,
    Crash
}

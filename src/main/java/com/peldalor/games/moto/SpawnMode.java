/*
 * TrafficManager passes this to MotoController.spawn and respawn to choose the placement rule.
 */
package com.peldalor.games.moto;

/**
 * Where MotoController.spawn places a car: FRONT just beyond the far plane, INIT spread over the
 * road ahead at the start of a race.
 */
public enum SpawnMode {
    FRONT,
    INIT
}

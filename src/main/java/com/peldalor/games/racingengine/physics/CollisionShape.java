package com.peldalor.games.racingengine.physics;

/**
 * Base type for collision shapes.
 */
public abstract class CollisionShape {
}

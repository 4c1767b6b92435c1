/*
 * The common base for moto collision shapes, which give the engine the node their collision object
 * follows.
 */
package com.peldalor.games.moto;

import com.peldalor.games.racingengine.physics.CollisionShape;
import com.peldalor.games.racingengine.scene.EntityNode;

/**
 * The collision shape of a moto: the node its collision object follows.
 */
public abstract class MotoBase extends CollisionShape {
    public abstract EntityNode getPhysicsBody();
}

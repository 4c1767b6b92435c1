/*
 * Collidable object with two boxes and overridable hooks: update, onCollide and onSeparate are
 * empty by default. collidesWith runs a cheap extent check on the local boxes and, only if that
 * passes, a separating axis test on the world boxes. It then fires this object's own callbacks,
 * and only while collidable. clone is shallow.
 */
package com.peldalor.games.racingengine.physics.collision;

import com.peldalor.games.racingengine.physics.CollisionShape;

/**
 * Represents a collidable object. The extents of its local boxes are compared first,
 * then its world boxes are tested with the separating axis test.
 *
 * @see BoundingBox
 * @see SeparatingAxis
 */
public class CollisionObject implements Cloneable {
    public int index;

    public CollisionShape shape = null;

    /**
     * Holds the result of the last collidesWith call made while active.
     */
    private boolean touching;

    private boolean collidable = true;
    private boolean active = true;

    public BoundingBox localBox;
    public BoundingBox worldBox;

    public CollisionObject(float localWidth, float localHeight, float worldWidth, float worldHeight) {
        this.localBox = new BoundingBox(localWidth, localHeight);
        this.worldBox = new BoundingBox(worldWidth, worldHeight);
    }

    /**
     * The copy is shallow, so both objects share localBox and worldBox.
     */
    private CollisionObject copy() {
        CollisionObject clone = null;
        try {
            // Implementing Cloneable lets super.clone succeed. If it did throw, the trace is
            // printed and null is returned.
            clone = (CollisionObject) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return clone;
    }

    public void update() {
    }

    public void onSeparate(CollisionObject owner, CollisionObject obj) {
    }

    public final void setCollidable(boolean collidable) {
        this.collidable = collidable;
    }

    /**
     * Inactive objects return false and leave touching unchanged. If the local extents do not
     * overlap, the result is false. If they overlap and the world boxes intersect, onCollide fires
     * and the result is true. If they overlap but the world boxes do not intersect, onSeparate
     * fires and the result is false.
     */
    public final boolean collidesWith(CollisionObject object) {
        // This local shadows the field and stays false. A true result comes only from the early
        // return.
        boolean touching = false;

        if (active) {
            if (this.localBox.overlaps(object.localBox)) {
                if (SeparatingAxis.overlaps(this.worldBox, object.worldBox)) {
                    if (collidable) this.onCollide(this, object);
                    this.touching = true;
                    return true;
                } else
                    if (collidable) this.onSeparate(this, object);
            }

            this.touching = false;
        }

        return touching;
    }

    public void onCollide(CollisionObject owner, CollisionObject actor) {

    }

    public final boolean isCollidable() {
        return collidable;
    }

    public final boolean isActive() {
        return active;
    }

    @Override
    public Object clone() {
        return copy();
    }
}

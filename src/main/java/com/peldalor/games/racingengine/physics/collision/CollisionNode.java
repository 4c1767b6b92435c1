/*
 * Groups an owner object and a list of children and checks them against each other and against an
 * x range [min, max]. checkCollisions first checks the owner against the range. If the owner is
 * out of range, or a range bound falls inside both of its boxes, it reports a hit through
 * onCollide on the owner and returns true. Otherwise it tests the owner against each child and
 * every pair of children once. In that case, hits are reported only through the objects'
 * callbacks. owner must be set before setEnabled, checkCollisions or update are called.
 */
package com.peldalor.games.racingengine.physics.collision;

import java.util.ArrayList;

/**
 * Groups collision objects under an owner. The owner is checked against the node's x range,
 * then every child is tested against the owner and against the other children.
 */
public final class CollisionNode {
    public CollisionObject owner;

    public float min = 0;
    public float max = 0;

    private boolean enabled = true;

    CollisionObject current = null;
    private ArrayList children = new ArrayList();

    /**
     * index records the list position at insertion. For a duplicate add, indexOf returns the first
     * position.
     */
    public final void add(CollisionObject object) {
        this.children.add(object);

        object.index = this.children.indexOf(object);
    }

    public final void setEnabled(boolean enabled) {
        // The collidable flag is pushed to the owner and to each child, which turns their
        // onCollide and onSeparate callbacks on or off.
        owner.setCollidable(enabled);

        for (int i = 0; i < children.size(); ++i) {
            ((CollisionObject) children.get(i)).setCollidable(enabled);
        }

        this.enabled = enabled;
    }

    public final boolean checkCollisions() {
        boolean collision = false;

        // The owner's world center is outside [min, max]. For example, with min 0, max 100 and
        // center x 120, onCollide fires with a null actor and the method returns true at once.
        if (owner.worldBox.worldCenter.x < this.min || owner.worldBox.worldCenter.x > this.max) {
            owner.onCollide(owner, null);
            return true;
        }

        // containsOnAxis reads the box's world corners, so for localBox this checks the world
        // corners of the local box. A bound strictly inside that x span triggers onSeparate. If
        // the bound is also inside the world box, it is a hit.
        if (SeparatingAxis.containsOnAxis(owner.localBox, this.min) || SeparatingAxis.containsOnAxis(owner.localBox, this.max)) {
            owner.onSeparate(owner, null);

            if (SeparatingAxis.containsOnAxis(owner.worldBox, this.min) || SeparatingAxis.containsOnAxis(owner.worldBox, this.max)) {
                owner.onCollide(owner, null);
                return true;
            }
        }

        // Only the owner's callbacks fire here, with each child as the actor. The results are not
        // collected.
        for (int i = 0; i < children.size(); ++i) {
            CollisionObject a = (CollisionObject) children.get(i);
            owner.collidesWith(a);
        }

        for (int i = 0; i < children.size(); ++i) {
            CollisionObject a = (CollisionObject) children.get(i);
            // Starting j at i + 1 tests each unordered pair once, so 4 children give 6 tests. Only
            // the first object's callbacks fire for each pair.
            for (int j = i + 1; j < children.size(); ++j) {
                CollisionObject b = (CollisionObject) children.get(j);

                a.collidesWith(b);
            }
        }

        // Reaching here always returns false.
        return collision;
    }

    public final void update() {
        // The owner updates before its children. After the loop, current refers to the last child
        // updated.
        owner.update();

        for (int i = 0; i < children.size(); ++i) {
            current = (CollisionObject) children.get(i);
            current.update();
        }
    }

    /**
     * Stops at the first hit, and skips the object itself.
     */
    public final boolean collidesWithAny(CollisionObject object) {
        // Uses a reference comparison. The object's own callbacks fire for each child it is tested
        // against, up to the first hit.
        boolean collision = false;

        for (int i = 0; i < this.children.size(); ++i) {
            if (object != this.children.get(i)) {
                if (object.collidesWith((CollisionObject) this.children.get(i))) {
                    collision = true;
                    break;
                }
            }
        }

        return collision;
    }

    public final void remove(CollisionObject object) {
        // ArrayList.remove(Object) drops only the first element equal to the argument.
        this.children.remove(object);
    }
}

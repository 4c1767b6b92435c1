/*
 * Keeps a traffic car's collision boxes on the car and flags the rear car of a pair to brake.
 * update() moves the local box to the car's position and applies its world matrix to the world
 * box. The collision callbacks pick the car with the smaller y as the rear one, set its braking
 * flag, and also call closeGap() when the cars touch.
 */
package com.peldalor.games.moto;

import com.peldalor.games.racingengine.physics.collision.CollisionObject;
import com.peldalor.games.racingengine.render.Matrix4;
import com.peldalor.games.racingengine.render.Vector3;

/**
 * The collision object of a traffic car; its boxes follow the car's root node. The broad box is a
 * lane wide and reaches 200 beyond each end of the car, so two cars in one lane meet in it before
 * they touch. The car behind is then flagged to brake, and slowed hard once they touch;
 * TrafficManager acts on the flag.
 */
final class MotoCallback extends CollisionObject {

    final MotoController car;

    MotoCallback(MotoController car) {
        // The length argument is the car's length plus 400, which gives the 200 beyond each end.
        super(129.0F, car.setup.length + 400.0F, car.setup.width, car.setup.length);
        this.car = car;
    }

    @Override
    public final void update() {
        Matrix4 world = this.car.getPhysicsBody().getWorldMatrix();
        Vector3 center = Vector3.obtain();
        world.getTranslation(center);
        // The local box is moved to the car's position before the world box takes the full world
        // matrix.
        this.localBox.translate(center);
        Vector3.release(center);
        this.worldBox.applyTransform(world);
    }

    /**
     * Of this car and the other one, the car further back; null when other is not a car.
     */
    private MotoController rear(CollisionObject other) {
        if (!(other instanceof MotoCallback)) {
            return null;
        }
        MotoController otherCar = ((MotoCallback) other).car;
        // The smaller y is further back. On equal y this car is chosen.
        return otherCar.getPhysicsBody().getPosition().y < this.car.getPhysicsBody().getPosition().y ? otherCar : this.car;
    }

    @Override
    public final void onSeparate(CollisionObject owner, CollisionObject other) {
        // Does nothing when the other object is not a car.
        MotoController back = rear(other);
        if (back != null) {
            back.braking = true;
        }
    }

    @Override
    public final void onCollide(CollisionObject owner, CollisionObject other) {
        MotoController back = rear(other);
        if (back != null) {
            back.braking = true;
            // Besides the braking flag, touching calls closeGap() on the rear car.
            back.closeGap();
        }
    }
}

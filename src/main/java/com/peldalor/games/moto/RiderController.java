/*
 * Moves the rider model on its own once the bike crashes. The caller places the node at the
 * rider's spot and calls onCrash, which fixes the ground height, sets the launch velocity and
 * restarts the animation. updateCrash, called every frame after that, moves the node by that
 * velocity under gravity and friction and advances the skinned model. reset puts the node back in
 * its loaded rotation and the animation at its start. velocity and groundZ are the state that
 * onCrash hands on to updateCrash.
 */
package com.peldalor.games.moto;

import com.peldalor.games.config.GameGlobals;
import com.peldalor.games.racingengine.EngineContext;
import com.peldalor.games.racingengine.buffer.timer.DeltaTimer;
import com.peldalor.games.racingengine.render.MatrixStack;
import com.peldalor.games.racingengine.render.Vector3;
import com.peldalor.games.racingengine.animation.SkinnedModel;
import com.peldalor.games.racingengine.scene.EntityNode;

/**
 * The rider on the bike. On a crash she is thrown forward and up from where she sat, at half the
 * bike's speed, plays the animation set on her model while she flies, lands back at that height
 * and slides to a stop.
 */
public final class RiderController {
    /** Upward speed of the throw, per second. */
    private static final float throwUp = 400.0F;
    /** Pull back down, per second squared. */
    private static final float gravity = 1000.0F;
    /** Loss of sliding speed, per second. */
    private static final float friction = 2.0F;

    public SkinnedModel model;

    /**
     * Units per second: x and y for the slide, z for the rise and fall.
     */
    private Vector3 velocity = new Vector3();
    /**
     * The z height at which the throw started; updateCrash never lets the rider go below it.
     */
    private float groundZ;
    /** The node's rotation as loaded, which the seat pose needs back. */
    private MatrixStack seatRotation;

    public RiderController(SkinnedModel model) {
        this.model = model;
        this.seatRotation = model.getNode().getRotation().copy();
    }

    public final SkinnedModel getModel() {
        return this.model;
    }

    public final EntityNode getNode() {
        return this.model.getNode();
    }

    /**
     * Back in the seat for a new race: turned as loaded, still, the animation at its start.
     */
    public final void reset() {
        this.velocity.set(0.0F, 0.0F, 0.0F);
        getNode().setRotation(this.seatRotation);
        this.model.getPose().reset();
        this.model.getHierarchy().rewind();
    }

    /**
     * Starts the throw; the node must already stand at the rider's place in the scene.
     * GameGlobals.speed still holds the bike's speed in km/h, which gives 27.8 units a second
     * per km/h.
     */
    public final void onCrash() {
        this.groundZ = getNode().getPosition().z;
        // Example: at 100 km/h, y is 100 × 100000 / 3600 / 2 ≈ 1389 units a second.
        this.velocity.set(0.0F, GameGlobals.speed * 100000.0F / 3600.0F / 2.0F, throwUp);
        this.model.getHierarchy().rewind();
        this.model.getHierarchy().play();
    }

    public final void updateCrash() {
        DeltaTimer timer = EngineContext.sceneController.getTimer();
        float seconds = timer.getSeconds();
        Vector3 position = Vector3.obtain();
        position.set(getNode().getPosition());

        // With throwUp 400 and gravity 1000, the rider peaks 80 above groundZ after 0.4 s and
        // lands after about 0.8 s.
        this.velocity.z -= gravity * seconds;
        position.x += this.velocity.x * seconds;
        position.y += this.velocity.y * seconds;
        position.z += this.velocity.z * seconds;
        if (position.z <= this.groundZ) {
            // On the ground: no more falling, and the slide slows down.
            position.z = this.groundZ;
            this.velocity.z = 0.0F;
            // Each grounded frame cuts the slide by friction × seconds. Example: at 1/60 s that is
            // about 3.3% a frame, so the speed shrinks toward 0 without changing sign while
            // seconds stays below 0.5.
            this.velocity.y -= this.velocity.y * friction * seconds;
            this.velocity.x -= this.velocity.x * friction * seconds;
        }
        getNode().setPosition(position);
        Vector3.release(position);

        // The animation runs in milliseconds from the same frame timer, so it stays in step with
        // the movement.
        this.model.update(timer.getMillis());
    }
}

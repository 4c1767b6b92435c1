/*
 * Drives one traffic motorbike on a three-lane road: spawnAt places it in a lane with a speed,
 * update advances it each frame, and turnLeft/turnRight start a lane change. The bike's speed
 * lives in position.y. Each update copies the root node's local matrix into orientation, either
 * moves it straight by speed × elapsed time or rolls it around a pivot through applyLean, and then
 * writes it back with TransformSync. A lane change runs through setTurnState and two phases: a
 * sharper lean until the bike is halfway to the next lane, where gearIndex steps over, then a
 * gentler counter-lean until the lane centre, where returnToLane straightens it. The indicator
 * lights follow turnState.
 */
package com.peldalor.games.moto;

import com.peldalor.games.config.GameGlobals;
import com.peldalor.games.geometry.PivotRotation;
import com.peldalor.games.racingengine.EngineContext;
import com.peldalor.games.racingengine.buffer.timer.DeltaTimer;
import com.peldalor.games.racingengine.render.MathUtil;
import com.peldalor.games.racingengine.render.Matrix4;
import com.peldalor.games.racingengine.render.MatrixStack;
import com.peldalor.games.racingengine.render.Vector3;
import com.peldalor.games.racingengine.physics.collision.CollisionNode;
import com.peldalor.games.racingengine.physics.collision.CollisionObject;
import com.peldalor.games.racingengine.render.TextureStage;
import com.peldalor.games.racingengine.scene.EntityNode;
import com.peldalor.games.racingengine.scene.MeshEntity;
import com.peldalor.games.racingengine.texture.TextureRegion;
import com.peldalor.games.session.GameSession;

import java.util.ArrayList;
import java.util.Iterator;

public final class MotoController extends MotoBase implements Cloneable {
    /**
     * Selects both the indicator lights and the branch that update takes; it stays null until the
     * first spawnAt sets GearNormal.
     */
    private CarState turnState;
    /**
     * Only meaningful while turning: ProcessOne leans toward the next lane, and ProcessTwo leans
     * back into it.
     */
    private TurnPhase turnPhase;
    /**
     * Index 0..2 into lanes: the lane the bike is in or, after the midpoint of a turn, the lane it
     * is heading to.
     */
    private int gearIndex;
    public CollisionObject callback;

    /**
     * Used as the bike's velocity rather than a place: only y is read and changed here, as forward
     * speed, and update and applyLean scale it by elapsed time.
     */
    Vector3 position = new Vector3(0.0F, 60.0F, 0.0F);

    /**
     * Only its translation is ever set, to this frame's forward step, so multiplying orientation
     * by it moves the bike along its own axes.
     */
    private Matrix4 angularVelocity;

    /**
     * Working copy of the root node's local matrix for one update; changes reach the scene only
     * through TransformSync at the end of update.
     */
    private Matrix4 orientation;
    public MotoSetup setup;
    public boolean crashed;
    /**
     * Counted down once per update; while it is positive, turnLeft and turnRight also check
     * pendingGear.
     */
    public int turnCooldown;
    public int pendingGear;
    /**
     * Updates left before the GearDown lights revert to GearNormal; it only counts down during
     * straight driving.
     */
    private int gearNormalTimer;
    public boolean running;
    public boolean braking;
    public boolean boosting;
    /**
     * Cleared when a turn starts and set again on GearNormal, so a second lane change can't begin
     * mid-turn.
     */
    private boolean canTurn;
    /**
     * Distance ahead of GameGlobals.playerY for FRONT spawns; initSpawnOffset plays the same role
     * for INIT.
     */
    private float frontSpawnOffset;
    private float initSpawnOffset;
    /**
     * Mean speed for a lane that has no stored speed yet; distanceJitter spreads it by plus or
     * minus half its own value.
     */
    private float baseDistance;
    /**
     * Lower bound at which speed reductions stop; update recomputes it each frame from the speed
     * limit.
     */
    float slowdownDistance;
    private float distanceJitter;
    /**
     * X of each lane centre: one laneWidth left, the centre, and one laneWidth right.
     */
    private float[] lanes;

    float steerAngle;
    public EntityNode rootNode;
    private EntityNode bodyNode;
    private EntityNode leftIndicator;
    private EntityNode rightIndicator;

    public MotoController(EntityNode model, EntityNode body) {
        this.angularVelocity = new Matrix4();
        this.orientation = new Matrix4();
        this.crashed = false;
        this.turnCooldown = 0;
        this.pendingGear = -1;
        this.gearNormalTimer = 0;
        this.running = true;
        this.braking = false;
        this.boosting = false;
        this.canTurn = true;
        this.frontSpawnOffset = 3000.0F;
        this.initSpawnOffset = 2000.0F;
        this.baseDistance = 50.0F;
        this.slowdownDistance = 30.0F;
        this.distanceJitter = 15.0F;
        this.lanes = new float[]{-TrafficManager.laneWidth, 0.0F, TrafficManager.laneWidth};
        this.steerAngle = 0.0F;
        // The model is wrapped in a new root named after it, so turning and placement move the
        // root while the model keeps its own 180° roll about z.
        this.rootNode = new EntityNode(model.name);
        this.rootNode.addChild(model);
        model.setRotationAngles(new Vector3(0.0F, 0.0F, 180.0F));
        this.bodyNode = body;
        // Both indicator children must exist under these names; each gets two textures and starts
        // hidden.
        this.leftIndicator = (EntityNode) model.findChild("weideng_L");
        this.rightIndicator = (EntityNode) model.findChild("weideng_R");
        initLights(this.leftIndicator);
        initLights(this.rightIndicator);
        this.leftIndicator.setEnabled(false);
        this.rightIndicator.setEnabled(false);
    }

    private void applyLean(float angle, DeltaTimer timer) {
        // Pivot offset beside the bike: x = -50·1.8/tan(angle), so the 16° lean (0.279 rad) gives
        // about -314 and the 11° lean (0.192 rad) about -463, a tighter circle and then a wider
        // one; the sign of angle puts the pivot on the turning side.
        tempOffset.set(50.0F * (-(1.8F / MathUtil.tan(angle))), -1.8F, 0.0F);
        tempOffset.scale(100.0F, tempTarget);
        this.orientation.transform(tempTarget, tempPosition);
        Vector3 velocity = Vector3.obtain();
        this.position.scale(timer.getHours(), velocity);
        float speed = velocity.length();
        Vector3.release(velocity);
        // The rotation angle is arc length over radius: speed × hours × 1000 over the unscaled
        // offset length, which equals speed × hours × 100000 over the ×100 pivot radius, the same
        // distance a straight frame in update covers.
        speed *= 1000.0F;
        // Takes the sign of angle so the roll direction matches the pivot side; angle must be
        // nonzero, and the callers pass only the ±16° and ±11° constants.
        speed *= angle / MathUtil.abs(angle);
        speed /= tempOffset.length();
        // radians to degrees
        speed *= 57.295776F;
        tempEuler.set(0.0F, 0.0F, speed);
        // Rotating orientation about the transformed pivot both carries the bike along the arc and
        // turns it about z.
        PivotRotation.rotateAbout(tempPosition, tempEuler, this.orientation);
    }

    private void setTurnState(CarState state) {
        // Repeated states are ignored, so re-entering a turn state can't restart its phase.
        if (this.turnState != state) {
            CarState previous = this.turnState;
            this.turnState = state;
            CarState current = this.turnState;
            TextureStage leftStage = ((MeshEntity) this.leftIndicator.getComponent()).getMaterial().getFirstPass().getFirstStage();
            TextureStage rightStage = ((MeshEntity) this.rightIndicator.getComponent()).getMaterial().getFirstPass().getFirstStage();
            // Both indicators go dark first; GearNormal and any other state not listed leave them
            // off.
            this.leftIndicator.setEnabled(false);
            this.rightIndicator.setEnabled(false);
            switch (current) {
                case GearDown:
                    this.leftIndicator.setEnabled(true);
                    this.rightIndicator.setEnabled(true);
                    // Texture index 0 is the first region added by initLights, and index 1 is the
                    // second.
                    leftStage.setTextureIndex(0);
                    rightStage.setTextureIndex(0);
                    break;

                case TurnLeft:
                    this.leftIndicator.setEnabled(true);
                    leftStage.setTextureIndex(1);
                    break;

                case TurnRight:
                    this.rightIndicator.setEnabled(true);
                    rightStage.setTextureIndex(1);
            }
            // Entering either turn resets the phase to ProcessOne and blocks further turns until
            // GearNormal; GearDown leaves canTurn and turnPhase as they were.
            switch (state) {
                case TurnLeft:
                    this.turnPhase = TurnPhase.ProcessOne;
                    this.canTurn = false;
                    break;
                case TurnRight:
                    this.turnPhase = TurnPhase.ProcessOne;
                    this.canTurn = false;
                    break;
                case GearNormal:
                    this.canTurn = true;
                    break;
            }

        }
    }

    private void setTurnPhase(TurnPhase phase) {
        if (this.turnState != CarState.TurnLeft) {
            CarState other = CarState.TurnRight;
        }

        if (this.turnPhase != phase) {
            TurnPhase previous = this.turnPhase;
            this.turnPhase = phase;
        }
    }

    private static void initLights(EntityNode indicator) {
        TextureStage stage = ((MeshEntity) indicator.getComponent()).getMaterial().getFirstPass().getFirstStage();
        // Replaces any textures on the indicator's first stage with two named regions, in that
        // order.
        stage.clearTextures();
        TextureRegion red = EngineContext.textureManager.findRegion("chedeng_hong");
        TextureRegion yellow = EngineContext.textureManager.findRegion("chedeng_huang");
        stage.addTexture(red);
        stage.addTexture(yellow);
    }

    private void setLightColors(ArrayList regions) {
        // The body texture list is replaced in the given order; spawnAt later picks one index at
        // random as the skin.
        TextureStage stage = ((MeshEntity) this.bodyNode.getComponent()).getMaterial().getFirstPass().getFirstStage();
        stage.clearTextures();
        Iterator iterator = regions.iterator();

        while (iterator.hasNext()) {
            TextureRegion region = (TextureRegion) iterator.next();
            stage.addTexture(region);
        }

    }

    /**
     * Ends a turn: turns are allowed again, x snaps to the lane centre, dropping the overshoot
     * from the last lean step, and the car heads straight again (the two lean phases leave it a
     * little turned); y is kept.
     */
    private void returnToLane() {
        this.setTurnState(CarState.GearNormal);
        Vector3 translation = Vector3.obtain();
        orientation.getTranslation(translation);
        // lanes[gearIndex] is the target lane here, since phase one has already stepped gearIndex.
        orientation.setIdentity().setTranslation(this.lanes[this.gearIndex], translation.y);
        Vector3.release(translation);
    }

    /**
     * A new controller is built around the model from copyTree, with its child 1 as the
     * body; only setup is carried over, and other state starts at constructor defaults.
     */
    public final MotoController copy() {
        EntityNode model = ((EntityNode) this.rootNode.getChild(0)).copyTree();
        MotoController controller = new MotoController(model, (EntityNode) model.getChild(1));
        controller.setup = this.setup;
        return controller;
    }

    public final void accelerate() {
        // Same as decelerate(2): speed drops by 2 and the GearDown lights show.
        this.decelerate(2.0F);
    }

    public final void decelerate(float amount) {
        // Only the magnitude counts, so decelerate(-3) acts as decelerate(3).
        if (amount < 0.0F) {
            amount = -amount;
        }
        // The floor is checked before subtracting, so speed can end up to amount below it: 31 with
        // a floor of 30 and an amount of 2 gives 29.
        if (this.position.y > this.slowdownDistance) {
            this.position.y -= amount;
        }
        // Four straight-driving updates later the lights return to GearNormal; calling again
        // restarts the count.
        this.gearNormalTimer = 4;
        this.setTurnState(CarState.GearDown);
    }

    public final void spawn(SpawnMode mode) {
        this.spawnAt(mode, (Vector3) null, (Vector3) null);
    }

    public final void spawnAt(SpawnMode mode, Vector3 startPosition, Vector3 startSpeed) {
        float distance = 0.0F;
        // Lane 0..2 taken from a random fraction; FRONT replaces it below.
        int lane = (int) (3.0F * MathUtil.random());
        if (mode == SpawnMode.FRONT) {
            lane = MathUtil.randomInt();
            // The random int sets both a distance step and the lane: 7 gives 3000 + 200·2 = 3400
            // ahead of the player, in lane 1.
            distance = GameGlobals.playerY + this.frontSpawnOffset + 200.0F * (float) (lane / 3);
            lane %= 3;
        } else if (mode == SpawnMode.INIT) {
            // INIT places bikes initSpawnOffset plus a random share of spawnRange ahead of the
            // player; any other mode leaves distance at 0.
            distance = GameGlobals.playerY + this.initSpawnOffset + MathUtil.random() * TrafficManager.spawnRange;
        }

        TextureStage bodyStage = ((MeshEntity) this.bodyNode.getComponent()).getMaterial().getFirstPass().getFirstStage();
        // Random body skin among the stage's textures; after setLightsByName() with no names the
        // count is 0 and index 0 is set.
        int skin = (int) (bodyStage.getTextureCount() * MathUtil.random());
        bodyStage.setTextureIndex(skin);
        this.gearIndex = lane;
        // Lights go off and turning is allowed again; turnPhase keeps its value but is reset when
        // the next turn starts.
        this.setTurnState(CarState.GearNormal);
        this.running = true;
        this.braking = false;
        this.crashed = false;
        // Clears any rotation left from a turn before the bike is placed.
        this.rootNode.setRotation(MatrixStack.IDENTITY);
        if (startSpeed == null) {
            // The first bike in a lane fixes its speed in TrafficManager.laneSpeeds, where 0 means
            // unset, so later bikes there match it: with base 50 and jitter 15 it lies between
            // 42.5 and 57.5 for random() in [0,1). Later speed changes on this bike don't update
            // the stored lane speed.
            if (TrafficManager.laneSpeeds[this.gearIndex] != 0.0F) {
                this.position.y = TrafficManager.laneSpeeds[this.gearIndex];
            } else {
                this.position.y = this.baseDistance + this.distanceJitter * (MathUtil.random() - 0.5F);
                TrafficManager.laneSpeeds[this.gearIndex] = this.position.y;
            }
        } else {
            // A given startSpeed replaces all three components, not just y.
            this.position.set(startSpeed);
        }

        // A given startPosition is used as is, while gearIndex still takes the random lane.
        if (startPosition == null) {
            this.rootNode.setPosition2D(this.lanes[lane], distance);
        } else {
            this.rootNode.setPosition(startPosition);
        }

    }

    public final void registerCallback(CollisionNode node) {
        // The callback keeps this controller as its shape; each call builds and adds a new one and
        // replaces the reference held in callback.
        this.callback = new MotoCallback(this);
        this.callback.shape = this;
        node.add(this.callback);
    }

    public final void setLightsByName(String... names) {
        // Names map to texture indices in the order given.
        ArrayList<TextureRegion> regions = new ArrayList();
        String[] all = names;
        int count = names.length;

        for (int i = 0; i < count; ++i) {
            String name = all[i];
            TextureRegion region = EngineContext.textureManager.findRegion(name);
            regions.add(region);
        }

        this.setLightColors(regions);
    }

    public final void update() {
        DeltaTimer dt = EngineContext.sceneController.getTimer();
        // 0.75 × the speed limit: 40 gives 30, the constructor default.
        this.slowdownDistance = 3.0F * (GameSession.getInstance().getSpeedLimit() / 4.0F);
        // Boosting slows the bike by 2 per frame while it is above slowdownDistance; with no scene
        // the speed limit is 0, so the floor is 0.
        if (this.boosting && this.position.y > this.slowdownDistance) {
            this.position.y -= 2.0F;
        }

        // Starting from the root's current transform lets this frame's change build on the last
        // one.
        this.orientation.set(this.rootNode.getLocalMatrix());
        if (this.turnState != CarState.TurnLeft) {
            if (this.turnState == CarState.TurnRight) {
                if (this.turnPhase == TurnPhase.ProcessOne) {
                    // Right turn, phase one: lean with -16° until the bike is halfway past the
                    // current lane, then step gearIndex to the new lane; from lane 1 at x 0, the
                    // switch comes at x ≥ laneWidth/2.
                    this.applyLean(-0.27925268F, dt);
                    if (this.rootNode.getPosition().x >= this.lanes[this.gearIndex] + TrafficManager.laneWidth / 2.0F) {
                        this.setTurnPhase(TurnPhase.ProcessTwo);
                        ++this.gearIndex;
                    }
                } else {
                    // Phase two: counter-lean with 11° until the new lane centre is reached, then
                    // snap to it and straighten.
                    this.applyLean(0.19198622F, dt);
                    if (this.rootNode.getPosition().x >= this.lanes[this.gearIndex]) {
                        this.returnToLane();
                    }
                }
            } else {
                // The GearDown lights wait for gearNormalTimer, which runs only when the bike is
                // not turning.
                if (this.gearNormalTimer > 0) {
                    --this.gearNormalTimer;
                    if (this.gearNormalTimer == 0) {
                        this.setTurnState(CarState.GearNormal);
                    }
                }

                // Forward step for this frame: velocity × hours × 100000, applied as a translation
                // in the bike's own frame.
                this.position.scale(dt.getHours() * 1000.0F * 100.0F, tempVelocity);
                this.angularVelocity.setTranslation(tempVelocity);
                this.orientation.multiply(this.angularVelocity);
            }
        } else if (this.turnPhase == TurnPhase.ProcessOne) {
            // The left turn mirrors the right: +16° until halfway toward the lower lane, then
            // gearIndex steps down.
            this.applyLean(0.27925268F, dt);
            if (this.rootNode.getPosition().x <= this.lanes[this.gearIndex] - TrafficManager.laneWidth / 2.0F) {
                this.setTurnPhase(TurnPhase.ProcessTwo);
                --this.gearIndex;
            }
        } else {
            this.applyLean(-0.19198622F, dt);
            if (this.rootNode.getPosition().x <= this.lanes[this.gearIndex]) {
                this.returnToLane();
            }
        }

        // Writes the working matrix back to the root node; without this, none of this frame's
        // motion would show.
        TransformSync.syncTransform(this.orientation, this.rootNode);
        // turnCooldown ticks once per update, whatever the turn state.
        if (this.turnCooldown > 0) {
            --this.turnCooldown;
        }

    }

    public final void turnLeft() {
        // Refused mid-turn; while turnCooldown is positive, it is also refused when pendingGear
        // equals gearIndex + 1. Lane bounds aren't checked here, so the caller must keep the
        // target within lanes 0..2.
        if ((this.turnCooldown <= 0 || this.pendingGear != this.gearIndex + 1) && this.canTurn) {
            this.setTurnState(CarState.TurnLeft);
        }

    }

    public final void turnRight() {
        // Mirror of turnLeft, comparing pendingGear with gearIndex - 1.
        if ((this.turnCooldown <= 0 || this.pendingGear != this.gearIndex - 1) && this.canTurn) {
            this.setTurnState(CarState.TurnRight);
        }

    }

    public final CarState getTurnState() {
        return this.turnState;
    }

    public final void respawn(SpawnMode mode) {
        // Identical to spawn(mode).
        this.spawnAt(mode, null, null);
    }

    public final int getGearIndex() {
        return this.gearIndex;
    }

    public final void closeGap() {
        // Slows by 2 per call while speed is above half the speed limit.
        if (this.position.y > GameSession.getInstance().getSpeedLimit() / 2.0F) {
            this.position.y -= 2.0F;
        }

    }

    public final void setBaseDistance(float baseDistance) {
        // Affects only lanes whose stored speed in TrafficManager.laneSpeeds is still 0.
        this.baseDistance = baseDistance;
    }

    @Override
    public final EntityNode getPhysicsBody() {
        return this.rootNode;
    }

    @Override
    public final Object clone() {
        // Returns a MotoController that shares setup, as copy does.
        return this.copy();
    }

    public final void pushForward() {
        // Speeds the bike up by 2 with no upper cap, unlike the floors on slowing.
        this.position.y += 2.0F;
    }

    /**
     * Scratch values shared by every controller; each use within applyLean or update overwrites
     * them, so these methods must not run concurrently.
     */
    static Matrix4 tempDirection = new Matrix4();
    static Vector3 tempEuler = new Vector3();
    static Matrix4 tempPivot = new Matrix4();
    static Vector3 tempOffset = new Vector3();
    static Vector3 tempPosition = new Vector3();
    static Vector3 tempTarget = new Vector3();
    static Vector3 tempVelocity = new Vector3();
}

/*
 * Keeps the traffic running. update tops up each kind to its slot count, moves every active car,
 * reports overtakes, recycles or removes cars that have fallen behind, and lets the rest brake or
 * change lanes through drive and changeLane. Cars move between the active and idle lists through
 * create and remove, and each move also adds or removes the car's collision callback and scene
 * node. isFree is the shared check that spawn and changeLane use to keep cars in one lane at least
 * safeGap apart.
 */
package com.peldalor.games.moto;

import com.peldalor.games.config.CarStatePresets;
import com.peldalor.games.config.GameGlobals;
import com.peldalor.games.racingengine.EngineContext;
import com.peldalor.games.racingengine.level.store.ResourceRegistry;
import com.peldalor.games.racingengine.physics.collision.CollisionNode;
import com.peldalor.games.racingengine.render.MathUtil;
import com.peldalor.games.racingengine.scene.EntityNode;
import com.peldalor.games.session.GameSession;

import java.util.ArrayList;

/**
 * The traffic manager. It keeps on three lanes as many cars of each MotoSetup kind as the applied
 * config.CarState asks for, moves them, lets them brake and change lanes, recycles the cars the
 * player has left behind, and reports each car the player overtakes to GameSession.
 */
public final class TrafficManager {
    /** x of the outer lanes; the middle lane is at 0. */
    public static final float laneWidth = 130.0F;
    /** Length of road, beyond the first 2000 ahead, over which INIT spreads the cars. */
    public static final float spawnRange = 4000.0F;
    /** Speed of each lane, set by the first car spawned in it; 0 means unset. */
    public static final float[] laneSpeeds = new float[3];

    /** A car this far behind the player is recycled. */
    private static final float recycleDistance = 1000.0F;
    /** Two cars in one lane closer than this count as in each other's way. */
    private static final float safeGap = 800.0F;
    /** Updates after a lane change before the car may go on in the same direction. */
    private static final int turnCooldownFrames = 90;
    /**
     * spawn tries the first placement and up to 8 respawns, so a car gets 9 chances before it is
     * removed.
     */
    private static final int spawnTries = 8;

    /**
     * Each active car's callback is in this node; create adds it and remove takes it out again.
     */
    private final CollisionNode collisionNode;
    private final EntityNode root = new EntityNode("Traffic");
    /** One loaded car per kind, copied by create. */
    private final MotoController[] prototypes = new MotoController[MotoSetup.values().length];
    /**
     * Cars in the scene and in the collisions. The update loop and isFree read this list.
     */
    private final ArrayList<MotoController> active = new ArrayList<MotoController>();
    /**
     * Cars taken out by remove, still holding their callbacks, for create to reuse by kind.
     */
    private final ArrayList<MotoController> idle = new ArrayList<MotoController>();
    /**
     * Until applyState runs, the slot counts and the lane-change rate come from
     * CarStatePresets.emptyState.
     */
    private com.peldalor.games.config.CarState state = CarStatePresets.emptyState;

    public TrafficManager(CollisionNode collisionNode) {
        this.collisionNode = collisionNode;
    }

    /**
     * Loads the model of every kind; child 1 of a model is the car body.
     */
    public final void init() {
        ResourceRegistry registry = ResourceRegistry.getInstance();
        for (MotoSetup setup : MotoSetup.values()) {
            registry.load(EngineContext.resourceFactory.create(setup.modelPath));
            EntityNode model = registry.find(setup.groupName);
            MotoController car = new MotoController(model, (EntityNode) model.getChild(1));
            car.setup = setup;
            car.setLightsByName(setup.skins);
            this.prototypes[setup.ordinal()] = car;
        }
    }

    public final EntityNode getNode() {
        return this.root;
    }

    /**
     * The car counts and lane-change rate used from now on. Missing cars come in ahead on the
     * next updates; extra cars leave as they fall behind.
     */
    public final void applyState(com.peldalor.games.config.CarState state) {
        this.state = state;
    }

    /**
     * A car of the given kind, in the traffic and its collisions but not yet placed.
     */
    public final MotoController create(MotoSetup setup) {
        MotoController car = null;
        // Reuses the first idle car of the same kind, if there is one.
        for (int i = 0; i < this.idle.size(); ++i) {
            if (this.idle.get(i).setup == setup) {
                car = this.idle.remove(i);
                break;
            }
        }
        if (car == null) {
            // A new copy registers its callback once here. A reused car only adds back the
            // callback that remove took out.
            car = this.prototypes[setup.ordinal()].copy();
            car.registerCallback(this.collisionNode);
        } else {
            this.collisionNode.add(car.callback);
        }
        this.root.addChild(car.rootNode);
        this.active.add(car);
        return car;
    }

    /**
     * Takes the car out of the traffic and keeps it for reuse; a car already out is left as is.
     */
    public final void remove(MotoController car) {
        // Acts only when the car was in active, so the callback is never removed twice and a car
        // never goes into idle twice.
        if (this.active.remove(car)) {
            this.root.removeChild(car.rootNode);
            this.collisionNode.remove(car.callback);
            this.idle.add(car);
        }
    }

    /**
     * Starts a race: the old cars go, the lane speeds are rolled again, and the cars of the
     * applied state are spread over the road ahead; those finding no free place come in later.
     */
    public final void reset() {
        // Each pass moves the last active car to idle until none is left.
        while (!this.active.isEmpty()) {
            remove(this.active.get(this.active.size() - 1));
        }
        // Zeroing marks every lane as unset, so the first car spawned in each lane sets its speed
        // again.
        for (int i = 0; i < laneSpeeds.length; ++i) {
            laneSpeeds[i] = 0.0F;
        }
        for (MotoSetup setup : MotoSetup.values()) {
            for (int i = 0; i < this.state.slots[setup.ordinal()]; ++i) {
                spawn(create(setup), SpawnMode.INIT);
            }
        }
    }

    public final void update() {
        // At most one car of each kind is added per update, so a large shortfall fills in over
        // several frames.
        for (MotoSetup setup : MotoSetup.values()) {
            if (count(setup) < this.state.slots[setup.ordinal()]) {
                spawn(create(setup), SpawnMode.FRONT);
            }
        }

        float playerY = GameGlobals.playerY;
        float seconds = EngineContext.sceneController.getTimer().getSeconds();
        // The loop runs backwards because remove may drop the current car from active, and going
        // backwards keeps the indices that are still to be visited valid.
        for (int i = this.active.size() - 1; i >= 0; --i) {
            MotoController car = this.active.get(i);
            car.update();
            float y = car.rootNode.getPosition().y;
            // running stays set until the player passes the car.
            if (car.running && y < playerY) {
                car.running = false;
                GameSession.getInstance().onOvertake(car);
            }
            // Example: with the player at y 5000, a car at 3990 is recycled. It is removed if its
            // kind is over its count, and sent ahead again otherwise.
            if (y < playerY - recycleDistance) {
                if (count(car.setup) > this.state.slots[car.setup.ordinal()]) {
                    remove(car);
                } else {
                    spawn(car, SpawnMode.FRONT);
                }
            } else {
                drive(car, seconds);
            }
        }
    }

    private int count(MotoSetup setup) {
        int n = 0;
        for (int i = 0; i < this.active.size(); ++i) {
            if (this.active.get(i).setup == setup) {
                ++n;
            }
        }
        return n;
    }

    /**
     * Spawns the car again while its lane is taken near its place, a few times at most; a car
     * that finds no free place is removed, and the next updates bring it in again.
     */
    private void spawn(MotoController car, SpawnMode mode) {
        car.spawn(mode);
        // Each attempt rechecks the lane and the y that the car just got.
        for (int i = 0; !isFree(car.getGearIndex(), car.rootNode.getPosition().y, car); ++i) {
            if (i == spawnTries) {
                remove(car);
                return;
            }
            car.respawn(mode);
        }
    }

    /**
     * A car flagged by its collision object brakes, unless it can move to a free lane; in the
     * middle of a lane change it only slows, since braking lights would end the turn. Otherwise
     * it changes lane at state.rate times a second and gets back up to its lane's speed.
     */
    private void drive(MotoController car, float seconds) {
        // The flag is consumed here, so a car keeps braking only while its collision object sets
        // it again.
        if (car.braking) {
            car.braking = false;
            if (isTurning(car)) {
                car.closeGap();
            } else if (!changeLane(car)) {
                car.accelerate();
            }
        } else {
            // rate × seconds is the chance per frame. Example: rate 0.5 at 1/60 s gives about
            // 0.0083, roughly one lane change every two seconds.
            if (!isTurning(car) && MathUtil.random() < this.state.rate * seconds) {
                changeLane(car);
            }
            float laneSpeed = laneSpeeds[car.getGearIndex()];
            // Nothing is pushed while the lane's speed is still 0, that is, unset.
            if (laneSpeed != 0.0F && car.position.y < laneSpeed) {
                car.pushForward();
            }
        }
    }

    /**
     * Starts a lane change to a free neighbour lane; false when the lane is taken or the car
     * refuses the turn.
     */
    private boolean changeLane(MotoController car) {
        int lane = car.getGearIndex();
        // An outer lane always moves to the middle; the middle lane picks 0 or 2 with equal
        // chance.
        int target = lane != 1 ? 1 : (MathUtil.random() < 0.5F ? 0 : 2);
        if (!isFree(target, car.rootNode.getPosition().y, car)) {
            return false;
        }
        if (target < lane) {
            car.turnLeft();
        } else {
            car.turnRight();
        }
        // The turn call may leave the car not turning, so the result is judged by the turn state
        // it leaves.
        if (!isTurning(car)) {
            return false;
        }
        // pendingGear keeps the lane the car is leaving.
        car.pendingGear = lane;
        car.turnCooldown = turnCooldownFrames;
        return true;
    }

    private static boolean isTurning(MotoController car) {
        return car.getTurnState() == CarState.TurnLeft || car.getTurnState() == CarState.TurnRight;
    }

    /**
     * True when no other car is in the lane, or turning into it, within safeGap of y.
     */
    private boolean isFree(int lane, float y, MotoController except) {
        for (int i = 0; i < this.active.size(); ++i) {
            MotoController other = this.active.get(i);
            // Cars at safeGap or more from y never block. Example: with safeGap 800, cars at 1000
            // and 1799 are in each other's way, but cars at 1000 and 1800 are not.
            if (other == except || MathUtil.abs(other.rootNode.getPosition().y - y) >= safeGap) {
                continue;
            }
            int otherLane = other.getGearIndex();
            CarState turn = other.getTurnState();
            // A turning car blocks both its own lane and the lane it is moving into; TurnLeft
            // lowers the lane index by one and TurnRight raises it.
            if (otherLane == lane
                    || (turn == CarState.TurnLeft && otherLane - 1 == lane)
                    || (turn == CarState.TurnRight && otherLane + 1 == lane)) {
                return false;
            }
        }
        return true;
    }
}

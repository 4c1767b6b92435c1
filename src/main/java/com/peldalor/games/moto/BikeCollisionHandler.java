/*
 * Turns collision callbacks for the player's bike into queued engine events, and keeps its
 * bounding boxes in step with the physics body's world matrix, which update reads each call.
 */
package com.peldalor.games.moto;

import android.util.Log;
import com.peldalor.games.racingengine.event.Event;
import com.peldalor.games.racingengine.event.EventManager;
import com.peldalor.games.racingengine.physics.collision.CollisionObject;
import com.peldalor.games.racingengine.render.Vector3;

final class BikeCollisionHandler extends CollisionObject {

	final PlayerMotoController bike;

	BikeCollisionHandler(PlayerMotoController bike) {
		super(129f, 129f, 38, 110);

		this.bike = bike;
	}

	@Override
	public final void update() {
		// center is a pooled vector, borrowed only to read the world translation and released
		// right after the local box is moved.
		Vector3 center = Vector3.obtain();
		this.localBox
				.translate(((PlayerMotoController) this.shape).getPhysicsBody()
						.getWorldMatrix().getTranslation(center));
		Vector3.release(center);
		this.worldBox
				.applyTransform(((PlayerMotoController) this.shape).getPhysicsBody()
						.getWorldMatrix());
	}

	@Override
	public final void onSeparate(CollisionObject rightCollisionObject,
			CollisionObject leftCollisionObject) {
		if (leftCollisionObject == null) {
			Event event = Event.obtainById(0);
			EventManager.getInstance().enqueue(event);
		}
	}

	@Override
	public final void onCollide(CollisionObject rightCollisionObject,
			CollisionObject leftCollisionObject) {
		// The null check comes first so isActive is never called on null: a null partner queues
		// event 1, an active collidable partner event 2, and anything else only logs an error.
		if (leftCollisionObject == null) {
			Event event = Event.obtainById(1);
			EventManager.getInstance().enqueue(event);
		} else if (leftCollisionObject.isActive()
				&& leftCollisionObject.isCollidable()) {
			Event event = Event.obtainById(2);
			EventManager.getInstance().enqueue(event);
		} else {
			Log.e("RacingMoto", "unexpected collids.");
		}
	}

}

/*
 * A skeleton bone as a scene node. Its local position, rotation and scale are the pose, and world
 * × bindInverse gives its offset from rest for skinning the vertices listed in vertexIndices with
 * weights. Skeleton-side code calls saveRest once the world matrices hold the rest pose, and
 * restoreRest later to bring the pose back.
 */
package com.peldalor.games.racingengine.animation;

import com.peldalor.games.racingengine.render.Matrix4;
import com.peldalor.games.racingengine.render.MatrixStack;
import com.peldalor.games.racingengine.render.Vector3;
import com.peldalor.games.racingengine.scene.SceneNode;

/**
 * One bone of a Skeleton: a 3D scene node whose local transform is the bone's current pose.
 * SceneReader links in, from the bone track of the skinned mesh, the vertices this bone moves and
 * their weights.
 */
public final class Bone extends SceneNode {
	/**
	 * nameHash, index and flags are filled through the setters below.
	 */
	long nameHash;
	int index;
	int flags;

	/**
	 * Indices into buffer.Mesh.vertices of the vertices this bone moves.
	 */
	public int[] vertexIndices;

	/**
	 * The weight of each of those vertices, in the same order.
	 */
	public float[] weights;

	/**
	 * The two matrices of the bone track, kept as read. Posing uses the rest pose instead.
	 */
	public Matrix4 translation;
	public Matrix4 scale;

	private Vector3 restPosition;
	private MatrixStack restRotation;
	private Vector3 restScale;

	/**
	 * Inverse of the world matrix in the rest pose, so that world × bindInverse is the bone's
	 * movement away from the rest pose.
	 */
	final Matrix4 bindInverse = new Matrix4();

	public final void setNameHash(long nameHash) {
		this.nameHash = nameHash;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final void setFlags(int flags) {
		this.flags = flags;
	}

	/**
	 * Records the current local transform as the rest pose. The world matrix must be current.
	 */
	final void saveRest() {
		// Copies are kept so that later posing through setPosition, setRotation or setScale does
		// not change the saved rest values.
		restPosition = getPosition().copy();
		restRotation = getRotation().copy();
		restScale = super.scale.copy();
		// bindInverse is only as correct as worldMatrix at this moment, which is why the world
		// matrix must be current.
		Matrix4.invert(worldMatrix, bindInverse);
	}

	/**
	 * saveRest must have run first; otherwise the rest fields are still null.
	 */
	final void restoreRest() {
		setPosition(restPosition);
		setRotation(restRotation);
		setScale(restScale);
	}
}

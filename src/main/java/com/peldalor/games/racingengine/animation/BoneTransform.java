/*
 * Stores one keyframe as a time plus translation, rotation and scale vectors, which BoneList reads
 * directly to pose or blend a bone.
 */
package com.peldalor.games.racingengine.animation;

import com.peldalor.games.racingengine.render.Vector3;

/**
 * One keyframe of a bone: its local translation, rotation (Euler angles in degrees) and scale at
 * a time.
 */
public final class BoneTransform {
	private final long time;
	final Vector3 translation;
	final Vector3 rotation;
	final Vector3 scale;

	public BoneTransform(long time, Vector3 translation, Vector3 rotation, Vector3 scale) {
		this.time = time;
		this.translation = translation;
		this.rotation = rotation;
		this.scale = scale;
	}

	public final long getTime() {
		return time;
	}
}

/*
 * Holds one bone's keyframes and poses that bone from them. prepare sorts by time, then apply
 * finds the two keyframes around a time and writes blended translation, rotation and scale to the
 * bone given by setBone. applyFrame skips blending and writes one keyframe as it is.
 */
package com.peldalor.games.racingengine.animation;

import com.peldalor.games.racingengine.render.Vector3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The keyframes of one bone, in time order once prepare has run.
 */
public final class BoneList {
	/**
	 * Orders by ascending time with equal times comparing as 0, so the stable Collections.sort
	 * keeps keyframes with the same time in the order they were added.
	 */
	private static final Comparator timeOrder = new Comparator() {
		@Override
		public int compare(Object a, Object b) {
			long ta = ((BoneTransform)a).getTime();
			long tb = ((BoneTransform)b).getTime();
			return ta < tb ? -1 : (ta == tb ? 0 : 1);
		}
	};

	/**
	 * Scratch vector for interpolated values; the bone setters copy it.
	 */
	private static final Vector3 temp = new Vector3();

	private final ArrayList frames = new ArrayList();
	private Bone bone;

	public final void add(BoneTransform frame) {
		frames.add(frame);
	}

	/**
	 * Sorts the keyframes by time, which apply relies on.
	 */
	public final void prepare() {
		Collections.sort(frames, timeOrder);
	}

	public final void setBone(Bone bone) {
		this.bone = bone;
	}

	public final BoneTransform getFrame(int index) {
		return (BoneTransform)frames.get(index);
	}

	/**
	 * Poses the bone at one keyframe.
	 */
	final void applyFrame(int index) {
		BoneTransform frame = getFrame(index);
		bone.setPosition(frame.translation);
		bone.setRotationAngles(frame.rotation);
		bone.setScale(frame.scale);
	}

	/**
	 * Poses the bone at the given time, interpolating linearly between the keyframes around it.
	 * Before the first or after the last keyframe, that keyframe is held.
	 */
	final void apply(long time) {
		int next = 0;
		// Finds the first keyframe later than time; with keyframes at 0, 500 and 1000 and a time
		// of 700, next ends at 2.
		while (next < frames.size() && getFrame(next).getTime() <= time) {
			next++;
		}

		if (next == 0) {
			applyFrame(0);
		} else if (next == frames.size()) {
			applyFrame(next - 1);
		} else {
			BoneTransform a = getFrame(next - 1);
			BoneTransform b = getFrame(next);
			// Blend fraction from 0 to 1; for the example above f = (700 - 500) / (1000 - 500) =
			// 0.4. The divisor is above zero here because a's time is at most time and b's is
			// greater.
			float f = (float)(time - a.getTime()) / (b.getTime() - a.getTime());

			bone.setPosition(lerp(a.translation, b.translation, f));
			bone.setRotationAngles(lerp(a.rotation, b.rotation, f));
			bone.setScale(lerp(a.scale, b.scale, f));
		}
	}

	private static Vector3 lerp(Vector3 a, Vector3 b, float f) {
		return temp.set(a.x + (b.x - a.x) * f, a.y + (b.y - a.y) * f, a.z + (b.z - a.z) * f);
	}
}

/*
 * Flattens a bone tree into a list and keeps each bone's rest pose. setRoot must run first,
 * because findBone, reset and update all work from the list and root it fills.
 */
package com.peldalor.games.racingengine.animation;

import java.util.ArrayList;

/**
 * A tree of bones read from a scene file. The pose the bones have when the root is set is kept as
 * their rest pose.
 */
public final class Skeleton {
	private Bone root;

	/**
	 * Every bone of the tree, parents before children.
	 */
	final ArrayList bones = new ArrayList();

	public final void setRoot(Bone root) {
		this.root = root;

		// Clearing first lets setRoot be called again without keeping bones of an earlier tree;
		// the depth-first collect puts each parent before its children.
		bones.clear();
		collect(root);

		root.updateTransforms();
		for (int i = 0; i < bones.size(); i++) {
			((Bone)bones.get(i)).saveRest();
		}
	}

	private void collect(Bone bone) {
		bones.add(bone);
		for (int i = 0; i < bone.getChildCount(); i++) {
			collect((Bone)bone.getChild(i));
		}
	}

	public final Bone getRootBone() {
		return root;
	}

	/**
	 * Returns the bone with the given name hash, or null if the tree has none.
	 */
	public final Bone findBone(long nameHash) {
		for (int i = 0; i < bones.size(); i++) {
			Bone bone = (Bone)bones.get(i);
			// When two bones share a hash, the first in parent-first order is returned.
			if (bone.nameHash == nameHash) {
				return bone;
			}
		}
		return null;
	}

	/**
	 * Puts every bone back to its rest pose.
	 */
	public final void reset() {
		for (int i = 0; i < bones.size(); i++) {
			((Bone)bones.get(i)).restoreRest();
		}
	}

	/**
	 * Recomputes the world matrices of all bones from their local transforms.
	 */
	final void update() {
		root.updateTransforms();
	}
}

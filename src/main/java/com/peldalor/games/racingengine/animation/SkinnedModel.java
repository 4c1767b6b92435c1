/*
 * Deforms a mesh by its skeleton on the CPU. update or showFrame first moves the bones through the
 * BoneHierarchy. pose then recomputes world matrices, blends each vertex from the bones that list
 * it and writes the result into the mesh's position buffer. The skinned and weights arrays are
 * scratch space, sized once from the vertex count and cleared on every pose.
 */
package com.peldalor.games.racingengine.animation;

import com.peldalor.games.racingengine.buffer.Mesh;
import com.peldalor.games.racingengine.buffer.VertexBuffer;
import com.peldalor.games.racingengine.render.Matrix4;
import com.peldalor.games.racingengine.render.Vector3;
import com.peldalor.games.racingengine.scene.EntityNode;
import com.peldalor.games.racingengine.scene.MeshEntity;

import java.util.Arrays;

/**
 * A skinned model: the model node, its skeleton and the animation player of that skeleton.
 * Posing recomputes the bone matrices and moves each vertex of the node's mesh by the weighted
 * bones bound to it (each bone's world matrix times the inverse of its rest world matrix). The
 * result goes to every vertex-buffer slot that shares the vertex.
 */
public final class SkinnedModel {
	private final EntityNode node;
	private final Skeleton skeleton;
	private final BoneHierarchy hierarchy;
	private final Mesh mesh;

	/**
	 * Running sums of weighted transformed positions, three floats per mesh vertex.
	 */
	private final float[] skinned;
	/**
	 * Running sum of bone weights per vertex, used to normalise the sums in skinned.
	 */
	private final float[] weights;
	private final Matrix4 skin = new Matrix4();
	private final Vector3 point = new Vector3();

	/**
	 * The node's component must be a MeshEntity whose mesh kept its vertices and vertex groups,
	 * which SceneReader does for meshes with bone tracks.
	 */
	public SkinnedModel(EntityNode node, Skeleton skeleton, BoneHierarchy hierarchy) {
		this.node = node;
		this.skeleton = skeleton;
		this.hierarchy = hierarchy;

		mesh = ((MeshEntity)node.getComponent()).getMesh();
		// Builds the per-vertex slot lists that pose later reads from mesh.groups, so it has to
		// run before the first pose.
		mesh.buildGroups();
		skinned = new float[mesh.vertices.length * 3];
		weights = new float[mesh.vertices.length];
	}

	public final EntityNode getNode() {
		return node;
	}

	public final Skeleton getSkeleton() {
		return skeleton;
	}

	public final BoneHierarchy getHierarchy() {
		return hierarchy;
	}

	/**
	 * The posed bones; reset() puts them back to the rest pose.
	 */
	public final Skeleton getPose() {
		return skeleton;
	}

	/**
	 * Poses the model at the keyframe of the given index (the riding pose for a bike).
	 */
	public final void showFrame(int index) {
		hierarchy.showFrame(index);
		pose();
	}

	/**
	 * Turns the model node to the given Euler angles, in degrees.
	 */
	public final void applyAngles(Vector3 angles) {
		node.setRotationAngles(angles);
	}

	/**
	 * Plays the animation on by the given milliseconds and poses the model.
	 */
	public final void update(long millis) {
		hierarchy.advance(millis);
		pose();
	}

	private void pose() {
		skeleton.update();

		Arrays.fill(skinned, 0);
		Arrays.fill(weights, 0);

		for (int i = 0; i < skeleton.bones.size(); i++) {
			Bone bone = (Bone)skeleton.bones.get(i);
			if (bone.vertexIndices == null) {
				continue;
			}

			// skin = world * bindInverse, which maps a rest-pose vertex by the bone's movement
			// since rest; a bone still at its rest matrix gives the identity and leaves its
			// vertices in place.
			Matrix4.multiply(bone.worldMatrix, bone.bindInverse, skin);
			for (int k = 0; k < bone.vertexIndices.length; k++) {
				int v = bone.vertexIndices[k];
				float w = bone.weights[k];

				skin.transform(mesh.vertices[v], point);
				skinned[v * 3] += w * point.x;
				skinned[v * 3 + 1] += w * point.y;
				skinned[v * 3 + 2] += w * point.z;
				weights[v] += w;
			}
		}

		VertexBuffer positions = mesh.getGeometry().getPositions();
		for (int v = 0; v < weights.length; v++) {
			// A vertex no bone moves keeps its rest position.
			if (weights[v] > 0) {
				// Dividing by the weight sum means weights need not add up to 1; e.g. weights 0.5
				// and 1.5 on points (0,0,0) and (2,0,0) give (3,0,0) / 2 = (1.5,0,0).
				point.set(skinned[v * 3] / weights[v], skinned[v * 3 + 1] / weights[v], skinned[v * 3 + 2] / weights[v]);
			} else {
				point.set(mesh.vertices[v]);
			}

			// mesh.groups holds, for each vertex index, the int[] of buffer slots that buildGroups
			// found for it.
			int[] slots = (int[])mesh.groups.get(v);
			for (int k = 0; k < slots.length; k++) {
				positions.writeVertex(slots[k], point);
			}
		}
		// Rewinds the buffer so the next reader starts at the first float.
		positions.getData().position(0);
	}
}

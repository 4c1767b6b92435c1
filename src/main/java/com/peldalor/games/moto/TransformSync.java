/*
 * Copies a matrix's translation and rotation onto a scene node, borrowing a pooled vector and
 * matrix for the hand-off and releasing both before returning.
 */
package com.peldalor.games.moto;

import com.peldalor.games.racingengine.render.Matrix4;
import com.peldalor.games.racingengine.render.MatrixStack;
import com.peldalor.games.racingengine.render.Vector3;
import com.peldalor.games.racingengine.scene.EntityNode;

public final class TransformSync {
	public static void syncTransform(Matrix4 source, EntityNode node) {
		MatrixStack m = MatrixStack.obtain();
		Vector3 position = Vector3.obtain();
		source.getTranslation(position);
		node.setPosition(position);
		source.getRotation(m);
		node.setRotation(m);
		Vector3.release(position);
		MatrixStack.release(m);
	}
}

/*
 * Applies a rotation about a point to an existing matrix. rotateAbout builds a translation to a
 * and a rotation from b, combines them with the translation's inverse, and multiplies the product
 * into result. The temporaries come from the Matrix4 pool; a and b are only read.
 */
package com.peldalor.games.geometry;

import com.peldalor.games.racingengine.render.Matrix4;
import com.peldalor.games.racingengine.render.Vector3;

public final class PivotRotation {

	/**
     * 由两个向量构建组合变换矩阵，结果写入 result
     */
    public static void rotateAbout(Vector3 a, Vector3 b, Matrix4 result) {
    	// result = (T·R·T⁻¹)·result, where T is the translation to a and R the rotation from b. All
    	// five temporaries come from the Matrix4 pool and are released, and result is copied before
    	// the last release.
    	Matrix4 rotateA = Matrix4.obtain();
		Matrix4 rotateB = Matrix4.obtain();
		Matrix4 invRotationMatrix = Matrix4.obtain();
		rotateA.setTranslation(a);
		rotateB.setRotation(b);
		Matrix4 rotationMatrix = Matrix4.obtain();
		Matrix4 tmpRotationMatrix = Matrix4.obtain();
		Matrix4.multiply(rotateA, rotateB, rotationMatrix);
		// tmpRotationMatrix becomes the inverse of the translation, which moves the pivot back.
		Matrix4.invert(rotateA, tmpRotationMatrix);
		Matrix4.multiply(rotationMatrix, tmpRotationMatrix, invRotationMatrix);
		// The product goes into a temporary and is then copied, instead of being written into
		// result while result is still an input.
		Matrix4.multiply(invRotationMatrix, result, rotationMatrix);
		result.set(rotationMatrix);
		Matrix4.release(rotationMatrix);
		Matrix4.release(tmpRotationMatrix);
		Matrix4.release(rotateA);
		Matrix4.release(rotateB);
		Matrix4.release(invRotationMatrix);
	}

}

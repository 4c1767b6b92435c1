/*
 * Implements 4x4 column-major matrices, including view and projection setups. The static multiply
 * and invert methods compute into one shared scratch array and then copy out, which lets the
 * output alias an input. divide, setRotation and setLookAt borrow pooled temporaries and return
 * them before they finish. compose builds a full transform from a MatrixStack rotation, a position
 * and a scale, and getRotation takes the rotation back out.
 */
package com.peldalor.games.racingengine.render;

import com.peldalor.games.racingengine.util.ObjectPool;

/**
 * A 4x4 transform matrix in OpenGL's column-major order, so values can go straight to
 * glLoadMatrixf. Points are column vectors: multiply(a, b, out) applies b first. obtain returns
 * an identity matrix; instances go back with release.
 */
public final class Matrix4
{
	public static final Matrix4 IDENTITY = new Matrix4();

	private static final ObjectPool pool = new ObjectPool()
	{
		@Override
		public Object create()
		{
			return new Matrix4();
		}
	};
	private static final float[] temp = new float[16];

	/**
	 * Element (row, col) is at values[col * 4 + row]; the translation is values[12..14].
	 */
	public float[] values = new float[16];

	public Matrix4()
	{
		setIdentity();
	}

	public static Matrix4 obtain()
	{
		// Reset because a pooled instance may still hold the values it had when it was released.
		return ((Matrix4)pool.obtain()).setIdentity();
	}

	public static void release(Matrix4 m)
	{
		pool.recycle(m);
	}

	/**
	 * out = a * b. out may be a or b.
	 */
	public static void multiply(Matrix4 a, Matrix4 b, Matrix4 out)
	{
		float[] l = a.values, r = b.values;
		for (int c = 0; c < 4; c++)
		{
			for (int row = 0; row < 4; row++)
			{
				// Entry (row, c) is row `row` of a dotted with column c of b: l[k * 4 + row] walks
				// across a's row and r[c * 4 + k] walks down b's column.
				temp[c * 4 + row] = l[row] * r[c * 4] + l[4 + row] * r[c * 4 + 1]
						+ l[8 + row] * r[c * 4 + 2] + l[12 + row] * r[c * 4 + 3];
			}
		}
		System.arraycopy(temp, 0, out.values, 0, 16);
	}

	/**
	 * out = the inverse of a. out may be a.
	 */
	public static void invert(Matrix4 a, Matrix4 out)
	{
		float[] m = a.values;
		float[] inv = temp;
		// The sixteen inv entries are cofactors of m arranged as its adjugate.
		inv[0] = m[5] * m[10] * m[15] - m[5] * m[11] * m[14] - m[9] * m[6] * m[15]
				+ m[9] * m[7] * m[14] + m[13] * m[6] * m[11] - m[13] * m[7] * m[10];
		inv[4] = -m[4] * m[10] * m[15] + m[4] * m[11] * m[14] + m[8] * m[6] * m[15]
				- m[8] * m[7] * m[14] - m[12] * m[6] * m[11] + m[12] * m[7] * m[10];
		inv[8] = m[4] * m[9] * m[15] - m[4] * m[11] * m[13] - m[8] * m[5] * m[15]
				+ m[8] * m[7] * m[13] + m[12] * m[5] * m[11] - m[12] * m[7] * m[9];
		inv[12] = -m[4] * m[9] * m[14] + m[4] * m[10] * m[13] + m[8] * m[5] * m[14]
				- m[8] * m[6] * m[13] - m[12] * m[5] * m[10] + m[12] * m[6] * m[9];
		inv[1] = -m[1] * m[10] * m[15] + m[1] * m[11] * m[14] + m[9] * m[2] * m[15]
				- m[9] * m[3] * m[14] - m[13] * m[2] * m[11] + m[13] * m[3] * m[10];
		inv[5] = m[0] * m[10] * m[15] - m[0] * m[11] * m[14] - m[8] * m[2] * m[15]
				+ m[8] * m[3] * m[14] + m[12] * m[2] * m[11] - m[12] * m[3] * m[10];
		inv[9] = -m[0] * m[9] * m[15] + m[0] * m[11] * m[13] + m[8] * m[1] * m[15]
				- m[8] * m[3] * m[13] - m[12] * m[1] * m[11] + m[12] * m[3] * m[9];
		inv[13] = m[0] * m[9] * m[14] - m[0] * m[10] * m[13] - m[8] * m[1] * m[14]
				+ m[8] * m[2] * m[13] + m[12] * m[1] * m[10] - m[12] * m[2] * m[9];
		inv[2] = m[1] * m[6] * m[15] - m[1] * m[7] * m[14] - m[5] * m[2] * m[15]
				+ m[5] * m[3] * m[14] + m[13] * m[2] * m[7] - m[13] * m[3] * m[6];
		inv[6] = -m[0] * m[6] * m[15] + m[0] * m[7] * m[14] + m[4] * m[2] * m[15]
				- m[4] * m[3] * m[14] - m[12] * m[2] * m[7] + m[12] * m[3] * m[6];
		inv[10] = m[0] * m[5] * m[15] - m[0] * m[7] * m[13] - m[4] * m[1] * m[15]
				+ m[4] * m[3] * m[13] + m[12] * m[1] * m[7] - m[12] * m[3] * m[5];
		inv[14] = -m[0] * m[5] * m[14] + m[0] * m[6] * m[13] + m[4] * m[1] * m[14]
				- m[4] * m[2] * m[13] - m[12] * m[1] * m[6] + m[12] * m[2] * m[5];
		inv[3] = -m[1] * m[6] * m[11] + m[1] * m[7] * m[10] + m[5] * m[2] * m[11]
				- m[5] * m[3] * m[10] - m[9] * m[2] * m[7] + m[9] * m[3] * m[6];
		inv[7] = m[0] * m[6] * m[11] - m[0] * m[7] * m[10] - m[4] * m[2] * m[11]
				+ m[4] * m[3] * m[10] + m[8] * m[2] * m[7] - m[8] * m[3] * m[6];
		inv[11] = -m[0] * m[5] * m[11] + m[0] * m[7] * m[9] + m[4] * m[1] * m[11]
				- m[4] * m[3] * m[9] - m[8] * m[1] * m[7] + m[8] * m[3] * m[5];
		inv[15] = m[0] * m[5] * m[10] - m[0] * m[6] * m[9] - m[4] * m[1] * m[10]
				+ m[4] * m[2] * m[9] + m[8] * m[1] * m[6] - m[8] * m[2] * m[5];

		// The determinant is expanded along m's first column using cofactors already in inv; the
		// variable named det holds its reciprocal, which then scales every adjugate entry.
		float det = 1f / (m[0] * inv[0] + m[1] * inv[4] + m[2] * inv[8] + m[3] * inv[12]);
		for (int i = 0; i < 16; i++)
			out.values[i] = inv[i] * det;
	}

	public final Matrix4 setIdentity()
	{
		for (int i = 0; i < 16; i++)
			values[i] = 0;
		values[0] = values[5] = values[10] = values[15] = 1;
		return this;
	}

	public final Matrix4 set(Matrix4 m)
	{
		System.arraycopy(m.values, 0, values, 0, 16);
		return this;
	}

	/**
	 * Sets the upper 3x3 columns to the three vectors; the rest is identity.
	 */
	public final Matrix4 set(Vector3 xAxis, Vector3 yAxis, Vector3 zAxis)
	{
		setIdentity();
		values[0] = xAxis.x; values[1] = xAxis.y; values[2] = xAxis.z;
		values[4] = yAxis.x; values[5] = yAxis.y; values[6] = yAxis.z;
		values[8] = zAxis.x; values[9] = zAxis.y; values[10] = zAxis.z;
		return this;
	}

	public final Matrix4 copy()
	{
		return new Matrix4().set(this);
	}

	public final Matrix4 copyTo(Matrix4 out)
	{
		return out.set(this);
	}

	/**
	 * this = this * m, so m acts in this matrix's local frame.
	 */
	public final Matrix4 multiply(Matrix4 m)
	{
		// Post-multiplying means m acts on points before this matrix does; e.g. calling multiply
		// with a scale on a translation matrix scales first and then translates.
		multiply(this, m, this);
		return this;
	}

	/**
	 * out = inverse(this) * m, e.g. a child's local matrix from its world matrix when this is the
	 * parent's world matrix.
	 */
	public final Matrix4 divide(Matrix4 m, Matrix4 out)
	{
		// invert's result is copied into inverse before multiply reuses the shared scratch, so the
		// two calls do not clash; the pooled matrix is released before returning.
		Matrix4 inverse = obtain();
		invert(this, inverse);
		multiply(inverse, m, out);
		release(inverse);
		return out;
	}

	/**
	 * Builds translation * rotation * scale.
	 */
	public final Matrix4 compose(MatrixStack rotation, Vector3 position, Vector3 scale)
	{
		float[] r = rotation.m;
		float s;
		for (int c = 0; c < 3; c++)
		{
			s = c == 0 ? scale.x : c == 1 ? scale.y : scale.z;
			// Each rotation column is scaled by its matching scale factor, giving R * S in the
			// upper 3x3; the position then fills column 3, so points are scaled, rotated and then
			// moved.
			values[c * 4] = r[c * 3] * s;
			values[c * 4 + 1] = r[c * 3 + 1] * s;
			values[c * 4 + 2] = r[c * 3 + 2] * s;
			// The bottom row of the first three columns is zeroed so the result is affine whatever
			// the matrix held before.
			values[c * 4 + 3] = 0;
		}
		values[12] = position.x;
		values[13] = position.y;
		values[14] = position.z;
		values[15] = 1;
		return this;
	}

	/**
	 * Sets only the x and y translation; everything else is kept.
	 */
	public final Matrix4 setTranslation(float x, float y)
	{
		values[12] = x;
		values[13] = y;
		return this;
	}

	/**
	 * Sets only the translation; everything else is kept.
	 */
	public final Matrix4 setTranslation(Vector3 t)
	{
		values[12] = t.x;
		values[13] = t.y;
		values[14] = t.z;
		return this;
	}

	/**
	 * Sets only the diagonal scale entries; everything else is kept.
	 */
	public final Matrix4 setScale(Vector3 s)
	{
		// The result is a pure scale only when the off-diagonal upper 3x3 entries are already
		// zero, as they are after setIdentity.
		values[0] = s.x;
		values[5] = s.y;
		values[10] = s.z;
		return this;
	}

	/**
	 * Sets the upper 3x3 to the rotation from Euler angles in degrees (as MatrixStack.rotate); the
	 * translation is kept.
	 */
	public final Matrix4 setRotation(Vector3 eulerDegrees)
	{
		// The pooled MatrixStack is filled by rotate, which sets all nine elements, so leftover
		// values from the pool do not matter.
		MatrixStack r = MatrixStack.obtain();
		r.rotate(eulerDegrees);
		for (int c = 0; c < 3; c++)
		{
			values[c * 4] = r.m[c * 3];
			values[c * 4 + 1] = r.m[c * 3 + 1];
			values[c * 4 + 2] = r.m[c * 3 + 2];
		}
		MatrixStack.release(r);
		return this;
	}

	public final Vector3 getTranslation(Vector3 out)
	{
		return out.set(values[12], values[13], values[14]);
	}

	/**
	 * Writes the rotation part, with the scale divided out, into out and returns out.
	 */
	public final MatrixStack getRotation(MatrixStack out)
	{
		return out.setFromMatrix(this);
	}

	/**
	 * out = this * (in, 1). out may be in.
	 */
	public final void transform(Vector3 in, Vector3 out)
	{
		float x = in.x, y = in.y, z = in.z;
		// Adds column 3 in full, treating in as a point with w = 1; values[3], [7], [11] and [15]
		// are ignored, so no perspective divide happens.
		out.x = values[0] * x + values[4] * y + values[8] * z + values[12];
		out.y = values[1] * x + values[5] * y + values[9] * z + values[13];
		out.z = values[2] * x + values[6] * y + values[10] * z + values[14];
	}

	/**
	 * A view matrix (as gluLookAt) for a camera at eye looking at center.
	 */
	public final Matrix4 setLookAt(Vector3 eye, Vector3 center, Vector3 up)
	{
		Vector3 f = Vector3.obtain();
		Vector3 s = Vector3.obtain();
		Vector3 u = Vector3.obtain();
		// f is the forward direction, s = f × up is the right axis and u = s × f is the corrected
		// up. These become the rows of the rotation, with forward negated so the camera looks down
		// -z.
		center.subtract(eye, f).normalize();
		f.cross(up, s).normalize();
		s.cross(f, u);

		values[0] = s.x; values[4] = s.y; values[8] = s.z;
		values[1] = u.x; values[5] = u.y; values[9] = u.z;
		values[2] = -f.x; values[6] = -f.y; values[10] = -f.z;
		values[3] = values[7] = values[11] = 0;
		// The translation is the rotated eye negated, so eye maps to the origin; f's sign is
		// flipped twice, hence the +f.dot(eye).
		values[12] = -s.dot(eye);
		values[13] = -u.dot(eye);
		values[14] = f.dot(eye);
		values[15] = 1;

		Vector3.release(u);
		Vector3.release(s);
		Vector3.release(f);
		return this;
	}

	/**
	 * A perspective projection (as gluPerspective); fovy is the vertical field of view in
	 * degrees.
	 */
	public final Matrix4 setPerspective(float near, float far, float fovy, float aspect)
	{
		// Note the argument order, with near and far first. f = cot(fovy / 2); e.g. fovy 90 gives
		// f = 1, and aspect 2 then gives values[0] = 0.5.
		float f = (float)(1.0 / Math.tan(Math.toRadians(fovy) / 2));
		for (int i = 0; i < 16; i++)
			values[i] = 0;
		values[0] = f / aspect;
		values[5] = f;
		// After the divide by w these map eye-space z = -near to -1 and z = -far to +1, with
		// values[11] = -1 making w equal -z.
		values[10] = (far + near) / (near - far);
		values[11] = -1;
		values[14] = 2 * far * near / (near - far);
		return this;
	}
}

/*
 * Holds 3x3 rotations in column-major order. rotate builds one from Euler angles and
 * getEulerAngles recovers them, setFromMatrix strips the scale from a Matrix4's upper 3x3, and
 * setAxes fills the columns directly. obtain does no reset of its own, so callers fill every
 * element before use.
 */
package com.peldalor.games.racingengine.render;

import com.peldalor.games.racingengine.util.ObjectPool;

/**
 * Despite its name, a 3x3 rotation matrix (the rotation of a 3D scene node), stored column-major.
 * Euler angles are in degrees and mean R = Rz * Ry * Rx, so x turns about the node's own axis
 * first. Instances are pooled through obtain and release.
 */
public final class MatrixStack
{
	public static final MatrixStack IDENTITY = new MatrixStack();

	private static final ObjectPool pool = new ObjectPool()
	{
		@Override
		public Object create()
		{
			return new MatrixStack();
		}
	};

	/**
	 * Element (row, col) is at m[col * 3 + row].
	 */
	final float[] m = new float[9];

	public MatrixStack()
	{
		// Starts as the identity; the other six entries are already zero in a new float array.
		m[0] = m[4] = m[8] = 1;
	}

	public static MatrixStack obtain()
	{
		return (MatrixStack)pool.obtain();
	}

	public static void release(MatrixStack ms)
	{
		pool.recycle(ms);
	}

	public final MatrixStack copy()
	{
		MatrixStack ms = new MatrixStack();
		ms.set(this);
		return ms;
	}

	public final MatrixStack set(MatrixStack ms)
	{
		System.arraycopy(ms.m, 0, m, 0, 9);
		return this;
	}

	public final void setColumn(int column, Vector3 v)
	{
		m[column * 3] = v.x;
		m[column * 3 + 1] = v.y;
		m[column * 3 + 2] = v.z;
	}

	/**
	 * Sets the three columns (the rotated x, y and z axes).
	 */
	public final void setAxes(Vector3 xAxis, Vector3 yAxis, Vector3 zAxis)
	{
		setColumn(0, xAxis);
		setColumn(1, yAxis);
		setColumn(2, zAxis);
	}

	/**
	 * Takes the upper 3x3 of the matrix with the scale divided out of each column.
	 */
	public final MatrixStack setFromMatrix(Matrix4 matrix)
	{
		float[] v = matrix.values;
		for (int c = 0; c < 3; c++)
		{
			float x = v[c * 4], y = v[c * 4 + 1], z = v[c * 4 + 2];
			// Each column's length is that axis's scale factor; e.g. a column (0, 3, 0) becomes
			// (0, 1, 0).
			float len = (float)Math.sqrt(x * x + y * y + z * z);
			m[c * 3] = x / len;
			m[c * 3 + 1] = y / len;
			m[c * 3 + 2] = z / len;
		}
		return this;
	}

	/**
	 * Sets (does not add to) the rotation from Euler angles in degrees.
	 */
	public final MatrixStack rotate(Vector3 eulerDegrees)
	{
		double a = Math.toRadians(eulerDegrees.x);
		double b = Math.toRadians(eulerDegrees.y);
		double c = Math.toRadians(eulerDegrees.z);
		float sa = (float)Math.sin(a), ca = (float)Math.cos(a);
		float sb = (float)Math.sin(b), cb = (float)Math.cos(b);
		float sc = (float)Math.sin(c), cc = (float)Math.cos(c);

		// These entries are Rz * Ry * Rx multiplied out, column by column; e.g. angles (0, 0, 90)
		// give m[1] = 1 and m[3] = -1, turning x onto y.
		m[0] = cb * cc;
		m[1] = cb * sc;
		m[2] = -sb;
		m[3] = cc * sb * sa - sc * ca;
		m[4] = sc * sb * sa + cc * ca;
		m[5] = cb * sa;
		m[6] = cc * sb * ca + sc * sa;
		m[7] = sc * sb * ca - cc * sa;
		m[8] = cb * ca;
		return this;
	}

	/**
	 * The inverse of rotate: writes the Euler angles in degrees into out and returns out. At y =
	 * +-90 degrees z is taken as 0.
	 */
	public final Vector3 getEulerAngles(Vector3 out)
	{
		// m[2] = -sin(y), so sb recovers sin(y). At ±1 the x and z turns act about the same axis
		// and only their combination, a - z or a + z, can be found, so it all goes into x.
		float sb = -m[2];
		if (sb >= 1f || sb <= -1f)
		{
			out.x = (float)Math.toDegrees(Math.atan2(-m[7], m[4]));
			out.y = sb > 0 ? 90f : -90f;
			out.z = 0;
		}
		else
		{
			// In the regular case m[5] and m[8] are sin(x) and cos(x) scaled by cos(y), which is
			// above 0, and likewise m[1] and m[0] for z, so atan2 recovers the full angle.
			out.x = (float)Math.toDegrees(Math.atan2(m[5], m[8]));
			out.y = (float)Math.toDegrees(Math.asin(sb));
			out.z = (float)Math.toDegrees(Math.atan2(m[1], m[0]));
		}
		return out;
	}
}

/*
 * Holds a mutable 3D float triple for engine math; most methods either change this vector and
 * return it for chaining, or write into an out argument the caller supplies, so per-frame math
 * needs no allocation. Scratch vectors come from a shared ObjectPool via obtain and go back via
 * release, keeping their last values until set or setZero.
 */
package com.peldalor.games.racingengine.render;

import com.peldalor.games.racingengine.util.ObjectPool;

/**
 * A 3D vector (positions, Euler angles in degrees, scales, velocities). z points up. Instances
 * are pooled through obtain and release.
 */
public final class Vector3
{
	public static final Vector3 UP = new Vector3(0, 0, 1);

	private static final ObjectPool pool = new ObjectPool()
	{
		@Override
		public Object create()
		{
			return new Vector3();
		}
	};

	public float x;
	public float y;
	public float z;

	public Vector3()
	{
	}

	public Vector3(float x, float y, float z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public static Vector3 obtain()
	{
		return (Vector3)pool.obtain();
	}

	public static void release(Vector3 v)
	{
		pool.recycle(v);
	}

	/**
	 * out = a + b; returns out.
	 */
	public static Vector3 add(Vector3 a, Vector3 b, Vector3 out)
	{
		// Each component is read just before the same component is written, so out may be a or b.
		out.x = a.x + b.x;
		out.y = a.y + b.y;
		out.z = a.z + b.z;
		return out;
	}

	public final Vector3 set(float x, float y, float z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}

	public final Vector3 set(Vector3 v)
	{
		x = v.x;
		y = v.y;
		z = v.z;
		return this;
	}

	public final Vector3 setZero()
	{
		x = y = z = 0;
		return this;
	}

	public final Vector3 copy()
	{
		return new Vector3(x, y, z);
	}

	public final Vector3 copyTo(Vector3 out)
	{
		return out.set(this);
	}

	public final Vector3 add(Vector3 v)
	{
		x += v.x;
		y += v.y;
		z += v.z;
		return this;
	}

	public final Vector3 subtract(Vector3 v)
	{
		x -= v.x;
		y -= v.y;
		z -= v.z;
		return this;
	}

	/**
	 * out = this - other; returns out.
	 */
	public final Vector3 subtract(Vector3 other, Vector3 out)
	{
		out.x = x - other.x;
		out.y = y - other.y;
		out.z = z - other.z;
		return out;
	}

	/**
	 * out = this * s; returns out.
	 */
	public final Vector3 scale(float s, Vector3 out)
	{
		out.x = x * s;
		out.y = y * s;
		out.z = z * s;
		return out;
	}

	/**
	 * out = this x other; returns out. out may be this or other.
	 */
	public final Vector3 cross(Vector3 other, Vector3 out)
	{
		// All three components go into locals before set, which is what lets out be this or other;
		// writing out.x first would corrupt the y and z terms. For example, (1,0,0) x (0,1,0)
		// gives (0,0,1), which is UP.
		float cx = y * other.z - z * other.y;
		float cy = z * other.x - x * other.z;
		float cz = x * other.y - y * other.x;
		return out.set(cx, cy, cz);
	}

	public final float dot(Vector3 v)
	{
		return x * v.x + y * v.y + z * v.z;
	}

	public final float length()
	{
		return (float)Math.sqrt(x * x + y * y + z * z);
	}

	/**
	 * Scales this to unit length and returns this.
	 */
	public final Vector3 normalize()
	{
		float len = length();
		// Every component is divided by the same length, so (3,0,4), with length 5, becomes
		// (0.6,0,0.8).
		x /= len;
		y /= len;
		z /= len;
		return this;
	}
}

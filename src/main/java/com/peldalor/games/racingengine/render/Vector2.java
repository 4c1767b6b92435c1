/*
 * Holds a mutable 2D float pair whose arithmetic either changes this vector or writes into a
 * caller-given out vector, returning it so calls chain without allocating. Scratch instances come
 * from a shared ObjectPool through obtain and recycle, and a recycled vector keeps its old x and y
 * until set is called.
 */
package com.peldalor.games.racingengine.render;

import com.peldalor.games.racingengine.util.ObjectPool;

/**
 * A 2D vector (positions, sizes, anchors and scales of 2D nodes). Instances are pooled through
 * obtain and recycle; equals compares by value.
 */
public final class Vector2
{
	public static final Vector2 ZERO = new Vector2(0, 0);
	public static final Vector2 ONE = new Vector2(1, 1);

	private static final ObjectPool pool = new ObjectPool()
	{
		@Override
		public Object create()
		{
			return new Vector2();
		}
	};

	public float x;
	public float y;

	public Vector2()
	{
	}

	public Vector2(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	public static Vector2 obtain()
	{
		return (Vector2)pool.obtain();
	}

	public static void recycle(Vector2 v)
	{
		pool.recycle(v);
	}

	public final Vector2 set(float x, float y)
	{
		this.x = x;
		this.y = y;
		return this;
	}

	public final Vector2 add(Vector2 v)
	{
		// Changes this vector in place and returns this, so a.add(b).add(c) sums b and c into a.
		x += v.x;
		y += v.y;
		return this;
	}

	public final Vector2 add(float x, float y)
	{
		this.x += x;
		this.y += y;
		return this;
	}

	/**
	 * Writes this minus other into out and returns out.
	 */
	public final Vector2 subtract(Vector2 other, Vector2 out)
	{
		out.x = x - other.x;
		out.y = y - other.y;
		return out;
	}

	/**
	 * Writes (x * scaleX, y * scaleY) into out and returns out.
	 */
	public final Vector2 scaledTo(float scaleX, float scaleY, Vector2 out)
	{
		out.x = x * scaleX;
		out.y = y * scaleY;
		return out;
	}

	public final float length()
	{
		return (float)Math.sqrt(x * x + y * y);
	}

	public final Vector2 copy()
	{
		return new Vector2(x, y);
	}

	@Override
	public final boolean equals(Object o)
	{
		if (!(o instanceof Vector2))
			return false;
		Vector2 v = (Vector2)o;
		return x == v.x && y == v.y;
	}

	@Override
	public final int hashCode()
	{
		// Mixes the raw bit patterns of x and y, so (1,2) and (2,1) give different hashes.
		return 31 * Float.floatToIntBits(x) + Float.floatToIntBits(y);
	}
}

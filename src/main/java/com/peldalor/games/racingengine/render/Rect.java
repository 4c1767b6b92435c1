/*
 * Holds a y-up rectangle as a bottom-left corner plus a size, with edge getters and setters and
 * containment and overlap tests. The edge setters keep the opposite edge fixed by adjusting the
 * size. obtain does not reset fields itself.
 */
package com.peldalor.games.racingengine.render;

import com.peldalor.games.racingengine.util.ObjectPool;

/**
 * An axis-aligned rectangle with y pointing up: (x, y) is the bottom-left corner, so the bottom
 * edge is y and the top edge is y + height. Instances are pooled through obtain and recycle.
 */
public final class Rect
{
	private static final ObjectPool pool = new ObjectPool()
	{
		@Override
		public Object create()
		{
			return new Rect();
		}
	};

	public float x;
	public float y;
	public float width;
	public float height;

	public Rect()
	{
	}

	public Rect(float width, float height)
	{
		this.width = width;
		this.height = height;
	}

	public static Rect obtain()
	{
		return (Rect)pool.obtain();
	}

	public static void recycle(Rect r)
	{
		pool.recycle(r);
	}

	public final Rect set(float x, float y, float width, float height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		return this;
	}

	/**
	 * Sets the four edges.
	 */
	public final Rect setBounds(float top, float left, float right, float bottom)
	{
		// Takes the edges in top, left, right, bottom order; e.g. (10, 2, 6, 4) gives x 2, y 4,
		// width 4 and height 6.
		return set(left, bottom, right - left, top - bottom);
	}

	/**
	 * Spans the rectangle from the bottom-left corner to the top-right corner.
	 */
	public final Rect setFromPoints(Vector2 bottomLeft, Vector2 topRight)
	{
		return set(bottomLeft.x, bottomLeft.y, topRight.x - bottomLeft.x, topRight.y - bottomLeft.y);
	}

	public final void copyFrom(Rect r)
	{
		set(r.x, r.y, r.width, r.height);
	}

	public final void setPosition(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	public final float getLeft()
	{
		return x;
	}

	public final float getRight()
	{
		return x + width;
	}

	public final float getBottom()
	{
		return y;
	}

	public final float getTop()
	{
		return y + height;
	}

	public final float getWidth()
	{
		return width;
	}

	public final float getHeight()
	{
		return height;
	}

	/**
	 * Moves the left edge; the right edge stays.
	 */
	public final void setLeft(float left)
	{
		// The width is recomputed from the old right edge before x moves; e.g. x 2 and width 4
		// with setLeft(1) give x 1 and width 5, so the right edge stays at 6.
		width = x + width - left;
		x = left;
	}

	/**
	 * Moves the right edge; the left edge stays.
	 */
	public final void setRight(float right)
	{
		width = right - x;
	}

	/**
	 * Moves the bottom edge; the top edge stays.
	 */
	public final void setBottom(float bottom)
	{
		// Same order as setLeft, so the top edge y + height is unchanged.
		height = y + height - bottom;
		y = bottom;
	}

	/**
	 * Moves the top edge; the bottom edge stays.
	 */
	public final void setTop(float top)
	{
		height = top - y;
	}

	/**
	 * True when r lies wholly inside this rectangle (shared edges count as inside).
	 */
	public final boolean contains(Rect r)
	{
		return r.getLeft() >= getLeft() && r.getRight() <= getRight()
				&& r.getBottom() >= getBottom() && r.getTop() <= getTop();
	}

	/**
	 * True when the rectangles do not overlap; touching edges count as overlap.
	 */
	public final boolean isDisjoint(Rect r)
	{
		// Disjoint when one rectangle lies wholly left of, right of, below or above the other;
		// e.g. x spans [0, 1] and [2, 3] are disjoint.
		return r.getRight() < getLeft() || r.getLeft() > getRight()
				|| r.getTop() < getBottom() || r.getBottom() > getTop();
	}

	public final boolean containsPoint(float px, float py)
	{
		// Edges are inclusive on all four sides, so a corner point counts as inside.
		return px >= getLeft() && px <= getRight() && py >= getBottom() && py <= getTop();
	}
}

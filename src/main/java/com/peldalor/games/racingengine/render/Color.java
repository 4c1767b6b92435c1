/*
 * Holds a mutable RGBA colour that can be set from floats, from another Color or from a hex
 * string.
 */
package com.peldalor.games.racingengine.render;

/**
 * An RGBA colour with float channels from 0 to 1. A new Color is opaque white; equals compares by
 * value.
 */
public final class Color
{
	public static final Color DEFAULT = new Color();
	public static final Color WHITE = new Color();

	public float red = 1;
	public float green = 1;
	public float blue = 1;
	public float alpha = 1;

	public Color()
	{
	}

	public Color(float red, float green, float blue, float alpha)
	{
		set(red, green, blue, alpha);
	}

	public final void set(float red, float green, float blue, float alpha)
	{
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}

	public final void set(Color c)
	{
		set(c.red, c.green, c.blue, c.alpha);
	}

	/**
	 * Parses hex digits without '#': RGB, RGBA, RRGGBB or RRGGBBAA. Alpha is 1 when not given.
	 */
	public final void set(String hex)
	{
		int n = hex.length();
		// Strings of up to four characters use one hex digit per channel divided by 15, and longer
		// ones two digits divided by 255; e.g. "f80" gives red 1, green 8/15 ≈ 0.533 and blue 0,
		// and "ff000080" gives alpha 128/255 ≈ 0.502.
		int digits = n <= 4 ? 1 : 2;
		float max = digits == 1 ? 15f : 255f;
		red = Integer.parseInt(hex.substring(0, digits), 16) / max;
		green = Integer.parseInt(hex.substring(digits, 2 * digits), 16) / max;
		blue = Integer.parseInt(hex.substring(2 * digits, 3 * digits), 16) / max;
		// Only lengths 4 and 8 carry an alpha digit, so three- and six-digit strings stay opaque.
		alpha = n == 4 || n == 8 ? Integer.parseInt(hex.substring(3 * digits, 4 * digits), 16) / max : 1f;
	}

	@Override
	public final boolean equals(Object o)
	{
		if (!(o instanceof Color))
			return false;
		Color c = (Color)o;
		return red == c.red && green == c.green && blue == c.blue && alpha == c.alpha;
	}

	@Override
	public final int hashCode()
	{
		// Combines the bit patterns of the four channels with the usual multiply-by-31 scheme.
		return ((Float.floatToIntBits(red) * 31 + Float.floatToIntBits(green)) * 31
				+ Float.floatToIntBits(blue)) * 31 + Float.floatToIntBits(alpha);
	}
}

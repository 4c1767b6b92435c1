/*
 * Wraps java.lang.Math in float-returning helpers and shares one Random among the random methods.
 */
package com.peldalor.games.racingengine.render;

import java.util.Random;

/**
 * Float math helpers, random numbers and power-of-two tests for texture sizes.
 */
public final class MathUtil
{
	private static final Random random = new Random();

	private MathUtil()
	{
	}

	public static float abs(float v)
	{
		return Math.abs(v);
	}

	public static float floor(float v)
	{
		return (float)Math.floor(v);
	}

	public static float tan(float radians)
	{
		return (float)Math.tan(radians);
	}

	public static float atan(float v)
	{
		return (float)Math.atan(v);
	}

	public static float pow(float base, float exponent)
	{
		return (float)Math.pow(base, exponent);
	}

	/**
	 * A random float in [0, 1).
	 */
	public static float random()
	{
		return random.nextFloat();
	}

	/**
	 * A random int in 0..8: taken mod 3 it is a uniform lane, divided by 3 a row of 0 to 2.
	 */
	public static int randomInt()
	{
		return random.nextInt(9);
	}

	public static boolean isPowerOfTwo(int n)
	{
		// A power of two has a single set bit, so n & (n - 1), which clears the lowest set bit,
		// leaves 0; e.g. 8 & 7 = 0 but 12 & 11 = 8.
		return n > 0 && (n & (n - 1)) == 0;
	}

	/**
	 * The smallest power of two that is at least n (n itself when it is one).
	 */
	public static int nextPowerOfTwo(int n)
	{
		// Doubles from 1 until p reaches n, so 100 gives 128 and any n of 1 or less gives 1.
		int p = 1;
		while (p < n)
			p <<= 1;
		return p;
	}
}

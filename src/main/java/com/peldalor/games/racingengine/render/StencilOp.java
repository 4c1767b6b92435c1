package com.peldalor.games.racingengine.render;

/**
 * <code>StencilOp</code> defines possible stencil operations.
 *
 */
public enum StencilOp 
{
	
	/**
	 * Keep the current value.
	 */
	Keep, 
	/**
	 * Set value to zero.
	 */
	Zero, 
	/**
	 * Replace current value with the reference value 
	 * ref specified by glStencilFunc
	 */
	Replace, 
	/**
	 * Increment value, clamping to the max. 
	 */
	Increment, 
	/**
	 * Increment value, wrapping to zero when its max is reached.
	 */
	IncrementWrap, 
	/**
	 * Decrement value, clamping to zero.
	 */
	Decrement, 
	/**
	 * Decrement value, wrapping to max when the value
	 * reaches zero.
	 */
	DecrementWrap, 
	/**
	 * Invert all the bits.
	 */
	Invert;
}

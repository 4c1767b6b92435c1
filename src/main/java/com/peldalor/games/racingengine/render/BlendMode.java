package com.peldalor.games.racingengine.render;

/**
 * Technique() selects PremultAlpha, while a new RenderState starts with Alpha.
 */
public enum BlendMode
{
	Off,				// Disable blending altogether
	Additive, 			// Additive blending
	PremultAlpha,		// Premultiplied alpha
	AlphaAdditive,		// Alpha Additive
	Color,				// Color blending
	Alpha, 				// Alpha blending
	Modulate, 			// Modulate Src with Dest
	ModulateX2;			// Modulate Src with Dest with 2x mixture
}

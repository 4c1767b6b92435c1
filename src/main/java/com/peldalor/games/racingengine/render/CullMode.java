package com.peldalor.games.racingengine.render;

/**
 * RenderState starts with Off, so no triangles are culled unless a mode is set.
 */
public enum CullMode 
{
	Off, 			// do not do any triangle culling
	Front, 			// discards front-facing triangles
	Back, 			// discards back-facing triangles
	FrontAndBack; 	// discards all triangles
}

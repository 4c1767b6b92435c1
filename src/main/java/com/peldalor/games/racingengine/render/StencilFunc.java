/*
 * Stencil comparison functions; RenderState sets both of its stencil functions to Always by
 * default.
 */
package com.peldalor.games.racingengine.render;

public enum StencilFunc 
{
	Never, 
	Equal, 
	Less,
	LessOrEqual, 
	Greater, 
    GreaterOrEqual, 
    NotEqual,
    Always;
}

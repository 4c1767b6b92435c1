/*
 * Describes a named technique: its own RenderState, its alpha-test settings and an ordered list of
 * passes, each linked back to this technique when it is added. The depth setters pass their value
 * through to the render state. copy deep-copies the passes and the render state, so the clone can
 * be changed without touching the original; the name stays shared.
 */
package com.peldalor.games.racingengine.render;

import java.util.ArrayList;

public final class Technique implements Cloneable
{
	private String name;
	private boolean alphaTest = false;
	private int alphaRef = 50;
	private RenderState renderState = new RenderState();
	private ArrayList passes = new ArrayList();

	public Technique()
	{
		// Both constructors pass through here, so every technique starts with PremultAlpha
		// blending instead of RenderState's default of Alpha.
		renderState.setBlendMode(BlendMode.PremultAlpha);
	}

	public Technique(String name)
	{
		this();
		this.name = name;
	}
	
	public final String getName()
	{
		return name;
	}

	public final void setDepthTest(boolean value)
	{
		renderState.setDepthTest(value);
	}

	public final void setDepthWrite(boolean value)
	{
		renderState.setDepthWrite(value);
	}
	
	public final void setAlphaTest(boolean value)
	{
		alphaTest = value;
		// Turning alpha test on also turns depth writes off; turning it off leaves depth write as
		// it was.
		if (value)
			renderState.setDepthWrite(false);
	}
	
	public final void setAlphaRef(int value)
	{
		alphaRef = value;
	}
	
	public final void addPass(Pass p)
	{
		p.setTechnique(this);
		passes.add(p);
	}
	
	public final Pass getFirstPass()
	{
		return (Pass)passes.get(0);
	}
	
	public final int getAlphaRef()
	{
		return alphaRef;
	}
		
	public final RenderState getRenderState()
	{
		return renderState;
	}
	
	public final Technique copy()
	{
		try
		{
			Technique t = (Technique) super.clone();
			t.passes = new ArrayList();
			for (int i = 0; i < passes.size(); i++)
			{
				Pass c = ((Pass) passes.get(i)).copy();
				c.setTechnique(t);
				t.passes.add(c);
			}
			t.renderState = renderState.copy();
			return t;
		}
		catch (CloneNotSupportedException e)
		{
			throw new AssertionError();
		}
	}
	
	public final Object clone() 
	{
	  	return this.copy();
	}
}

/*
 * Holds one bundle of render settings, most of them paired with an apply flag. Each of the four
 * setters stores its value and also sets the matching flag to true; the other fields have no
 * setter and can be written directly only within the package. Three shared presets are built when
 * the class loads, and copy gives a separate instance that can be changed freely.
 */
package com.peldalor.games.racingengine.render;

public final class RenderState implements Cloneable
{
	/**
	 * Shared presets returned to every caller, so calling a setter on one of them changes it for
	 * all holders; take copy() first when a changed state is needed.
	 */
	public static final RenderState DEFAULT               = new RenderState();
	public static final RenderState NO_CULL_DEPTH         = new RenderState();
	public static final RenderState NO_APPLY              = new RenderState();
	
	boolean pointSprite = false;
	boolean applyPointSprite = true;

	boolean wireframe = false;
	boolean applyWireframe = true;

	CullMode cullMode = CullMode.Off;
	boolean applyCullMode = true;

	boolean depthWrite = true;
	boolean applyDepthWrite = true;

	boolean depthTest = true;
	boolean applyDepthTest = true;

	boolean colorWrite = true;
	boolean applyColorWrite = true;

	/**
	 * Defaults to Alpha, but Technique's constructors switch their own state to PremultAlpha
	 * through setBlendMode.
	 */
	BlendMode blendMode = BlendMode.Alpha;
	boolean applyBlendMode = true;

	boolean alphaTest = false;
	boolean applyAlphaTest = true;
	float alphaFallOff = 0;
	boolean applyAlphaFallOff = true;

	float offsetFactor = 0;
	float offsetUnits = 0;
	boolean offsetEnabled = false;
	boolean applyPolyOffset = true;

	/**
	 * Stencil settings have no apply flag and no setter, and toString leaves them out.
	 */
	boolean stencilTest = false;
	boolean stencilWrite = false;

	StencilOp stencilFail = StencilOp.Keep;
	StencilOp stencilDepthFail = StencilOp.Keep;
	StencilOp stencilPass = StencilOp.Keep;

	StencilOp ccwStencilFail = StencilOp.Keep;
	StencilOp ccwStencilDepthFail = StencilOp.Keep;
	StencilOp ccwStencilPass = StencilOp.Keep;

	StencilFunc stencilFunc = StencilFunc.Always;
	StencilFunc ccwStencilFunc = StencilFunc.Always;

	public final RenderState copy() 
	{
		try 
		{
			// super.clone copies every field, and each one is a primitive or an enum, so the copy
			// shares no mutable state with this instance.
			RenderState c = (RenderState)super.clone();
			return c;
		} 
		catch (CloneNotSupportedException e) 
		{
			// Not reached, because the class implements Cloneable.
			throw new AssertionError();
		}
	}
	
	public final Object clone() 
	{
	  	return this.copy();
	}

	public final void setBlendMode(BlendMode blendMode)
	{
		this.applyBlendMode = true;
		this.blendMode = blendMode;
	}
	
	public final void setCullMode(CullMode cullMode)
	{
		this.applyCullMode = true;
		this.cullMode = cullMode;
	}
	
	public final void setDepthTest(boolean depthTest)
	{
		this.applyDepthTest = true;
		this.depthTest = depthTest;
	}
	
	public final float getAlphaFallOff()
	{
		return alphaFallOff;
	}
	
	public final void setDepthWrite(boolean depthWrite)
	{
		this.applyDepthWrite = true;
		this.depthWrite = depthWrite;
	}
	
	public final BlendMode getBlendMode()
	{
		return blendMode;
	}	
	
	public final CullMode getCullMode()
	{
		return cullMode;
	}	
	
	public final float getOffsetFactor()
	{
		return offsetFactor;
	}
	
	public final float getOffsetUnits()
	{
		return offsetUnits;
	}
	
	public final boolean isAlphaTest()
	{
		return alphaTest;
	}
	
	public final boolean isColorWrite()
	{
		return colorWrite;
	}
	
	public final boolean isDepthTest()
	{
		return depthTest;
	}
	
	public final boolean isDepthWrite()
	{
		return depthWrite;
	}
	
	public final boolean isPointSprite()
	{
		return pointSprite;
	}
	
	public final boolean isOffsetEnabled()
	{
		return offsetEnabled;
	}
	
	public final boolean isStencilTest()
	{
		return stencilTest;
	}
	
	public final boolean isWireframe()
	{
		return wireframe;
	}
	
	public final String toString()
	{
		// Lists each non-stencil value next to its apply flag, one per line, for logging.
		String debugStr = "RenderState[\n" +
			"pointSprite="      + pointSprite      + "\n" + 
			"applyPointSprite=" + applyPointSprite + "\n" +
			"wireframe="        + wireframe        + "\n" +
			"applyWireFrame="   + applyWireframe   + "\n" +
			"cullMode="         + cullMode         + "\n" +
			"applyCullMode="    + applyCullMode    + "\n" +
			"depthWrite="       + depthWrite       + "\n" +
			"applyDepthWrite="  + applyDepthWrite  + "\n" +
			"depthTest="        + depthTest        + "\n" +
			"applyDepthTest="   + applyDepthTest   + "\n" +
			"colorWrite="       + colorWrite       + "\n" +
			"applyColorWrite="  + applyColorWrite  + "\n" +
			"blendMode="        + blendMode        + "\n" +
			"applyBlendMode="   + applyBlendMode   + "\n" +
			"alphaTest="        + alphaTest        + "\n" +
			"applyAlphaTest="   + applyAlphaTest   + "\n" +
			"alphaFallOff="     + alphaFallOff     + "\n" +
			"applyAlphaFallOff="+ applyAlphaFallOff+ "\n" +
			"offsetEnabled="    + offsetEnabled    + "\n" +
			"applyPolyOffset="  + applyPolyOffset  + "\n" +
			"offsetFactor="     + offsetFactor     + "\n" +
			"offsetUnits="      + offsetUnits      + "\n" +
			"]";

		return debugStr;
	}

	/**
	 * Runs after the three preset fields above are created, because static initializers execute in
	 * the order they appear in the source.
	 */
	static
	{
        // Assigning CullMode.Off repeats the field default, so this preset differs from DEFAULT
        // only in having depth testing off.
        NO_CULL_DEPTH.cullMode = CullMode.Off;
        NO_CULL_DEPTH.depthTest = false;

        // Keeps every default value but clears all ten apply flags; the stencil fields are not
        // affected.
        NO_APPLY.applyPointSprite = false;
        NO_APPLY.applyWireframe = false;
        NO_APPLY.applyCullMode = false;
        NO_APPLY.applyDepthWrite = false;
        NO_APPLY.applyDepthTest = false;
        NO_APPLY.applyColorWrite = false;
        NO_APPLY.applyBlendMode = false;
        NO_APPLY.applyAlphaTest = false;
        NO_APPLY.applyAlphaFallOff = false;
        NO_APPLY.applyPolyOffset = false;
    }
}

/*
 * Plain holder of the OpenGL state last applied, which GlRenderer reads to skip calls that would
 * change nothing and writes after each change. Depth test, alpha test, culling and blending start
 * off, and depth and color writes start on. matrixMode starts at -1, which matches no GL mode.
 * Values only mirror the GL if the GL calls go through the renderer or forceState.
 */
package com.peldalor.games.racingengine.render2;

import com.peldalor.games.racingengine.render.BlendMode;
import com.peldalor.games.racingengine.render.CullMode;
import com.peldalor.games.racingengine.render.StencilFunc;
import com.peldalor.games.racingengine.render.StencilOp;

/**
 * Cached OpenGL state, used to skip redundant state changes.
 *
 */
public final class GlStateCache {

    //Toggles
    public CullMode cullMode = CullMode.Off;
    /**
     * GlRenderer reads and writes these flags in applyState and forceState.
     */
    public boolean depthTestEnabled = false;
    public boolean alphaTestEnabled = false;
    public boolean depthWriteEnabled = true;
    public boolean colorWriteEnabled = true;
    public boolean fogEnabled = false;
    /**
     * Factor and units are compared only while the offset is enabled, and are reset to 0 when it
     * is turned off.
     */
    public boolean polygonOffsetEnabled = false;
    public float polygonOffsetFactor = 0.0f;
    public float polygonOffsetUnits = 0.0f;
    public boolean stencilEnabled = false;
    /**
     * Holds the texture matrix state whose dirty flag setTextureMatrix sets and resetTextureMatrix
     * clears.
     */
    public LazyHolder textureMatrixHolder = new LazyHolder(this);
    public boolean scissorEnabled = false;
    public boolean lightingEnabled = false;
    public boolean colorMaterialEnabled = false;
    public boolean normalizeEnabled = false;
    /**
     * -1 makes the first model or view set issue glMatrixMode.
     */
    public int matrixMode = -1;
    public float pointSize = 1.0f;
    public float lineWidth = 1.0f;
    public BlendMode blendMode = BlendMode.Off;
    /**
     * Recorded by applyState without any GL call.
     */
    public boolean wireframeEnabled = false;
    public boolean pointSmoothEnabled = false;
    public int stencilReference = 0;
    public int stencilValueMask = 0;
    /**
     * -1 as an int has every bit set.
     */
    public int stencilWriteMask = -1;
    public int stencilWriteMaskBack = -1;
    public int stencilReferenceBack = 0;
    public int stencilValueMaskBack = 0;
    public boolean twoSidedStencilEnabled = false;
    // Stencil operations and functions
    public StencilOp stencilFailFront = StencilOp.Keep;
    public StencilOp depthFailFront = StencilOp.Keep;
    public StencilOp depthPassFront = StencilOp.Keep;
    public StencilOp stencilFailBack = StencilOp.Keep;
    public StencilOp depthFailBack = StencilOp.Keep;
    public StencilOp depthPassBack = StencilOp.Keep;
    public StencilFunc stencilFuncFront = StencilFunc.Always;
    public StencilFunc stencilFuncBack = StencilFunc.Always;

}

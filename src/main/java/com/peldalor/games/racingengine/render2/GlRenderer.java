/*
 * Draws with fixed-function OpenGL ES calls on the GL10 given to setGl, which every other method
 * needs first. Render state requests are compared against a GlStateCache, so applyState issues GL
 * calls only for values that changed. forceState sets values unconditionally and rewrites the
 * cache. Two mesh types are drawn from client-side arrays with 16-bit indices. View and model
 * matrices are kept separately, and setting either reloads view times model into the modelview
 * stack.
 */
package com.peldalor.games.racingengine.render2;

import com.peldalor.games.racingengine.buffer.Mesh;
import com.peldalor.games.racingengine.buffer.timer.FrameCounter;
import com.peldalor.games.racingengine.render.Color;
import com.peldalor.games.racingengine.render.Matrix4;
import com.peldalor.games.racingengine.render.BlendMode;
import com.peldalor.games.racingengine.render.CullMode;
import com.peldalor.games.racingengine.render.RenderState;
import com.peldalor.games.racingengine.shading.PrimitiveType;
import com.peldalor.games.racingengine.texture.TextureRegion;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Fixed-function OpenGL ES renderer that caches GL state to avoid redundant calls.
 */
public final class GlRenderer implements RenderStateHandler {
    /**
     * applyState trusts these cached values to match the GL. forceState is what brings the GL and
     * the cache into agreement regardless of what they held.
     */
    protected GlStateCache state = new GlStateCache();
    private GL10 gl;

    /**
     * Last texture unit made active. It starts at 0.
     */
    private int textureUnit;

    /**
     * The last model and view matrices are kept so that each setter can rebuild the modelview
     * product using the other one.
     */
    private Matrix4 modelMatrix = new Matrix4();
    private Matrix4 viewMatrix = new Matrix4();
    private Matrix4 textureMatrix = new Matrix4();
    private Matrix4 projectionMatrix = new Matrix4();

    private void applyColor(Color colour) {
        // Sets the current color used for every vertex when no color array is enabled.
        gl.glColor4f(colour.red, colour.green, colour.blue, colour.alpha);
    }

    public final void clear() {
        // Clears color and depth together. The depth value written comes from clearDepth.
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
    }

    /**
     * Every attribute's client state is enabled or disabled on each call, so arrays left on by a
     * previous mesh do not leak into this draw.
     */
    public final void drawMesh(Mesh mesh) {
        if (mesh.hasNormals()) {
            gl.glNormalPointer(GL11.GL_FLOAT, 0, mesh.getGeometry().getNormals().getData());
            gl.glEnableClientState(GL11.GL_NORMAL_ARRAY);
        } else {
            gl.glDisableClientState(GL11.GL_NORMAL_ARRAY);
        }

        if (mesh.hasColors()) {
            gl.glColorPointer(4, GL11.GL_FLOAT, 0, mesh.getGeometry().getColors().getData());
            gl.glEnableClientState(GL11.GL_COLOR_ARRAY);
        } else {
            // Without per-vertex colors, the mesh's single color is applied to the whole draw.
            this.applyColor(mesh.getColor());
            gl.glDisableClientState(GL11.GL_COLOR_ARRAY);
        }

        if (mesh.getPrimitive() == PrimitiveType.POINTS) {
            // Point smoothing follows the mesh's depth-test flag.
            if (mesh.isDepthTested()) {
                gl.glEnable(GL11.GL_POINT_SMOOTH);
                gl.glHint(GL11.GL_POINT_SMOOTH_HINT, GL11.GL_NICEST);
            } else {
                gl.glDisable(GL11.GL_POINT_SMOOTH);
            }
            // The point size is set for every points mesh, whether or not it is smoothed.
            gl.glPointSize(mesh.getPointSize());
        }

        if (mesh.getPrimitive() == PrimitiveType.LINES || mesh.getPrimitive() == PrimitiveType.LINE_STRIP ||
                mesh.getPrimitive() == PrimitiveType.LINE_LOOP) {
            // Line smoothing follows the mesh's transparency flag. Line width is set for all three
            // line modes.
            if (mesh.isTransparent()) {
                gl.glEnable(GL11.GL_LINE_SMOOTH);
                gl.glHint(GL11.GL_LINE_SMOOTH_HINT, GL11.GL_NICEST);
            } else {
                gl.glDisable(GL11.GL_LINE_SMOOTH);
            }
            gl.glLineWidth(mesh.getLineWidth());
        }

        if (mesh.hasTexCoords()) {
            // Only enables texturing and the coordinate array. The texture itself is bound through
            // bindTexture.
            gl.glEnable(GL11.GL_TEXTURE_2D);
            gl.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
            gl.glTexCoordPointer(2, GL11.GL_FLOAT, 0, mesh.getGeometry().getTexCoords().getData());
        } else {
            gl.glDisable(GL11.GL_TEXTURE_2D);
            gl.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
        }

        // Positions are read as three tightly packed floats per vertex, since the stride is 0.
        gl.glVertexPointer(3, GL11.GL_FLOAT, 0, mesh.getGeometry().getPositions().getData());

        // Unsigned short indices can address at most 65536 vertices per draw.
        gl.glDrawElements(mesh.getPrimitive().getGlMode(), mesh.getIndices().getIndexCount(),
                GL11.GL_UNSIGNED_SHORT, mesh.getIndices().getData());
    }

    /**
     * Draws the model Mesh type straight from its public vertex, normal, color, texcoord and index
     * arrays.
     */
    public final void drawRenderable(com.peldalor.games.racingengine.model.Mesh renderable) {
        // Mode 1 is GL_LINES, the same value later passed to glDrawElements. Smoothing and the
        // width of 4 are not reset afterwards, so they carry over to later draws.
        if (renderable.getMode() == 1) {
            gl.glEnable(GL11.GL_LINE_SMOOTH);
            gl.glHint(GL11.GL_LINE_SMOOTH_HINT, GL11.GL_NICEST);
            gl.glLineWidth(4);
        }

        if (renderable.hasNormals()) {
            gl.glNormalPointer(GL11.GL_FLOAT, 0, renderable.normals);
            gl.glEnableClientState(GL11.GL_NORMAL_ARRAY);
        } else {
            gl.glDisableClientState(GL11.GL_NORMAL_ARRAY);
        }

        if (renderable.hasColors()) {
            gl.glColorPointer(4, GL11.GL_FLOAT, 0, renderable.colors);
            gl.glEnableClientState(GL11.GL_COLOR_ARRAY);
        } else {
            // Without a color array, the draw uses Color.DEFAULT as its uniform color.
            this.applyColor(Color.DEFAULT);
            gl.glDisableClientState(GL11.GL_COLOR_ARRAY);
        }

        if (renderable.hasTexCoords()) {
            gl.glEnable(GL11.GL_TEXTURE_2D);
            gl.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
            gl.glTexCoordPointer(2, GL11.GL_FLOAT, 0, renderable.texCoords);

            // Binds the GL id taken from the renderable's texture file.
            gl.glBindTexture(GL10.GL_TEXTURE_2D, (renderable.getTexture()).getTextureFile().getGlBindId());
        } else {
            gl.glBindTexture(GL10.GL_TEXTURE_2D, -1);
        }

        gl.glVertexPointer(3, GL11.GL_FLOAT, 0, renderable.vertices);

        // getMode is passed straight through as the GL primitive mode.
        gl.glDrawElements(renderable.getMode(), renderable.getCount(), GL11.GL_UNSIGNED_SHORT, renderable.indices);

        // Clean up
        if (!renderable.hasColors()) {
            // Leaves the current color as opaque white for whatever is drawn next.
            gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        }
    }

    /**
     * For each piece of state, the requested value is compared with the cache. GL is called only
     * on a change, and then the cache is updated. Wireframe is only recorded in the cache, and no
     * GL call is made for it.
     */
    @Override
    public final void applyState(RenderState inState) {
        // Wireframe mode
        if (inState.isWireframe() && !state.wireframeEnabled)
        {
            // Enable wireframe mode
            state.wireframeEnabled = true;
        }
        else if (!inState.isWireframe() && state.wireframeEnabled)
        {
            state.wireframeEnabled = false;
        }

        if (inState.isDepthTest() && !state.depthTestEnabled)
        {
            // Turn it on
            gl.glEnable(GL11.GL_DEPTH_TEST);
            // LEQUAL is set whenever depth testing turns on, so fragments at an equal depth pass.
            gl.glDepthFunc(GL11.GL_LEQUAL);
            state.depthTestEnabled = true;
        }
        else if (!inState.isDepthTest() && state.depthTestEnabled)
        {
            gl.glDisable(GL11.GL_DEPTH_TEST);
            state.depthTestEnabled = false;
        }

        // Depth writing
        if (inState.isDepthWrite() && !state.depthWriteEnabled)
        {
            gl.glDepthMask(true);
            state.depthWriteEnabled = true;
        }
        else if (!inState.isDepthWrite() && state.depthWriteEnabled)
        {
            gl.glDepthMask(false);
            state.depthWriteEnabled = false;
        }

        // Alpha testing
        if (inState.isAlphaTest() && !state.alphaTestEnabled)
        {
            // Turn it on
            gl.glEnable(GL11.GL_ALPHA_TEST);
            // The fall-off is sent only when the test turns from off to on. A new fall-off while
            // the test stays on issues no call.
            gl.glAlphaFunc(GL11.GL_GREATER, inState.getAlphaFallOff());
            state.alphaTestEnabled = true;
        }
        else if (!inState.isAlphaTest() && state.alphaTestEnabled)
        {
            // Turn it off
            gl.glDisable(GL11.GL_ALPHA_TEST);
            state.alphaTestEnabled = false;
        }

        // Color writing
        if (inState.isColorWrite() && !state.colorWriteEnabled)
        {
            // All four channels are masked together. Per-channel masks are not supported.
            gl.glColorMask(true, true, true, true);
            state.colorWriteEnabled = true;
        }
        else if (!inState.isColorWrite() && state.colorWriteEnabled)
        {
            gl.glColorMask(false, false, false, false);
            state.colorWriteEnabled = false;
        }

        // Point sprites are queried but not applied
        inState.isPointSprite();

        // Polygon offset
        if (inState.isOffsetEnabled() )
        {
            // Three cases: turning the offset on sends factor and units; if it is already on, they
            // are re-sent only when either differs from the cache; turning it off zeroes the
            // cached pair. For example, cached 1/1 with a request of 2/1 makes one glPolygonOffset
            // call.
            if (!state.polygonOffsetEnabled)
            {
                gl.glEnable(GL11.GL_POLYGON_OFFSET_FILL);
                gl.glPolygonOffset(inState.getOffsetFactor(), inState.getOffsetUnits());
                // Save it
                state.polygonOffsetEnabled = true;
                state.polygonOffsetFactor = inState.getOffsetFactor();
                state.polygonOffsetUnits = inState.getOffsetUnits();
            }
            else if (inState.getOffsetFactor() != state.polygonOffsetFactor ||
                    inState.getOffsetUnits() != state.polygonOffsetUnits)
            {
                gl.glPolygonOffset(inState.getOffsetFactor(), inState.getOffsetUnits());
                // Save it
                state.polygonOffsetFactor = inState.getOffsetFactor();
                state.polygonOffsetUnits = inState.getOffsetUnits();
            }
        }
        else if (state.polygonOffsetEnabled)
        {
            gl.glDisable(GL11.GL_POLYGON_OFFSET_FILL);
            // Save it
            state.polygonOffsetEnabled = false;
            state.polygonOffsetFactor = 0.0f;
            state.polygonOffsetUnits = 0.0f;
        }

        // Culling
        if (inState.getCullMode() != state.cullMode)
        {
            // New mode
            if (inState.getCullMode() == CullMode.Off)
            {
                // Off disables face culling. Every other mode enables it, and the switch below
                // picks the face.
                gl.glDisable(GL11.GL_CULL_FACE);
            }
            else
            {
                gl.glEnable(GL11.GL_CULL_FACE);
            }

            // Set physical mode as needed
            switch (inState.getCullMode())
            {
                // Off needs no glCullFace call.
                case Off:
                    break;
                case Front:
                    gl.glCullFace(GL11.GL_FRONT);
                    break;
                case Back:
                    gl.glCullFace(GL11.GL_BACK);
                    break;
                case FrontAndBack:
                    gl.glCullFace(GL11.GL_FRONT_AND_BACK);
                    break;
                // Reached for any enum value not listed above. The cache is not updated when it
                // throws.
                default:
                    throw new UnsupportedOperationException("Unrecognized face cull mode: " + inState.getCullMode());
            }

            // Remember it
            state.cullMode = inState.getCullMode();
        }

        // Blending
        if (inState.getBlendMode() != state.blendMode)
        {
            // New blend mode
            if (inState.getBlendMode() == BlendMode.Off)
            {
                // Turn it off
                gl.glDisable(GL11.GL_BLEND);
            }
            else
            {
                // Turn it on
                gl.glEnable(GL11.GL_BLEND);

                // Toggle blend mode
                switch (inState.getBlendMode())
                {
                    case Off:
                        break;
                    case Additive:
                        // Additive: src + dst.
                        gl.glBlendFunc(GL11.GL_ONE, GL11.GL_ONE);
                        break;
                    case PremultAlpha:
                        // PremultAlpha: src + dst*(1 - srcAlpha), for colors already multiplied by
                        // alpha.
                        gl.glBlendFunc(GL11.GL_ONE, GL11.GL_ONE_MINUS_SRC_ALPHA);
                        break;
                    case AlphaAdditive:
                        // AlphaAdditive: src*srcAlpha + dst.
                        gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
                        break;
                    case Color:
                        // Color: src + dst*(1 - srcColor).
                        gl.glBlendFunc(GL11.GL_ONE, GL11.GL_ONE_MINUS_SRC_COLOR);
                        break;
                    case Alpha:
                        // Alpha: src*srcAlpha + dst*(1 - srcAlpha).
                        gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
                        break;
                    case Modulate:
                        // Modulate: src*dst. For example, 0.5 over 0.5 gives 0.25.
                        gl.glBlendFunc(GL11.GL_DST_COLOR, GL11.GL_ZERO);
                        break;
                    case ModulateX2:
                        // ModulateX2: dst*src + src*dst, which is 2*src*dst, so 0.5 over 0.5 gives
                        // 0.5.
                        gl.glBlendFunc(GL11.GL_DST_COLOR, GL11.GL_SRC_COLOR);
                        break;
                    default:
                        throw new UnsupportedOperationException("Unrecognized blend mode: " + inState.getBlendMode());
                }
            }

            // Remember it
            state.blendMode = inState.getBlendMode();
        }

        // Stencil test
        // OpenGL 1.1 doesn't support two-sided stencil
        if (inState.isStencilTest())
        {
            // Thrown after all the state above has already been applied and cached. Any stencil
            // request fails here.
            throw new UnsupportedOperationException("OpenGL 1.1 doesn't support two sided stencil operations.");
        }
    }

    public final void setClearColor(Color color) {
        // Takes effect on the next clear.
        gl.glClearColor(color.red, color.green, color.blue, color.alpha);
    }

    public final void setProjectionMatrix(Matrix4 projMatrix) {
        // Only a reference to the projection matrix is stored. Ending in MODELVIEW and recording
        // it lets the view and model setters skip their glMatrixMode call.
        projectionMatrix = projMatrix;
        gl.glMatrixMode(GL11.GL_PROJECTION);
        gl.glLoadMatrixf(projMatrix.values, 0);
        gl.glMatrixMode(GL11.GL_MODELVIEW);
        state.matrixMode = GL11.GL_MODELVIEW;
    }

    public final void bindTexture(TextureRegion texture) {
        boolean bound = false;

        // If unit 0 is already active, it binds directly. Otherwise it switches to unit 0 only
        // once FrameCounter reports a count above 0. Before that, nothing is bound.
        if (textureUnit != 0) {
            if (FrameCounter.getCount() > 0) {
                gl.glActiveTexture(GL11.GL_TEXTURE0);
                gl.glClientActiveTexture(GL11.GL_TEXTURE0);
                this.textureUnit = 0;
                bound = true;
            }
        } else bound = true;

        if (bound) {
            gl.glEnable(GL11.GL_TEXTURE_2D);
            // Texturing is enabled before binding, so the bound texture is used by the next draw.
            gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.getTextureFile().getGlBindId());
        }
    }

    public final void setGl(GL10 gl) {
        this.gl = gl;
    }

    /** Loads the identity texture matrix if a texture matrix was set since the last reset.
     */
    public final void resetTextureMatrix() {
        // setTextureMatrix sets dirty itself, so the flag has to be cleared after that call. The
        // other way round it would stay set.
        if (state.textureMatrixHolder.getFirst().dirty) {
            // Reset it
            this.setTextureMatrix(Matrix4.IDENTITY);
            state.textureMatrixHolder.getFirst().dirty = false;
        }
    }

    /** Applies the given state unconditionally, ignoring the cached values.
     * @param state the state to force
     */
    public final void forceState(RenderState state) {
        // Unlike applyState, this sets depth, alpha, color mask, cull and blend even when
        // unchanged. It does not touch wireframe, polygon offset or stencil.
        if (state.isDepthTest()) {
            // Turn it on
            gl.glEnable(GL11.GL_DEPTH_TEST);
            gl.glDepthFunc(GL11.GL_LEQUAL);
            this.state.depthTestEnabled = true;
        } else if (!state.isDepthTest()) {
            // Turn it off
            gl.glDisable(GL11.GL_DEPTH_TEST);
            this.state.depthTestEnabled = false;
        }

        if (state.isDepthWrite()) {
            gl.glDepthMask(true);
            this.state.depthWriteEnabled = true;
        } else if (!state.isDepthWrite()) {
            // Turn it off
            gl.glDepthMask(false);
            this.state.depthWriteEnabled = false;
        }

        if (state.isAlphaTest()) {
            gl.glEnable(GL11.GL_ALPHA_TEST);
            // The fall-off is re-sent on every forced call, not only when the test turns on.
            gl.glAlphaFunc(GL11.GL_GREATER, state.getAlphaFallOff());
            this.state.alphaTestEnabled = true;
        } else if (!state.isAlphaTest()) {
            gl.glDisable(GL11.GL_ALPHA_TEST);
            this.state.alphaTestEnabled = false;
        }

        if (state.isColorWrite()) {
            gl.glColorMask(true, true, true, true);
            this.state.colorWriteEnabled = true;
        } else if (!state.isColorWrite()) {
            gl.glColorMask(false, false, false, false);
            this.state.colorWriteEnabled = false;
        }

        // Culling is enabled or disabled to match the mode, and the switch then picks the face.
        if (state.getCullMode() == CullMode.Off) {
            gl.glDisable(GL11.GL_CULL_FACE);
        } else {
            gl.glEnable(GL11.GL_CULL_FACE);
        }

        switch (state.getCullMode()) {
            case Off:
                break;
            case Front:
                gl.glCullFace(GL11.GL_FRONT);
                break;
            case Back:
                gl.glCullFace(GL11.GL_BACK);
                break;
            case FrontAndBack:
                gl.glCullFace(GL11.GL_FRONT_AND_BACK);
                break;
            default:
                throw new UnsupportedOperationException("Unrecognized face cull mode: " + state.getCullMode());
        }
        // Written only after the switch, so an unrecognised mode throws before the cache changes.
        this.state.cullMode = state.getCullMode();

        if (state.getBlendMode() == BlendMode.Off) {
            gl.glDisable(GL11.GL_BLEND);
        } else {
            // Turn it on
            gl.glEnable(GL11.GL_BLEND);

            // Set blend mode
            switch (state.getBlendMode()) {
                // Off needs no blend function. GL_BLEND has already been disabled above.
                case Off:
                    break;
                case Additive:
                    gl.glBlendFunc(GL11.GL_ONE, GL11.GL_ONE);
                    break;
                case PremultAlpha:
                    gl.glBlendFunc(GL11.GL_ONE, GL11.GL_ONE_MINUS_SRC_ALPHA);
                    break;
                case AlphaAdditive:
                    gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
                    break;
                case Color:
                    gl.glBlendFunc(GL11.GL_ONE, GL11.GL_ONE_MINUS_SRC_COLOR);
                    break;
                case Alpha:
                    gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
                    break;
                case Modulate:
                    gl.glBlendFunc(GL11.GL_DST_COLOR, GL11.GL_ZERO);
                    break;
                case ModulateX2:
                    gl.glBlendFunc(GL11.GL_DST_COLOR, GL11.GL_SRC_COLOR);
                    break;
                default:
                    throw new UnsupportedOperationException("Unrecognized blend mode: " + state.getBlendMode());
            }
        }

        // Save it
        this.state.blendMode = state.getBlendMode();
    }

    /** Sets the current texture matrix
     *
     * @param texMatrix a new texture matrix to apply
     */
    public final void setTextureMatrix(Matrix4 texMatrix) {
        gl.glMatrixMode(GL11.GL_TEXTURE);
        // Loads the texture stack, then switches back to MODELVIEW so that later model and view
        // loads reach the right stack.
        gl.glLoadMatrixf(texMatrix.values, 0);
        gl.glMatrixMode(GL11.GL_MODELVIEW);

        // Lets resetTextureMatrix know a non-reset matrix may be in place.
        this.state.textureMatrixHolder.getFirst().dirty = true;
    }

    public final void clearDepth() {
        gl.glClearDepthf(1.0f);
    }

    public final void setViewMatrix(Matrix4 viewspaceMatrix) {
        // The view matrix values are copied into the renderer's own matrix.
        viewMatrix.set(viewspaceMatrix);
        // matrixMode starts at -1, so the first model or view set always issues glMatrixMode.
        if (state.matrixMode != GL11.GL_MODELVIEW)
        {
            gl.glMatrixMode(GL11.GL_MODELVIEW);
            state.matrixMode = GL11.GL_MODELVIEW;
        }
        gl.glLoadMatrixf(viewspaceMatrix.values, 0);
        // Loading view and then multiplying by model gives view*model, so vertices are transformed
        // by the model matrix first and then by the view.
        gl.glMultMatrixf(modelMatrix.values, 0);
    }

    public final void setModelMatrix(Matrix4 modelMatrix) {
        // Stores the caller's matrix by reference, so changes the caller makes later are picked up
        // by the next setViewMatrix.
        this.modelMatrix = modelMatrix;
        if (state.matrixMode != GL11.GL_MODELVIEW)
        {
            gl.glMatrixMode(GL11.GL_MODELVIEW);
            state.matrixMode = GL11.GL_MODELVIEW;
        }
        gl.glLoadMatrixf(viewMatrix.values, 0);
        gl.glMultMatrixf(modelMatrix.values, 0);
    }
}

/*
 * Mirrors OpenGL ES 1.x fixed-function state in a RenderState, so texture binds, buffer binds and
 * client-array toggles are issued only when the cached value differs. init must run first: it
 * stores the GL10 that every other method uses and brings both GL and the cache into a known
 * state. draw(Mesh) is the main entry; it chooses buffer-object or client-memory pointers and
 * toggles arrays through the guarded private helpers. The colour and scissor stacks let nested
 * callers push and pop state, and reset resynchronises the cache after other code has changed GL
 * directly.
 */
package com.peldalor.games.racingengine.render3;

import com.peldalor.games.racingengine.EngineContext;
import com.peldalor.games.racingengine.model.Mesh;
import com.peldalor.games.racingengine.render.Color;
import com.peldalor.games.racingengine.render.Rect;
import com.peldalor.games.racingengine.texture.TextureFile;
import com.peldalor.games.racingengine.texture.TextureRegion;
import com.peldalor.games.racingengine.texture.TextureUtil;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Caches GL state so that the same call is not performed again when the
 * state is already set.
 */
public final class GlStateCache {

    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static GlStateCache INSTANCE = new GlStateCache();

    public static GlStateCache getInstance() {
        return INSTANCE;
    }
    
    /**
     * Null until init is called; every other method dereferences it, so calling any of them
     * earlier throws NullPointerException.
     */
    private GL10  gl;

	private boolean statsEnabled = false;

	/**
	 * Updated by draw only when statsEnabled is true: vertexCount grows by each mesh's count and
	 * drawCalls by one.
	 */
	protected int vertexCount = 0;
	protected int drawCalls = 0;
	
	/**
	 * Must match the real GL state, or the guarded helpers will skip calls that are needed.
	 */
	public RenderState state;
	
	Mesh defaultMesh = new Mesh();
	Color defaultColor = new Color();
	int whiteColor = Integer.valueOf("FFFFFF",16);
    private GlStateCache() {
        this.state = new RenderState();
    }
    
    /**
     * Skips glBindBuffer when the id is already cached; id 0 unbinds, so later pointer calls read
     * client memory.
     */
    private void bindArrayBuffer(int bufferId) {
        if (state.arrayBufferId != bufferId) {
            ((GL11)gl).glBindBuffer(GL11.GL_ARRAY_BUFFER, bufferId);
            state.arrayBufferId = bufferId;
        } 
    }
    /**
     * A null region leaves the current texture binding unchanged.
     */
    private void bindRegionTexture(TextureRegion texture) {
		if (texture != null) {
			bindTexture(texture.getTextureFile());	
		}
        
    }
    
    private void bindElementBuffer(int bufferId) {
        if (state.elementBufferId != bufferId ) {
            ((GL11)gl).glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, bufferId);
            state.elementBufferId = bufferId;
        }
    }
    
    /**
     * Always issues glColor4f, with no cache check. A translucent colour (e.g. alpha 0.5) blends
     * with SRC_ALPHA; an opaque one uses ONE, ONE_MINUS_SRC_ALPHA, the premultiplied mode that
     * init sets.
     */
    private void applyColor(Color c) {
        state.currentColor = c;
        gl.glColor4f(c.red, c.green, c.blue, c.alpha);
        if (c.alpha < 1) {
            gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);    
        } else {
            gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        }
        
    }
    
    private void disableColorArray() {
        if (state.colorArrayEnabled) {
         
            gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
			state.colorArrayEnabled = false;
		}
    }
    
    /**
     * Texturing and the texcoord array are toggled together under the single
     * textureCoordArrayEnabled flag.
     */
    private void disableTexture() {
		if (state.textureCoordArrayEnabled) {
	        
	        gl.glDisable(GL10.GL_TEXTURE_2D);
	
	        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	        state.textureCoordArrayEnabled = false;
	    }   
    }
    
    private void enableColorArray() {
		if (!state.colorArrayEnabled) {

		    gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
			state.colorArrayEnabled = true;
		}
    }
    
    /**
     * MODULATE multiplies the texel by the current colour, so pushed colours tint textured meshes.
     */
    private void enableTexture() {
		if (!state.textureCoordArrayEnabled) {

			gl.glEnable(GL10.GL_TEXTURE_2D);

			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

			gl.glTexEnvf(GL10.GL_TEXTURE_ENV,GL10.GL_TEXTURE_ENV_MODE,GL10.GL_MODULATE);
			state.textureCoordArrayEnabled = true;
		}   
    }
    
    /**
     * pushes a Color to the state
     * Colors not set to white are flushed through to the renderer
     * @param c
     */
    public final void pushColor(Color c) {
        // Every colour is pushed so that popColor stays balanced, but pushing white issues no GL
        // calls.
        state.colorStack.push(c);
        if (!c.equals(Color.WHITE)) {
            applyColor(c);
        }
    }
    
    

    /**
     * Pushes a specific Rect as the clipping rect
     * @param clipRect
     */
    public final void pushScissor(Rect clipRect) {
       
        // The stack stores the rect itself, not a copy. The test is enabled only on the first
        // push, and the int casts truncate, so 10.7 becomes 10.
        state.scissorStack.push(clipRect);
        if (!state.scissorEnabled) {
            gl.glEnable(GL10.GL_SCISSOR_TEST);
            state.scissorEnabled = true;
        }
        
        Rect rect = (Rect)state.scissorStack.peek();
        gl.glScissor( (int)rect.x, (int)rect.y, (int)rect.width, (int)rect.height);
    }
    
   
    
    /**
     * draws the specified mesh and handles whatever array clients are enabled and which buffers are bound
     * @param mesh
     */
    public final void draw(Mesh mesh) {
        // An empty mesh returns before any state change or statistics update.
        if (mesh.getCount() == 0) return;
        // Pointer setup is skipped only when the cached currentMesh is this mesh; init and reset
        // set it to null.
        if (state.currentMesh != mesh) {
            // meshes with stride 2 are drawn from buffer objects
            if (mesh.getStride() == 2) {
                // Stride 2 means the data lives in buffer objects, so the pointer arguments below
                // are byte offsets into the bound buffers rather than client arrays.
                GL11 vbo = (GL11)gl;
                // handle buffers
                if (mesh.getVertexBufferId() <= 0) {  
                    // A vertex buffer id of zero or less means no buffer exists yet, so the mesh
                    // is uploaded before it is bound.
                    mesh.upload(vbo);
                }
                bindArrayBuffer(mesh.getVertexBufferId());
                
                if (mesh.isIndexed()) {
                    bindElementBuffer(mesh.getIndexBufferId());
                } else {
                    // An unindexed mesh unbinds any element buffer that an earlier mesh left
                    // bound.
                    bindElementBuffer(0);
                }
                
                // handle texture coordinates
                if (mesh.hasNormals()) {
                    // hasNormals selects the texture path: the normal data is fed as 2-component
                    // texture coordinates, at getNormalOffset within the buffer.
                    enableTexture();
                    bindRegionTexture(mesh.getTexture());
                    vbo.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mesh.getNormalOffset());
                } else {
                    disableTexture();
                }
                
                // handle vertices
                vbo.glVertexPointer(3, GL10.GL_FLOAT, 0, 0);
                
                // handle colors
                if (mesh.hasTexCoords()) {
                    // hasTexCoords drives the colour array, at 4 floats per vertex starting from
                    // getTexCoordOffset.
                    enableColorArray();
                    vbo.glColorPointer(4, GL10.GL_FLOAT, 0, mesh.getTexCoordOffset());
                } else {
                    disableColorArray();
                }   
                
            } else {
                // Both buffers are unbound first, because while a buffer is bound GL reads the
                // pointers below as offsets into it.
                bindElementBuffer(0);
                bindArrayBuffer(0);
                
                if (mesh.hasNormals() ) {
                    enableTexture();
                    bindRegionTexture(mesh.getTexture());
                    
                    // As in the buffer path, getNormals supplies the texture coordinates and
                    // getTexCoords supplies the colours.
                    gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mesh.getNormals());
                } else {
                    disableTexture();
                }
                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mesh.getVertices());
                if (mesh.hasTexCoords()) {
                    enableColorArray();
                    gl.glColorPointer(4, GL10.GL_FLOAT, 0, mesh.getTexCoords());
                    
                } else {
                    disableColorArray();
                }
            }
            
           
        }
        // The draw call runs for every non-empty mesh, even when setup was skipped. Indexed meshes
        // use unsigned 16-bit indices, taken from offset 0 of the element buffer or from
        // getIndices.
        if (mesh.getStride() == 2) {
	         if (mesh.isIndexed()) {
	        	 ((GL11) gl).glDrawElements(mesh.getMode(), mesh.getCount(), GL10.GL_UNSIGNED_SHORT, 0);
	         } else {
	        	 ((GL11) gl).glDrawArrays(mesh.getMode(), 0, mesh.getCount());
	         }
        }
        else {
        	if (mesh.isIndexed()) 	gl.glDrawElements(mesh.getMode(), mesh.getCount(), GL10.GL_UNSIGNED_SHORT, mesh.getIndices());
        	else gl.glDrawArrays(mesh.getMode(), 0, mesh.getCount());
        }
        if (statsEnabled) {
        	vertexCount += mesh.getCount();
        	drawCalls++;
        }  
    }
    
    /**
     * Rebinds only when the id differs. Dirty parameters are applied after the bind, so this
     * texture is bound while TextureUtil.applyParams runs, and clearing the flag applies them only
     * once.
     */
    public final void bindTexture(TextureFile texture) {
        int id = texture.getGlBindId();
        if (state.textureId != id) {
            gl.glBindTexture(GL10.GL_TEXTURE_2D, id);
            state.textureId = id;
        }
        if (texture.isParametersDirty()) {
            TextureUtil.applyParams(texture);
            texture.clearParametersDirty();
        }
    }
    /**
     * Sets up the GL context and resets all cached state.
     * @param gl
     */
    public final void init(GL10 gl) {
        this.gl = gl;

        gl.glViewport(0, 0, EngineContext.renderer.getWidth(), EngineContext.renderer.getHeight());  // Reset the viewport
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glDisable(GL10.GL_LIGHTING);

        gl.glDisable(GL10.GL_ALPHA_TEST) ;

        gl.glClearDepthf(1.0f);                  // Depth Buffer Setup

        gl.glClearColor (0.0f, 0.0f, 0.0f, 1.0f);      // clear color
        gl.glClear (GL10.GL_COLOR_BUFFER_BIT);

        gl.glEnable(GL10.GL_BLEND);                         // Enable Blending
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);     // premultiplied alpha

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnable(GL10.GL_TEXTURE_2D);                 // Enable 2D Texture Maps
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glTexEnvf(GL10.GL_TEXTURE_ENV,GL10.GL_TEXTURE_ENV_MODE,GL10.GL_MODULATE);
        
        
        //reset State Caches
        final RenderState s = state;
        // From here on each cache value is set to match the call just issued: texture 0 bound,
        // colour and normal arrays off, vertex array on, both buffers unbound.
        gl.glEnable(GL10.GL_TEXTURE_2D);

        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        gl.glTexEnvf(GL10.GL_TEXTURE_ENV,GL10.GL_TEXTURE_ENV_MODE,GL10.GL_MODULATE);
        s.textureCoordArrayEnabled = true;
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        
        s.textureId = 0;
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        s.colorArrayEnabled = false;
        
        gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
        s.normalArrayEnabled = false;
        
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        s.vertexArrayEnabled = true;
        
        ((GL11)gl).glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
        s.arrayBufferId = 0;
        ((GL11)gl).glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
        s.elementBufferId = 0;
        
        // White becomes the bottom of the colour stack, so popColor can peek at it after the last
        // user pop.
        s.currentColor = Color.WHITE;
        gl.glColor4f(s.currentColor.red, s.currentColor.green, s.currentColor.blue, s.currentColor.alpha);

        s.colorStack.clear();
        s.colorStack.push(s.currentColor);
        
        // Clearing the stack discards any rects that an earlier frame left pushed.
        s.scissorStack.clear();
        s.scissorEnabled = false;
		gl.glDisable(GL10.GL_SCISSOR_TEST);
        
        s.currentMesh = null;
	}
    
    /**
     * Popping an empty java.util.Stack throws EmptyStackException. The new top is reapplied only
     * when the popped colour is not white.
     */
    public final void popColor() {
        Color c = (Color)state.colorStack.pop();
        if (!c.equals(Color.WHITE)) {
            applyColor((Color)state.colorStack.peek());
        }
    }
    
    

    /**
     * removes the current clipping rect
     *
     */
    public final void popScissor() {
      
        // Throws EmptyStackException if nothing was pushed. Removing the last rect disables the
        // test; otherwise the rect below it is reapplied.
        state.scissorStack.pop();
        if (state.scissorStack.size() == 0) {
            gl.glDisable(GL10.GL_SCISSOR_TEST);
            state.scissorEnabled = false;
        } else {
            Rect rect = (Rect)state.scissorStack.peek();
            gl.glScissor( (int)rect.x, (int)rect.y, (int)rect.width, (int)rect.height);
        }
    }
    
    /**
     * Forces texture on, colour array off, buffers unbound and white; clearing currentMesh makes
     * the next draw set its pointers again. The 3D pass (render2.GlRenderer) binds textures and
     * switches these arrays without this cache, so their cached values are dropped first.
     */
    public final void reset() {
        // -1 makes the next bindTexture issue glBindTexture for any other id. The two flag values
        // make disableColorArray and enableTexture issue their GL calls whatever the cache held.
        state.textureId = -1;
        state.colorArrayEnabled = true;
        state.textureCoordArrayEnabled = false;
        disableColorArray();
        enableTexture();
        bindArrayBuffer(0);
        bindElementBuffer(0);
        applyColor(Color.WHITE);
        state.currentMesh = null;
    }
}

package com.peldalor.games.racingengine.widget.font.text;

import com.peldalor.games.racingengine.model.Mesh;
import com.peldalor.games.racingengine.render.Color;
import com.peldalor.games.racingengine.render.Vector2;
import com.peldalor.games.racingengine.render.Vector3;
import com.peldalor.games.racingengine.shading.TexCoord;
import com.peldalor.games.racingengine.util.BufferFactory;
import com.peldalor.games.racingengine.util.MapEntry;

import java.nio.Buffer;
import java.util.ArrayList;

/**
 * A renderer that allows one to generate meshes out of text. This class is
 * thread local
 */
public final class TextRenderer {
   /**
    * One renderer per thread, because a renderer keeps mutable layout state between calls.
    */
   private static ThreadLocal instances = new RendererHolder();
   /**
    * Four corners and two triangles per glyph; buildMesh sizes its buffers from these.
    */
   private static int verticesPerGlyph = 4;
   private static int indicesPerGlyph = 6;
   private Vector3 normal = new Vector3(0, 0, 1);
   private Color currentColor = new Color();
   private Vector3 position = new Vector3();
   private TexCoord uv = new TexCoord();
   private Vector2 scale = new Vector2(1, 1);
   private float zoom = 1.0f;
   private float maxY;
   private float minX;
   private float minY;
   private float advanceWidth;
   private ColorMarkup markup = new ColorMarkup();
   
   public final static TextRenderer getInstance() {
      return (TextRenderer) instances.get();
   }
   
   /**
    * Position goes into the vertex buffer, uv into the normals buffer and RGBA into the tex-coord
    * buffer. buildMesh allocates 3, 2 and 4 floats per vertex for them to match.
    */
   private static void writeVertex(final Vector3 position, final TexCoord uv,
                                   final Color color, final Mesh mesh) {
      mesh.getVertices().put(position.x);
      mesh.getVertices().put(position.y);
      mesh.getVertices().put(position.z);
      
      mesh.getNormals().put(uv.u);
      mesh.getNormals().put(uv.v);
      
      mesh.getTexCoords().put(color.red);
      mesh.getTexCoords().put(color.green);
      mesh.getTexCoords().put(color.blue);
      mesh.getTexCoords().put(color.alpha);
   }

   public final void setScale(final float scale) {
      // zoom is always 1 here, so the scale is used as given.
      this.scale.set(scale/this.zoom, scale/this.zoom);
   }
   
   /**
    * Builds a text mesh.
    * 
    * @param data the font.
    * @param rawText the text, which may contain #hex# color tags.
    * @param mesh the mesh.
    * @param hasTexCoords passed on to the mesh; forced to true when the text has color tags.
    */
   public final void buildMesh(final FontData data, final String rawText, final Mesh mesh, boolean hasTexCoords) {
      // Color resets to opaque white, so text before the first tag is white.
      this.currentColor.set(1, 1, 1, 1);
      this.markup.parse(rawText);
      final String text = this.markup.getPlainText();
      if (this.markup.getSpans().size() > 0) {
         hasTexCoords = true;
      }
      
      // Buffers are reallocated only when too small, otherwise reused: a 120-float vertex buffer
      // holds 120 / 12 = 10 glyphs.
      if (mesh.getVertices() == null || text.length() > mesh.getVertices().capacity() / (TextRenderer.verticesPerGlyph * 3)) {
         final int capacity = verticesPerGlyph * text.length();
         mesh.setVertices(BufferFactory.createFloatBuffer(capacity * 3));
         mesh.setNormals(BufferFactory.createFloatBuffer(capacity * 2));
         mesh.setTexCoords(BufferFactory.createFloatBuffer(capacity * 4));
         // capacity / 4 is the glyph count, giving six indices per glyph.
         mesh.setIndices(BufferFactory.createShortBuffer(capacity / 4 * indicesPerGlyph));
      }
      
      ((Buffer) mesh.getTexCoords()).position(0);
      ((Buffer) mesh.getNormals()).position(0);
      ((Buffer) mesh.getVertices()).position(0);
      ((Buffer) mesh.getIndices()).position(0);
      
      final Vec2 advance = new Vec2();
      this.maxY = 0;
      this.minX = 0;
      this.minY = 0;

      this.advanceWidth = 0;
      
      // for each character in the String
      Glyph g = null;
      final ArrayList spans = this.markup.getSpans();
      int currentSpanIndex = 0;
      for (int i = 0, len = text.length(); i < len; ++i) {
         final char displayedChar = text.charAt(i);
         // get the Glyph for the current character
         g = (Glyph) data.glyphs.get(displayedChar);
         // Unknown characters take the first glyph in the map's iteration order, which assumes the
         // font has at least one glyph.
         if (g == null) {
            // fall back to the first glyph of the font
            g = (Glyph) ((MapEntry) data.glyphs.iterator().next()).getValue();
         }

         if (spans != null) {
            // Moves forward at most one span per character, once i reaches the next span's start.
            if (currentSpanIndex+1 < spans.size() && i >= ((ColorSpan) spans.get(currentSpanIndex+1)).start) {
               ++currentSpanIndex;
            }
            // Before the first span's start the color stays white.
            if (currentSpanIndex < spans.size() && i >= ((ColorSpan) spans.get(currentSpanIndex)).start) {
               this.currentColor.set(((ColorSpan) spans.get(currentSpanIndex)).color);
            }
         }

         // determine the position
         final float x = (advance.x + (g.offsetX * this.scale.x));
         final float y = (advance.y + (g.offsetY * this.scale.y));
         // and the dimensions
         final float x2 = x + (g.width * this.scale.x);
         // y2 lies below y, so each quad extends downward from the glyph's offsetY.
         final float y2 = y - (g.height * this.scale.y);

         // store the four corner vertices with the current color
         this.position.set(x, y, 0);
         this.uv.set(g.u0, g.v0);
         // Corners are written top-left, bottom-left, bottom-right, top-right, and the index order
         // below relies on this.
         writeVertex(this.position, this.uv, this.currentColor, mesh);
         
         this.position.set(x, y2, 0);
         this.uv.set(g.u0, g.v1);
         writeVertex(this.position, this.uv, this.currentColor, mesh);
         
         this.position.set(x2, y2, 0);
         this.uv.set(g.u1, g.v1);
         writeVertex(this.position, this.uv, this.currentColor, mesh);
         
         this.position.set(x2, y, 0);
         this.uv.set(g.u1, g.v0);
         writeVertex(this.position, this.uv, this.currentColor, mesh);
         
         // advance the current position
         advance.x += g.advanceX * this.scale.x;
         advance.y += g.advanceY * this.scale.y;

         // index
         final int vertexOffset = (mesh.getIndices().position() / 6) * 4;
         int nextOffset = 0;
         // Two triangles, 0-1-2 and 2-3-0. Indices are shorts, so at most 8192 glyphs fit before
         // vertex numbers pass 32767.
         mesh.getIndices().put((short) (vertexOffset + 0));
         ++nextOffset;
         mesh.getIndices().put((short) (vertexOffset + nextOffset));
         ++nextOffset;
         mesh.getIndices().put((short) (vertexOffset + nextOffset));
         mesh.getIndices().put((short) (vertexOffset + nextOffset));
         ++nextOffset;
         mesh.getIndices().put((short) (vertexOffset + nextOffset));
         mesh.getIndices().put((short) (vertexOffset + 0));

         // check for the max height
         if ((g.height * this.scale.y) > this.maxY) {
            this.maxY = (g.height * this.scale.y);
            this.minY = this.maxY - (g.offsetY * this.scale.y);
         }
         
         // save the current position to store the width and height of the text
         float advanceX = g.advanceX;
         // Width measures the drawn extent, not pen travel. The last glyph counts offset plus
         // width, and the first drops its left offset. A one-character text takes the last-glyph
         // rule.
         if (i == (len - 1)) {
            advanceX = (g.offsetX + g.width);
         } else if (i == 0) {
            advanceX = (g.advanceX - g.offsetX);
         }
         this.advanceWidth += (advanceX * this.scale.x);
         if (i == 0) {
            // Only the first glyph sets minX.
            this.minX = (-g.offsetX * this.scale.x);
         }
      }
      
      ((Buffer) mesh.getTexCoords()).position(0);
      ((Buffer) mesh.getNormals()).position(0);
      ((Buffer) mesh.getVertices()).position(0);
      ((Buffer) mesh.getIndices()).position(0);
      mesh.setIndexed(true);
      mesh.setHasTexCoords(hasTexCoords);
      mesh.enableNormals();
      mesh.useTriangles();
      // The draw count is six indices per plain-text character, tags excluded.
      mesh.setCount(text.length() * indicesPerGlyph);
   }
   
   public final float getMaxY() {
      return maxY;
   }
   
   /**
    * Returns the minimum X value: the negated, scaled x offset of the first
    * character.
    * @see #getAdvanceWidth()
    */
   public final float getMinX() {
      return this.minX;
   }
   
   /** Returns the minimum Y value: the tallest glyph's height minus its y offset. */
   public final float getMinY() {
      return this.minY;
   }
   
   public final float getAdvanceWidth() {
      return this.advanceWidth;
   }
   
   private TextRenderer() {
      super();
   }

   TextRenderer(final byte unused) {
      this();
   }
}

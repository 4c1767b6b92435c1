/*
 * Describes one drawable mesh: a Geometry, a ShortIndexBuffer of indices and per-mesh render
 * settings. Those settings start as triangles, smooth shading, depth testing on, opaque, line
 * width 3 and point size 1. The has* queries pass straight through to the geometry's flags.
 * buildGroups turns the vertexGroups array into, for each vertex, the list of slots that reference
 * it.
 */
package com.peldalor.games.racingengine.buffer;

import com.peldalor.games.racingengine.render.Color;
import com.peldalor.games.racingengine.render.Vector3;
import com.peldalor.games.racingengine.shading.PrimitiveType;
import com.peldalor.games.racingengine.mode.ShadingMode;

import java.util.ArrayList;

public final class Mesh {
   public ArrayList groups = null;
   public long handle;
   protected ShortIndexBuffer indices;
   protected boolean lit = true;
   public String name;
   public boolean enabled = true;
   private boolean transparent = false;
   private boolean depthTested = true;
   private float lineWidth = 3.0F;
   private PrimitiveType primitive;
   private float pointSize = 1.0F;
   private Color color;
   private ShadingMode shading;
   protected Geometry geometry;
   public boolean visible = false;
   public int[] vertexGroups;
   public Vector3[] vertices;

   public Mesh(Geometry geometry, ShortIndexBuffer indices) {
      this.primitive = PrimitiveType.TRIANGLES;
      this.color = new Color();
      this.shading = ShadingMode.SMOOTH;
      this.geometry = geometry;
      this.indices = indices;
   }

   // For each vertex, collects the positions in vertexGroups that refer to it.
   public final void buildGroups() {
      // Needs vertices and vertexGroups set. groups gets one int[] per vertex in vertex order, so
      // groups.get(i) belongs to vertex i. Example: three vertices and vertexGroups {0, 2, 0} give
      // {0, 2}, {} and {1}. Entries naming no vertex in range are never collected, and the cost
      // grows with the number of vertices times the length of vertexGroups.
      this.groups = new ArrayList();
      ArrayList members = new ArrayList();

      for(int vertex = 0; vertex < this.vertices.length; ++vertex) {
         // The list is reused for each vertex, so its contents are copied into a fresh array
         // before the next clear.
         members.clear();

         for(int position = 0; position < this.vertexGroups.length; ++position) {
            if (this.vertexGroups[position] == vertex) {
               members.add(Integer.valueOf(position));
            }
         }

         int[] group = new int[members.size()];

         for(int k = 0; k < members.size(); ++k) {
            group[k] = (Integer)members.get(k);
         }

         this.groups.add(group);
      }

   }

   public final void setColor(Color color) {
      this.color = color;
   }

   public final Color getColor() {
      return this.color;
   }

   public final ShortIndexBuffer getIndices() {
      return this.indices;
   }

   public final Geometry getGeometry() {
      return this.geometry;
   }

   public final boolean hasTexCoords() {
      return this.geometry.hasTexCoordData();
   }

   public final boolean hasNormals() {
      return this.geometry.hasNormalData();
   }

   public final boolean hasColors() {
      return this.geometry.hasColorData();
   }

   public final boolean isTransparent() {
      return this.transparent;
   }

   public final float getPointSize() {
      return this.pointSize;
   }

   public final float getLineWidth() {
      return this.lineWidth;
   }

   public final boolean isDepthTested() {
      return this.depthTested;
   }

   public final PrimitiveType getPrimitive() {
      return this.primitive;
   }
}

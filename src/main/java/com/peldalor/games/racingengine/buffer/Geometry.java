/*
 * Groups a position buffer with optional texture-coordinate, normal and color buffers, and records
 * at construction which optional buffers hold data. An optional buffer counts as present only when
 * it is non-null and its stride is above zero. The has*Data flags then drive rewindBuffers, which
 * resets the read position of the positions buffer and of each present optional buffer. Mesh
 * forwards the same flags to its own callers.
 */
package com.peldalor.games.racingengine.buffer;

import java.nio.Buffer;

public final class Geometry {
   private ColorBuffer colors;
   private boolean hasColors;
   private boolean hasNormals;
   private boolean hasTexCoords;
   private VertexBuffer normals;
   private VertexBuffer positions;
   private TexCoordBuffer texCoords;

   public Geometry(VertexBuffer positions, TexCoordBuffer texCoords) {
      this.positions = positions;
      this.texCoords = texCoords;
      this.normals = null;
      this.colors = null;
      boolean present;
      // A texture-coordinate buffer built with stride 0 gives hasTexCoords false even though it
      // holds data.
      if (this.texCoords != null && this.texCoords.getStride() > 0) {
         present = true;
      } else {
         present = false;
      }

      this.hasTexCoords = present;
      // Normals and colors are null at this point and nothing else in the class sets them, so both
      // flags end up false.
      if (this.normals != null && this.normals.getStride() > 0) {
         present = true;
      } else {
         present = false;
      }

      this.hasNormals = present;
      if (this.colors != null && this.colors.getStride() > 0) {
         present = true;
      } else {
         present = false;
      }

      this.hasColors = present;
   }

   public final ColorBuffer getColors() {
      return this.colors;
   }

   public final boolean hasColorData() {
      return this.hasColors;
   }

   public final boolean hasNormalData() {
      return this.hasNormals;
   }

   public final boolean hasTexCoordData() {
      return this.hasTexCoords;
   }

   public final VertexBuffer getNormals() {
      return this.normals;
   }

   public final VertexBuffer getPositions() {
      return this.positions;
   }

   public final void rewindBuffers() {
      ((Buffer) this.positions.getData()).position(0);
      if (this.hasTexCoords) {
         ((Buffer) this.texCoords.getData()).position(0);
      }

      if (this.hasNormals) {
         ((Buffer) this.normals.getData()).position(0);
      }

      if (this.hasColors) {
         ((Buffer) this.colors.getData()).position(0);
      }

   }

   public final TexCoordBuffer getTexCoords() {
      return this.texCoords;
   }
}

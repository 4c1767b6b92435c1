/*
 * Holds vertex floats in a direct, native-order buffer with a caller-given stride, and can
 * overwrite single vertices in place.
 */
package com.peldalor.games.racingengine.buffer;

import com.peldalor.games.racingengine.render.Vector3;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class VertexBuffer {
   private FloatBuffer data;
   private int stride = 0;

   public VertexBuffer(FloatBuffer source, int stride) {
      ByteBuffer bytes = ByteBuffer.allocateDirect(source.limit() * 4);
      bytes.order(ByteOrder.nativeOrder());
      this.data = bytes.asFloatBuffer();
      this.data.put(source);
      this.stride = stride;
   }

   public final FloatBuffer getData() {
      return this.data;
   }

   public final void writeVertex(int index, Vector3 vertex) {
      ((Buffer) this.data).position(index * 3);
      this.data.put(vertex.x);
      this.data.put(vertex.y);
      this.data.put(vertex.z);
   }

   public final int getStride() {
      return this.stride;
   }

   @Override
   public final Object clone() {
      ((Buffer) this.data).position(0);
      return new VertexBuffer(this.data, this.stride);
   }
}

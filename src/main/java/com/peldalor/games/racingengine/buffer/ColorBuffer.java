/*
 * Holds colour floats in a direct, native-order FloatBuffer together with a stride; clone builds a
 * separate copy with the same stride.
 */
package com.peldalor.games.racingengine.buffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class ColorBuffer {
   private FloatBuffer data;
   private int stride;

   /**
    * Copies the source's remaining floats into a direct, native-order buffer of limit × 4 bytes;
    * both positions end up past the copied data.
    */
   private ColorBuffer(FloatBuffer source, int stride) {
      ByteBuffer bytes = ByteBuffer.allocateDirect(source.limit() * 4);
      bytes.order(ByteOrder.nativeOrder());
      this.data = bytes.asFloatBuffer();
      this.data.put(source);
      this.stride = stride;
   }

   public final FloatBuffer getData() {
      return this.data;
   }

   public final int getStride() {
      return this.stride;
   }

   /**
    * Rewound first so the copy takes every float.
    */
   @Override
   public final Object clone() {
      ((Buffer) this.data).position(0);
      // The copy has its own new storage, so later writes to either buffer do not show up in the
      // other.
      return new ColorBuffer(this.data, this.stride);
   }
}

/*
 * Copies 16-bit indices into a direct, native-order buffer and reports how many indices to draw.
 */
package com.peldalor.games.racingengine.buffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public final class ShortIndexBuffer {
   private int count;
   private ShortBuffer data;
   private boolean dirty = false;
   private int index = -1;
   private int offset = 0;
   private int stride = 1;

   public ShortIndexBuffer(ShortBuffer source, int count) {
      // Capacity matches source.limit() at two bytes per short. put copies from source's current
      // position, which is why clone rewinds first, and it leaves this buffer's position after the
      // copied data until rewind is called.
      ByteBuffer bytes = ByteBuffer.allocateDirect(source.limit() * 2);
      bytes.order(ByteOrder.nativeOrder());
      this.data = bytes.asShortBuffer();
      this.data.put(source);
      this.count = count;
   }

   public final ShortBuffer getData() {
      return this.data;
   }

   /**
    * Each counted unit stands for three indices, so a count of 4 returns 12.
    */
   public final int getIndexCount() {
      int indexCount;
      if (this.index != -1) {
         indexCount = this.index * 3;
      } else {
         indexCount = this.count * 3;
      }

      return indexCount;
   }

   public final void rewind() {
      ((Buffer) this.data).position(0);
   }

   @Override
   public final Object clone() {
      ((Buffer) this.data).position(0);
      return new ShortIndexBuffer(this.data, this.count);
   }
}

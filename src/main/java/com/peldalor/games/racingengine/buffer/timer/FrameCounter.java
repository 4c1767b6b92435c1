/*
 * Exposes a static frame count that nothing in this class writes.
 */
package com.peldalor.games.racingengine.buffer.timer;

public final class FrameCounter {
   private static int count;

   public static int getCount() {
      return count;
   }
}

/*
 * Accumulates elapsed nanoseconds through advance calls, noting the running total in lastTick;
 * reset zeroes both.
 */
package com.peldalor.games.racingengine.buffer.timer;

public final class Stopwatch extends ElapsedTimer {
   private long lastTick;

   public final void reset() {
      this.nanos = 0L;
      this.lastTick = 0L;
   }

   public final void advance(long delta) {
      this.nanos += delta;
      this.lastTick = this.getNanos();
   }
}

/*
 * Stores in nanos the gap between successive update timestamps; the first update stores 0.
 */
package com.peldalor.games.racingengine.buffer.timer;

/**
 * The per-frame timer: holds the time between the last two updates.
 */
public final class DeltaTimer extends ElapsedTimer {
   private long last;

   public final void update(long now) {
      this.nanos = this.last == 0L ? 0L : now - this.last;
      this.last = now;
   }
}

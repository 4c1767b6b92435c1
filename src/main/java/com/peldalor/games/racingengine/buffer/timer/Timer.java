/*
 * Stores a duration in nanoseconds and converts it to other units on read.
 */
package com.peldalor.games.racingengine.buffer.timer;

public class Timer {
   protected long nanos = 0L;

   public final float getHours() {
      return (float)this.nanos / 1.0E9F / 3600.0F;
   }

   public final Timer setMicros(long value) {
      // Input is in microseconds: 5 becomes 5000 ns.
      this.nanos = 1000L * value;
      return this;
   }

   public final long getMillis() {
      // Truncates toward zero: 1,999,999 ns reads as 1 ms.
      return this.nanos / 1000000L;
   }

   public final long getNanos() {
      return this.nanos;
   }

   public final float getSeconds() {
      return (float)this.nanos / 1.0E9F;
   }
}

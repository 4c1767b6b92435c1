/*
 * Fixed buffer of up to ten touch samples that ScrollContainer writes and reads. A zero time marks
 * the first empty slot, and velocityX and velocityY hold the last computed result.
 */
package com.peldalor.games.racingengine.scroll;

public final class VelocityTracker {
	final float xs[];
	final float ys[];
	final long times[];

	float velocityX;
	float velocityY;



	private VelocityTracker() {
		this.xs = new float[10];
		this.ys = new float[10];
		this.times = new long[10];
	}


	public static VelocityTracker create() {
		VelocityTracker instance = new VelocityTracker();
		instance.times[0] = 0;
		return instance;
	}

}

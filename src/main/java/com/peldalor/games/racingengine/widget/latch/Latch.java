package com.peldalor.games.racingengine.widget.latch;

/**
 * The Class Latch.
 */
public abstract class Latch {

	/** Indicates whether this latch is activated. **/
	protected volatile boolean active = false;

	/**
	 * Gets the current status of the latch.
	 * 
	 * @return true if activated & false otherwise.
	 */
	public final boolean isActive() {
		return active;
	}

	/**
	 * Reset the latch.
	 */
	public final void reset() {
		// Volatile write, so a reset on one thread is seen by later isActive calls on other
		// threads.
		active = false;
	}
}

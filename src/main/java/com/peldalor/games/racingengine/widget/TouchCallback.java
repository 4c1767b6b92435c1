/*
 * Declares the six touch outcomes a container reports to its listener, each answered with a
 * boolean.
 */
package com.peldalor.games.racingengine.widget;

/**
 * Touch listener of a {@link Container}: Container.onTouchEvent calls one of these per touch
 * action. Only touchDownInside's return value is read; true marks the touch as handled.
 */
public interface TouchCallback {

	boolean touchDownInside();

	/** The touch moved back inside after being outside. */
	boolean moveInside();

	/** The touch moved outside after being inside. */
	boolean moveOutside();

	boolean touchUpInside();

	boolean touchUpOutside();

	boolean touchCancel();
}

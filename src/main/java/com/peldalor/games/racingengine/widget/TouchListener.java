/*
 * Base for touch callbacks that need the container they listen to, stored once at construction.
 */
package com.peldalor.games.racingengine.widget;

/**
 * Touch callback that keeps the container it listens to.
 */
public abstract class TouchListener implements TouchCallback {

	protected final Container container;

	public TouchListener(Container container) {
		this.container = container;
	}
}

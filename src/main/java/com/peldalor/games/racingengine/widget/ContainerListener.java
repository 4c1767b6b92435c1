/*
 * Adapts TouchCallback to abstract on* methods, so subclasses implement each touch outcome while
 * the interface methods stay final; moveInside answers false and never reaches a subclass.
 */
package com.peldalor.games.racingengine.widget;

/**
 * Touch callback with one method for the touch going down inside and one for each way a touch
 * ends (cancel, moving out, lifting inside, lifting outside). Moving back inside is ignored.
 */
public abstract class ContainerListener implements TouchCallback {

	public abstract boolean onTouchDownInside();

	public abstract boolean onTouchCancel();

	public abstract boolean onMoveOutside();

	public abstract boolean onTouchUpInside();

	public abstract boolean onTouchUpOutside();

	public final boolean touchDownInside() {
		return onTouchDownInside();
	}

	/**
	 * Final and always false, so a subclass cannot react to a touch coming back inside.
	 */
	public final boolean moveInside() {
		return false;
	}

	public final boolean moveOutside() {
		return onMoveOutside();
	}

	public final boolean touchUpInside() {
		return onTouchUpInside();
	}

	public final boolean touchUpOutside() {
		return onTouchUpOutside();
	}

	public final boolean touchCancel() {
		return onTouchCancel();
	}
}

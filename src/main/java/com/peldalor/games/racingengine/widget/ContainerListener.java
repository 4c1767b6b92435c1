package com.peldalor.games.racingengine.widget;

/**
 * Touch callback under the names the race panel's handler uses: onFocusLost is the touch going
 * down inside, the other four are the ways a touch ends (cancel, moving out, lifting inside,
 * lifting outside). Moving back inside is ignored.
 */
public abstract class ContainerListener implements TouchCallback {

	public abstract boolean onFocusLost();

	public abstract boolean onBackRequested();

	public abstract boolean onPrepare();

	public abstract boolean onResume();

	public abstract boolean onDestroy();

	public final boolean touchDownInside() {
		return onFocusLost();
	}

	public final boolean moveInside() {
		return false;
	}

	public final boolean moveOutside() {
		return onPrepare();
	}

	public final boolean touchUpInside() {
		return onResume();
	}

	public final boolean touchUpOutside() {
		return onDestroy();
	}

	public final boolean touchCancel() {
		return onBackRequested();
	}
}

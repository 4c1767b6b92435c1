/*
 * Connects the Android activity to the engine. Touches and key presses are queued on
 * EngineContext.eventManager instead of being handled here, and pause and resume are passed on to
 * EngineContext.renderer, which pauses or resumes its GL view.
 */
package com.peldalor.games.racingengine;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.peldalor.games.racingengine.event.Event;

/**
 * Activity base of the engine: hands touches (type 2) and keys (type 1) to the EventManager and
 * forwards pause and resume to the renderer and its GL surface.
 */
public abstract class BaseActivity extends Activity {

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// The EventManager recycles what it dispatches, so it gets a copy.
		EngineContext.eventManager.postEventWithData(Event.TYPE_PEN, MotionEvent.obtain(event));
		return true;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		EngineContext.eventManager.postEventWithData(1, event);
		// BACK is reported as handled without calling super, so Activity's own BACK handling does
		// not run here. Every other key falls through to super.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		EngineContext.renderer.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		EngineContext.renderer.onResume();
	}
}

/*
 * Handler whose handleMessage accepts every message and does nothing with it.
 */
package com.peldalor.games;

import android.os.Handler;
import android.os.Message;

public final class GameMessageHandler extends Handler {
	protected boolean enabled = false;

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		default:
		}
	}

}

package com.gamepromote.message;

import android.content.Context;

/**
 * Stand-in for the promotion service's share messages; Empty adds no text to a share.
 */
public enum PromoMessage {
	Empty("");

	private final String text;

	PromoMessage(String text) {
		this.text = text;
	}

	public String getText(Context context) {
		return text;
	}
}

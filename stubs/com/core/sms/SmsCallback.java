package com.core.sms;

/**
 * Stand-in for the SMS billing SDK's callback: told the amount a successful payment bought.
 */
public interface SmsCallback {
	void onMotoSelected(int amount);
}

/*
 * Callback given a payment success flag and an int point value.
 */
package com.gd.sdk.listener;

public interface GamedreamerPayListener {
	void onPayResult(boolean payResult, int point);
}

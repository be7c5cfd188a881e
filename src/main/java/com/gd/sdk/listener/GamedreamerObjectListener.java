/*
 * Callback given a result as raw JSON text, to be parsed by the receiver.
 */
package com.gd.sdk.listener;

public interface GamedreamerObjectListener {
	void onObject(String json);
}

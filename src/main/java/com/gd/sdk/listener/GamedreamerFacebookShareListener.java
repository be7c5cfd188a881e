/*
 * Callback given the outcome of a Facebook share as an int.
 */
package com.gd.sdk.listener;

public interface GamedreamerFacebookShareListener {
	void onFacebookShare(int state);
}

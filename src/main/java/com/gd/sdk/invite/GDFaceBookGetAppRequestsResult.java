package com.gd.sdk.invite;

/**
 * Result of a Facebook app-requests query from the plugin.
 */
public class GDFaceBookGetAppRequestsResult {

	/**
	 * The constructor takes no arguments, and instances hold no state.
	 */
	public GDFaceBookGetAppRequestsResult() {
	}
}

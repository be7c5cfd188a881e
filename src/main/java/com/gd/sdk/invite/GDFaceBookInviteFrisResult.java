package com.gd.sdk.invite;

/**
 * Result of a Facebook friend invite from the plugin.
 */
public class GDFaceBookInviteFrisResult {

	/**
	 * Instances hold no state; listeners receive them as they are.
	 */
	public GDFaceBookInviteFrisResult() {
	}
}

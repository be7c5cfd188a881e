package com.gd.sdk.invite;

/**
 * What to send in a Facebook friend invite.
 */
public class GDFacebookInviteFrisContent {

	/**
	 * The constructor takes no arguments, and instances hold no fields.
	 */
	public GDFacebookInviteFrisContent() {
	}
}

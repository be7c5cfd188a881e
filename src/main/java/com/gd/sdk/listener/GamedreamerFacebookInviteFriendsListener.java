/*
 * Callback given the plugin's result object for a friend invite.
 */
package com.gd.sdk.listener;

import com.gd.sdk.invite.GDFaceBookInviteFrisResult;

public interface GamedreamerFacebookInviteFriendsListener {
	void onFaceBookInviteFriendResult(GDFaceBookInviteFrisResult result);
}

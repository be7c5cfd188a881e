package com.gd.sdk.invite;

/**
 * Which Facebook friends to list.
 */
public enum GDGetFBFriendsMode {
	/**
	 * Under Java's ordinal(), INVITABLE_FRIENDS is 0 and APP_FRIENDS is 1.
	 */
	INVITABLE_FRIENDS,
	APP_FRIENDS
}

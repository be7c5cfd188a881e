package com.gd.sdk.dto;

/**
 * A Facebook friend in the plugin's friend list.
 */
public class GDFBFriend {

	/**
	 * A public no-argument constructor lets the type be built by reflection.
	 */
	public GDFBFriend() {
	}
}

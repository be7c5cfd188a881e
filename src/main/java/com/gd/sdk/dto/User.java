/*
 * GDLib saves this bean as JSON under the "userInfo" preference and reads it back. fastjson maps
 * the three fields through their getter and setter names, so renaming one changes the stored key,
 * and an older saved value then reads back as null.
 */
package com.gd.sdk.dto;

/**
 * The signed-in user, as the plugin's login result carries it.
 */
public class User {
	private String userId;
	private String sessionId;
	private String token;

	public User() {
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}

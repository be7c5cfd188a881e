package com.gd.sdk.dto;

/**
 * A game server, identified by its server code.
 */
public class Server {
	/**
	 * null until set; this is the only field a Server carries.
	 */
	private String servercode;

	public Server() {
	}

	public String getServercode() {
		return servercode;
	}

	public void setServercode(String servercode) {
		this.servercode = servercode;
	}
}

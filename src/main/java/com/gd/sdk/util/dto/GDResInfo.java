package com.gd.sdk.util.dto;

import com.gd.sdk.util.GDPluginParams;

/**
 * The plugin parameters plus the texts of the SDK error tip, handed to the plugin's activities and
 * kept in memory and in preferences.
 */
public class GDResInfo extends GDPluginParams {
	/**
	 * Both stay null until set, like the inherited fields.
	 */
	private String gdSdkError;
	private String gdOk;

	public GDResInfo() {
	}

	public String getGdSdkError() {
		return gdSdkError;
	}

	public void setGdSdkError(String gdSdkError) {
		this.gdSdkError = gdSdkError;
	}

	public String getGdOk() {
		return gdOk;
	}

	public void setGdOk(String gdOk) {
		this.gdOk = gdOk;
	}
}

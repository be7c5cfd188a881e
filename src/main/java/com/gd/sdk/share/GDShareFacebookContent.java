package com.gd.sdk.share;

/**
 * Link content to share on Facebook through the plugin.
 */
public class GDShareFacebookContent {
	private String linkUrl;

	public GDShareFacebookContent() {
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
}

/*
 * fastjson fills this bean from the "data" object of the config server's answer, matching JSON
 * keys to the property names. Any key missing from the answer leaves int fields at 0 and strings
 * null, so a 0 flag cannot be told apart from an absent one. The public no-argument constructor is
 * what fastjson uses to create the bean, and renaming a getter or setter changes which JSON key it
 * reads.
 */
package com.gd.sdk.dto;

/**
 * Version state from the config server: game package update, plugin update and notice flags.
 */
public class GDVersionInfo {
	private int packageUpdate;
	private int showPackageUpdateView;
	/**
	 * Kept as text exactly as the server sends it, unlike the int flags.
	 */
	private String newestPackageVersion;
	private String updateContent;
	private String packageUrl;
	private int sdkUpdate;
	private String sdkUpdateUrl;
	private String sdkFileKey;
	private int showNotice;

	public GDVersionInfo() {
	}

	public int getPackageUpdate() {
		return packageUpdate;
	}

	public void setPackageUpdate(int packageUpdate) {
		this.packageUpdate = packageUpdate;
	}

	public int getShowPackageUpdateView() {
		return showPackageUpdateView;
	}

	public void setShowPackageUpdateView(int showPackageUpdateView) {
		this.showPackageUpdateView = showPackageUpdateView;
	}

	public String getNewestPackageVersion() {
		return newestPackageVersion;
	}

	public void setNewestPackageVersion(String newestPackageVersion) {
		this.newestPackageVersion = newestPackageVersion;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}

	public String getPackageUrl() {
		return packageUrl;
	}

	public void setPackageUrl(String packageUrl) {
		this.packageUrl = packageUrl;
	}

	public int getSdkUpdate() {
		return sdkUpdate;
	}

	public void setSdkUpdate(int sdkUpdate) {
		this.sdkUpdate = sdkUpdate;
	}

	public String getSdkUpdateUrl() {
		return sdkUpdateUrl;
	}

	public void setSdkUpdateUrl(String sdkUpdateUrl) {
		this.sdkUpdateUrl = sdkUpdateUrl;
	}

	public String getSdkFileKey() {
		return sdkFileKey;
	}

	public void setSdkFileKey(String sdkFileKey) {
		this.sdkFileKey = sdkFileKey;
	}

	public int getShowNotice() {
		return showNotice;
	}

	public void setShowNotice(int showNotice) {
		this.showNotice = showNotice;
	}
}

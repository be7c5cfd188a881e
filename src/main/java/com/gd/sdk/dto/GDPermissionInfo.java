/*
 * Plain holder for one permission row. The icon is kept as a ready Drawable, not a resource id,
 * and every field stays null until it is set.
 */
package com.gd.sdk.dto;

import android.graphics.drawable.Drawable;

/**
 * One row of the permission tips: icon, title and description.
 */
public class GDPermissionInfo {
	private Drawable icon;
	private String title;
	private String description;

	public GDPermissionInfo() {
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}

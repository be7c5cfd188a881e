package com.gd.sdk.view;

/**
 * The design canvas that view sizes are scaled against, and whether the screen is a pad.
 */
public class GDViewConfig {
	/**
	 * All sizes are 0 until set; GDFixHelper divides by the width and height.
	 */
	private int designWidth;
	private int designHeight;
	private int designInnerWidth;
	private int designInnerHeight;
	/**
	 * Package-private with no setter; GDFixView.init fills it from the screen.
	 */
	boolean pad;

	public int getDesignWidth() {
		return designWidth;
	}

	public void setDesignWidth(int designWidth) {
		this.designWidth = designWidth;
	}

	public int getDesignHeight() {
		return designHeight;
	}

	public void setDesignHeight(int designHeight) {
		this.designHeight = designHeight;
	}

	public void setDesignInnerWidth(int designInnerWidth) {
		this.designInnerWidth = designInnerWidth;
	}

	public void setDesignInnerHeight(int designInnerHeight) {
		this.designInnerHeight = designInnerHeight;
	}

	public boolean isPad() {
		return pad;
	}
}

/*
 * A LinearLayout subclass with no behaviour of its own: both constructors only pass their
 * arguments to the superclass.
 */
package com.gd.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class GDFixLinearLayout extends LinearLayout {

	public GDFixLinearLayout(Context context) {
		super(context);
	}

	public GDFixLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

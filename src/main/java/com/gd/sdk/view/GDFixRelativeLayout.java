/*
 * A RelativeLayout subclass with no behaviour of its own: both constructors only pass their
 * arguments to the superclass.
 */
package com.gd.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class GDFixRelativeLayout extends RelativeLayout {

	public GDFixRelativeLayout(Context context) {
		super(context);
	}

	public GDFixRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

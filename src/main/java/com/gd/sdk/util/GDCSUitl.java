package com.gd.sdk.util;

import android.content.Context;

/**
 * The customer service handle that GDSDK.gamedreamerCs returns.
 */
public class GDCSUitl {
	private Context context;

	public GDCSUitl(Context context) {
		// The context is kept as given; the caller decides how long it lives.
		this.context = context;
	}
}

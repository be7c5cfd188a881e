package com.gd.sdk.adapter;

import android.content.Context;
import android.view.View;

import com.gd.sdk.util.ViewFinder;

/**
 * Row holder whose subclass View fields are bound by name from the row view.
 */
public class GDViewHolder {

	public GDViewHolder(View view, Context context) {
		// This runs before the subclass's field initializers, so bound View fields must have no
		// initializer.
		ViewFinder.init(this, view);
	}
}

/*
 * Drives a looping frame animation on a supplied ImageView; show starts it and cancel stops it.
 */
package com.gd.sdk.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

public class GDLoginLoading {
	private ImageView gd_loading_view;
	private AnimationDrawable animationDrawable;

	public GDLoginLoading(Context context, ImageView imageView) {
		gd_loading_view = imageView;
		animationDrawable = new AnimationDrawable();
		// Uses frames gd_login_loading1 to gd_login_loading12 at 100 ms each, so one cycle takes
		// 1.2 seconds.
		for (int i = 1; i < 13; i++) {
			animationDrawable.addFrame(ResLoader.getDrawable(context, "gd_login_loading" + i), 100);
		}
		animationDrawable.setOneShot(false); //是否只播放一轮,true只播放一轮,false循环播放
		gd_loading_view.setImageDrawable(animationDrawable);
	}

	public void show() {
		if (animationDrawable != null) {
			// The start is posted to the view's queue, and the isRunning check keeps repeated show
			// calls from restarting it.
			gd_loading_view.post(new Runnable() {
				@Override
				public void run() {
					if (!animationDrawable.isRunning()) {
						animationDrawable.start();
					}
				}
			});
		}
	}

	public void cancel() {
		if ((animationDrawable != null) && animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
	}
}

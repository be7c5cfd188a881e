/*
 * Base for the SDK's modal dialogs: the constructor builds a non-cancelable Dialog with the
 * gd_tips_style style, takes its content from the subclass's onCreateView, lets setSize adjust the
 * window and then calls onCreate. show and cancel act only when the showing state calls for it.
 */
package com.gd.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.gd.sdk.util.ResLoader;
import com.gd.sdk.util.ViewFinder;

public abstract class GDBaseDialog {
	private Dialog dialog;
	public View view;
	public Activity activity;

	private Handler handler = new Handler(Looper.getMainLooper());
	
	/**
	 * activity is stored first because the overridable hooks called next read it.
	 */
	public GDBaseDialog(Activity activity) {
		this.activity = activity;
		initView();
		init();
		onCreate();
	}

	private void initView() {
		dialog = new Dialog(activity, ResLoader.getStyle(activity, "gd_tips_style"));
		dialog.setCanceledOnTouchOutside(false);
		view = onCreateView();
		dialog.setContentView(view);
		dialog.setCancelable(false);
		ViewFinder.init(this, view);
		setSize(dialog);
	}

	public View getView() {
		return view;
	}

	private void init() {

	}
	public abstract View onCreateView();
	public abstract void onCreate();

	public void setSize(Dialog dialog) {
	};


	public void show() {
		if (!dialog.isShowing()) {
			// show may be called from any thread; the Dialog itself is shown on the main thread.
			handler.post(new Runnable() {

				@Override
				public void run() {
					dialog.show();
				}
			});
		}
	}

	public void cancel() {
		if (dialog.isShowing()) {
			dialog.cancel();
		}
	}
}

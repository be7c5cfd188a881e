/*
 * Wraps AlertDialog.Builder in a chainable API. Title, icon, message and button setters take plain
 * values or, in the Name variants, resource names resolved through ResLoader. The one-, two- and
 * three-button setters store their listener in a field that the click handlers read at click time.
 * show posts the build to the main thread, so it can be called from any thread.
 */
package com.gd.sdk.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class GDTip {
	private AlertDialog.Builder mAlertDialog;
	private Context context;
	private SingleListener singleListener;
	private DoubleListener doubleListener;
	private ThreeListener threeListener;
	/**
	 * Bound to the main looper, which is what lets show be called off the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public GDTip(Context context) {
		this.context = context;
		init();
	}

	private void init() {
		mAlertDialog = new AlertDialog.Builder(context);
		// The dialog returned here is discarded; show builds a new one from the builder.
		mAlertDialog.create();
		// Back presses and outside taps are ignored, so at least one button setter must be called
		// or the dialog cannot be closed.
		mAlertDialog.setCancelable(false);
	}

	public GDTip setTitle(String title) {
		mAlertDialog.setTitle(title);
		return this;
	}

	public GDTip setTitleName(String title) {
		mAlertDialog.setTitle(ResLoader.getString(context, title));
		return this;
	}

	public GDTip setIcon(int icon) {
		mAlertDialog.setIcon(icon);
		return this;
	}
	
	/**
	 * Unlike the other Name setters, this one takes an int, which is passed to
	 * ResLoader.getDrawable.
	 */
	public GDTip setIconName(int icon) {
		mAlertDialog.setIcon(ResLoader.getDrawable(context, icon));
		return this;
	}

	public GDTip setMessage(String message) {
		mAlertDialog.setMessage(message);
		return this;
	}
	
	public GDTip setMessageName(String message) {
		mAlertDialog.setMessage(ResLoader.getString(context, message));
		return this;
	}

	/**
	 * 在主线程显示对话框
	 */
	public void show() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Builder.show creates and shows a fresh dialog each time, so two calls give two
				// dialogs.
				mAlertDialog.show();
			}
		});
	}

	public interface SingleListener {
		void onPositive();
	}

	public interface DoubleListener {
		void onNegative();

		void onPositive();
	}

	public interface ThreeListener {
		void onNegative();

		void onNeutral();

		void onPositive();
	}

	public GDTip setOnSingleListener(String positiveText, SingleListener singleListener) {
		// All three listener setters share the positive slot, so the last call decides its text
		// and handler. A negative button set earlier stays and still calls the doubleListener or
		// threeListener.
		this.singleListener = singleListener;
		mAlertDialog.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// The listener is read from the field when the button is clicked, so a null
				// listener throws here.
				GDTip.this.singleListener.onPositive();
			}
		});
		return this;
	}
	
	public GDTip setOnSingleListenerName(String positiveText, SingleListener singleListener) {
		// positiveText is resolved as a resource name before the button is set.
		this.singleListener = singleListener;
		mAlertDialog.setPositiveButton(ResLoader.getString(context, positiveText), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				GDTip.this.singleListener.onPositive();
			}
		});
		return this;
	}

	public GDTip setOnDoubleListener(String onNegativeText, String onPositiveText, DoubleListener doubleListener) {
		this.doubleListener = doubleListener;
		// Chaining works because each Builder setter returns the builder itself.
		mAlertDialog.setNegativeButton(onNegativeText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				GDTip.this.doubleListener.onNegative();
			}
		}).setPositiveButton(onPositiveText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				GDTip.this.doubleListener.onPositive();
			}
		});
		return this;
	}
	
	public GDTip setOnDoubleListenerName(String onNegativeText, String onPositiveText, DoubleListener doubleListener) {
		this.doubleListener = doubleListener;
		mAlertDialog.setNegativeButton(ResLoader.getString(context, onNegativeText), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				GDTip.this.doubleListener.onNegative();
			}
		}).setPositiveButton(ResLoader.getString(context, onPositiveText), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				GDTip.this.doubleListener.onPositive();
			}
		});
		return this;
	}

	public GDTip setOnThreeListener(String onNegativeText, String onNeutralText, String onPositiveText, ThreeListener threeListener) {
		this.threeListener = threeListener;
		// Uses the same slots as the double variant plus the neutral button; each click forwards
		// to the matching threeListener method.
		mAlertDialog.setNegativeButton(onNegativeText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						GDTip.this.threeListener.onNegative();
					}
				}).setNeutralButton(onNeutralText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						GDTip.this.threeListener.onNeutral();
					}
				}).setPositiveButton(onPositiveText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						GDTip.this.threeListener.onPositive();
					}
				});
		return this;
	}
	
	public GDTip setOnThreeListenerName(String onNegativeText, String onNeutralText, String onPositiveText, ThreeListener threeListener) {
		this.threeListener = threeListener;
		// Each text is a resource name, resolved once when this setter runs.
		mAlertDialog.setNegativeButton(ResLoader.getString(context, onNegativeText), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						GDTip.this.threeListener.onNegative();
					}
				}).setNeutralButton(ResLoader.getString(context, onNeutralText), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						GDTip.this.threeListener.onNeutral();
					}
				}).setPositiveButton(ResLoader.getString(context, onPositiveText), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						GDTip.this.threeListener.onPositive();
					}
				});
		return this;
	}
}

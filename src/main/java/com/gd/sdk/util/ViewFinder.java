package com.gd.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Binds view fields by name: a View field whose name is an id gets the view with that id.
 */
public class ViewFinder {

	/**
	 * Sets the layout named after the activity class in snake case (GdCheckVersionActivity ->
	 * gd_check_version_activity) when it exists, then binds the activity's view fields.
	 */
	public static void init(Activity activity) {
		// A missing layout leaves the current content view, so activities that set their own
		// layout still get their fields bound.
		int layout = ResLoader.getLayout(activity, toSnakeCase(activity.getClass().getSimpleName()));
		if (layout != 0) {
			activity.setContentView(layout);
		}
		// The decor view holds whatever content was set, here or earlier.
		init(activity, activity.getWindow().getDecorView());
	}

	/**
	 * Binds the View fields of the target's class and its superclasses (up to the android.* ones)
	 * to the views of root; fields whose name is no id, or not in root, are left alone.
	 */
	public static void init(Object target, View root) {
		Context context = root.getContext();
		// Stops at android.* classes so framework fields are never written; fields of the target's
		// own superclasses are bound too.
		for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				// Synthetic fields come from the compiler, not from the code, and are never bound.
				if (field.isSynthetic() || !View.class.isAssignableFrom(field.getType())) {
					continue;
				}
				int id = context.getResources().getIdentifier(field.getName(), "id", context.getPackageName());
				// Id 0 means the name is no id, so findViewById is skipped.
				View view = id == 0 ? null : root.findViewById(id);
				if (view == null) {
					continue;
				}
				try {
					field.setAccessible(true);
					// A failed set is logged and the field skipped, so it gets no click listener
					// either.
					field.set(target, view);
				} catch (Exception e) {
					Log.e("GDSDK", "ViewFinder " + field.getName(), e);
					continue;
				}
				GDView gdView = field.getAnnotation(GDView.class);
				if (gdView != null && gdView.onClick().length() > 0) {
					// The method is looked up at each click, so a misspelt name fails only when
					// the view is clicked.
					view.setOnClickListener(new ClickListener(target, gdView.onClick()));
				}
			}
		}
	}

	private static String toSnakeCase(String name) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			// i > 0 keeps a leading capital from adding an underscore; every capital in a run gets
			// one, e.g. GDSDKActivity -> g_d_s_d_k_activity.
			if (Character.isUpperCase(c) && i > 0) {
				builder.append('_');
			}
			builder.append(Character.toLowerCase(c));
		}
		return builder.toString();
	}

	private static class ClickListener implements View.OnClickListener {
		private Object target;
		private String method;

		ClickListener(Object target, String method) {
			this.target = target;
			this.method = method;
		}

		@Override
		public void onClick(View v) {
			try {
				// getMethod finds only public methods, inherited ones included.
				target.getClass().getMethod(method, View.class).invoke(target, v);
			} catch (Exception e) {
				// Any failure, including one thrown by the handler itself, is rethrown unchecked
				// on the UI thread.
				throw new RuntimeException(e);
			}
		}
	}
}

/*
 * Static helpers that call methods and constructors on plugin objects or classes by reflection.
 * Each one catches Throwable, so no reflective or invoked-code error reaches the caller. Overloads
 * without an error code pass 0 and no callback.
 */
package com.gd.sdk.plugin;

import android.util.Log;

/**
 * Reaches the plugin's classes by reflection. Every failure is logged and gives null; where a code
 * and a callback are given, the callback hears the code before null is returned.
 */
public class GDPluginReflect {
	private static final String TAG = "GDSDK";

	public static Object loadMethod(Object target, String name) {
		// Empty arrays select a public method that takes no arguments.
		return loadMethod(target, name, new Class[]{}, new Object[]{});
	}

	public static Object loadMethod(Object target, String name, Class<?>[] types, Object[] args) {
		return loadMethod(target, name, types, args, 0, null);
	}

	public static Object loadMethod(Object target, String name, Class<?>[] types, Object[] args, int errorCode, GDPluginLoadErrorCallback callback) {
		try {
			// getMethod finds only public methods, inherited ones included. A void method also
			// returns null, the same value a failure gives.
			return target.getClass().getMethod(name, types).invoke(target, args);
		} catch (Throwable e) {
			return fail("loadMethod " + name, e, errorCode, callback);
		}
	}

	public static Object loadNewInstance(ClassLoader loader, String className) {
		try {
			// The class needs a public no-argument constructor, or the call fails and returns
			// null.
			return loader.loadClass(className).getConstructor().newInstance();
		} catch (Throwable e) {
			return fail("loadNewInstance " + className, e, 0, null);
		}
	}

	public static Object loadStaticMethod(ClassLoader loader, String className, String name, Class<?>[] types, Object[] args) {
		return loadStaticMethod(loader, className, name, types, args, 0, null);
	}

	public static Object loadStaticMethod(ClassLoader loader, String className, String name, Class<?>[] types, Object[] args, int errorCode, GDPluginLoadErrorCallback callback) {
		try {
			// The null receiver only works for static methods; naming an instance method throws
			// here and returns null.
			return loader.loadClass(className).getMethod(name, types).invoke(null, args);
		} catch (Throwable e) {
			return fail("loadStaticMethod " + className + "." + name, e, errorCode, callback);
		}
	}

	public static Object loadClassCtor(ClassLoader loader, String className, Class<?>[] types, Object[] args) {
		try {
			// types must match the declared parameters exactly, for example int.class and not
			// Integer.class for an int parameter.
			return loader.loadClass(className).getConstructor(types).newInstance(args);
		} catch (Throwable e) {
			return fail("loadClassCtor " + className, e, 0, null);
		}
	}

	/**
	 * The error code is only ever used when a callback is supplied, so the 0 passed by the shorter
	 * overloads is never reported.
	 */
	private static Object fail(String what, Throwable e, int errorCode, GDPluginLoadErrorCallback callback) {
		Log.e(TAG, what, e);
		if (callback != null) {
			callback.onPluginLoadError(errorCode);
		}
		return null;
	}
}

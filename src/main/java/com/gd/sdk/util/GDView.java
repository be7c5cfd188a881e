package com.gd.sdk.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a view field that ViewFinder binds; onClick names the target's public method m(View) that
 * handles its clicks.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface GDView {
	/**
	 * Empty means no click listener is attached; a named method must be public.
	 */
	String onClick() default "";
}

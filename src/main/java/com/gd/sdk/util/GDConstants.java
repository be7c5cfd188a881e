/*
 * The fields are static but not final, so a value assigned at run time is what every later reader
 * sees, such as the URLs that GDCheckVersionAction and GDHttpError post to.
 */
package com.gd.sdk.util;

/**
 * Server addresses and logo names; GDBaseActivity replaces them by the url type.
 */
public class GDConstants {
	public static String GD_CONFIG_INFO = "https://data-test.example/mobile/get/config";
	public static String ERR_LOG_URL = "https://log-test.example/errorlog/sdk";

	public static String GD_LOGO_LANDSCAPE = "gd_logo_landscape";
	public static String GD_LOGO_PORTRAIT = "gd_logo_portrait";
	public static String PG_LOGO_LANDSCAPE = "pg_logo_landscape";
	public static String PG_LOGO_PORTRAIT = "pg_logo_portrait";
	public static String OM_LOGO_LANDSCAPE = "om_logo_landscape";
	public static String OM_LOGO_PORTRAIT = "om_logo_portrait";
}

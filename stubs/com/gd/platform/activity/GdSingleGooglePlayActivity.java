// Stand-in for the platform plugin's Google Play single purchase: answers as GdPayActivity does.
package com.gd.platform.activity;

public class GdSingleGooglePlayActivity extends GdPayActivity {
}

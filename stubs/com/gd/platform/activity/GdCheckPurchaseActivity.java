// Stand-in for the platform plugin's purchase check: answers as GdPayActivity does.
package com.gd.platform.activity;

public class GdCheckPurchaseActivity extends GdPayActivity {
}

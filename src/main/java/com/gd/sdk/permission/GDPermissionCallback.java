package com.gd.sdk.permission;

/**
 * Result of GDPermissions.requestPermissions: PERMISSION_SUCCESS, PERMISSION_FAIL or PERMISSION_SETTING.
 */
public interface GDPermissionCallback {
    /**
     * requestCode identifies the request; result takes one of the three values named above.
     */
    void onPermissionCallback(int requestCode, int result);
}

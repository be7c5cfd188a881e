/*
 * Runs the runtime permission flow in two steps. requestPermissions keeps only the permissions not
 * yet granted and asks the system for them, and for request code 101 it can first show a one-time
 * explanation dialog. The activity must pass the system result to handlerPermissionResult. That
 * method reports success, offers a retry for denials that may be asked again, or offers the app
 * settings page when any denial can no longer be asked. Results reach one static callback that
 * each requestPermissions call replaces: 0 success, -1 fail, -2 sent to settings.
 */
package com.gd.sdk.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;

import com.gd.sdk.dialog.GDPermissionTips;
import com.gd.sdk.sp.GDPermissionSharedPreferences;
import com.gd.sdk.util.GDTip;
import com.gd.sdk.util.ResLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GDPermissions {

    public static final int PERMISSION_SUCCESS = 0;
    public static final int PERMISSION_FAIL = -1;
    public static final int PERMISSION_SETTING = -2;
    private static final String PACKAGE_URL_SCHEME = "package:";
    public static GDPermissionCallback mGDPermissionCallback;

    public static void requestPermissions(final Activity activity, final int requestCode, String[] permissions,final GDPermissionCallback mGDPermissionCallback) {

        // Stored before the null check, so even a call with null permissions replaces the earlier
        // callback.
        GDPermissions.mGDPermissionCallback = mGDPermissionCallback;
        if (permissions == null) {
            return;
        }
        ApplicationInfo info = activity.getApplicationInfo();
        // Apps targeting below Android M get their permissions at install, so success is reported
        // without asking.
        if (info.targetSdkVersion < Build.VERSION_CODES.M) {
            onHandlerCallback(requestCode, PERMISSION_SUCCESS);
            return;
        }

        final List<String> neededPerList = new ArrayList<String>();
        final List<String> permissonList = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            // The boolean result of addPermission is not used; only its adding of ungranted
            // permissions matters here.
            addPermission(activity, neededPerList, permission);
            permissonList.add(permission);
        }

        if (neededPerList.size() > 0 && permissonList.size() > 0) {
            // For code 101 the first request shows GDPermissionTips listing every passed
            // permission, granted ones included. Tapping next stores the flag, so later calls go
            // straight to the system dialog.
            if (requestCode == 101) {
                if (new GDPermissionSharedPreferences(activity).isShowPermissonTips()) {
                    ActivityCompat.requestPermissions(activity, neededPerList.toArray(new String[neededPerList.size()]), requestCode);
                } else {
                    GDPermissionTips gdPermissionTips = new GDPermissionTips(activity);
                    gdPermissionTips.setText(permissonList);
                    gdPermissionTips.setOnClickListener(new GDPermissionTips.onClickListener() {
                        @Override
                        public void onNext() {
                            new GDPermissionSharedPreferences(activity).setShowPermissonTips(true);
                            ActivityCompat.requestPermissions(activity, neededPerList.toArray(new String[neededPerList.size()]), requestCode);
                        }
                    });
                    gdPermissionTips.show();
                }
            } else {
                ActivityCompat.requestPermissions(activity, neededPerList.toArray(new String[neededPerList.size()]), requestCode);
            }
        } else if (neededPerList.size() > 0) {
            ActivityCompat.requestPermissions(activity, neededPerList.toArray(new String[neededPerList.size()]), requestCode);
        } else {
            // Every permission is already granted, so success is reported without a system dialog.
            onHandlerCallback(requestCode, PERMISSION_SUCCESS);
        }
    }

    /**
     * Adds the permission when it is not granted. Returns true only when it is ungranted and the
     * system advises no rationale.
     */
    private static boolean addPermission(Activity activity, List<String> list, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            list.add(permission);
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    private static void onHandlerCallback(int requestCode, int resultCode) {
        if (mGDPermissionCallback != null) {
            mGDPermissionCallback.onPermissionCallback(requestCode, resultCode);
        }
    }

    /**
     * Opens this app's details page in system settings through a "package:" URI.
     */
    private static void startAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /**
     * Expects permissions and grantResults as parallel arrays of equal length, as the system
     * result delivers them.
     */
    public static void handlerPermissionResult(final Activity activity, final int requestCode, String[] permissions, int[] grantResults) {
        final List<String> shouldRequestList = new ArrayList<String>();
        final List<String> allRequestList = new ArrayList<String>();
        Map<String, Boolean> resultList = new HashMap<String, Boolean>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PermissionChecker.PERMISSION_DENIED) {
                String permName = permissions[i];
                // After a denial, a false result here means the system will no longer show its
                // dialog for that permission.
                boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(activity, permName);
                resultList.put(permName, shouldShow);
                allRequestList.add(permName);
                if (shouldShow) {
                    shouldRequestList.add(permName);
                }
            }
        }
        // No denials means every requested permission was granted.
        if (resultList.size() == 0) {
            onHandlerCallback(requestCode, PERMISSION_SUCCESS);
        } else {
            // One permanent denial outweighs any retryable ones. For example, CAMERA denied with
            // rationale true and STORAGE denied with false leads to the settings dialog.
            for (Map.Entry<String, Boolean> entry : resultList.entrySet()) {
                if (!entry.getValue()) {
                    showDialogForSetting(activity, requestCode);
                    return;
                }
            }
            // The retry asks again only for denials the system will still prompt for.
            showDialogForRequest(activity, requestCode,shouldRequestList);
        }
    }

    //权限设置
    private static void showDialogForSetting(final Activity activity, final int requestCode) {

        new GDTip(activity)
                .setTitle(ResLoader.getString(activity, "gd_permission_title"))
                .setMessage(ResLoader.getString(activity, "gd_permission_msg"))
                .setOnDoubleListener(ResLoader.getString(activity, "gd_permission_cancel"), ResLoader.getString(activity, "gd_permission_setting"),
                        new GDTip.DoubleListener() {
                            @Override
                            public void onPositive() {
                                startAppSettings(activity);
                                // -2 is reported right after the settings page opens, and the
                                // activity then finishes, so the choice made in settings is not
                                // reported here.
                                onHandlerCallback(requestCode, PERMISSION_SETTING);
                                activity.finish();
                            }

                            @Override
                            public void onNegative() {
                                onHandlerCallback(requestCode, PERMISSION_FAIL);
                                activity.finish();
                            }
                        }).show();
    }

    //重新请求权限
    private static void showDialogForRequest(final Activity activity, final int requestCode, final List<String> shouldRequestList) {

        new GDTip(activity)
                .setTitle(ResLoader.getString(activity, "gd_permission_title"))
                .setMessage(ResLoader.getString(activity, "gd_permission_msg"))
                .setOnDoubleListener(ResLoader.getString(activity, "gd_permission_cancel"), ResLoader.getString(activity, "gd_permission_retry"),
                        new GDTip.DoubleListener() {
                            @Override
                            public void onPositive() {
                                // Re-enters requestPermissions with the current static callback.
                                // For code 101 the tips dialog does not come back, because the
                                // system request that led here ran only after the flag was set.
                                GDPermissions.requestPermissions(activity, requestCode, shouldRequestList.toArray(new String[shouldRequestList.size()]), mGDPermissionCallback);
                            }

                            @Override
                            public void onNegative() {
                                onHandlerCallback(requestCode, PERMISSION_FAIL);
                                activity.finish();
                            }
                        }).show();
    }
}

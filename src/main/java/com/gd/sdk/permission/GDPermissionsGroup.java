/*
 * Maps Android runtime permission names to the integer group codes 1 to 9 defined below. The codes
 * cover calendar, camera, contacts, location, microphone, phone, sensors, SMS and storage.
 * getCheckType compares the name against each group's manifest constants in order and returns that
 * group's code, or -1 when nothing matches. The codes are public, static and not final, so
 * reassigning one changes what getCheckType returns for that group.
 */
package com.gd.sdk.permission;

import android.Manifest;

public class GDPermissionsGroup {
    //日历
    public static int CALENDAR = 1;
    //相机
    public static int CAMERA = 2;
    //联系人
    public static int CONTACTS = 3;
    //定位
    public static int LOCATION = 4;
    //录音
    public static int MICROPHONE = 5;
    //手机
    public static int PHONE = 6;
    //传感器
    public static int SENSORS = 7;
    //短信
    public static int SMS = 8;
    //存储
    public static int STORAGE = 9;

    /**
     * The name must not be null, since equals is called on it. For example, GET_ACCOUNTS returns 3
     * (contacts), and INTERNET matches no group and returns -1.
     */
    public static int getCheckType(String permission) {
        // Returned only when no group matches.
        int checkType = -1;
        if (permission.equals(Manifest.permission.READ_CALENDAR) || permission.equals(Manifest.permission.WRITE_CALENDAR)) {
            return GDPermissionsGroup.CALENDAR;
        } else if (permission.equals(Manifest.permission.CAMERA)) {
            return GDPermissionsGroup.CAMERA;
        } else if (permission.equals(Manifest.permission.READ_CONTACTS) ||
                permission.equals(Manifest.permission.WRITE_CONTACTS) ||
                permission.equals(Manifest.permission.GET_ACCOUNTS)) {
            return GDPermissionsGroup.CONTACTS;
        } else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) || permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return GDPermissionsGroup.LOCATION;
        } else if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
            return GDPermissionsGroup.MICROPHONE;
        } else if (permission.equals(Manifest.permission.READ_PHONE_STATE) ||
                permission.equals(Manifest.permission.CALL_PHONE) ||
                permission.equals(Manifest.permission.READ_CALL_LOG) ||
                permission.equals(Manifest.permission.WRITE_CALL_LOG) ||
                permission.equals(Manifest.permission.ADD_VOICEMAIL) ||
                permission.equals(Manifest.permission.USE_SIP) ||
                permission.equals(Manifest.permission.PROCESS_OUTGOING_CALLS)) {
            return GDPermissionsGroup.PHONE;
        } else if (permission.equals(Manifest.permission.BODY_SENSORS)) {
            return GDPermissionsGroup.SENSORS;
        } else if (permission.equals(Manifest.permission.SEND_SMS) ||
                permission.equals(Manifest.permission.RECEIVE_SMS) ||
                permission.equals(Manifest.permission.READ_SMS) ||
                permission.equals(Manifest.permission.RECEIVE_WAP_PUSH) ||
                permission.equals(Manifest.permission.RECEIVE_MMS)) {
            return GDPermissionsGroup.SMS;
        } else if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return GDPermissionsGroup.STORAGE;
        }
        return checkType;
    }
}

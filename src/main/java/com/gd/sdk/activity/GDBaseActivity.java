/*
 * An abstract FragmentActivity base for SDK screens. Its onCreate may apply an orientation read
 * from a resource, sets up view scaling against a fixed design size, and saves the resource URL
 * type into the config store. setUrlType and setLogo then read that saved type back to fill
 * process-wide static endpoint and logo fields in GDConstants. Subclasses call setAction to
 * observe an action. Each notification is routed by update to onHttpSuccess or onHttpError, both
 * of which the subclass must implement.
 */
package com.gd.sdk.activity;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.gd.sdk.GDLib;
import com.gd.sdk.action.GDBaseAction;
import com.gd.sdk.dto.GDData;
import com.gd.sdk.permission.GDPermissions;
import com.gd.sdk.util.GDConstants;
import com.gd.sdk.util.GDLog;
import com.gd.sdk.util.ResLoader;
import com.gd.sdk.util.ViewFinder;
import com.gd.sdk.view.GDFixView;
import com.gd.sdk.view.GDViewConfig;

import java.util.Observable;
import java.util.Observer;

public abstract class GDBaseActivity extends FragmentActivity implements Observer, ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subclasses return false from onOrientation to keep the orientation untouched. Otherwise
        // the resource string must parse as an int, or parseInt throws NumberFormatException.
        if (onOrientation())
            setScreenOrientation(Integer.parseInt(ResLoader.getString(this, "gd_orientation")));

        //字型適配
        GDViewConfig config = new GDViewConfig();
        // GDFixView receives a 1080x1920 design size and a 1020x1020 inner area.
        config.setDesignWidth(1080);
        config.setDesignHeight(1920);
        config.setDesignInnerWidth(1020);
        config.setDesignInnerHeight(1020);
        GDFixView.getInstance().init(this, config);

        // The type must be saved first, because setUrlType and setLogo read it back from the
        // config store, not from the resource.
        GDLib.getInstance().getConfigSP(this).setGDUrlType(Integer.parseInt(ResLoader.getString(this, "gd_url_type")));

        setUrlType();

        setLogo();

        ViewFinder.init(this);
    }

    private void setScreenOrientation(int orientation) {
        // On API level 26 the configured value is ignored and unspecified is requested instead.
        if (Build.VERSION.SDK_INT == 26) { //判断android 8.0 orientation(直橫式)错误
            GDLog.log("GDBaseActivity:Build.VERSION.SDK_INT ="+Build.VERSION.SDK_INT+",setScreenOrientation() called,android 8.0環境不調用setRequestedOrientation");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            return;
        }
        // Only these four orientations pass through. Any other value, such as reverse landscape,
        // falls back to unspecified.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        else
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public void setAction(GDBaseAction action) {
        if (action != null) {
            action.addObserver(this);
        }
    }

    @Override
    public void update(Observable observable, Object data) {

        // The cast expects every observed action to notify with a GDData. Any other payload type
        // throws ClassCastException.
        GDData _data = (GDData) data;
        if (_data.isSuccess()) {
            this.onHttpSuccess(_data.getRequestType(), _data);
        } else {
            this.onHttpError(_data.getRequestType(), _data);
        }
    }

    public abstract void onHttpSuccess(int type, GDData data);

    public abstract void onHttpError(int type, GDData data);

    public void setUrlType() {
        int urlType = GDLib.getInstance().getConfigSP(this).getGDUrlType();
        // Types other than 1, 2 and 3 leave both static fields as they were. These fields are
        // static, so the change affects every later reader in the process.
        if (urlType == 1) {
            GDConstants.GD_CONFIG_INFO = "https://data-one.example/mobile/get/config";
            GDConstants.ERR_LOG_URL = "https://log-one.example/errorlog/sdk";
        } else if (urlType == 2) {
            GDConstants.GD_CONFIG_INFO = "https://data-two.example/mobile/get/config";
            GDConstants.ERR_LOG_URL = "https://log-two.example/errorlog/sdk";
        } else if (urlType == 3) {
            GDConstants.GD_CONFIG_INFO = "https://data-three.example/mobile/get/config";
            GDConstants.ERR_LOG_URL = "https://log-three.example/errorlog/sdk";
        }
        System.out.println("GDConstants.GD_CONFIG_INFO:" + GDConstants.GD_CONFIG_INFO);
    }

    private void setLogo() {
        int urlType = GDLib.getInstance().getConfigSP(this).getGDUrlType();
        // Type 1 and unknown types keep the current logo values, so only 2 and 3 switch logos.
        if (urlType == 2) {
            GDConstants.GD_LOGO_LANDSCAPE = GDConstants.PG_LOGO_LANDSCAPE;
            GDConstants.GD_LOGO_PORTRAIT = GDConstants.PG_LOGO_PORTRAIT;
        } else if (urlType == 3) {
            GDConstants.GD_LOGO_LANDSCAPE = GDConstants.OM_LOGO_LANDSCAPE;
            GDConstants.GD_LOGO_PORTRAIT = GDConstants.OM_LOGO_PORTRAIT;
        }
    }

    /**
     * Override to return false when a screen must not have its orientation set in onCreate.
     */
    protected boolean onOrientation() {
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Permission results go straight to GDPermissions with this activity, and nothing else is
        // done here.
        GDPermissions.handlerPermissionResult(this, requestCode, permissions, grantResults);
    }


}

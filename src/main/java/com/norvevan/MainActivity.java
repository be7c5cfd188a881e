/*
 * Hosts the Unity player and forwards Android lifecycle events, new intents, configuration changes
 * and activity results to PPHelper; resume, pause and permission results also go to TapdbHelper.
 * Both helpers receive this activity in onCreate and keep it in static fields that all their later
 * calls read. A second copy started from the launcher closes itself at once, so the helpers stay
 * bound to the first instance.
 */
package com.norvevan;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import com.norvevan.sdk.PPHelper;
import com.norvevan.sdk.TapdbHelper;
import com.gd.sdk.GDSDK;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity
{
    // Set on a second launcher copy that finishes before any SDK start, so its onDestroy leaves
    // the running instance's SDK alone.
    private boolean duplicate = false;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A copy that is not the task root but was started by the launcher's MAIN/LAUNCHER intent
        // sits on top of a running instance, so it finishes without touching the window or either
        // helper.
        if (!isTaskRoot())
        {
            Intent intent = getIntent();
            if (intent != null)
            {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action))
                {
                    duplicate = true;
                    finish();
                    return;
                }
            }
        }
        // Keeps the display awake while this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PPHelper.OnCreate(this);
        TapdbHelper.OnCreate(this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        PPHelper.OnStart();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (!duplicate)
        {
            PPHelper.OnDestroy();
        }
    }

    @Override
    public void onBackPressed() { if(GDSDK.onBackPressed()){}else{super.onBackPressed();} }

    @Override
    protected void onResume()
    {
        super.onResume();
        PPHelper.OnResume();
        TapdbHelper.OnResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        PPHelper.OnPause();
        TapdbHelper.OnPause();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each helper sees every permission result, after the inherited handler has run.
        PPHelper.OnRequestPermissionsResult(requestCode, permissions, grantResults);
        TapdbHelper.OnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        PPHelper.OnNewIntent(intent);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        PPHelper.OnStop();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        PPHelper.OnRestart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        PPHelper.OnConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        PPHelper.OnActivityResult(requestCode, resultCode, intent);
    }
}

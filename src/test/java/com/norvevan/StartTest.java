/*
 * Follows MainActivity from a launcher start through the permission tips, the version check
 * against the local server and plugin setup, then checks that lifecycle calls are forwarded to the
 * ad module and tracker. It also checks that a second launcher copy finishes alone and that a
 * failed start reported through OnInitSdk reaches Unity.
 */
package com.norvevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.gd.sdk.activity.GdCheckVersionActivity;
import com.norvevan.sdk.PPHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class StartTest extends GameTestBase {
    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    @Test
    public void launcherStartsTheSdkAfterThePermissionTipsAndForwardsTheLifecycle() throws Exception {
        // One config answer is queued before the launch, since the version check makes a single
        // request for it.
        server.enqueue(config(""));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, LAUNCHER).setup();
        GdCheckVersionActivity check = this.<GdCheckVersionActivity>launch().get();

        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        ListView list = tips.findViewById(R.id.gd_listview);
        // The first row of the tips list names the storage permission, matching the
        // WRITE_EXTERNAL_STORAGE request that granting through the tips produces.
        assertEquals("儲存空間", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.gd_permission_tips_title)).getText());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, grantThroughTips(check)[0]);

        waitFor(() -> logged("GDSDK", "初始化成功！"));
        assertTrue(new File(app.getDir("gd", 0), "gdmini.apk").exists());
        assertTrue(logged("GDPlatform", "GDApp.init"));
        assertTrue(logged("GDAD", "what=12"));
        assertTrue(check.isFinishing());

        // Each lifecycle step is forwarded to the ad module; the loop below expects entries what=1
        // to what=5, each tagged with MainActivity, and the tracker must log onStop.
        main.pause().stop().restart().resume().pause().stop().destroy();
        idle();
        for (int what = 1; what <= 5; what++) assertTrue(logged("GDAD", "what=" + what + " obj=com.norvevan.MainActivity"));
        assertTrue(logged("TyrantdbGameTracker", "onStop"));
    }

    @Test
    public void grantedStartGoesStraightToTheVersionCheck() throws Exception {
        startGame();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void secondLauncherCopyFinishesItselfAndLeavesTheRunningSdkAlone() throws Exception {
        startGame();
        ActivityController<MainActivity> copy = Robolectric.buildActivity(MainActivity.class, LAUNCHER);
        // Not being the task root is what makes this copy finish in onCreate without starting any
        // activity or forwarding its destroy.
        shadowOf(copy.get()).setIsTaskRoot(false);
        copy.create();
        assertTrue(copy.get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        copy.destroy();
        idle();
        assertFalse(logged("GDAD", "what=5"));
    }

    @Test
    public void onInitSdkTellsUnityWhenTheStartFails() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(MainActivity.class, LAUNCHER).setup();
        shadowOf(app).getNextStartedActivity();
        // A 500 answer makes the config request fail, so an error tip appears; its negative button
        // reports the failure to Unity under the id 7 given to OnInitSdk.
        server.enqueue(new okhttp3.mockwebserver.MockResponse().setResponseCode(500));
        PPHelper.OnInitSdk(7);
        launch();
        waitFor(() -> latestTip() != null);
        click(latestTip(), Dialog.BUTTON_NEGATIVE);
        assertTrue(unity("7|1,"));
        assertFalse(logged("GDSDK", "初始化成功！"));
    }
}

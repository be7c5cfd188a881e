/*
 * Shared setup for the game's Robolectric tests. Before each test it clears the static state of
 * the SDK classes, points the config and error-log URLs at a fresh MockWebServer and resets the
 * fake plugin activities. launch() turns the next recorded start intent into a real activity,
 * while idle, waitFor and the log helpers let tests observe what the main looper and background
 * work produced.
 */
package com.norvevan;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.gd.platform.activity.GdFacebookGetInvitableFriActivity;
import com.gd.platform.activity.GdPayActivity;
import com.gd.platform.activity.GdSdkLoginActivity;
import com.gd.sdk.GDSDK;
import com.gd.sdk.plugin.ContextImpl;
import com.gd.sdk.plugin.GDPluginLoader;
import com.gd.sdk.util.GDConstants;
import com.gd.sdk.util.GDControler;
import com.gd.sdk.util.GDToast;
import com.gd.sdk.permission.GDPermissions;
import com.gd.sdk.GDLib;
import com.norvevan.sdk.PPHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Runs the game under Robolectric with the config and error-log servers on a loopback MockWebServer. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected Application app;
    protected MockWebServer server;

    @Before
    public void setUpGame() throws Exception {
        // Statics persist between tests run in the same Robolectric sandbox, so those of the
        // listed classes are cleared before anything else runs.
        app = RuntimeEnvironment.getApplication();
        for (Class<?> c : new Class<?>[]{GDControler.class, GDPluginLoader.class, ContextImpl.class, GDLib.class,
                PPHelper.class, GDSDK.class, GDToast.class, GDPermissions.class}) {
            resetStatics(c);
        }
        server = new MockWebServer();
        server.start();
        // The SDK reads these static URLs, so they must be set before the game starts; the server
        // picks a free loopback port each run.
        GDConstants.GD_CONFIG_INFO = server.url("/mobile/get/config").toString();
        GDConstants.ERR_LOG_URL = server.url("/errorlog/sdk").toString();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        // Null account, no payment and an empty friend list, so a test only gets what it sets
        // itself.
        GdSdkLoginActivity.setAccount(null, null, null, null);
        GdPayActivity.setPaid(false, 0);
        GdFacebookGetInvitableFriActivity.setFriends("[]");
    }

    @After
    public void tearDownGame() throws Exception {
        server.shutdown();
    }

    private static void resetStatics(Class<?> c) throws Exception {
        for (Field f : c.getDeclaredFields()) {
            int m = f.getModifiers();
            // Only non-final statics are touched; constants and instance fields stay as they are.
            if (!Modifier.isStatic(m) || Modifier.isFinal(m)) continue;
            f.setAccessible(true);
            Class<?> t = f.getType();
            // int goes to 0, boolean to false and every other type to null, so the listed classes
            // may hold no other primitive statics, which can't take null.
            f.set(null, t == int.class ? (Object) 0 : t == boolean.class ? (Object) false : null);
        }
    }

    /** The config server's answer: code 1000 with the given version-info properties. */
    protected static MockResponse config(String data) {
        // For example config("") gives {"code":1000,"message":"ok","data":{}}.
        return new MockResponse().setBody("{\"code\":1000,\"message\":\"ok\",\"data\":{" + data + "}}");
    }

    /** Builds the activity that the code started first among those not yet built, as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> launch() throws Exception {
        // Each call takes one intent off the recorded queue, so repeated calls step through the
        // starts in order.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
        idle();
        return controller;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // Advancing the paused main looper by 100 ms runs delayed posts, and the short sleep
            // gives background threads, such as HTTP calls to the mock server, time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    protected static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) out.add(item.msg);
        return out;
    }

    protected static boolean logged(String tag, String text) {
        for (String msg : logs(tag)) if (msg.contains(text)) return true;
        return false;
    }

    protected static AlertDialog latestTip() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Launches the game as the launcher does and waits for the SDK's start to succeed. */
    protected MainActivity startGame() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Queued for the SDK's config request; the empty data object carries no version-info
        // properties.
        server.enqueue(config(""));
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        launch();
        // Polls until the GDSDK tag shows the start's success line, or fails after 15 s.
        waitFor(() -> logged("GDSDK", "初始化成功！"));
        return main;
    }

    /** Presses next on the permission tips and grants what the activity then asks for, as a user does. */
    protected String[] grantThroughTips(Activity check) {
        ShadowDialog.getLatestDialog().findViewById(R.id.gd_permission_next).performClick();
        String[] asked = shadowOf(check).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        // Feeds the grant back with request code 101 and an int array of zeros, each 0 being
        // PackageManager.PERMISSION_GRANTED.
        check.onRequestPermissionsResult(101, asked, new int[asked.length]);
        return asked;
    }

    /** Starts the game, then signs in as Unity's script does, with account u1 on server S1. */
    protected MainActivity startAndLogin() throws Exception {
        MainActivity main = startGame();
        GdSdkLoginActivity.setAccount("u1", "s1", "t1", "S1");
        // 5 is the request code, which comes back first in the Unity message below.
        PPHelper.Login(5);
        launch();
        // Result 1 followed by u1 and s1#t1 from the account set above.
        assertTrue(unity("5|1,u1,s1#t1"));
        return main;
    }

    /** Whether Unity's GameManager got this callback message. */
    protected static boolean unity(String message) {
        // Exact match on the whole logged line, so a different payload for the same request code
        // fails.
        return logs("UnityPlayer").contains("UnitySendMessage GameManager CallbackFunction " + message);
    }

    protected static void click(AlertDialog tip, int button) {
        tip.getButton(button).performClick();
        // Idles so whatever the click posted to the main thread has run before the test checks.
        idle();
    }
}

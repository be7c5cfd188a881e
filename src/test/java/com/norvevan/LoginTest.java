/*
 * Login flows: through PPHelper as Unity calls it, before the SDK has started, from the SDK's own
 * TestActivity, and when the session expires.
 */
package com.norvevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.gd.platform.activity.GdSdkLoginActivity;
import com.gd.sdk.GDLib;
import com.gd.sdk.activity.TestActivity;
import com.gd.sdk.util.GDControler;
import com.norvevan.sdk.PPHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends GameTestBase {

    @Test
    public void loginAnswersUnityAndKeepsTheUser() throws Exception {
        startAndLogin();
        assertTrue(logs("UnityPlayer").contains("UnitySendMessage GameManager ReleaseFunction 5"));
        assertEquals("u1", GDLib.getInstance().getUserInfo(app).getUserId());
        // The login is also reported to analytics, seen here as a logEvent on the
        // FirebaseAnalytics tag.
        assertTrue(logged("FirebaseAnalytics", "logEvent login"));
    }

    @Test
    public void loginBeforeTheStartShowsTheSdkError() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // No config answer is queued and no account set; this discards the intent MainActivity
        // started so the assert below sees only what Login adds.
        shadowOf(app).getNextStartedActivity();
        PPHelper.Login(5);
        idle();
        assertEquals("SDK 錯誤，錯誤碼：301", shadowOf(latestTip()).getMessage());
        // The SDK error tip is shown instead of starting the login activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void testActivityStartsTheSdkAndLogsIn() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.enqueue(config(""));
        GdSdkLoginActivity.setAccount("u2", "s2", "t2", "S2");
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        launch();
        // The login activity is started only after the start completes, so the test polls for its
        // intent before launching it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        launch();
        assertTrue(logged("GDSDK_debug", "onLogin:com.gd.sdk.dto.User"));

        test.findViewById(R.id.button1).performClick();
        Intent again = shadowOf(app).getNextStartedActivity();
        // The button starts the login again, through the host activity with the plugin's class
        // named in the PROXY_CLASS_NAME extra.
        assertEquals("com.gd.platform.activity.GdSdkLoginActivity", again.getStringExtra("PROXY_CLASS_NAME"));
    }

    @Test
    public void expiredSessionRestartsTheGameAndTellsUnity() throws Exception {
        startAndLogin();
        // Result code 11 with an empty payload is what makes the controller restart the game here.
        GDControler.getInstance().handlerResult(11, "");
        idle();
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("登錄過期", false));
        assertTrue(unity("1|1,"));
    }
}

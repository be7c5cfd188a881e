package com.norvevan;

import com.gd.platform.activity.GdSdkLoginActivity;
import com.gd.sdk.activity.GdCheckVersionActivity;
import com.norvevan.sdk.PPHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import android.content.Intent;

/**
 * The README's start command (not a test; `mvn test` leaves it out): runs the game under Robolectric
 * as a player would, with the config server on loopback, and prints every log line, Unity's
 * messages among them.
 */
public class StartGame extends GameTestBase {
    @Test
    public void play() throws Exception {
        // Sends every log line to the console, including the messages meant for Unity.
        ShadowLog.stream = System.out;
        // The version check asks for the config as soon as it starts, so the answer is queued
        // first.
        server.enqueue(config(""));
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        grantThroughTips(this.<GdCheckVersionActivity>launch().get());
        waitFor(() -> logged("GDSDK", "初始化成功！"));

        // Unity's part: the game's scripts sign in, then check the chosen server.
        GdSdkLoginActivity.setAccount("player1", "session1", "token1", "S1");
        // Login goes through the account set just above, then launch() runs the login screen.
        PPHelper.Login(1);
        launch();
        PPHelper.CheckServer(2, "S1");
        launch();
    }
}

/*
 * Tests of single SDK pieces: the plugin host GDSDKActivity with failing plugin classes, object
 * calls, debug mode, the download database, the retry countdown, toasts and URL logging. The
 * nested GdProxyActivity subclasses let a test choose where the plugin fails; proxy() starts one
 * through GDPluginActivityHelper and returns the host that launch() built for it.
 */
package com.norvevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.gd.platform.activity.GdProxyActivity;
import com.gd.sdk.GDSDK;
import com.gd.sdk.activity.GDSDKActivity;
import com.gd.sdk.db.GDDownloadDB;
import com.gd.sdk.plugin.GDPluginActivityHelper;
import com.gd.sdk.plugin.GDPluginLoader;
import com.gd.sdk.util.GDDebug;
import com.gd.sdk.util.GDLog;
import com.gd.sdk.util.GDRetryTips;
import com.gd.sdk.util.GDToast;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MiscTest extends GameTestBase {

    /** Plugin classes that fail where GDSDKActivity reaches them, or keep the back press. */
    public static class FailsInSetProxy extends GdProxyActivity {
        @Override
        public void setProxy(Activity activity, Map<?, ?> map, android.os.Handler handler) {
            throw new IllegalStateException("setProxy");
        }

        /**
         * Left empty so the only failure is the one in setProxy.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
        }
    }

    public static class FailsInOnCreate extends GdProxyActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            throw new IllegalStateException("onCreate");
        }
    }

    /**
     * Undoes the setProxy failure and answers false to isBackPressed, so the host keeps the back
     * press.
     */
    public static class KeepsBack extends FailsInSetProxy {
        @Override
        public void setProxy(Activity activity, Map<?, ?> map, android.os.Handler handler) {
        }

        @Override
        public Boolean isBackPressed() {
            return false;
        }
    }

    private GDSDKActivity proxy(Context game, Class<?> plugin) throws Exception {
        GDPluginActivityHelper.startActivity(game, plugin.getName());
        // The plugin runs inside GDSDKActivity, so the built activity is the host, not the plugin
        // class.
        return this.<GDSDKActivity>launch().get();
    }

    @Test
    public void objectCallAnswersWithThePluginsJson() throws Exception {
        MainActivity main = startGame();
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", "A1");
        List<String> answers = new ArrayList<>();
        GDSDK.gamedreamerObject(main, "com.gd.platform.activity.GdObjectActivity", map, answers::add);
        launch();
        // The map's entries come back to the listener as one JSON string.
        assertEquals(List.of("{\"orderId\":\"A1\"}"), answers);
    }

    @Test
    public void customerServiceIsMadeForTheCaller() throws Exception {
        Activity game = Robolectric.setupActivity(Activity.class);
        // Each call makes a new object rather than reusing one.
        assertTrue(GDSDK.gamedreamerCs(game) != GDSDK.gamedreamerCs(game));
    }

    @Test
    public void debugModeTurnsOnDebugToastsAndLogging() {
        Activity game = Robolectric.setupActivity(Activity.class);
        GDToast.debugToast(game, "gamedreamerLogin");
        GDDebug.debug(game, "before");
        // Before debug mode, neither the debug toast nor the debug log produces output.
        assertNull(ShadowToast.getLatestToast());
        GDSDK.gamedreamerDebug(game);
        assertEquals("警告：目前為Debug模式，release包請關閉調用！", ShadowToast.getTextOfLatestToast());
        GDToast.debugToast(game, "gamedreamerLogin");
        GDDebug.debugs(game, "gamedreamerObject", new Object[]{"className", "X"}, new Object[]{"paramsMap", null});
        assertEquals("gamedreamerLogin", ShadowToast.getTextOfLatestToast());
        // debugs logs the method name then each name=value pair, null written as null, separated
        // by comma and space.
        assertEquals(List.of("gamedreamerObject className=X, paramsMap=null"), logs("GDSDK_debug"));
    }

    @Test
    public void pluginFailuresShowTheirCodeAndOkCloses() throws Exception {
        MainActivity main = startGame();
        GDSDKActivity host = proxy(main, FailsInSetProxy.class);
        // setProxy failing gives code 303; the positive button closes the host.
        assertEquals("SDK 錯誤，錯誤碼：303", shadowOf(latestTip()).getMessage());
        click(latestTip(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(host.isFinishing());

        proxy(main, FailsInOnCreate.class);
        // A failure in the plugin's onCreate gives 304.
        assertEquals("SDK 錯誤，錯誤碼：304", shadowOf(latestTip()).getMessage());

        // With the tip texts gone from both memory and the "gd_lib" preferences, the message falls
        // back to its English form.
        GDPluginLoader.getInstance().setResInfo(null);
        app.getSharedPreferences("gd_lib", Context.MODE_PRIVATE).edit().clear().commit();
        proxy(main, KeepsBack.class);
        assertEquals("sdk error code:306", shadowOf(latestTip()).getMessage());
    }

    @Test
    public void backInThePluginHostFollowsThePlugin() throws Exception {
        MainActivity main = startGame();
        GDSDKActivity keeps = proxy(main, KeepsBack.class);
        keeps.onBackPressed();
        // KeepsBack answered false, so the host stays open and only logs the press.
        assertFalse(keeps.isFinishing());
        assertTrue(logged("GDPlatform", "KeepsBack onBackPressed"));

        GDSDKActivity leaves = proxy(main, FailsInOnCreate.class);
        leaves.onBackPressed();
        // A plugin that keeps the inherited answer lets the host finish.
        assertTrue(leaves.isFinishing());
    }

    @Test
    public void downloadDbKeepsOneLengthPerPath() {
        GDDownloadDB db = new GDDownloadDB(app);
        // -1 means no length is stored for the path.
        assertEquals(-1, db.query("/gd/gdmini.apk"));
        db.save("/gd/gdmini.apk", 100);
        db.update("/gd/gdmini.apk", 250);
        // update replaces the saved length, so the path still has one entry.
        assertEquals(250, db.query("/gd/gdmini.apk"));
        db.delete("/gd/gdmini.apk");
        assertEquals(-1, db.query("/gd/gdmini.apk"));
    }

    @Test
    public void retryTipsCountDownThenRetry() {
        Activity game = Robolectric.setupActivity(Activity.class);
        List<Integer> retried = new ArrayList<>();
        new GDRetryTips(game, 3).setClickListener(retried::add);
        Button retry = latestTip().getButton(AlertDialog.BUTTON_POSITIVE);
        // The retry button starts disabled and counts down in seconds.
        assertFalse(retry.isEnabled());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // After 30 s it reads 30s or 29s, depending on where the ticks fall against the idle.
        assertTrue(retry.getText().toString().matches("(29|30)s"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(retry.isEnabled());
        // Once the count ends the button is enabled again and shows its normal text.
        assertEquals("重試", retry.getText().toString());
        retry.performClick();
        idle();
        // The listener gets the 3 given to the constructor.
        assertEquals(List.of(3), retried);
    }

    @Test
    public void fastToastShowsTheNamedString() {
        GDToast.showFastToast(app, "gd_retry");
        // The name is a string resource name; the toast shows that string's text.
        assertEquals("重試", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void debugUrlLogsTheUrlWithItsParameters() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("gameCode", "norvevan");
        params.put("platform", "android");
        GDLog.debugUrl("https://data-test.example/mobile/get/config", params);
        // The parameters are appended in map order, hence the LinkedHashMap, after a ? and joined
        // by &.
        assertEquals(List.of("GDSDK: 请求链接: https://data-test.example/mobile/get/config?gameCode=norvevan&platform=android"), logs("GDSDK_debug"));
    }
}

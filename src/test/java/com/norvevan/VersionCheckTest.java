/*
 * Exercises GDSDK.gamedreamerStart's version check against queued server answers. It covers forced
 * and recommended package updates, plugin download with its MD5 check and retries, the notice,
 * other server codes, a missing or broken plugin, and the storage permission flow. Each test
 * counts the start listener's onSuccess and onExit calls, then checks the tip dialog, the activity
 * started and the requests the server saw.
 */
package com.norvevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.gd.sdk.GDSDK;
import com.gd.sdk.activity.GdCheckVersionActivity;
import com.gd.sdk.dto.GDData;
import com.gd.sdk.listener.GamedreamerStartListener;
import com.gd.sdk.util.GDUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

public class VersionCheckTest extends GameTestBase {
    /**
     * Raised by the start listener: successes when the start goes on to the game, exits when it
     * quits.
     */
    private int successes, exits;

    /** Starts the SDK as a game does, with permissions granted, on the given config answers. */
    private GdCheckVersionActivity start(MockResponse... answers) throws Exception {
        // Granting the permission first skips the tips dialog, so the check starts with the config
        // request; begin() alone shows the tips.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return begin(answers);
    }

    private GdCheckVersionActivity begin(MockResponse... answers) throws Exception {
        // Answers are served in queue order, so each MockResponse meets the next request the check
        // makes, starting with the config request.
        for (MockResponse answer : answers) server.enqueue(answer);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GDSDK.gamedreamerStart(game, new GamedreamerStartListener() {
            public void onSuccess() { successes++; }
            public void onExit() { exits++; }
        });
        return this.<GdCheckVersionActivity>launch().get();
    }

    /**
     * Waits until a tip is showing, because the check answers after its request completes, then
     * returns the shadow used to read the title and message.
     */
    private ShadowAlertDialog tip() throws Exception {
        waitFor(() -> latestTip() != null && latestTip().isShowing());
        return shadowOf(latestTip());
    }

    /**
     * Reads the plugin APK bundled as a raw resource, which is also the file the check places in
     * the gd directory.
     */
    private byte[] pluginApk() throws Exception {
        try (InputStream in = app.getResources().openRawResource(R.raw.gdmini)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void mustUpdateOpensTheStoreAndExits() throws Exception {
        GdCheckVersionActivity check = start(config("\"packageUpdate\":1,\"newestPackageVersion\":\"2.0\",\"updateContent\":\"必須更新\",\"packageUrl\":\"com.norvevan\""));
        assertEquals("發現新版本：2.0", tip().getTitle());
        assertEquals("必須更新", tip().getMessage());
        click(latestTip(), Dialog.BUTTON_POSITIVE);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // A packageUrl without a scheme is turned into a Play Store details link for that id; a
        // full URL, as in the next test, is opened as given.
        assertEquals("https://play.google.com/store/apps/details?id=com.norvevan", store.getDataString());
        assertEquals(1, exits);
        assertTrue(check.isFinishing());
    }

    @Test
    public void recommendedUpdateOpensTheGivenUrl() throws Exception {
        start(config("\"showPackageUpdateView\":1,\"packageUrl\":\"https://store.example/game\""));
        tip();
        click(latestTip(), Dialog.BUTTON_POSITIVE);
        assertEquals("https://store.example/game", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(1, exits);
    }

    @Test
    public void recommendedUpdateCancelGoesOnToThePlugin() throws Exception {
        start(config("\"showPackageUpdateView\":1"));
        tip();
        // Declining the recommended update goes on to plugin loading, which logs GDApp.init and
        // then reports success.
        click(latestTip(), Dialog.BUTTON_NEGATIVE);
        waitFor(() -> successes == 1);
        assertTrue(logged("GDPlatform", "GDApp.init"));
    }

    /** A chunked answer (no content length) over a larger earlier download. */
    @Test
    public void pluginUpdateIsDownloadedCheckedAndLoaded() throws Exception {
        byte[] apk = pluginApk();
        File copy = File.createTempFile("plugin", ".apk");
        new FileOutputStream(copy).write(apk);
        // The real plugin's MD5, upper-cased, is served as sdkFileKey, so the downloaded file
        // passes the check.
        String md5 = GDUtil.getFileMD5(copy).toUpperCase();
        // A copy 4096 bytes longer than the new plugin is written first, so the download must
        // replace a larger file, and the chunked answer sent in 1024-byte pieces carries no
        // content length.
        new FileOutputStream(new File(app.getExternalFilesDir(null), "gdmini.apk")).write(Arrays.copyOf(apk, apk.length + 4096));
        GdCheckVersionActivity check = start(config("\"sdkUpdate\":1,\"sdkUpdateUrl\":\"" + server.url("/files/gdmini.apk")
                + "\",\"sdkFileKey\":\"" + md5 + "\""), new MockResponse().setChunkedBody(new Buffer().write(apk), 1024));
        // The logo's name depends on orientation; its bytes are read before loading, so the test
        // can see the plugin replace them.
        File logo = new File(check.getDir("gd", 0), GDUtil.isScreenChange(check) ? "gd_logo_landscape.png" : "gd_logo_portrait.png");
        byte[] hostLogo = Files.readAllBytes(logo.toPath());
        waitFor(() -> successes == 1);
        assertEquals("100%", ((android.widget.TextView) check.findViewById(R.id.gd_loading_progress)).getText().toString());
        // Two requests in all: the config, then the plugin download.
        assertEquals(2, server.getRequestCount());
        assertTrue(new File(check.getExternalFilesDir(null), "gdmini.apk").exists());
        assertFalse(Arrays.equals(hostLogo, Files.readAllBytes(logo.toPath())));
    }

    @Test
    public void pluginWithTheWrongMd5IsDownloadedAgain() throws Exception {
        MockResponse apk = new MockResponse().setBody("not the plugin");
        // A key of 00 cannot equal a 32-digit MD5, so the download is rejected; the same answer is
        // queued twice to serve the retry.
        GdCheckVersionActivity check = start(config("\"sdkUpdate\":1,\"sdkUpdateUrl\":\"" + server.url("/files/gdmini.apk") + "\",\"sdkFileKey\":\"00\""), apk, apk);
        assertEquals("外掛檔案校驗失敗，將重新下載。", tip().getMessage());
        // The rejected download leaves the bundled plugin in the gd directory unchanged.
        assertTrue(Arrays.equals(pluginApk(), Files.readAllBytes(new File(check.getDir("gd", 0), "gdmini.apk").toPath())));
        click(latestTip(), Dialog.BUTTON_POSITIVE);
        // Confirming the tip downloads again, making a third request after the config and the
        // first download, and success is never reported.
        waitFor(() -> server.getRequestCount() == 3);
        assertEquals(0, successes);
    }

    @Test
    public void downloadErrorIsReportedAndRetried() throws Exception {
        start(config("\"sdkUpdate\":1,\"sdkUpdateUrl\":\"" + server.url("/files/gdmini.apk") + "\""),
                new MockResponse().setResponseCode(404), new MockResponse(), new MockResponse().setResponseCode(404));
        assertEquals("下載失敗，請檢查網路後重試。", tip().getMessage());
        // The first two requests are the config and the failed download. The third is the error
        // report, answered by the empty MockResponse, whose body carries the failing URL
        // form-encoded in UTF-8.
        server.takeRequest();
        server.takeRequest();
        String report = server.takeRequest().getBody().readUtf8();
        assertTrue(report, report.contains("url=" + java.net.URLEncoder.encode(server.url("/files/gdmini.apk").toString(), "UTF-8")));
        click(latestTip(), Dialog.BUTTON_POSITIVE);
        // The positive button retries the same plugin path, which the last queued 404 answers.
        assertEquals("/files/gdmini.apk", server.takeRequest().getPath());
    }

    @Test
    public void downloadCutOffMidwayShowsTheDownloadError() throws Exception {
        start(config("\"sdkUpdate\":1,\"sdkUpdateUrl\":\"" + server.url("/files/gdmini.apk") + "\""),
                new MockResponse().setBody(new Buffer().write(pluginApk())).setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        assertEquals("下載失敗，請檢查網路後重試。", tip().getMessage());
    }

    @Test
    public void resultKeepsItsSuccessFlagAndPayloadAcrossAParcel() {
        GDData inner = new GDData();
        inner.setCode(1000);
        GDData result = new GDData();
        result.setSuccess(true);
        result.setData(inner);
        Parcel parcel = Parcel.obtain();
        result.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        GDData read = GDData.CREATOR.createFromParcel(parcel);
        assertTrue(read.isSuccess());
        assertEquals(1000, ((GDData) read.getData()).getCode());
    }

    @Test
    public void noticeShowsTheNoticeUrlAndClosingGoesOn() throws Exception {
        start(config("\"showNotice\":1,\"noticeUrl\":\"https://notice.example/today\""));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog notice = ShadowDialog.getLatestDialog();
        ViewGroup layout = notice.findViewById(R.id.gd_webview_layout);
        // The notice dialog's WebView is the first child of gd_webview_layout, and the last URL it
        // loaded must be the configured noticeUrl.
        assertEquals("https://notice.example/today", shadowOf((WebView) layout.getChildAt(0)).getLastLoadedUrl());
        notice.findViewById(R.id.gd_header_close).performClick();
        waitFor(() -> successes == 1);
    }

    @Test
    public void otherServerCodeShowsItsMessageAndRetryAsksAgain() throws Exception {
        // Code 1002 gets its server message shown as a tip; retry sends a second config request,
        // which the normal config answer lets through to success.
        start(new MockResponse().setBody("{\"code\":1002,\"message\":\"伺服器維護中\"}"), config(""));
        assertEquals("伺服器維護中", tip().getMessage());
        click(latestTip(), Dialog.BUTTON_POSITIVE);
        waitFor(() -> successes == 1);
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void noAnswerShowsTheUpdateErrorAndExitEnds() throws Exception {
        // A connection dropped at the start yields no config at all, and the negative button on
        // the resulting tip exits.
        GdCheckVersionActivity check = start(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        assertEquals("無法取得版本資訊，請檢查網路後重試。", tip().getMessage());
        click(latestTip(), Dialog.BUTTON_NEGATIVE);
        assertEquals(1, exits);
        assertTrue(check.isFinishing());
    }

    @Test
    public void missingPluginShowsItsErrorCode() throws Exception {
        GdCheckVersionActivity check = start(config(""));
        // Deleting the installed plugin while the check runs makes loading fail with code 301; the
        // next test shows that a garbled file gives 302 instead.
        assertTrue(new File(check.getDir("gd", 0), "gdmini.apk").delete());
        assertEquals("SDK 錯誤，錯誤碼：301", tip().getMessage());
        click(latestTip(), Dialog.BUTTON_POSITIVE);
        assertEquals(1, exits);
    }

    @Test
    public void brokenPluginShowsItsErrorCode() throws Exception {
        GdCheckVersionActivity check = start(config(""));
        new FileOutputStream(new File(check.getDir("gd", 0), "gdmini.apk")).write("not an apk".getBytes());
        assertEquals("SDK 錯誤，錯誤碼：302", tip().getMessage());
        click(latestTip(), Dialog.BUTTON_POSITIVE);
        assertEquals(1, exits);
        assertEquals(0, successes);
    }

    @Test
    public void refusedPermissionOffersTheSettingsThenExits() throws Exception {
        GdCheckVersionActivity check = begin();
        ShadowDialog.getLatestDialog().findViewById(R.id.gd_permission_next).performClick();
        String[] asked = shadowOf(check).getLastRequestedPermission().requestedPermissions;
        // The denial is fed back with request code 101 and the same permission array that was
        // requested; without a rationale, the tip's positive button opens the app's settings and
        // exits.
        check.onRequestPermissionsResult(101, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("遊戲需要您授予權限才能正常運行，請允許相關權限。", tip().getMessage());
        click(latestTip(), Dialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(1, exits);
        assertTrue(check.isFinishing());
    }

    @Test
    public void refusedPermissionWithRationaleAsksAgainWithoutTheTips() throws Exception {
        // When a rationale is due, the denial tip's positive button requests again directly. That
        // makes two dialogs in all, the tips and the denial tip, plus a new permission request and
        // no exit.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        GdCheckVersionActivity check = begin();
        ShadowDialog.getLatestDialog().findViewById(R.id.gd_permission_next).performClick();
        ShadowActivity.PermissionsRequest first = shadowOf(check).getLastRequestedPermission();
        check.onRequestPermissionsResult(101, first.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        tip();
        click(latestTip(), Dialog.BUTTON_POSITIVE);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertNotSame(first, shadowOf(check).getLastRequestedPermission());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(check).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, exits);
    }
}

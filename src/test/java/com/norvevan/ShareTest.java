/*
 * Covers the sharing and Facebook friend paths started from Unity or GDSDK: image share with and
 * without a Facebook token, text share after a role is saved, Line share, friend lists and
 * invites. Facebook's current token is global, so the @After method clears it whenever the SDK was
 * initialised, keeping a signed-in user from leaking into later tests.
 */
package com.norvevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.internal.NativeProtocol;
import com.gd.platform.activity.GdFacebookGetInvitableFriActivity;
import com.gd.sdk.GDSDK;
import com.gd.sdk.activity.GdFacebookImageShareActivity;
import com.gd.sdk.dto.GDFBFriend;
import com.gd.sdk.invite.GDFaceBookInviteFrisResult;
import com.gd.sdk.invite.GDFacebookInviteFrisContent;
import com.gd.sdk.invite.GDGetFBFriendsMode;
import com.gd.sdk.listener.GamedreamerFacebookGetInvitableFriListener;
import com.norvevan.sdk.PPHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareTest extends GameTestBase {

    @After
    public void forgetFacebookToken() {
        // The isInitialized check keeps tests that never initialised the Facebook SDK from
        // touching its token state.
        if (FacebookSdk.isInitialized()) AccessToken.setCurrentAccessToken(null);
    }

    /**
     * Writes an 8x8 PNG into the app's files directory and returns its absolute path, giving
     * ShareImage a real image file to read.
     */
    private String screenshot() throws Exception {
        File file = new File(app.getFilesDir(), "shot.png");
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
        return file.getAbsolutePath();
    }

    @Test
    public void imageShareWithoutFacebookFailsAndDropsTheBitmap() throws Exception {
        startGame();
        PPHelper.ShareImage("", screenshot());
        ActivityController<GdFacebookImageShareActivity> share = launch();
        assertTrue(logged("GDSDK", "分享失败!"));
        assertTrue(share.get().isFinishing());
        share.destroy();
        // Destroying the share activity must clear GDSDK's static bitmap, so the screenshot is not
        // held after a failed share.
        assertNull(GDSDK.sFacebookShareBitmap);
    }

    @Test
    public void imageShareWithATokenOpensTheShareDialogAndReportsItsResult() throws Exception {
        startGame();
        FacebookSdk.sdkInitialize(app);
        // A token whose permission list includes publish_actions lets the share go as far as
        // Facebook's own dialog, which is the next activity started for a result.
        AccessToken.setCurrentAccessToken(new AccessToken("tok", "1234567890", "42",
                Arrays.asList("publish_actions"), null, null, null, null, null));
        PPHelper.ShareImage("", screenshot());
        ActivityController<GdFacebookImageShareActivity> share = launch();
        Intent dialog = shadowOf(share.get()).getNextStartedActivityForResult().intent;
        assertEquals("com.facebook.FacebookActivity", dialog.getComponent().getClassName());
        // The returned intent imitates Facebook's dialog finishing with RESULT_OK but a cancel
        // completion gesture; the share activity must turn this into its cancelled log line.
        Bundle cancelled = new Bundle();
        cancelled.putString(NativeProtocol.RESULT_ARGS_DIALOG_COMPLETION_GESTURE_KEY, "cancel");
        Intent result = new Intent(dialog).putExtra(NativeProtocol.EXTRA_PROTOCOL_METHOD_RESULTS, cancelled);
        shadowOf(share.get()).receiveResult(dialog, Activity.RESULT_OK, result);
        assertTrue(logged("GDSDK", "用户取消分享!"));
    }

    @Test
    public void textShareLogsTheShareEventForTheSavedRole() throws Exception {
        startAndLogin();
        // The role is submitted first because the share event's roleid and rolename come from the
        // saved role.
        PPHelper.SubmitData(2, "r1", "勇者", "", 0, "", 0);
        PPHelper.ShareText("https://norvevan.example/invite");
        // The link reaches the share screen inside the JSON extra, under linkUrl.
        assertTrue(shadowOf(app).peekNextStartedActivity().getStringExtra("json").contains("\"linkUrl\":\"https://norvevan.example/invite\""));
        launch();
        assertTrue(logged("FirebaseAnalytics", "logEvent share {roleid=r1, rolename=勇者}"));
        assertTrue(logged("GDSDK", "分享成功!https://norvevan.example/invite"));
    }

    @Test
    public void lineShareOpensLineWithTheEncodedText() throws Exception {
        Activity game = startGame();
        GDSDK.gamedreamerLineShare(game, "來玩 & win");
        Intent line = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, line.getAction());
        // The text is URL-encoded: the space becomes '+', the ampersand %26, and each Chinese
        // character its UTF-8 percent escapes.
        assertEquals("https://line.me/R/msg/text/?%E4%BE%86%E7%8E%A9+%26+win", line.getDataString());
    }

    @Test
    public void friendListsComeBackFromThePlugin() throws Exception {
        Activity game = startAndLogin();
        List<Integer> sizes = new ArrayList<>();
        GamedreamerFacebookGetInvitableFriListener listener = (List<GDFBFriend> friends) -> sizes.add(friends.size());
        // Both list calls share one listener and the same two-friend answer, so the sizes
        // collected should be 2 and 2.
        GdFacebookGetInvitableFriActivity.setFriends("[{\"id\":\"1\"},{\"id\":\"2\"}]");
        GDSDK.facebookGetFriList(game, GDGetFBFriendsMode.APP_FRIENDS, listener);
        // The mode travels as its enum name quoted as a JSON string.
        assertEquals("\"APP_FRIENDS\"", shadowOf(app).peekNextStartedActivity().getStringExtra("json"));
        launch();
        GDSDK.gamedreamerFacebookInvitableFriendList(game, listener);
        launch();
        assertEquals(Arrays.asList(2, 2), sizes);
    }

    @Test
    public void inviteAnswersWithTheInviteResult() throws Exception {
        Activity game = startAndLogin();
        List<GDFaceBookInviteFrisResult> results = new ArrayList<>();
        // Only a single callback with a non-null result is checked; the invite screen echoes back
        // the content it received, or {} when there is none.
        GDSDK.gamedreamerFacebookInviteWithFriends(game, new GDFacebookInviteFrisContent(), results::add);
        launch();
        assertEquals(1, results.size());
        assertNotNull(results.get(0));
    }
}

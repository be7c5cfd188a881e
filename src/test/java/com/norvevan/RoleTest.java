/*
 * Checks how role data sent from Unity through PPHelper.SubmitData is stored and reported. The
 * tests pass 2 to create a role, 3 to save one, 4 to report a level and 1 to start the game, and
 * trace each call to GDLib's role info for user u1, the GDAD log and Firebase. It also checks the
 * TapdbHelper tracker mapping and the back key.
 */
package com.norvevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.gd.sdk.GDLib;
import com.gd.sdk.dto.GDRoleIdInfo;
import com.norvevan.sdk.PPHelper;
import com.norvevan.sdk.TapdbHelper;

import org.junit.Test;

public class RoleTest extends GameTestBase {

    @Test
    public void newRoleIsSavedAtLevelOneAndReported() throws Exception {
        startAndLogin();
        // The level is passed empty on creation; the stored level 1 asserted below is set by the
        // SDK, not by the caller.
        PPHelper.SubmitData(2, "r1", "勇者", "", 0, "", 0);
        idle();
        GDRoleIdInfo role = GDLib.getInstance().getRoleInfo(app, "u1");
        assertEquals("r1 勇者 1", role.getRoleId() + " " + role.getRoleName() + " " + role.getLevel());
        assertTrue(logged("GDAD", "what=7") && logged("GDAD", "rolelevel=1") && logged("GDAD", "userid=u1"));
        assertTrue(logged("FirebaseAnalytics", "logEvent create_role {roleid=r1, rolename=勇者}"));
        assertTrue(app.getSharedPreferences("gd_debug", Context.MODE_PRIVATE).getString("gd_new_role", "").contains("roleId:r1"));
    }

    @Test
    public void savedRoleKeepsItsLevelAndIsReported() throws Exception {
        startAndLogin();
        // Saving keeps the level string exactly as given, unlike creation, which ignores the level
        // argument.
        PPHelper.SubmitData(3, "r1", "勇者", "20", 0, "", 0);
        idle();
        assertEquals("20", GDLib.getInstance().getRoleInfo(app, "u1").getLevel());
        assertTrue(logged("GDAD", "what=8"));
        assertTrue(logged("FirebaseAnalytics", "logEvent save_role {roleid=r1, rolename=勇者, rolelevel=20}"));
    }

    @Test
    public void emptyRoleFieldsShowTheirTipAndSaveNothing() throws Exception {
        startAndLogin();
        // Each row blanks one of role id, name and level and gives the tip text expected for that
        // field; after all three the role store must still be empty.
        String[][] cases = {{"", "勇者", "5", "roleId is null"}, {"r1", "", "5", "roleName is null"}, {"r1", "勇者", "", "roleLevel is null"}};
        for (String[] c : cases) {
            PPHelper.SubmitData(3, c[0], c[1], c[2], 0, "", 0);
            idle();
            assertEquals(c[3], shadowOf(latestTip()).getMessage());
        }
        assertNull(GDLib.getInstance().getRoleInfo(app, "u1"));
    }

    @Test
    public void startGameEventCarriesTheRoleAndTheCheckedServer() throws Exception {
        startAndLogin();
        // The server check echoes the serverCode S9 back, and that code is then carried into the
        // start_game event once a role exists.
        PPHelper.CheckServer(8, "S9");
        launch();
        PPHelper.SubmitData(2, "r1", "勇者", "", 0, "", 0);
        PPHelper.SubmitData(1, "", "", "", 0, "", 0);
        idle();
        assertTrue(logged("GDAD", "what=9") && logged("GDAD", "servercode=S9"));
        assertTrue(logged("FirebaseAnalytics", "logEvent start_game {servercode=S9, roleid=r1, rolename=勇者}"));
    }

    @Test
    public void levelAndCustomEventsReachTheAdModuleAndFirebase() throws Exception {
        startAndLogin();
        // A level of 12 reaches the ad module as mapEvent af_key=12 and Firebase as the event name
        // af_level_achieved_12 with no parameters.
        PPHelper.SubmitData(4, "", "", "12", 0, "", 0);
        PPHelper.GDSdkEvent("tutorial_begin");
        idle();
        assertTrue(logged("GDAD", "what=6") && logged("GDAD", "event=af_level_achieved") && logged("GDAD", "mapEvent={af_key=12}"));
        assertTrue(logs("FirebaseAnalytics").contains("logEvent af_level_achieved_12 null"));
        assertTrue(logs("FirebaseAnalytics").contains("logEvent tutorial_begin null"));
    }

    @Test
    public void tapdbCallsReachTheTrackerWithMappedValues() throws Exception {
        TapdbHelper.OnCreate(null);
        TapdbHelper.Init("app1", "Norvevan", "google", 1);
        TapdbHelper.Init("app1", "Norvevan", "google", 0.5);
        // Going by the expected lines, the two integer arguments give anonymous and female for
        // (0,0), registered and male for (2,1), and registered and unknown for (1,2). Ages and
        // levels are truncated, so 17.9 becomes 17 and 12.8 becomes 12. A debug value of 1 gives
        // true and 0.5 gives false.
        TapdbHelper.SetUser("p1", "勇者", 0, 0, 17.9);
        TapdbHelper.SetUser("p2", "騎士", 2, 1, 30);
        TapdbHelper.SetUser("p3", "法師", 1, 2, 20);
        TapdbHelper.SetLevel(12.8);
        TapdbHelper.SetServer("S1");
        assertEquals(java.util.List.of(
                "init null appId=app1 appName=Norvevan channelId=google debug=true",
                "init null appId=app1 appName=Norvevan channelId=google debug=false",
                "setUser playerId=p1 type=TGTTypeAnonymous sex=TGTSexFemale age=17 name=勇者",
                "setUser playerId=p2 type=TGTTypeRegistered sex=TGTSexMale age=30 name=騎士",
                "setUser playerId=p3 type=TGTTypeRegistered sex=TGTSexUnknown age=20 name=法師",
                "setLevel 12", "setServer S1"), logs("TyrantdbGameTracker"));
    }

    @Test
    public void backAsksTheAdModuleThenLeaves() throws Exception {
        MainActivity main = startGame();
        main.onBackPressed();
        assertTrue(logged("GDAD", "onBackPressed"));
        assertTrue(main.isFinishing());
    }
}

/*
 * Account and server flows driven the way the game drives them: through PPHelper calls that answer
 * Unity, or GDSDK calls with listeners. Each test starts the game, usually signs in, lets launch()
 * build the activity the call started, then checks the Unity callback log or the listener's
 * answers.
 */
package com.norvevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.Server;
import com.gd.sdk.listener.GamedreamerCheckServerControlByGameListener;
import com.gd.sdk.listener.GamedreamerServerListListener;
import com.gd.sdk.util.GDControler;
import com.norvevan.sdk.PPHelper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountTest extends GameTestBase {
    /**
     * Collects listener answers in arrival order; JUnit makes a new instance per test, so it
     * starts empty each time.
     */
    private final List<String> answers = new ArrayList<>();

    @Test
    public void checkServerAnswersUnityWithTheServerCode() throws Exception {
        startAndLogin();
        PPHelper.CheckServer(8, "S9");
        launch();
        // Unity's answer carries the request code before the bar, here 8, then the server code.
        assertTrue(unity("8|S9"));
    }

    @Test
    public void serverCheckControlledByTheGameReportsSuccessAndFailure() throws Exception {
        MainActivity main = startGame();
        HashMap<String, String> map = new HashMap<>();
        map.put("serverCode", "S3");
        GDSDK.gamedreamerCheckServer(main, map, new GamedreamerCheckServerControlByGameListener() {
            public void onCheckServerSuccess(Server server) { answers.add("ok " + server.getServercode()); }
            public void onCheckServerFail(String msg) { answers.add("fail " + msg); }
        });
        // The call marks the passed map itself, so the game-controlled flag can be read back from
        // it.
        assertEquals("true", map.get("isControlByGame"));
        launch();
        // After the launched activity has answered success for S3, a result for request code 8
        // delivers the failure with its message.
        GDControler.getInstance().handlerResult(8, "{\"isControByGame\":true,\"isSuccess\":false,\"failMsg\":\"伺服器已滿\"}");
        assertEquals(List.of("ok S3", "fail 伺服器已滿"), answers);
    }

    @Test
    public void serverListAnswersInBothForms() throws Exception {
        MainActivity main = startAndLogin();
        GamedreamerServerListListener listener = server -> answers.add(server.getServercode());
        GDSDK.gamedreamerServerList(main, listener);
        launch();
        HashMap<String, String> map = new HashMap<>();
        map.put("serverCode", "S2");
        GDSDK.gamedreamerServerList(main, map, listener);
        launch();
        // S1 comes from the account startAndLogin signs in with, S2 from the map.
        assertEquals(List.of("S1", "S2"), answers);
    }

    @Test
    public void memberCentreLogoutAnswersUnity() throws Exception {
        startAndLogin();
        PPHelper.EnterUserCenter(9);
        launch();
        assertTrue(unity("9|1,"));
    }

    @Test
    public void logoutGoesThroughThePluginAndAnswersUnity() throws Exception {
        startAndLogin();
        PPHelper.LoginOut(0, 10);
        assertTrue(logged("GDPlatform", "GDApp.logoutSdk"));
        assertTrue(unity("10|1,"));
    }

    @Test
    public void changeAccountAnswersUnity() throws Exception {
        startAndLogin();
        PPHelper.ChangeAccount(11);
        assertTrue(unity("11|1,"));
    }
}

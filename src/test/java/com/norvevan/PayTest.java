/*
 * Drives the game's purchase paths through PPHelper and GDSDK and checks what comes back: the line
 * sent to Unity, the pay listener's result, the Firebase log lines and the activities started.
 * GdPayActivity answers unpaid unless setPaid is called first, so each test chooses the billing
 * answer before the pay screen runs.
 */
package com.norvevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.gd.platform.activity.GdPayActivity;
import com.gd.sdk.GDSDK;
import com.norvevan.sdk.PPHelper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PayTest extends GameTestBase {

    @Test
    public void unpaidSinglePayAnswersUnityWithFour() throws Exception {
        startAndLogin();
        // Pay starts the billing screen instead of answering at once; peeking leaves the intent
        // queued, so launch() below can still run it.
        PPHelper.Pay(12, "item_60", "");
        assertEquals("item_60", shadowOf(app).peekNextStartedActivity().getStringExtra("proItemid"));
        launch();
        assertTrue(unity("12|4,"));
        assertFalse(logged("FirebaseAnalytics", "af_revenue=300"));
    }

    @Test
    public void paidSinglePayAnswersUnityWithOneAndLogsThePurchase() throws Exception {
        startAndLogin();
        // The 300 set here is the point value the billing screen returns; it reappears as
        // af_revenue in the Firebase purchase event.
        GdPayActivity.setPaid(true, 300);
        PPHelper.Pay(12, "item_60", "");
        launch();
        assertTrue(unity("12|1,"));
        assertTrue(logged("FirebaseAnalytics", "logEvent af_purchase {CurrencyCode=TWD, af_revenue=300}"));
    }

    @Test
    public void payCentreLogsItsEventAndAnswersTheListener() throws Exception {
        MainActivity main = startAndLogin();
        List<String> results = new ArrayList<>();
        GDSDK.gamedreamerPay(main, new HashMap<>(), (payResult, point) -> results.add(payResult + " " + point));
        assertTrue(logged("FirebaseAnalytics", "logEvent enter_payment"));
        assertEquals("com.gd.platform.activity.GdPayActivity", shadowOf(app).peekNextStartedActivity().getStringExtra("PROXY_CLASS_NAME"));
        launch();
        assertEquals(List.of("false 0"), results);
    }

    @Test
    public void checkPurchaseOpensThePurchaseCheck() throws Exception {
        MainActivity main = startAndLogin();
        GDSDK.gamedreamerCheckPurchase(main);
        Intent check = shadowOf(app).getNextStartedActivity();
        assertEquals("com.gd.platform.activity.GdCheckPurchaseActivity", check.getStringExtra("PROXY_CLASS_NAME"));
    }
}

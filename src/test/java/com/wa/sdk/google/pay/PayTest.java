/*
 * Runs product queries and purchases through WAPayProxy and the game's SDKProxy entry points,
 * against the billing service PlayStore.install sets up and the SDK server's PayEndpoints, on an
 * activity whose GooglePayManager inventory has loaded. A test either logs in through the real
 * guest button (loginAsGuest) or sets the state a login leaves (login). It then drives the pay
 * form with payWithGoogle, waits for Google's purchase screen with waitForPurchaseScreen, and
 * returns the billing service's answer through answerPurchase. Outcomes are read from the game log
 * under the RSZG tag, the server's events and the orders PayEndpoints records.
 */
package com.wa.sdk.google.pay;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.android.vending.billing.InAppBillingService;
import com.telrovik.Device;
import com.telrovik.SDK.JNIProxy;
import com.telrovik.SDK.SDKProxy;
import com.telrovik.rszg.rszg;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.pay.WAPayProxy;
import com.wa.sdk.pay.model.WAPurchaseResult;
import com.wa.sdk.pay.model.WASkuResult;
import com.wa.sdk.wa.R;
import com.wa.sdk.wa.pay.PayManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.PlayStore;
import stubs.Screen;
import stubs.server.PayEndpoints;
import stubs.server.SdkServer;
import testing.Heard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The products and a purchase through Google Play's billing stand-in, after a login. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * The game's pay request: the first %s becomes the order id suffix ("g-1" for "1"), the second
     * the game's product id, which the SDK maps to a Google sku (p_bundle_week becomes
     * hc.bundle.week).
     */
    private static final String PAY = "{\"server_id\":\"s7\",\"orderId\":\"g-%s\",\"deliver_url\":\"http://127.0.0.1:18480/deliver\","
            + "\"canalProductId\":\"%s\",\"productName\":\"Bundle\",\"price\":\"299\"}";

    private SdkServer server;
    private InAppBillingService play;
    private rszg activity;

    @Before
    public void startGame() throws Exception {
        // Events and JNI calls are cleared so counts start at zero in each test; channel 1 for
        // GOOGLE makes the pay service available, and one test sets -1 instead.
        server = SdkServer.start();
        server.events.clear();
        JNIProxy.CALLS.clear();
        PayEndpoints.channels.put("GOOGLE", 1);
        play = PlayStore.install();
        activity = Robolectric.buildActivity(rszg.class).setup().get();
        // Waits for the inventory load, so nothing a test does runs ahead of it.
        Screen.waitFor(() -> GooglePayManager.getInstance().inventoryLoaded);
    }

    @After
    public void endBusyTimer() {
        // Advances the main looper 3 seconds so the busy timer a pay starts has ended before the
        // next test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** The game's login call, as a new guest: the login screen's guest button, then the game is entered. */
    private String loginAsGuest() throws Exception {
        // Login is finished once the game has received a LoginSuccess(...) call through JNIProxy;
        // the SDK's user id is returned for matching orders.
        SDKProxy.loginSDK();
        Screen.waitFor(() -> guestButton() != null);
        guestButton().performClick();
        Screen.waitFor(() -> JNIProxy.CALLS.stream().anyMatch(c -> c.startsWith("LoginSuccess(")));
        return WASdkProperties.getInstance().getUserId();
    }

    private static View guestButton() {
        // Searches the showing dialogs for a content list that contains a view tagged GUEST; null
        // until the login screen is up.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View methods = dialog.isShowing() ? dialog.findViewById(R.id.ll_content) : null;
            if (methods != null && methods.findViewWithTag("GUEST") != null) {
                return methods.findViewWithTag("GUEST");
            }
        }
        return null;
    }

    /** For the rules: the state a login leaves, the user id and LoginDialog's PayManager calls. */
    private void login(String userId) {
        // Skips the login screen: sets the user id and makes the PayManager calls the login dialog
        // makes after a login.
        WASdkProperties.getInstance().setUserId(userId);
        PayManager.getInstance().init(activity);
        PayManager.getInstance().onLoginSuccess();
    }

    /** The game's pay call, then the Google entry of the pay form. */
    private void payWithGoogle(String order, String productId) throws Exception {
        SDKProxy.pay(String.format(PAY, order, productId));
        Screen.waitFor(() -> payForm() != null);
        GridView grid = payForm();
        // The form's first entry must be Google Play before it is clicked.
        assertEquals("Google Play", grid.getAdapter().getItem(0));
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
    }

    private static GridView payForm() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.wa_sdk_gv_pay_form) != null) {
                return dialog.findViewById(R.id.wa_sdk_gv_pay_form);
            }
        }
        return null;
    }

    /** Google's purchase screen closes with the billing service's answer. */
    private void answerPurchase(ShadowActivity.IntentSenderRequest request) throws Exception {
        // Takes the intent saved in the purchase IntentSender so the billing service can decide
        // the answer, then delivers that answer to onActivityResult under the request's own code.
        Intent screen = shadowOf(((RoboIntentSender) request.intentSender).getPendingIntent()).getSavedIntent();
        Instrumentation.ActivityResult answer = play.answer(screen);
        shadowOf(activity).callOnActivityResult(request.requestCode, answer.getResultCode(), answer.getResultData());
    }

    private ShadowActivity.IntentSenderRequest waitForPurchaseScreen(ShadowActivity.IntentSenderRequest previous) throws Exception {
        // Compares requests by reference: null waits for any request, and a previous one waits for
        // a newer request.
        Screen.waitFor(() -> shadowOf(activity).getLastIntentSenderRequest() != previous);
        return shadowOf(activity).getLastIntentSenderRequest();
    }

    private String gameLog() {
        StringBuilder out = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RSZG")) {
            out.append(item.msg).append('\n');
        }
        return out.toString();
    }

    private long eventCount(String name) {
        return server.events.stream().filter(e -> name.equals(e.optString("eventName"))).count();
    }

    private JSONObject lastOrder(String userId) {
        JSONObject found = null;
        for (JSONObject order : PayEndpoints.orders.values()) {
            // Of this user's orders, the one with the greatest orderId in string order counts as
            // the latest.
            if (userId.equals(order.optString("userId")) && (found == null || order.optString("orderId").compareTo(found.optString("orderId")) > 0)) {
                found = order;
            }
        }
        return found;
    }

    @Test
    public void queryInventoryReturnsTheProductsWithTheBillingServicePrices() throws Exception {
        loginAsGuest();
        Heard<WASkuResult> heard = new Heard<WASkuResult>();
        WAPayProxy.queryInventory(heard);
        Screen.waitFor(() -> !heard.calls.isEmpty());
        assertEquals("success 200 Query success!", heard.calls.get(0));
        List<String> found = new ArrayList<String>();
        for (SkuDetail sku : ((SkuResult) heard.result).getSkus()) {
            // Micros are the price times a million: $0.99 becomes 990000 and $4.99 becomes
            // 4990000.
            found.add(sku.getSku() + " " + sku.getPrice() + " " + sku.getAmountMicros() + " " + sku.getCurrencyCode());
        }
        assertEquals(Arrays.asList("hc.gems.60 $0.99 990000 USD", "hc.gems.330 $4.99 4990000 USD",
                "hc.bundle.week $2.99 2990000 USD"), found);
    }

    @Test
    public void twoQuickPayCallsFromTheGlThreadEachStartTheirOwnOrder() throws Exception {
        loginAsGuest();
        Screen.waitFor(() -> WAPayProxy.isPayServiceAvailable(activity));
        // Two pay calls back to back from a thread that is not the main one; each must reach the
        // game log with its own order id.
        Thread gl = new Thread(() -> {
            SDKProxy.pay(String.format(PAY, "first", "p_bundle_week"));
            SDKProxy.pay(String.format(PAY, "second", "p_bundle_week"));
        });
        gl.start();
        gl.join();
        Screen.waitFor(() -> gameLog().contains("g-second"));
        assertTrue(gameLog(), gameLog().contains("g-first"));
    }

    @Test
    public void purchaseCreatesTheOrderAndOpensGoogleButNoAnswerPaysIt() throws Exception {
        String user = loginAsGuest();
        // The role's LOGIN report sets the server id s7, and role42 becomes the order's
        // gameUserId.
        SDKProxy.SubmitUserInfo("{\"type\":\"LOGIN\",\"server_id\":\"s7\",\"id\":\"role42\",\"grade\":\"12\",\"isfirst\":\"0\"}");
        Screen.waitFor(() -> WAPayProxy.isPayServiceAvailable(activity) && "s7".equals(WASdkProperties.getInstance().getServerId()));
        payWithGoogle("1", "p_bundle_week");
        ShadowActivity.IntentSenderRequest screen = waitForPurchaseScreen(null);
        // One pay starts one ghw_initiated_purchase event.
        assertEquals(1, eventCount("ghw_initiated_purchase"));
        JSONObject order = lastOrder(user);
        assertEquals("role42", order.getString("gameUserId"));
        JSONObject ext = new JSONObject(order.getString("extInfo"));
        assertEquals("s7 g-1 " + Device.getChannel() + " http://127.0.0.1:18480/deliver", ext.getString("serverId") + " "
                + ext.getString("orderId") + " " + ext.getString("channelId") + " " + ext.getString("deliverUrl"));
        // what the purchase carries for Google: the product name stripped to ASCII, '-' for spaces, 20 characters
        assertEquals("{'userId':'" + user + "','serverId':'s7','orderId':'" + order.getString("orderId") + "','productId':'hc.bundle.week',"
                + "'pN':'Hero-Bundle-of-the-W','priceAmountMicros':2990000,'pC':'USD','vA':500,'vC':'gem','pA':2990000}", play.payloads().get(0));

        // No purchase was set to pay, so this answer cancels: the order's status becomes 3 and the
        // game log records the cancel.
        answerPurchase(screen);
        Screen.waitFor(() -> order.getInt("status") != 0);
        assertEquals("the user canceled", 3, order.getInt("status"));
        assertTrue(gameLog().contains("pay cancel"));

        // Ends the busy timer so the second pay is not refused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The next answer pays, but its signature fails verification: status 2, code -1003 in the
        // log, and no ghw_purchase event.
        play.payNextPurchase();
        payWithGoogle("2", "p_bundle_week");
        answerPurchase(waitForPurchaseScreen(screen));
        JSONObject paidOrder = lastOrder(user);
        Screen.waitFor(() -> paidOrder.getInt("status") != 0);
        assertEquals("a signature the app's key does not verify", 2, paidOrder.getInt("status"));
        assertTrue(gameLog(), gameLog().contains("code:-1003"));
        assertEquals(0, eventCount("ghw_purchase"));
    }

    @Test
    public void unknownProductAndASecondPayWhileBusyAreRefusedUntilTheBusyTimerEnds() throws Exception {
        login("u9003");
        Screen.waitFor(() -> WAPayProxy.isPayServiceAvailable(activity));
        // An unknown product never reaches Google: the game log records error 400 "sku dose not
        // exists".
        payWithGoogle("1", "p_no_such");
        Screen.waitFor(() -> gameLog().contains("pay error"));
        assertTrue(gameLog().contains("code:400\tmessage:sku dose not exists"));

        payWithGoogle("2", "p_gems_60");
        ShadowActivity.IntentSenderRequest first = waitForPurchaseScreen(null);
        // A second pay while the first purchase screen is open is refused with -509.
        payWithGoogle("3", "p_gems_60");
        Screen.waitFor(() -> gameLog().contains("code:-509"));

        // After 3 seconds the busy timer has ended, so pay "4" opens a new screen and its order is
        // the user's latest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        payWithGoogle("4", "p_gems_60");
        waitForPurchaseScreen(first);
        assertEquals("g-4", new JSONObject(lastOrder("u9003").getString("extInfo")).getString("orderId"));
    }

    @Test
    public void payWhileThePayServiceIsUnavailableTracksNothing() throws Exception {
        // Channel -1 makes the pay service unavailable; the inventory query is awaited so that
        // state is known before paying.
        PayEndpoints.channels.put("GOOGLE", -1);
        login("u9004");
        Heard<WASkuResult> heard = new Heard<WASkuResult>();
        WAPayProxy.queryInventory(heard);
        Screen.waitFor(() -> !heard.calls.isEmpty());
        SDKProxy.pay(String.format(PAY, "1", "p_gems_60"));
        Screen.waitFor(() -> gameLog().contains("Pay service not available"));
        // The refused pay shows no dialog and sends no initiated event.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, eventCount("ghw_initiated_purchase"));
    }

    @Test
    public void orderReportRepliesBecomeTheGamesCodes() throws Exception {
        // WA-T1 exists on the server with status 0 and WA-T0 does not. The result starts at 200,
        // so the codes heard come from the report's reply alone: -508 for an order not found and
        // 400 for a failed verification.
        PayEndpoints.orders.put("WA-T1", new JSONObject().put("orderId", "WA-T1").put("userId", "u9005").put("sku", "hc.gems.60").put("status", 0));
        String[][] cases = {{"WA-T0", "error -508 Report order error: Order not found"},
                {"WA-T1", "error 400 Purchase failed: Purchase verification failed"}};
        for (String[] c : cases) {
            WAPurchaseResult result = new WAPurchaseResult();
            result.setCode(200);
            Heard<WAPurchaseResult> heard = new Heard<WAPurchaseResult>();
            PayOrderManager.getInstance().reportPayResult("u9005", "s7", c[0], null, result, false,
                    new OrderReportCallback(GooglePayManager.getInstance(), heard, result));
            Screen.waitFor(() -> !heard.calls.isEmpty());
            assertEquals(c[1], heard.calls.get(0));
        }
    }
}

/*
 * Robolectric tests that launch the game activity against a stub SDK server and check the setup
 * state, the events SubmitUserInfo tracks, the codes the SDK facades report for platforms without
 * a component, logcat switching, the app wall icon and the update link. Each test starts the stub
 * server, empties its recorded events and builds a fresh activity. Event checks poll the server's
 * list until the expected name appears, because a tracked event may reach the server after the
 * call returns.
 */
package com.telrovik.SDK;

import android.app.Activity;
import android.view.View;

import com.appsflyer.AppsFlyerLib;
import com.telrovik.rszg.rszg;
import com.wa.sdk.af.AfConfig;
import com.wa.sdk.apw.WAApwProxy;
import com.wa.sdk.common.WACommonProxy;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.social.WASocialProxy;
import com.wa.sdk.user.WAUserProxy;
import com.wa.sdk.user.model.WABindCallback;
import com.wa.sdk.user.model.WABindResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;


import stubs.Screen;
import testing.Heard;
import stubs.server.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start, the game's events and the SDK facades. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    private SdkServer server;
    private rszg activity;

    @Before
    public void startGame() throws Exception {
        server = SdkServer.start();
        // Clearing before the activity is built makes the count assertions below cover only this
        // test's events.
        server.events.clear();
        activity = Robolectric.buildActivity(rszg.class).setup().get();
    }

    /**
     * Blocks in Screen.waitFor until an event with the given name is on the server, then returns
     * the last one with that name, so a repeated name yields the newest.
     */
    private JSONObject lastEvent(final String name) throws Exception {
        Screen.waitFor(() -> server.events.stream().anyMatch(e -> name.equals(e.optString("eventName"))));
        JSONObject found = null;
        // The loop keeps overwriting found, so the last matching event in the list wins.
        for (JSONObject e : server.events) {
            if (name.equals(e.getString("eventName"))) {
                found = e;
            }
        }
        return found;
    }

    /** Whether an SDK log line reaches the log. */
    private static boolean sdkLogs() {
        // Captured lines are cleared first, so only the probe line can make the tag's list
        // non-empty.
        ShadowLog.clear();
        LogUtil.i("CoreTest", "probe");
        return !ShadowLog.getLogsForTag("CoreTest").isEmpty();
    }

    @Test
    public void startInitializesSdkAndItsCoreComponents() {
        assertEquals(activity, rszg.instance);
        assertEquals(SdkServer.APP_ID, WASdkProperties.getInstance().getSdkAppId());
        assertEquals("WA_SDK_3.6.2_AF3.6.2", AfConfig.tag);
        assertTrue(AppsFlyerLib.getInstance().isStarted());
        // Logging is expected off right after setup; the logcat test below turns it on and off
        // again.
        assertFalse("initSDK turns SDK logging off", sdkLogs());
    }

    @Test
    public void submitUserInfoTracksEachTypeOnTheServer() throws Exception {
        // A LOGIN report maps server_id, id and grade to serverId, gameUserId and level, and the
        // string isfirst "1" to the integer isFirstEnter 1 inside eventValues.
        SDKProxy.SubmitUserInfo("{\"type\":\"LOGIN\",\"server_id\":\"s7\",\"id\":\"role42\",\"grade\":\"12\",\"isfirst\":\"1\"}");
        JSONObject login = lastEvent("ghw_user_import");
        assertEquals("s7", login.getString("serverId"));
        assertEquals("role42", login.getString("gameUserId"));
        assertEquals("12", login.getString("level"));
        assertEquals(1, login.getJSONObject("eventValues").getInt("isFirstEnter"));

        // CREATE_ROLE passes roleName on as nickname and turns the createTime string into the
        // numeric registerTime.
        SDKProxy.SubmitUserInfo("{\"type\":\"CREATE_ROLE\",\"roleName\":\"Ann\",\"createTime\":\"1700000000\",\"roleVip\":\"2\"}");
        JSONObject create = lastEvent("ghw_user_create").getJSONObject("eventValues");
        assertEquals("Ann", create.getString("nickname"));
        assertEquals(1700000000L, create.getLong("registerTime"));

        SDKProxy.SubmitUserInfo("{\"type\":\"ROLE_LEVEL_CHANGE\",\"grade\":\"13\"}");
        assertEquals("13", lastEvent("ghw_level_achieved").getString("level"));

        // ROLE_NAME_CHANGE reports the roleVip string "3" as the integer vip 3.
        SDKProxy.SubmitUserInfo("{\"type\":\"ROLE_NAME_CHANGE\",\"roleName\":\"Bea\",\"roleVip\":\"3\"}");
        assertEquals(3, lastEvent("ghw_user_info_update").getJSONObject("eventValues").getInt("vip"));

        // A user_defined type tracks under its own eventName, with id passed on as player_id.
        SDKProxy.SubmitUserInfo("{\"type\":\"user_defined\",\"eventName\":\"boss_down\",\"server_id\":\"s7\",\"id\":\"role42\"}");
        assertEquals("role42", lastEvent("boss_down").getJSONObject("eventValues").getString("player_id"));
    }

    @Test
    public void submitUserInfoWithAMissingKeyTracksNothing() throws Exception {
        // roleVip is left out here, so this report must track nothing.
        SDKProxy.SubmitUserInfo("{\"type\":\"ROLE_NAME_CHANGE\",\"roleName\":\"Bea\"}");
        SDKProxy.SubmitUserInfo("{\"type\":\"user_defined\",\"eventName\":\"marker\",\"server_id\":\"1\",\"id\":\"2\"}");
        // Waiting for the later marker gives the earlier report time to reach the server, so a
        // count of one means it was skipped rather than late.
        lastEvent("marker");
        assertEquals(1, server.events.size());
    }

    @Test
    public void twoQuickReportsFromTheGlThreadAreBothTracked() throws Exception {
        // Both reports come back to back from one thread other than the main one, as the game's GL
        // thread would send them.
        Thread gl = new Thread(() -> {
            SDKProxy.SubmitUserInfo("{\"type\":\"user_defined\",\"eventName\":\"first\",\"server_id\":\"1\",\"id\":\"2\"}");
            SDKProxy.SubmitUserInfo("{\"type\":\"user_defined\",\"eventName\":\"second\",\"server_id\":\"1\",\"id\":\"2\"}");
        });
        gl.start();
        gl.join();
        // Both names are awaited in turn, and the count of two shows neither report dropped or
        // replaced the other.
        lastEvent("second");
        lastEvent("first");
        assertEquals(2, server.events.size());
    }

    @Test
    public void facadesReportTheirCodesForAPlatformWithoutComponent() {
        Heard<Object> login = new Heard<Object>();
        // The raw Heard casts let one recording helper stand in for each facade's own callback
        // type.
        WAUserProxy.login(activity, "VK", (Heard) login, null);
        Heard<Object> account = new Heard<Object>();
        WAUserProxy.getAccountInfo(activity, "QIHU360", (Heard) account);
        Heard<Object> achievement = new Heard<Object>();
        WASocialProxy.unlockAchievement("UC", "a1", (Heard) achievement);
        // A platform whose API fails to load gives -102; an unknown platform or a missing SOC
        // module gives 400, each with its own message.
        assertEquals("error -102 Login api not supported for VK platform : load api failed", login.calls.get(0));
        assertEquals("error 400 Platform \"QIHU360\" not supported!", account.calls.get(0));
        assertEquals("error 400 Platform \"UC\" not found module named \"SOC\"", achievement.calls.get(0));
        // Facades that return a value report 400 directly or return null instead of calling back.
        assertEquals(400, WASocialProxy.displayAchievement(activity, "BAIDU"));
        assertNull(WACommonProxy.getActivityAdPage(activity, "WEBPAY", null));
        // A local subclass is needed because bindingAccount takes a WABindCallback rather than any
        // Heard.
        class HeardBind extends Heard<WABindResult> implements WABindCallback {
        }
        HeardBind vk = new HeardBind();
        WAUserProxy.bindingAccount(activity, "VK", null, vk);
        assertEquals("[error -102 Bind account not supported for VK platform]", vk.calls.toString());
    }

    @Test
    public void logcatCanBeTurnedBackOnAndOff() {
        // sdkLogs probes right after each call, so both switches must take effect at once.
        WACommonProxy.enableLogcat(activity);
        assertTrue(sdkLogs());
        WACommonProxy.disableLogcat(activity);
        assertFalse(sdkLogs());
    }

    @Test
    public void appWallIconShowsAndHides() {
        WAApwProxy.showEntryFlowIcon(activity);
        // The icon is found by its tag under the content view, and the same View is checked after
        // hiding, so hiding must set it to GONE rather than only detach it.
        View icon = activity.findViewById(android.R.id.content).findViewWithTag("wa_apw_entry_icon");
        assertEquals(View.VISIBLE, icon.getVisibility());
        WAApwProxy.hideEntryFlowIcon(activity);
        assertEquals(View.GONE, icon.getVisibility());
    }

    @Test
    public void appUpdateLinkComesFromTheServer() throws Exception {
        Heard<String> heard = new Heard<String>();
        WACommonProxy.getAppUpdateLink(heard);
        // The link arrives through the callback later, so the first call is awaited before the
        // recorded result is read.
        Screen.waitFor(() -> !heard.calls.isEmpty());
        assertEquals(SdkServer.UPDATE_LINK, heard.result);
    }
}

/*
 * Drives the SDK's account features end to end inside Robolectric. Each test starts the stub SDK
 * server, clears the record of calls the SDK made to the game, and launches the game activity.
 * Tests then act as the game (SDKProxy, WAUserProxy) and as the user (clicks on the shown
 * dialogs). They check both the game's record in JNIProxy.CALLS and what the server reports.
 * Helpers find showing dialogs, wait through Screen.waitFor for asynchronous UI and server
 * replies, and parse LoginSuccess calls, where the count passed in is the 1-based position of the
 * expected call within this test.
 */
package com.wa.sdk.wa.user;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.FacebookService;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import com.telrovik.SDK.JNIProxy;
import com.telrovik.SDK.SDKProxy;
import com.telrovik.rszg.rszg;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.social.WASocialProxy;
import com.wa.sdk.social.model.WAInviteResult;
import com.wa.sdk.user.WAUserProxy;
import com.wa.sdk.user.model.WAAccountResult;
import com.wa.sdk.user.model.WABindResult;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.R;
import com.wa.sdk.wa.user.account.AccountManagerDialog;
import com.wa.sdk.wa.user.login.LoginDialog;
import com.wa.sdk.wa.user.login.UserDao;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import stubs.Screen;
import stubs.server.InviteEndpoints;
import stubs.server.SdkServer;
import stubs.server.UserEndpoints;
import testing.Heard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The account manager, switch and create account, bind and unbind, clearLoginCache and logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The activity of the current test; pickGoogle reads the activities it started and feeds their
     * results back to it.
     */
    private rszg activity;

    @Before
    public void startGame() throws Exception {
        SdkServer.start();
        // Cleared first so that lastCall(1) means the first call made in this test.
        JNIProxy.CALLS.clear();
        activity = Robolectric.buildActivity(rszg.class).setup().get();
    }

    /**
     * Returns the first dialog of the type that is still showing, or null; closed dialogs stay in
     * Robolectric's shown list, hence the isShowing check.
     */
    private static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return type.cast(d);
            }
        }
        return null;
    }

    /**
     * Passes a fresh Heard to the SDK call and waits until any callback arrives; the caller reads
     * result, which stays null unless onSuccess came.
     */
    private static <T> Heard<T> heard(Consumer<WACallback<T>> call) throws Exception {
        Heard<T> heard = new Heard<T>();
        call.accept(heard);
        Screen.waitFor(() -> !heard.calls.isEmpty());
        return heard;
    }

    /** The game opens the account manager; it shows once the bound accounts are loaded. */
    private static AccountManagerDialog openManager() throws Exception {
        // Waiting for the progress bar to be GONE, not just for the dialog, makes sure the rows of
        // bound accounts exist before button() walks them.
        SDKProxy.openAccountManager();
        Screen.waitFor(() -> shown(AccountManagerDialog.class) != null
                && shown(AccountManagerDialog.class).findViewById(R.id.pb_account_manager_loading).getVisibility() == View.GONE);
        return shown(AccountManagerDialog.class);
    }

    /** The methods screen of the login dialog, once its buttons show. */
    private static ViewGroup methods() throws Exception {
        // The ll_content null check comes before the cast and getChildCount, so the wait keeps
        // polling instead of throwing while the content view is missing.
        Screen.waitFor(() -> shown(LoginDialog.class) != null && shown(LoginDialog.class).findViewById(R.id.ll_content) != null
                && ((ViewGroup) shown(LoginDialog.class).findViewById(R.id.ll_content)).getChildCount() > 0);
        return (ViewGroup) shown(LoginDialog.class).findViewById(R.id.ll_content);
    }

    /**
     * Waits until at least count calls reached the game and returns the count-th one: lastCall(2)
     * gives CALLS.get(1) even if a third call has arrived since.
     */
    private static String lastCall(int count) throws Exception {
        Screen.waitFor(() -> JNIProxy.CALLS.size() >= count);
        return JNIProxy.CALLS.get(count - 1);
    }

    private static String loginSuccessUser(int count) throws Exception {
        String call = lastCall(count);
        assertEquals("LoginSuccess(", call.substring(0, "LoginSuccess(".length()));
        // Strips the prefix and the five characters ", -1)", so LoginSuccess({"userid":"42"}, -1)
        // leaves {"userid":"42"}; only the prefix is asserted, so any other ending makes the JSON
        // parse fail instead.
        return new JSONObject(call.substring("LoginSuccess(".length(), call.length() - ", -1)".length())).getString("userid");
    }

    private static String createAccount() throws Exception {
        Heard<WALoginResult> created = heard(WAUserProxy::createNewAccount);
        // A cancel or error leaves created.result null, so this line then throws
        // NullPointerException and fails the test.
        return created.result.getUserId();
    }

    /** The manager's button in the row labelled with a platform. */
    private static TextView button(String platform) {
        ViewGroup rows = (ViewGroup) shown(AccountManagerDialog.class).findViewById(R.id.wa_sdk_lv_account_list);
        // The loop has no upper bound: past the last row getChildAt returns null, so a label no
        // row carries ends in NullPointerException.
        for (int i = 0; ; i++) {
            View row = rows.getChildAt(i);
            if (platform.equals(((TextView) row.findViewById(R.id.wa_sdk_tv_item_bind_account_label)).getText().toString())) {
                return (TextView) row.findViewById(R.id.wa_sdk_btn_bind);
            }
        }
    }

    /** The manager's row of a platform: its bound id, or "Not bound", and its button. */
    private static String row(String platform) {
        View row = (View) button(platform).getParent();
        // Gives, for example, "1002 / Unbind" for a bound row and "Not bound / Bind now" for an
        // unbound one.
        return ((TextView) row.findViewById(R.id.wa_sdk_tv_item_bind_account_id)).getText() + " / " + button(platform).getText();
    }

    private static String boundOnServer() throws Exception {
        StringBuilder bound = new StringBuilder();
        for (WABindResult account : AccountTest.<WAAccountResult>heard(WAUserProxy::queryBoundAccount).result.getAccounts()) {
            // Each account adds "PLATFORM id;" in server order, e.g. "GOOGLE g1;FACEBOOK 1002;";
            // no bound accounts gives an empty string.
            bound.append(account.getPlatform()).append(' ').append(account.getPlatformUserId()).append(';');
        }
        return bound.toString();
    }

    /** The user picks a Google account of the device in the sign-in chooser that the SDK opened. */
    private void pickGoogle(String account) throws Exception {
        // The bind click starts the chooser asynchronously, so the wait only peeks; the next line
        // takes the intent off the queue so it is answered once.
        Screen.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GoogleSignInApi.ACTION_CHOOSER, chooser.getAction());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, GoogleSignInApi.pick(activity, chooser, account));
    }

    @Test
    public void bindingGoogleAndFacebookShowsTheirIdsAndAsksForTheInviteRewardAndUnbindingRemovesOne() throws Exception {
        // These are static and outlive a single test, so they are reset before the Facebook users
        // are set up.
        InviteEndpoints.installRewards.clear();
        FacebookService.reset();
        FacebookService.addUser("1001", "Ann", true);
        FacebookService.addUser("1002", "Bob", true);
        FacebookService.signInNext("1001");
        // Ann (1001) invites Bob (1002) and the invite is recorded on the server, so binding
        // Facebook as 1002 later is expected to produce an install reward.
        WAInviteResult invite = AccountTest.<WAInviteResult>heard(c ->
                WASocialProxy.gameInvite(activity, "FACEBOOK", "Join", "Play", Arrays.asList("1002"), c)).result;
        AccountTest.<WAResult>heard(c -> WASocialProxy.createInviteRecord("FACEBOOK", invite.getRequestId(), Arrays.asList("1002"), c));
        // Puts a Google account on the shadow device and grants GET_ACCOUNTS before the bind;
        // googleId is what the manager row should show afterwards.
        shadowOf(AccountManager.get(activity)).addAccount(new Account("bob@gmail.com", "com.google"));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        String googleId = GoogleAuthUtil.getAccountId(activity, "bob@gmail.com");

        String bob = createAccount();
        AccountManagerDialog manager = openManager();
        // One row per bindable platform, GOOGLE and FACEBOOK, both unbound for a fresh account.
        assertEquals(2, ((ViewGroup) manager.findViewById(R.id.wa_sdk_lv_account_list)).getChildCount());
        assertEquals("Not bound / Bind now", row("GOOGLE"));
        assertEquals("Not bound / Bind now", row("FACEBOOK"));
        button("GOOGLE").performClick();
        pickGoogle("bob@gmail.com");
        // The row changes only after the server replies, so it is polled rather than checked once.
        Screen.waitFor(() -> row("GOOGLE").equals(googleId + " / Unbind"));
        assertEquals("GOOGLE " + googleId + ";", boundOnServer());

        FacebookService.signInNext("1002");
        button("FACEBOOK").performClick();
        Screen.waitFor(() -> row("FACEBOOK").equals("1002 / Unbind"));
        // The reward arrives on its own after the Facebook bind, and its userId must be the SDK
        // account bob, not the Facebook id.
        Screen.waitFor(() -> !InviteEndpoints.installRewards.isEmpty());
        assertEquals(bob, InviteEndpoints.installRewards.get(0).getString("userId"));

        // On a bound row the same button unbinds; afterwards only the Facebook binding remains on
        // the server.
        button("GOOGLE").performClick();
        Screen.waitFor(() -> row("GOOGLE").equals("Not bound / Bind now"));
        assertEquals("FACEBOOK 1002;", boundOnServer());
    }

    @Test
    public void createAccountHandsTheGameANewUserOnTheNextLoginSdkThatBindsItsOwnMobile() throws Exception {
        // A guest login first, which is call 1.
        SDKProxy.loginSDK();
        methods().findViewWithTag("GUEST").performClick();
        String guest = loginSuccessUser(1);

        // Create in the manager does not log in by itself: the game gets CancelLogin as call 2 and
        // the manager closes.
        openManager().findViewById(R.id.wa_sdk_btn_account_create).performClick();
        assertEquals("CancelLogin(-1, -1)", lastCall(2));
        assertNull(shown(AccountManagerDialog.class));
        // The next loginSDK enters the new account directly (call 3), with no login screen shown.
        SDKProxy.loginSDK();
        String created = loginSuccessUser(3);
        assertNotEquals(guest, created);
        assertNull("no login screen", shown(LoginDialog.class));

        // A further loginSDK shows the bind-mobile prompt for the new account; binding and
        // confirming logs in again as the same account (call 4).
        SDKProxy.loginSDK();
        Screen.waitFor(() -> bindView(R.id.wa_sdk_btn_bind) != null);
        bindView(R.id.wa_sdk_btn_bind).performClick();
        Screen.waitFor(() -> bindView(R.id.wa_sdk_btn_ok) != null);
        ((TextView) bindView(R.id.wa_sdk_et_username)).setText("13900000012");
        bindView(R.id.wa_sdk_btn_validate_code).performClick();
        // Waits until the server has stored the SMS for the number; the next line keeps only its
        // digits as the code.
        Screen.waitFor(() -> UserEndpoints.SMS.containsKey("13900000012"));
        ((TextView) bindView(R.id.wa_sdk_et_validate_code)).setText(UserEndpoints.SMS.get("13900000012").replaceAll("\\D", ""));
        bindView(R.id.wa_sdk_btn_ok).performClick();
        assertEquals("the saved login of the new account", created, loginSuccessUser(4));

        List<WAResult> replies = new ArrayList<WAResult>();
        // Asks the server directly who owns the mobile: a fresh code sets a password, and the
        // reply names the account. Waiting for the first reply before reading SMS makes sure the
        // code read is the one just sent.
        new UserDao().sendValidateCode("13900000012", 1, replies::add);
        Screen.waitFor(() -> replies.size() == 1);
        new UserDao().updatePassword("", "13900000012", "abc12345", UserEndpoints.SMS.get("13900000012").replaceAll("\\D", ""), 1, true, replies::add);
        Screen.waitFor(() -> replies.size() == 2);
        assertEquals("the mobile is the new account's", created, new JSONObject(replies.get(1).getMessage()).getString("userId"));
    }

    private static View bindView(int id) {
        // Null while no login dialog shows, so waitFor conditions can call it before the dialog
        // opens.
        return shown(LoginDialog.class) == null ? null : shown(LoginDialog.class).findViewById(id);
    }

    @Test
    public void switchAccountRunsTheLoginScreenAndHandsTheGameThatLogin() throws Exception {
        String before = createAccount();
        // Switch opens the login screen; choosing Guest there gives the game only a CancelLogin
        // (call 1), not the new login.
        openManager().findViewById(R.id.wa_sdk_btn_account_switch).performClick();
        methods().findViewWithTag("GUEST").performClick();
        assertEquals("CancelLogin(-1, -1)", lastCall(1));

        // The guest login made on that screen arrives on the next loginSDK (call 2) and differs
        // from the created account.
        SDKProxy.loginSDK();
        String guest = loginSuccessUser(2);
        assertNotEquals(before, guest);
        // A further loginSDK waits for the methods screen again instead of logging in on its own.
        SDKProxy.loginSDK();
        methods();
    }

    @Test
    public void clearLoginCacheOrLogoutShowsTheMethodsScreenOnTheNextStart() throws Exception {
        // Both ways of forgetting run in turn on the same state; each round restarts the activity,
        // so the saved login must be gone for the methods screen to appear.
        for (Runnable forget : new Runnable[]{WAUserProxy::clearLoginCache, WAUserProxy::logout}) {
            createAccount();
            forget.run();
            Robolectric.buildActivity(rszg.class).setup();
            SDKProxy.loginSDK();
            methods();
            // Dismissing the screen sends each CancelLogin, and creating accounts adds no call, so
            // exactly two cancels are expected.
            shown(LoginDialog.class).dismiss();
        }
        assertEquals("no login, each closed screen a cancel", "[CancelLogin(-1, -1), CancelLogin(-1, -1)]", JNIProxy.CALLS.toString());
    }
}

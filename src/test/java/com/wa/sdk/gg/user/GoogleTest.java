/*
 * Drives Google login, Play Games sign-in and achievement calls through WAUserProxy and
 * WASocialProxy on a Robolectric rszg activity, with one Google account registered in
 * AccountManager and three achievements defined before each test. Each call gets a Heard callback.
 * The test then plays the user's part: it answers the GET_ACCOUNTS request through grant and the
 * account chooser through chooser and pick, and waits with Screen.waitFor until the callback has
 * heard something. heard reduces one call to the first status line its callback recorded. The last
 * test drives GoogleTokenTask directly, so it sets GoogleLoginManager's activityRef and
 * loginCallback fields itself.
 */
package com.wa.sdk.gg.user;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.achievement.Achievements;
import com.telrovik.rszg.rszg;
import com.wa.sdk.social.WASocialProxy;
import com.wa.sdk.social.model.WAAchievement;
import com.wa.sdk.social.model.WALoadAchievementResult;
import com.wa.sdk.social.model.WAPlayer;
import com.wa.sdk.social.model.WAUpdateAchievementResult;
import com.wa.sdk.user.WAUserProxy;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.user.model.WAUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.function.Consumer;

import stubs.Screen;
import stubs.server.SdkServer;
import testing.Heard;

import static android.Manifest.permission.GET_ACCOUNTS;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

/** Google login and Play Games on "GOOGLE", and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class GoogleTest {

    /**
     * Account name used by every login and sign-in; the display name the SDK reports for it is the
     * part before '@', so the tests expect "ann.lee".
     */
    private static final String ANN = "ann.lee@gmail.com";
    /**
     * Scope whose consent decides the token test; the token is looked up under "oauth2:" followed
     * by this scope.
     */
    private static final String PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";

    private rszg activity;

    /**
     * Runs before every test: starts the SDK server, resets the sign-in default account to null
     * and builds a fresh activity, then adds the device account and defines the achievements. A
     * total of 0 steps makes first_blood and secret_boss non-incremental, 100 makes hundred_wins
     * incremental, and the true flag makes secret_boss start hidden.
     */
    @Before
    public void startGameOnADeviceWithAGoogleAccount() throws Exception {
        SdkServer.start();
        GoogleSignInApi.setDefaultAccount(null);
        activity = Robolectric.buildActivity(rszg.class).setup().get();
        shadowOf(AccountManager.get(activity)).addAccount(new Account(ANN, "com.google"));
        Achievements.define("first_blood", "First blood", 0, false);
        Achievements.define("secret_boss", "Secret boss", 0, true);
        Achievements.define("hundred_wins", "Hundred wins", 100, false);
    }

    /** The chooser the SDK opened: the user picks a device account in it, or backs out. */
    private ShadowActivity.IntentForResult chooser() throws Exception {
        // Polls until the chooser is the next started activity; any other started activity is
        // taken off the queue and false keeps the wait going, so the permission screen opened
        // before it cannot be mistaken for the chooser.
        Screen.waitFor(() -> {
            ShadowActivity.IntentForResult next = shadowOf(activity).peekNextStartedActivityForResult();
            if (next != null && !GoogleSignInApi.ACTION_CHOOSER.equals(next.intent.getAction())) {
                shadowOf(activity).getNextStartedActivityForResult(); // the system's permission screen
                return false;
            }
            return next != null;
        });
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /**
     * Answers the chooser with RESULT_OK and the result intent GoogleSignInApi.pick builds for
     * that account, as if the user had tapped it.
     */
    private void pick(String account) throws Exception {
        Intent chooser = chooser().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, GoogleSignInApi.pick(activity, chooser, account));
    }

    /** What the callback of one call heard first (with the achievement id of a success). */
    @SuppressWarnings("rawtypes")
    private static String heard(Consumer<Heard> call) throws Exception {
        // Only the first callback line counts; for an achievement update the id is appended, so an
        // unlock reads as "success 200 OK first_blood".
        Heard<?> heard = new Heard<Object>();
        call.accept(heard);
        Screen.waitFor(() -> !heard.calls.isEmpty());
        return heard.calls.get(0) + (heard.result instanceof WAUpdateAchievementResult
                ? " " + ((WAUpdateAchievementResult) heard.result).getAchievementId() : "");
    }

    /**
     * Checks that the SDK asked for GET_ACCOUNTS alone, and marks it granted on the application
     * only when granted is true, so a later permission check sees the same answer.
     */
    private void grant(boolean granted) {
        ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{GET_ACCOUNTS}, ask.requestedPermissions);
        if (granted) {
            shadowOf(activity.getApplication()).grantPermissions(GET_ACCOUNTS);
        }
        // The system's permission screen answers through the activity's result dispatch.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", ask.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{granted ? PERMISSION_GRANTED : PERMISSION_DENIED});
        // Calls the activity's hidden dispatchActivityResult with the
        // "@android:requestPermissions:" target, which is how the framework turns the permission
        // screen's result into onRequestPermissionsResult; the request code must be the one the
        // SDK asked with.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchActivityResult",
                from(String.class, "@android:requestPermissions:"), from(int.class, ask.requestCode),
                from(int.class, Activity.RESULT_OK), from(Intent.class, answer), from(String.class, "permission screen"));
    }

    @Test
    public void googleLoginAsksForAccountsAndLogsInWithADeviceAccount() throws Exception {
        // Before any Google login, account info fails with 400.
        assertEquals("error 400 Not login by google account",
                heard(c -> WAUserProxy.getAccountInfo(activity, "GOOGLE", c)));

        Heard<WALoginResult> denied = new Heard<WALoginResult>();
        WAUserProxy.login(activity, "GOOGLE", denied, null);
        grant(false);
        // A denied permission ends the login right away with -204 and the permission's name; no
        // chooser opens.
        assertEquals("[error -204 Need permission \"android.permission.GET_ACCOUNTS\"]", denied.calls.toString());

        Heard<WALoginResult> cancelled = new Heard<WALoginResult>();
        WAUserProxy.login(activity, "GOOGLE", cancelled, null);
        grant(true);
        // Backing out of the chooser reports cancel and nothing else.
        shadowOf(activity).receiveResult(chooser().intent, Activity.RESULT_CANCELED, null);
        assertEquals("[cancel]", cancelled.calls.toString());
        // Runs what the cancelled attempt left queued on the main looper, so it finishes before
        // the next login starts.
        shadowOf(Looper.getMainLooper()).idle();

        Heard<WALoginResult> login = new Heard<WALoginResult>();
        WAUserProxy.login(activity, "GOOGLE", login, null);
        // With the permission now granted, this login goes straight to the chooser.
        pick(ANN);
        Screen.waitFor(() -> !login.calls.isEmpty());
        assertEquals("[success 200 Login success]", login.calls.toString());
        assertEquals("GOOGLE", login.result.getPlatform());
        assertEquals(GoogleAuthUtil.getAccountId(activity, ANN), login.result.getPlatformUserId());
        // The session the SDK keeps after a login: platform, SDK user id and token, and the last
        // two must match what the callback reported.
        SharedPreferences session = activity.getSharedPreferences("wa_sdk_login_config", Context.MODE_PRIVATE);
        assertEquals("GOOGLE", session.getString("wa_sdk_login_platform", null));
        assertEquals(session.getString("wa_sdk_login_wa_sdk_user_id", null), login.result.getUserId());
        assertEquals(session.getString("wa_sdk_login_wa_token", null), login.result.getToken());
        // The SDK user id is all digits and the token longer than 8 characters.
        assertTrue(login.result.getUserId().matches("\\d+") && login.result.getToken().length() > 8);

        Heard<WAUser> info = new Heard<WAUser>();
        WAUserProxy.getAccountInfo(activity, "GOOGLE", info);
        assertEquals(GoogleAuthUtil.getAccountId(activity, ANN), info.result.getId());
        assertEquals("ann.lee", info.result.getName());
        // Logout removes the token from the session, and account info then fails again as before
        // the login.
        WAUserProxy.logout();
        assertNull(session.getString("wa_sdk_login_wa_token", null));
        assertEquals("error 400 Not login by google account",
                heard(c -> WAUserProxy.getAccountInfo(activity, "GOOGLE", c)));
    }

    @Test
    public void playGamesSignInThenAchievementsKeepTheirState() throws Exception {
        // Not signed in before the chooser is answered; after the pick the player's name comes
        // from the account.
        assertFalse(WASocialProxy.isGameSignedIn("GOOGLE"));
        Heard<WAPlayer> signIn = new Heard<WAPlayer>();
        WASocialProxy.signInGame(activity, "GOOGLE", signIn);
        pick(ANN);
        Screen.waitFor(() -> !signIn.calls.isEmpty());
        assertEquals("success 200 Sign in game service success", signIn.calls.get(0));
        assertEquals("ann.lee", signIn.result.getName());
        assertTrue(WASocialProxy.isGameSignedIn("GOOGLE"));

        // Traced: first_blood unlocks and no_such is unknown (-602). hundred_wins goes to 30
        // steps, is set to 60, and the increase of 40 brings it to 100 of 100. That unlock comes
        // back as error -603 rather than success, and the load below still shows it unlocked.
        assertEquals("success 200 OK first_blood", heard(c -> WASocialProxy.unlockAchievement("GOOGLE", "first_blood", c)));
        assertEquals("error -602 Achievement unknown: no_such", heard(c -> WASocialProxy.unlockAchievement("GOOGLE", "no_such", c)));
        assertEquals("success 200 OK hundred_wins", heard(c -> WASocialProxy.increaseAchievement("GOOGLE", "hundred_wins", 30, c)));
        assertEquals("success 200 OK hundred_wins", heard(c -> WASocialProxy.setStepsAchievement("GOOGLE", "hundred_wins", 60, c)));
        assertEquals("error -603 Achievement unlocked", heard(c -> WASocialProxy.increaseAchievement("GOOGLE", "hundred_wins", 40, c)));
        assertEquals("success 200 OK secret_boss", heard(c -> WASocialProxy.revealAchievement("GOOGLE", "secret_boss", c)));

        Heard<WALoadAchievementResult> load = new Heard<WALoadAchievementResult>();
        // true asks for a forced reload, so the states reflect the calls above.
        WASocialProxy.loadAchievements("GOOGLE", true, load);
        Screen.waitFor(() -> !load.calls.isEmpty());
        StringBuilder states = new StringBuilder();
        for (WAAchievement a : load.result.getAchievements()) {
            states.append(a.getId()).append(' ').append(a.getState()).append(' ').append(a.getCurrentSteps()).append('/').append(a.getTotalSteps()).append(';');
        }
        // States follow Play Games: 0 is unlocked and 1 is revealed. secret_boss moved from hidden
        // to revealed, and hundred_wins is unlocked at 100/100.
        assertEquals("first_blood 0 0/0;secret_boss 1 0/0;hundred_wins 0 100/100;", states.toString());

        // displayAchievement returns a status code instead of calling back; with 200 it has
        // started the Play Games achievements screen.
        assertEquals(200, WASocialProxy.displayAchievement(activity, "GOOGLE"));
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        WASocialProxy.signOutGame("GOOGLE");
        assertFalse(WASocialProxy.isGameSignedIn("GOOGLE"));
    }

    @Test
    public void achievementCallsNeedTheGameSignedInAndMapGamesStatusCodes() throws Exception {
        // Without a game sign-in, the callback hears 400 and displayAchievement returns 400.
        assertEquals("error 400 Game service not signed in", heard(c -> WASocialProxy.unlockAchievement("GOOGLE", "first_blood", c)));
        assertEquals(400, WASocialProxy.displayAchievement(activity, "GOOGLE"));
        // A null callback is accepted, so the test waits on isGameSignedIn instead.
        WASocialProxy.signInGame(activity, "GOOGLE", null);
        pick(ANN);
        Screen.waitFor(() -> WASocialProxy.isGameSignedIn("GOOGLE"));
        // Games failures map to their own codes: -604 for unlocking an incremental achievement,
        // -601 for setting steps on one that is not incremental.
        assertEquals("error -604 Achievement unlock failure: it is incremental", heard(c -> WASocialProxy.unlockAchievement("GOOGLE", "hundred_wins", c)));
        assertEquals("error -601 Achievement not incremental", heard(c -> WASocialProxy.setStepsAchievement("GOOGLE", "secret_boss", 1, c)));
        WASocialProxy.signOutGame("GOOGLE");
    }

    @Test
    public void tokenTaskNeedsTheAccountOnTheDeviceAndConsentToItsScope() throws Exception {
        // These fields are normally set by a login call; here they point at the test's activity
        // and callback so the task can start the consent screen and report.
        GoogleLoginManager manager = GoogleLoginManager.getInstance();
        manager.activityRef = new WeakReference<Activity>(activity);
        Heard<WALoginResult> heard = new Heard<WALoginResult>();
        manager.loginCallback = heard;
        // The chooser asks for the plus.login scope, so picking the account in it grants consent
        // to that scope.
        Intent askingPlusLogin = GoogleSignInApi.chooserIntent(Collections.singletonList(new Scope(PLUS_LOGIN)));
        GoogleSignInAccount ann = Auth.GoogleSignInApi.getSignInResultFromIntent(GoogleSignInApi.pick(activity, askingPlusLogin, ANN)).getSignInAccount();
        // fetchToken runs on the test thread and returns its result. With consent, the platform
        // token is the one AccountManager holds for "oauth2:" plus the scope.
        WALoginResult ok = new GoogleTokenTask(manager).fetchToken(ann);
        assertEquals(200, ok.getCode());
        assertEquals(AccountManager.get(activity).peekAuthToken(new Account(ANN, "com.google"), "oauth2:" + PLUS_LOGIN), ok.getPlatformToken());

        Account bo = new Account("bo@gmail.com", "com.google");
        shadowOf(AccountManager.get(activity)).addAccount(bo);
        // A second account is picked from a chooser that asked for no scope, so it has not
        // consented to plus.login.
        Intent askingNothing = GoogleSignInApi.chooserIntent(Collections.<Scope>emptyList());
        GoogleSignInAccount noConsent = Auth.GoogleSignInApi.getSignInResultFromIntent(GoogleSignInApi.pick(activity, askingNothing, bo.name)).getSignInAccount();
        GoogleTokenTask task = new GoogleTokenTask(manager);
        // Without consent, fetchToken returns 401 and starts the consent screen with
        // GoogleLoginManager.errorRequestCode.
        WALoginResult recover = task.fetchToken(noConsent);
        assertEquals(401, recover.getCode());
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GoogleLoginManager.errorRequestCode, consent.requestCode);
        // While that screen is open, a 401 result reports nothing to the login callback.
        task.onLoginResult(recover);
        assertTrue("the consent screen is open: nothing reported yet", heard.calls.isEmpty());

        // Once the account is gone from the device, the task fails with 400 "Get account failed"
        // and that is reported.
        AccountManager.get(activity).removeAccountExplicitly(bo);
        WALoginResult gone = task.fetchToken(noConsent);
        task.onLoginResult(gone);
        assertEquals("[error 400 GoogleLogin failed--Get account failed]", heard.calls.toString());
    }
}

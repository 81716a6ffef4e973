/*
 * Keeps one GoogleApiClient for the Games API and routes sign-in and achievement requests through
 * it. signInGame stores the callback and Activity, builds the client once and connects it;
 * onConnected completes the pending sign-in with the current player. onConnectionFailed either
 * opens a resolution screen, whose result returns through the handler registered in the
 * constructor under signInRequestCode, or fails the sign-in. signInCallback is a single pending
 * slot: it is cleared after any outcome, and a new signInGame replaces one that has not finished.
 */
package com.wa.sdk.gg.social;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WACallbackManager;
import com.wa.sdk.common.model.WACallbackManagerImpl;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.gg.GgLogTags;
import com.wa.sdk.social.model.WAAchievement;
import com.wa.sdk.social.model.WALoadAchievementResult;
import com.wa.sdk.social.model.WAPlayer;
import com.wa.sdk.social.model.WAUpdateAchievementResult;

import java.lang.ref.WeakReference;

/**
 * Google Play Games: game sign-in and achievements, on one Games client shared by all WAGGSocial
 * instances. Achievement calls need a signed-in game client, else they report 400.
 */
public class GoogleSocialManager
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Created lazily under synchronization, so the constructor, and its request-code registration,
     * runs only once.
     */
    private static GoogleSocialManager instance;

    public static synchronized GoogleSocialManager getInstance() {
        if (instance == null) {
            instance = new GoogleSocialManager();
        }
        return instance;
    }

    /**
     * signInRequestCode ties the resolution screen started in onConnectionFailed to the handler
     * registered in the constructor.
     */
    private static final int signInRequestCode =
            WACallbackManagerImpl.RequestCodeOffset.GoogleGameSignIn.toRequestCode();
    private static final int achievementsRequestCode =
            WACallbackManagerImpl.RequestCodeOffset.GoogleGameAchievements.toRequestCode();

    /**
     * Built in the first signInGame with that call's Activity and reused afterwards; while it is
     * null, isGameSignedIn reports false.
     */
    private GoogleApiClient gamesClient;

    /**
     * The sign-in waiting for an outcome; null means none, so connection events only log.
     */
    private WACallback<WAPlayer> signInCallback;

    /**
     * Weak so the manager does not keep an Activity alive; once it is collected,
     * onConnectionFailed can no longer start a resolution and fails the sign-in instead.
     */
    private WeakReference<Activity> activityRef;

    /**
     * The account chooser's result: RESULT_OK connects again with the chosen account.
     */
    private GoogleSocialManager() {
        // Registered once, for the account chooser's result; it always returns true, so the result
        // counts as handled.
        WACallbackManager.getInstance().registerCallbackImpl(signInRequestCode, new WACallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    // gamesClient is non-null here because the resolution is started only from
                    // onConnectionFailed on a built client; the outcome then arrives through
                    // onConnected or onConnectionFailed, with the callback still pending.
                    gamesClient.connect();
                } else if (signInCallback != null) {
                    // Any result other than RESULT_OK ends the sign-in: a cancel becomes onCancel
                    // and every other code becomes error 400.
                    if (resultCode == Activity.RESULT_CANCELED) {
                        signInCallback.onCancel();
                    } else {
                        signInCallback.onError(400, "Sign in game service failed: " + resultCode, null, null);
                    }
                    signInCallback = null;
                }
                return true;
            }
        });
    }

    public void signInGame(Activity activity, WACallback<WAPlayer> callback) {
        // The Activity is stored on every call, but it serves as the builder's context only the
        // first time.
        activityRef = new WeakReference<Activity>(activity);
        signInCallback = callback;
        if (gamesClient == null) {
            gamesClient = new GoogleApiClient.Builder(activity)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Games.API)
                    .addScope(Games.SCOPE_GAMES)
                    .build();
        }
        // Already connected reports at once through onConnected; while a connection is in progress
        // the stored callback simply waits for it.
        if (gamesClient.isConnected()) {
            onConnected(null);
        } else if (!gamesClient.isConnecting()) {
            gamesClient.connect();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        LogUtil.d(GgLogTags.TAG, "WAGGSocial--game service connected");
        // Without a pending callback, for example after a reconnect following a suspension, a
        // connection is only logged.
        if (signInCallback != null) {
            Player current = Games.Players.getCurrentPlayer(gamesClient);
            WAPlayer player = new WAPlayer();
            player.setId(current.getPlayerId());
            player.setName(current.getDisplayName());
            signInCallback.onSuccess(200, "Sign in game service success", player);
            // Cleared so a later reconnect does not report the same sign-in again.
            signInCallback = null;
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects at once; a pending callback is left for the next onConnected or
        // onConnectionFailed.
        gamesClient.connect();
    }

    /**
     * A sign-in the user must make opens the account chooser; other failures end the sign-in.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Activity activity = activityRef == null ? null : activityRef.get();
        // A resolution needs both a resolvable result and a live Activity; after starting it the
        // method returns and the callback stays pending for the constructor's handler.
        if (connectionResult.hasResolution() && activity != null) {
            try {
                connectionResult.startResolutionForResult(activity, signInRequestCode);
                return;
            } catch (IntentSender.SendIntentException e) {
                LogUtil.e(GgLogTags.TAG, "WAGGSocial--" + LogUtil.getStackTrace(e));
            }
        }
        // Reached when there is no resolution, the Activity is gone, or starting the resolution
        // failed.
        if (signInCallback != null) {
            signInCallback.onError(400, "Sign in game service failed: " + connectionResult.getErrorCode(), null, null);
            signInCallback = null;
        }
    }

    public void signOutGame() {
        // Does nothing unless connected; the client object is kept, so a later signInGame reuses
        // and reconnects it, and a pending signInCallback is left as is.
        if (isGameSignedIn()) {
            Games.signOut(gamesClient);
            gamesClient.disconnect();
        }
    }

    public boolean isGameSignedIn() {
        return gamesClient != null && gamesClient.isConnected();
    }

    private boolean checkSignedIn(WACallback<?> callback) {
        // Reports error 400 to a non-null callback when not connected; a null callback is allowed,
        // and the caller just gets false.
        if (!isGameSignedIn() && callback != null) {
            callback.onError(400, "Game service not signed in", null, null);
        }
        return isGameSignedIn();
    }

    @SuppressWarnings("unchecked")
    public void unlockAchievement(String achievementId, WACallback<WAUpdateAchievementResult> callback) {
        // The result object is given this manager and the caller's callback; nothing is reported
        // here once the request is sent.
        if (checkSignedIn(callback)) {
            Games.Achievements.unlockImmediate(gamesClient, achievementId)
                    .setResultCallback(new AchievementUnlockCallback(this, callback));
        }
    }

    @SuppressWarnings("unchecked")
    public void increaseAchievement(String achievementId, int numSteps, WACallback<WAUpdateAchievementResult> callback) {
        if (checkSignedIn(callback)) {
            Games.Achievements.incrementImmediate(gamesClient, achievementId, numSteps)
                    .setResultCallback(new AchievementIncrementCallback(this, callback));
        }
    }

    @SuppressWarnings("unchecked")
    public void setStepsAchievement(String achievementId, int numSteps, WACallback<WAUpdateAchievementResult> callback) {
        if (checkSignedIn(callback)) {
            Games.Achievements.setStepsImmediate(gamesClient, achievementId, numSteps)
                    .setResultCallback(new AchievementUpdateCallback(this, callback));
        }
    }

    @SuppressWarnings("unchecked")
    public void revealAchievement(String achievementId, WACallback<WAUpdateAchievementResult> callback) {
        if (checkSignedIn(callback)) {
            Games.Achievements.revealImmediate(gamesClient, achievementId)
                    .setResultCallback(new AchievementRevealCallback(this, callback));
        }
    }

    public void loadAchievements(boolean forceReload, final WACallback<WALoadAchievementResult> callback) {
        if (!checkSignedIn(callback)) {
            return;
        }
        // forceReload is passed straight to the Games load call; a failed status gives error 400
        // with the service's message.
        Games.Achievements.load(gamesClient, forceReload).setResultCallback(
                new ResultCallback<Achievements.LoadAchievementsResult>() {
                    @Override
                    public void onResult(Achievements.LoadAchievementsResult result) {
                        String message = result.getStatus().getStatusMessage();
                        if (!result.getStatus().isSuccess()) {
                            if (callback != null) {
                                callback.onError(400, message, null, null);
                            }
                            return;
                        }
                        WALoadAchievementResult loadResult = new WALoadAchievementResult(200, message);
                        AchievementBuffer buffer = result.getAchievements();
                        // Each entry is copied into a WAAchievement; total steps are filled only
                        // for incremental achievements, e.g. a standard achievement gets 0.
                        for (Achievement achievement : buffer) {
                            loadResult.getAchievements().add(new WAAchievement(achievement.getAchievementId(), achievement.getName(),
                                    achievement.getState(), achievement.getCurrentSteps(),
                                    achievement.getType() == Achievement.TYPE_INCREMENTAL ? achievement.getTotalSteps() : 0));
                        }
                        // Released once every entry has been copied, so no object keeps a
                        // reference into the buffer.
                        buffer.release();
                        if (callback != null) {
                            callback.onSuccess(200, message, loadResult);
                        }
                    }
                });
    }

    /**
     * Opens the Games achievements screen: 200, or 400 when the game service is not signed in.
     */
    public int displayAchievement(Activity activity, WACallback<WAResult> callback) {
        // The return value matches the code given to the callback; when not signed in, the
        // callback has already received error 400.
        if (!checkSignedIn(callback)) {
            return 400;
        }
        activity.startActivityForResult(Games.Achievements.getAchievementsIntent(gamesClient), achievementsRequestCode);
        // Success is reported as soon as the screen has been started, not when the user closes it.
        if (callback != null) {
            callback.onSuccess(200, "Display achievement success", new WAResult(200, "Display achievement success"));
        }
        return 200;
    }
}

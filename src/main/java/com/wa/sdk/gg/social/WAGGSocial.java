/*
 * Forwards every call, with its arguments unchanged, to GoogleSocialManager.getInstance(). This
 * class has no fields, so every result, return value and callback comes from that shared manager.
 * Sign-in state and achievement calls therefore act on the same manager state whichever instance
 * is used.
 */
package com.wa.sdk.gg.social;

import android.app.Activity;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.social.WAISocial;
import com.wa.sdk.social.model.WALoadAchievementResult;
import com.wa.sdk.social.model.WAPlayer;
import com.wa.sdk.social.model.WAUpdateAchievementResult;

/**
 * Google Play implementation of interface {@link WAISocial}. Every call goes to the
 * GoogleSocialManager singleton, so all instances share one game sign-in.
 */
public final class WAGGSocial extends WAISocial {

    @Override
    public void signInGame(Activity activity, WACallback<WAPlayer> callback) {
        GoogleSocialManager.getInstance().signInGame(activity, callback);
    }

    @Override
    public void signOutGame() {
        GoogleSocialManager.getInstance().signOutGame();
    }

    /**
     * Answers from the shared manager, so a sign-in or sign-out made through any other instance
     * shows here too.
     */
    @Override
    public boolean isGameSignedIn() {
        return GoogleSocialManager.getInstance().isGameSignedIn();
    }

    @Override
    public void unlockAchievement(String achievementId, WACallback<WAUpdateAchievementResult> callback) {
        GoogleSocialManager.getInstance().unlockAchievement(achievementId, callback);
    }

    @Override
    public void increaseAchievement(String achievementId, int numSteps, WACallback<WAUpdateAchievementResult> callback) {
        // numSteps and achievementId go through unchanged; this class checks no range on the
        // count.
        GoogleSocialManager.getInstance().increaseAchievement(achievementId, numSteps, callback);
    }

    @Override
    public void setStepsAchievement(String achievementId, int numSteps, WACallback<WAUpdateAchievementResult> callback) {
        GoogleSocialManager.getInstance().setStepsAchievement(achievementId, numSteps, callback);
    }

    @Override
    public void revealAchievement(String achievementId, WACallback<WAUpdateAchievementResult> callback) {
        GoogleSocialManager.getInstance().revealAchievement(achievementId, callback);
    }

    @Override
    public void loadAchievements(boolean forceReload, WACallback<WALoadAchievementResult> callback) {
        GoogleSocialManager.getInstance().loadAchievements(forceReload, callback);
    }

    /**
     * Passes a null callback, so this overload only returns the manager's int result and gets no
     * callback of its own.
     */
    @Override
    public int displayAchievement(Activity activity) {
        return GoogleSocialManager.getInstance().displayAchievement(activity, null);
    }

    @Override
    public int displayAchievement(Activity activity, WACallback<WAResult> callback) {
        // Returns the manager's int value unchanged and hands it the caller's callback.
        return GoogleSocialManager.getInstance().displayAchievement(activity, callback);
    }
}

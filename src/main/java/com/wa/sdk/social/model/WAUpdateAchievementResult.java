/*
 * The only constructor takes a code and a message, so every instance states an outcome;
 * achievementId stays null until a channel sets it.
 */
package com.wa.sdk.social.model;

import com.wa.sdk.common.model.WAResult;

/**
 * 成就更新结果
 */
public class WAUpdateAchievementResult extends WAResult {

    private String achievementId;

    public WAUpdateAchievementResult(int code, String message) {
        super(code, message);
    }

    public String getAchievementId() {
        return achievementId;
    }

    public void setAchievementId(String achievementId) {
        this.achievementId = achievementId;
    }
}

/*
 * Keeps achievements in its own final list instead of the inherited data field. The list starts
 * empty and is filled through the live reference that getAchievements returns. The two-argument
 * constructor sets the code and message, for example for a failure.
 */
package com.wa.sdk.social.model;

import com.wa.sdk.common.model.WAResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载成就的结果：玩家的成就列表
 */
public class WALoadAchievementResult extends WAResult {

    private final List<WAAchievement> achievements = new ArrayList<WAAchievement>();

    public WALoadAchievementResult() {
    }

    public WALoadAchievementResult(int code, String message) {
        super(code, message);
    }

    public List<WAAchievement> getAchievements() {
        return achievements;
    }
}

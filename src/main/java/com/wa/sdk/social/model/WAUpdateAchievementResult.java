package com.wa.sdk.social.model;

import com.wa.sdk.common.model.WAResult;

/**
 * 成就更新结果
 */
public class WAUpdateAchievementResult extends WAResult {

    public WAUpdateAchievementResult(int code, String message) {
        super(code, message);
    }
}

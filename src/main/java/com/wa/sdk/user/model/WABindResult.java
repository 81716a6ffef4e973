/*
 * Has two constructors. The empty one leaves the code and message as WAResult's no-argument
 * constructor sets them, and the other sets them, for example 400 with an error text. The
 * platform, user id and token fields start null until a channel sets them.
 */
package com.wa.sdk.user.model;

import com.wa.sdk.common.model.WAResult;

/**
 * 账号绑定结果：渠道、渠道用户 id 和渠道令牌
 */
public class WABindResult extends WAResult {
    private String platform;
    private String platformUserId;
    private String accessToken;

    public WABindResult() {
    }

    public WABindResult(int code, String message) {
        super(code, message);
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatformUserId() {
        return platformUserId;
    }

    public void setPlatformUserId(String platformUserId) {
        this.platformUserId = platformUserId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}

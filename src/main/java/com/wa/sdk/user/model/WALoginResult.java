/*
 * Holds the outcome of a login on top of the code and message inherited from WAResult. It adds the
 * SDK user id and token, the channel's own user id and token, the channel code, and two flags. It
 * is Parcelable so it can be put into an Intent or Bundle. writeToParcel and the private Parcel
 * constructor must keep the same field order, because Parcel reads are positional.
 */
package com.wa.sdk.user.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.wa.sdk.common.model.WAResult;

/**
 * 登录结果信息
 */
public final class WALoginResult extends WAResult implements Parcelable {
    /**
     * 用户id
     */
    private String userId;

    /**
     * 登录token
     */
    private String token;

    /**
     * 渠道标示的用户id
     */
    private String platformUserId;

    /**
     * 渠道方提供的token
     */
    private String platformToken;

    /**
     * 渠道id
     */
    private String platform;

    /**
     * 是否绑定手机号
     */
    private boolean isBindMobile;

    /**
     * 是否为第一次登录
     */
    private boolean isFirstLogin;

    /**
     * Leaves every string null and both flags false; callers fill the fields through the setters.
     */
    public WALoginResult() {
    }

    /**
     * Both flags stay false here; set them with setBindMobile and setFirstLogin.
     */
    public WALoginResult(
            String userId,
            String token,
            String platformUserId,
            String platformToken,
            String platform) {
        this.userId = userId;
        this.token = token;
        this.platformUserId = platformUserId;
        this.platformToken = platformToken;
        this.platform = platform;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPlatformUserId() {
        return platformUserId;
    }

    public void setPlatformUserId(String platformUserId) {
        this.platformUserId = platformUserId;
    }

    public String getPlatformToken() {
        return platformToken;
    }

    public void setPlatformToken(String platformToken) {
        this.platformToken = platformToken;
    }

    public String getPlatform() {
        return platform;
    }

    public boolean isFirstLogin() {
        return isFirstLogin;
    }

    public void setFirstLogin(boolean firstLogin) {
        isFirstLogin = firstLogin;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public boolean isBindMobile() {
        return isBindMobile;
    }

    public void setBindMobile(boolean bindMobile) {
        isBindMobile = bindMobile;
    }

    @Override
    public String toString() {
        // Appends super.toString(), so the inherited code and message appear after the login
        // fields.
        return "WALoginResult{" +
                "userId='" + userId + '\'' +
                ", token='" + token + '\'' +
                ", platformUserId='" + platformUserId + '\'' +
                ", platformToken='" + platformToken + '\'' +
                ", platform='" + platform + '\'' +
                ", isBindMobile=" + isBindMobile +
                ", isFirstLogin=" + isFirstLogin +
                "} " + super.toString();
    }

    /**
     * Reads in exactly the order writeToParcel writes: the code, the message, five strings, then
     * two ints. A new field must go at the same position in both methods.
     */
    private WALoginResult(Parcel source) {
        setCode(source.readInt());
        setMessage(source.readString());
        this.userId = source.readString();
        this.token = source.readString();
        this.platformUserId = source.readString();
        this.platformToken = source.readString();
        this.platform = source.readString();
        // Booleans travel as ints. Only 1 reads as true, which matches writeToParcel writing 1 or
        // 0.
        this.isBindMobile = (source.readInt() == 1);
        this.isFirstLogin = (source.readInt() == 1);
    }

    public static final Creator<WALoginResult> CREATOR = new Creator<WALoginResult>() {
        @Override
        public WALoginResult createFromParcel(Parcel source) {
            return new WALoginResult(source);
        }

        @Override
        public WALoginResult[] newArray(int size) {
            return new WALoginResult[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The code and message are written first, because the Parcel constructor restores them
        // through the inherited setters before the subclass fields.
        dest.writeInt(getCode());
        dest.writeString(getMessage());
        dest.writeString(this.userId);
        dest.writeString(this.token);
        dest.writeString(this.platformUserId);
        dest.writeString(this.platformToken);
        dest.writeString(this.platform);
        dest.writeInt(this.isBindMobile ? 1 : 0);
        dest.writeInt(this.isFirstLogin ? 1 : 0);
    }
}

/*
 * Stores the login session as strings in one shared-preferences file, one key per field.
 * saveLoginResult writes the platform, ids and token together. clearLoginCache drops only the
 * token, so auto login stops while the last platform and user id stay known. clearSession removes
 * everything except the username.
 */
package com.wa.sdk.wa.user;

import android.content.Context;

import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.user.model.WALoginResult;

/**
 * 登录状态，保存在 "wa_sdk_login_config" 中（Google 登录和欢迎框按这些键读取）
 */
public class UserSessionStore {

    /**
     * Package-private so other classes in this package can use the same file and key names.
     */
    static final String PREF_NAME = "wa_sdk_login_config";
    static final String KEY_PLATFORM = "wa_sdk_login_platform";
    static final String KEY_PLATFORM_USER_ID = "wa_sdk_login_platform_user_id";
    static final String KEY_USER_ID = "wa_sdk_login_wa_sdk_user_id";
    static final String KEY_TOKEN = "wa_sdk_login_wa_token";
    static final String KEY_USER_NAME = "wa_sdk_login_wa_sdk_user_name";

    private final WASharedPrefHelper prefHelper;

    public UserSessionStore(Context context) {
        prefHelper = WASharedPrefHelper.newInstance(context, PREF_NAME);
    }

    /**
     * 保存登录结果：渠道、渠道用户 id、WA 用户 id 和 token（自动登录用）
     */
    public void saveLoginResult(WALoginResult result) {
        // Null fields are stored as empty strings, so a saved null and a never-saved key read back
        // the same.
        prefHelper.saveString(KEY_PLATFORM, valueOf(result.getPlatform()));
        prefHelper.saveString(KEY_PLATFORM_USER_ID, valueOf(result.getPlatformUserId()));
        prefHelper.saveString(KEY_USER_ID, valueOf(result.getUserId()));
        // The username is not written here; setLastUsername sets it separately.
        prefHelper.saveString(KEY_TOKEN, valueOf(result.getToken()));
    }

    public String getLastLoginPlatform() {
        // Returns empty when no login was saved or after clearSession.
        return prefHelper.getString(KEY_PLATFORM, "");
    }

    public String getLastLoginToken() {
        return prefHelper.getString(KEY_TOKEN, "");
    }

    public String getLastUserId() {
        return prefHelper.getString(KEY_USER_ID, "");
    }

    /**
     * 上次账号登录的用户名（手机号）；游客和第三方登录后为空
     */
    public String getLastUsername() {
        return prefHelper.getString(KEY_USER_NAME, "");
    }

    /**
     * 空用户名删除该键，欢迎框因此显示用户 id
     */
    public void setLastUsername(String username) {
        if (username == null || username.length() == 0) {
            prefHelper.remove(KEY_USER_NAME);
        } else {
            prefHelper.saveString(KEY_USER_NAME, username);
        }
    }

    /**
     * 清除自动登录缓存（token）
     */
    public void clearLoginCache() {
        prefHelper.remove(KEY_TOKEN);
    }

    /**
     * 登出：清除登录渠道、用户 id 和 token，保留上次的用户名
     */
    public void clearSession() {
        prefHelper.remove(KEY_PLATFORM);
        prefHelper.remove(KEY_PLATFORM_USER_ID);
        prefHelper.remove(KEY_USER_ID);
        prefHelper.remove(KEY_TOKEN);
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }
}

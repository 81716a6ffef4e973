/*
 * Constants for the Facebook module: a log tag and an unmodifiable list of read permissions, so
 * code sharing the list cannot change it.
 */
package com.wa.sdk.fb;

import com.wa.sdk.WAConstants;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * Facebook 模块设置
 */
public class FbConfig {

    /**
     * Log tag used by FbUserManager when a Facebook login fails.
     */
    public static final String TAG = "WA_SDK_FB";

    /**
     * 登录和社交接口需要的读取权限
     */
    public static final Collection<String> PERMISSIONS = Collections.unmodifiableList(Arrays.asList(
            WAConstants.FB_PERMISSION_PUBLIC_PROFILE, WAConstants.FB_PERMISSION_USER_FRIENDS));
}

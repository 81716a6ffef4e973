package com.wa.sdk.af;

/**
 * AppsFlyer 模块设置
 */
public class AfConfig {
    /**
     * WAAFCore.initialize 按版本号重设
     */
    public static String tag = "WA_SDK_" + AfVersion.version;

    /**
     * res/values 中 AppsFlyer dev key 的资源名
     */
    public static final String DEV_KEY_RES_NAME = "wa_sdk_af_dev_key";
}

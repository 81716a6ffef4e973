/*
 * Holds the one log tag used by the Google component's LogUtil calls.
 */
package com.wa.sdk.gg;

/**
 * Google 组件的日志标签
 */
public class GgLogTags {

    public static final String TAG = "WA_SDK_GG";
}

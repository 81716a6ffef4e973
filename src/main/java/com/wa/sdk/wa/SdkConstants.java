/*
 * Holds constants only; the private constructor stops instances from being made.
 */
package com.wa.sdk.wa;

/**
 * WINGA 渠道组件常量
 */
public final class SdkConstants {

    /** 日志标签："WA_SDK_" + 组件版本 */
    public static final String TAG = "WA_SDK_" + SdkVersion.VERSION;

    private SdkConstants() {
    }
}

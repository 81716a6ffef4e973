/*
 * Holds the version string only; the private constructor stops instances from being made.
 */
package com.wa.sdk.wa;

/**
 * WINGA 渠道组件版本，作为 sdkVer 随每个请求发送并参与 osign 签名
 */
public final class SdkVersion {

    public static final String VERSION = "3.6.4";

    private SdkVersion() {
    }
}

/*
 * A constants-only class holding the Google component's version string.
 */
package com.wa.sdk.gg;

/**
 * Google 组件的版本号，随请求作为 sdkVer 发送
 */
public class GgVersion {

    public static final String SDK_VERSION = "3.6.4";
}

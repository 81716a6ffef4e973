/*
 * Exposes the SDK's channel setting, which stays empty until WASdkProperties.initialize has loaded
 * it.
 */
package com.telrovik;

import com.wa.sdk.core.WASdkProperties;

/**
 * 设备与发行信息
 */
public class Device {

    /**
     * 渠道，取自 SDK 设置 wa_sdk_channel
     */
    public static String getChannel() {
        return WASdkProperties.getInstance().getChannel();
    }
}

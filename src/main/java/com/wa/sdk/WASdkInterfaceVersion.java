/*
 * Holds the interface build string that WAConstants.TAG embeds.
 */
package com.wa.sdk;

public class WASdkInterfaceVersion {
    public static final String BUILD = "3.6.4";

    private WASdkInterfaceVersion() {
    }
}

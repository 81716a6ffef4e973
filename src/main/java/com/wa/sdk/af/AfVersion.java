/*
 * Holds a mutable AF version string, overwritten by WAAFCore.initialize.
 */
package com.wa.sdk.af;

public class AfVersion {
    public static String version = "AF3.6.2";
}

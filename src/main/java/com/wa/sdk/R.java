package com.wa.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050065;
        public static final int activity_vertical_margin=0x7f050066;
    }
    public static final class string {
        public static final int app_name=0x7f0600b2;
    }
}

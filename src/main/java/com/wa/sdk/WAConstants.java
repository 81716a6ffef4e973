/*
 * Shared string and integer constants for the SDK: channel names, module codes, permission names,
 * payment, request, interface-type, gender, currency, pay-status and login-flow values, plus a log
 * tag. The proxies pass a channel and module pair from here, such as CHANNEL_APW with
 * MODULE_APP_WALL, to the component factory to pick an implementation.
 */
package com.wa.sdk;

/**
 * 常量定义类
 */
public class WAConstants {

    /**
     * Private constructor keeps the class from being instantiated, since every member is static.
     */
    private WAConstants() {
    }

    /**
     * Built from the interface build string, so with BUILD set to 3.6.4 the tag reads
     * WA_INTERFACE_3.6.4; changing BUILD changes every log line that uses this tag.
     */
    public static final String TAG = "WA_INTERFACE_" + WASdkInterfaceVersion.BUILD;
    public static final String SP_KEY_WA_SDK_TYPE = "wa_sdk_type";

    /**
     * 渠道标志
     */
    public static final String CHANNEL_WA = "WINGA";
    public static final String CHANNEL_PUSH = "PUSH";
    public static final String CHANNEL_WECHAT = "WECHAT";
    public static final String CHANNEL_QIHU360 = "QIHU360";
    public static final String CHANNEL_UC = "UC";
    public static final String CHANNEL_BAIDU = "BAIDU";
    public static final String CHANNEL_VK = "VK";
    public static final String CHANNEL_WEBPAY = "WEBPAY";
    /**
     * WAApwProxy pairs this channel with MODULE_APP_WALL when asking the factory for the app-wall
     * component.
     */
    public static final String CHANNEL_APW = "WAAPW";
    public static final String CHANNEL_HUP = "WAHUP";
    public static final String CHANNEL_APPSFLYER = "APPSFLYER";
    public static final String CHANNEL_CHARTBOOST = "CHARTBOOST";


    public static final String CHANNEL_FACEBOOK = "FACEBOOK";
    public static final String CHANNEL_TWITTER = "TWITTER";
    public static final String CHANNEL_INSTAGRAM = "INSTAGRAM";

    /**
     * 第三方对应登录权限标志名
     */
    public static final String FB_PERMISSION_USER_FRIENDS = "user_friends";
    public static final String FB_PERMISSION_PUBLISH_ACTIONS = "publish_actions";
    public static final String FB_PERMISSION_PUBLIC_PROFILE = "public_profile";

    /**
     * 模块标志
     */
    public static final String MODULE_CORE = "CORE";
    /**
     * WACommonProxy pairs MODULE_COMMON with CHANNEL_WA for its cached component, or with a
     * caller-given platform for its per-call lookups.
     */
    public static final String MODULE_COMMON = "CMN";  // 常用功能
    public static final String MODULE_USER = "USR";  // 用户模块
    public static final String MODULE_SOCIAL = "SOC";  // 社交分享
    public static final String MODULE_TRACK = "TRA";   // 数据统计
    public static final String MODULE_PUSH = "PUSH";
    public static final String MODULE_HUP = "HUP";
    public static final String MODULE_PAY = "PAY";
    public static final String MODULE_APP_WALL = "APW";

    /**
     * 支付方式
     */
    public static final int PAY_METHOD_NATIVE = 1; // 客户端原生支付
    public static final int PAY_METHOD_WEBVIEW = 2; // 网页支付

    /**
     * 应用邀请标志
     */
    public static final String REQUEST_INVITE = "INVITE";
    public static final String REQUEST_REQUEST = "REQUEST";
    public static final String REQUEST_GIFT_SEND = "GIFT_SEND";
    public static final String REQUEST_GIFT_ASK = "GIFT_ASK";

    /**
     * 接口类型
     */
    public static final int WA_SDK_TYPE_FR = 0;
    /**
     * Only two interface types are defined, 0 and 1.
     */
    public static final int WA_SDK_TYPE_CN = 1;

    /**
     * 性别
     */
    public static final int GENDER_FEMALE = 0;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_UNKNOWN = 2;

    /**
     * 币种
     */
    public static final String CURRENCY_USD = "USD";
    public static final String CURRENCY_EUR = "EUR";
    public static final String CURRENCY_GBP = "GBP";
    public static final String CURRENCY_KRW = "KRW";
    public static final String CURRENCY_JPY = "JPY";
    public static final String CURRENCY_CNY = "CNY";
    public static final String CURRENCY_BRL = "BRL";
    public static final String CURRENCY_VND = "VND";
    public static final String CURRENCY_KPW = "KPW";
    public static final String CURRENCY_HKD = "HKD";
    public static final String TWD = "TWD";
    public static final String CURRENCY_CAD = "CAD";

    /**
     * Pay channel status uses -1 for closed and 1 for open; 0 has no constant here.
     */
    public static final int PAY_CHANNEL_STATUS_CLOSED = -1;
    public static final int PAY_CHANNEL_STATUS_OPEN = 1;

    /**
     * 登录流程类型
     */
    public static final int LOGIN_FLOW_TYPE_DEFAULT = 1; // 默认
    /**
     * Login flow values: 1 is the default flow and 2 the rebind flow.
     */
    public static final int LOGIN_FLOW_TYPE_REBIND = 2; // 重新绑定流程


    /**
     * 通知状态
     */
    public static final String ACTION_NOTIFICATION_OPENED = "com.wa.sdk.push.intent.NOTIFICATION_OPENED";

}

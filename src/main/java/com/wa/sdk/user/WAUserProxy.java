/*
 * Static facade that routes user-account calls (login, logout, account binding, account queries,
 * listeners, role data) to user-module components. It gets each component from WAComponentFactory
 * by channel code and WAConstants.MODULE_USER. Most methods resolve one component per call: either
 * the channel the caller names, or the fixed WA channel for UI login, cache clearing and account
 * management. When the factory yields null, a method reports an error through the callback, only
 * logs, or does nothing, depending on the method. logout and entryLoginInit instead walk every
 * user-module component registered in WASdkProperties, and switchAccount builds on logout and
 * login.
 */
package com.wa.sdk.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wa.sdk.WAConstants;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WAComponent;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.user.model.WAAccountCallback;
import com.wa.sdk.user.model.WAAccountResult;
import com.wa.sdk.user.model.WABindCallback;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.user.model.WAUser;

import java.util.Map;

/**
 * 用户模块代理接口 <br />
 * <br />
 * <b>功能：</b><br />
 * <ul>
 * <li>检测用户渠道是否支持</li>
 * <li>用户登录及登出接口</li>
 * <li>登录缓存清除接口</li>
 * <li>用户账号管理相关接口</li>
 * <li>切换用户</li>
 * <li>新建用户</li>
 * <li>角色数据提交接口</li>
 * </ul>
 * <br />
 * <b>典型用例：</b><br />
 * <pre>
 * 1、检测渠道是否支持用户模块：<br/>
 * {@link #isAvailable(String)}
 *
 * 2、设置游戏登录流程类型：<br/>
 * {@link #setLoginFlowType(int)}
 *
 * 3、用户登录：<br/>
 * {@link #login(Activity, String, WACallback, String)}
 *
 * 4、用户登出：<br/>
 * {@link #logout()}
 *
 * 5、用户账号管理：<br/>
 * (1)绑定用户渠道账号<br/>
 *  {@link #bindingAccount(Activity, String, String, WABindCallback)}
 * (2)查询已经绑定的账号列表<br/>
 *  {@link #queryBoundAccount(WACallback)}
 *
 * 6、切换用户：<br/>
 * {@link #switchAccount(Activity, String, WACallback)}
 *
 * 7、新建用户：<br/>
 *  {@link #createNewAccount(WACallback)}
 *
 * 8、角色数据提交：<br/>
 * {@link #submitRoleData(String, Activity, Map)}
 *
 * 9、设置窗口切换用户回调：<br/>
 *  {@link #setSuspendWindowChangeAccountListener}
 *
 * 10、Session失效监听：<br/>
 * {@link #setSessionInvalidListener(String, WACallback)}
 *
 * 11、清除自动登录缓存：<br/>
 * {@link #clearLoginCache()}
 *
 * </pre>
 *
 **/
public final class WAUserProxy {
    /**
     * 检测用户模块对应渠道是否可用
     *
     * @param platform 渠道编码
     * @return true-支持(成功引入了用户模块渠道组件)，false - 不支持(未引入对应的组件)
     */
    public static boolean isAvailable(String platform) {
        // The factory result is the whole availability test: a null component means the channel
        // has no usable user component, and any non-null result means it is supported.
        WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent(platform, WAConstants.MODULE_USER);

        return userComponent != null;
    }

    /**
     * 获取当前用户渠道
     *
     * @return String 当前渠道标识
     */
    public static String getCurrChannel() {
        // Starts empty, so an empty component map makes the method return an empty string.
        String platf = "";
        Map<String, WAComponent> components = WASdkProperties.getInstance().getComponentsByModule(WAConstants.MODULE_USER);

        // Each pass overwrites the result and stops at the first channel that is not the WA
        // channel, so a third-party channel is preferred over WA. If only WA is registered, WA is
        // returned. When several non-WA channels exist, the map's iteration order decides which
        // one is picked.
        for (WAComponent component: components.values()) {
            platf = component.getPlaf();
            if (!platf.equals(WAConstants.CHANNEL_WA)) {
                break;
            }
        }

        return platf;
    }

    /**
     * 设置游戏登录流程类型
     *
     * @param loginFlowType 登录流程类型
     */
    public static void setLoginFlowType(int loginFlowType) {
        // The value is only stored on the shared WASdkProperties instance; nothing here checks its
        // range.
        WASdkProperties sdkProperties = WASdkProperties.getInstance();

        sdkProperties.setLoginFlowType(loginFlowType);
    }

    /**
     * 登录接口
     *
     * 指定渠道进行登录，当指定渠道组件不支持时，返回错误码及msg
     *
     * @param act      游戏activity
     * @param platform 渠道编码
     * @param callback 登录回调
     * @param extStr   扩展参数
     */
    public static void login(Activity act, String platform, WACallback<WALoginResult> callback, String extStr) {
        WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent(platform, WAConstants.MODULE_USER);

        // A missing component is reported as error -102 with the platform in the message. If the
        // callback is null, the failure is silent.
        if (userComponent == null) {
            if (callback != null) {
                String errorMsg = "Login api not supported for " + platform + " platform" + " : load api failed";
                callback.onError(-102, errorMsg, null, null);
            }
        } else {
            // Passes false for the component's boolean login argument; the null-checked callback
            // and extStr are forwarded unchanged.
            userComponent.login(act, false, callback, extStr);
        }
    }

    /**
     * 登录UI接口
     *
     * 拉起登录选择界面，进行登录
     *
     * @param act 游戏activity
     * @param autoLogin 登录缓存标志，原样传给用户组件
     * @param callback 登录回调
     *
     */
    public static void loginUI(Activity act, boolean autoLogin, WACallback<WALoginResult> callback) {
        // Always uses the WA channel component, whatever channel the game uses. UI login therefore
        // fails with -102 when that component is absent, even if other channel components are
        // present.
        WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent(WAConstants.CHANNEL_WA, WAConstants.MODULE_USER);

        if (userComponent == null) {
            if (callback != null) {
                String errorMsg = "Login api not supported ui login : load api failed";
                callback.onError(-102, errorMsg, null, null);
            }
        } else {
            userComponent.loginUI(act, autoLogin, callback);
        }
    }

    /**
     * 清除自动登录缓存
     */
    public static void clearLoginCache() {
        // Does nothing when the WA component is absent, so clearing the cache never reports
        // failure.
        WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent(WAConstants.CHANNEL_WA, WAConstants.MODULE_USER);

        if (userComponent != null) {
            userComponent.clearLoginCache();
        }
    }

    /**
     * 登出接口
     *
     * 注销用户数据<br />
     */
    public static void logout() {
        //逐个渠道进行登出, 旨在于确保各个渠道不存在登录状态
        Map<String, WAComponent> components = WASdkProperties.getInstance().getComponentsByModule(WAConstants.MODULE_USER);

        WAIUser userComponent;
        // Each registered entry is re-resolved through the factory by its own channel and module.
        // Entries the factory cannot produce are skipped, so one missing channel does not stop the
        // others from logging out.
        for (WAComponent component: components.values()) {
            userComponent = (WAIUser) WAComponentFactory.createComponent(component.getPlaf(), component.getModule());

            if (userComponent != null) {
                userComponent.logout();
            }
        }
    }

    /**
     * 登出接口
     *
     * 注销用户数据<br />
     * @param activity 游戏activity
     */
    public static void logout(Activity activity) {
        //逐个渠道进行登出, 旨在于确保各个渠道不存在登录状态
        Map<String, WAComponent> components = WASdkProperties.getInstance().getComponentsByModule(WAConstants.MODULE_USER);

        WAIUser userComponent;
        // Same walk as logout(), but forwards the activity to each component's logout.
        for (WAComponent component: components.values()) {
            userComponent = (WAIUser) WAComponentFactory.createComponent(component.getPlaf(), component.getModule());

            if (userComponent != null) {
                userComponent.logout(activity);
            }
        }
    }

    /**
     * 账号绑定接口
     *
     * @param activity 游戏activity
     * @param platform 指定需要绑定的的渠道
     * @param extStr 扩展信息
     * @param callback 绑定结果回调
     */
    public static void bindingAccount(Activity activity, String platform, String extStr, WABindCallback callback) {
        WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent(WAConstants.CHANNEL_WA, WAConstants.MODULE_USER);

        // Unlike login, a missing WA component is not reported through the callback. The error is
        // only logged, and only when a callback was supplied.
        if (userComponent == null) {
            if (callback != null) {
                String errorMsg = "WA account manager not supported";
                LogUtil.e(WAConstants.TAG, "WAUserProxy--" + errorMsg);
            }
        } else {
            userComponent.bindingAccount(activity, platform, extStr, callback);
        }
    }

    /**
     * 查询已经绑定的账号列表
     *
     * @param callback 查询结果返回
     *
     */
    public static void queryBoundAccount(WACallback<WAAccountResult> callback) {
        // Same missing-component handling as bindingAccount; the call is routed to the WA
        // component whatever channels are bound.
        WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent(WAConstants.CHANNEL_WA, WAConstants.MODULE_USER);

        if (userComponent == null) {
            if (callback != null) {
                String errorMsg = "WA account manager not supported";
                LogUtil.e(WAConstants.TAG, "WAUserProxy--" + errorMsg);
            }
        } else {
            // Passes true as the first argument of the component's query.
            userComponent.queryBoundAccount(true, callback);
        }
    }

    /**
     * 解绑账号
     *
     * @param platform 需要解绑的渠道
     * @param platformUserId 该渠道的用户id
     * @param callback 解绑渠道结果返回
     */
    public static void unBindAccount(String platform, String platformUserId, WACallback<WAResult> callback) {
        // Same missing-component handling as bindingAccount: the callback is not invoked, and the
        // error is only logged when the callback is non-null.
        WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent(WAConstants.CHANNEL_WA, WAConstants.MODULE_USER);

        if (userComponent == null) {
            if (callback != null) {
                String errorMsg = "WA account manager not supported";
                LogUtil.e(WAConstants.TAG, "WAUserProxy--" + errorMsg);
            }
        } else {
            userComponent.unBindAccount(platform, platformUserId, callback);
        }
    }

    /**
     * 切换用户
     * <p>
     * QIHU360渠道由渠道组件切换用户，其余渠道相当于注销后再次登录 <br/>
     *
     * @param act      游戏activity
     * @param platform 切换用户登录的渠道
     * @param callback 登录回调
     */
    public static void switchAccount(Activity act, String platform, final WACallback<WALoginResult> callback) {
        final WAIUser userComponent;

        // The constant is compared first, so a null platform falls into the logout-then-login
        // branch instead of throwing here.
        if(WAConstants.CHANNEL_QIHU360.equals(platform)){
            // 360 平台适用于切换用户
            userComponent = (WAIUser) WAComponentFactory.createComponent(platform, WAConstants.MODULE_USER);
            // The QIHU360 component does the switch itself; if it cannot be loaded, the caller
            // gets -102 as with login.
            if (userComponent == null) {
                LogUtil.e(WAConstants.TAG, "Login platform "+platform+" not supported!");
                if(callback != null){
                    callback.onError(-102,
                            "Login platform "+platform+" not supported!", null, null);
                }
            } else {
                userComponent.switchAccount(act, callback);
            }
        }else {
            // Every registered channel is logged out before the new login starts, so no channel
            // keeps its old session alongside the new one.
            logout();
            // The wrapper forwards success and error unchanged. A cancel is turned into error
            // -203, so the caller's onCancel is never called by this path. null is passed as the
            // extension string. Any -102 failure that login reports also arrives here through
            // onError.
            login(act, platform, new WACallback<WALoginResult>() {
                @Override
                public void onSuccess(int code, String msg, WALoginResult data) {
                    if(callback != null){
                        callback.onSuccess(code, msg, data);
                    }
                }

                @Override
                public void onCancel() {
                    if(callback != null){
                        callback.onError(-203,
                                "Login failed!", null, null);
                    }
                }

                @Override
                public void onError(int code, String message, WALoginResult data, Throwable throwable) {
                    if(callback != null){
                        callback.onError(code, message, data, throwable);
                    }
                }
            }, null);
        }
    }

    /**
     * 新建用户
     *
     * @param callback 登录回调
     */
    public static void createNewAccount(WACallback<WALoginResult> callback) {
        // Same missing-component handling as bindingAccount.
        WAIUser userComponent = (WAIUser)
                WAComponentFactory.createComponent(WAConstants.CHANNEL_WA, WAConstants.MODULE_USER);

        if (userComponent == null) {
            if (callback != null) {
                String errorMsg = "WA account manager not supported";
                LogUtil.e(WAConstants.TAG, "WAUserProxy--" + errorMsg);
            }
        } else {
            userComponent.createNewAccount(callback);
        }
    }

    /**
     * 账号管理接口，拉起窗口账号管理
     */
    public static void openAccountManager(Activity act, WAAccountCallback callback) {
        // Same missing-component handling as bindingAccount; the account window is always opened
        // by the WA component.
        WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent(WAConstants.CHANNEL_WA, WAConstants.MODULE_USER);

        if (userComponent == null) {
            if (callback != null) {
                String errorMsg = "WA account manager not supported";
                LogUtil.e(WAConstants.TAG, "WAUserProxy--" + errorMsg);
            }
        } else {
            userComponent.openAccountManager(act, callback);
        }
    }

    /**
     * 获取账号信息
     */
    public static void getAccountInfo(Activity act, String plaf, WACallback<WAUser> callback) {
        // These per-channel lookups use error code 400 instead of -102. They log the failure
        // whether or not a callback was given.
        WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent(plaf, WAConstants.MODULE_USER);

        if (userComponent == null) {
            if (callback != null) {
                callback.onError(400,
                        "Platform \"" + plaf + "\" not supported!",
                        null,
                        null);
            }

            LogUtil.e(WAConstants.TAG, "Get account info failed: Platform \"" + plaf + "\" not found");
        } else {
            userComponent.getAccountInfo(act, callback);
        }

    }

    /**
     * 查询用户实名认证状态
     */
    public static void queryLoginUserAuthenticateState(Activity activity, String plaf, WACallback<Integer> callback) {
        // Same 400-and-log handling as getAccountInfo for a channel with no component.
        WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent(plaf, WAConstants.MODULE_USER);

        if (userComponent == null) {
            if (callback != null) {
                callback.onError(400,
                        "Platform \"" + plaf + "\" not supported!",
                        null,
                        null);
            }

            LogUtil.e(WAConstants.TAG, "Query loginUser authenticate state failed: Platform \"" + plaf + "\" not found");
        } else {
            userComponent.queryLoginUserAuthenticateState(activity, callback);
        }

    }

    /**
     * 设置窗口切换账号的监听
     */
    public static void setSuspendWindowChangeAccountListener(String plaf, WACallback<WALoginResult> callback) {
        // The listener is handed to the named channel's component and is not kept in this class,
        // so it has to be set again for each channel that needs it.
        WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent(plaf, WAConstants.MODULE_USER);

        if (userComponent == null) {
            if (callback != null) {
                callback.onError(400,
                        "Platform \"" + plaf + "\" not supported!",
                        null,
                        null);
            }

            LogUtil.e(WAConstants.TAG, "Set suspend window change account listener failed: Platform \"" + plaf + "\" not found");
        } else {
            userComponent.setSuspendWindowChangeAccountListener(callback);
        }

    }

    /**
     * 监听用户session失效
     */
    public static void setSessionInvalidListener(String plaf, WACallback<WAResult> callback) {
        // Same 400-and-log handling as getAccountInfo; on success the callback goes to that
        // channel's component.
        WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent(plaf, WAConstants.MODULE_USER);

        if (userComponent == null) {
            if (callback != null) {
                callback.onError(400,
                        "Platform \"" + plaf + "\" not supported!",
                        null,
                        null);
            }

            LogUtil.e(WAConstants.TAG, "Set session invalid listener failed: Platform \"" + plaf + "\" not found");
        } else {
            userComponent.setSessionInvalidListener(callback);
        }

    }

    /**
     * 角色数据提交
     *
     * @param plaf     渠道编码
     * @param act      游戏activity
     * @param dataMap  角色信息Map，内部为角色信息key-value
     */
    public static void submitRoleData(String plaf, Activity act, Map<String, Object> dataMap) {
        // There is no callback, so a missing component is only logged and the role data is
        // dropped.
        WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent(plaf, WAConstants.MODULE_USER);

        if (userComponent == null) {
            LogUtil.e(WAConstants.TAG, "Submit role data failed: Platform \"" + plaf + "\" not found");
        } else {
            userComponent.submitRoleData(act, dataMap);
        }
    }

    /**
     * 登录流程触发接口，逐个渠道组件调用
     * @param appCtx 应用上下文
     * @param data 通知信息及数据
     */
    public static void entryLoginInit(Context appCtx, Intent data) {
        // Like logout, this calls every registered user component. Each channel receives the same
        // application context and intent, and channels the factory cannot produce are skipped.
        Map<String, WAComponent> components = WASdkProperties.getInstance().getComponentsByModule(WAConstants.MODULE_USER);

        WAIUser userComponent;
        for (WAComponent component: components.values()) {
            userComponent = (WAIUser) WAComponentFactory.createComponent(component.getPlaf(), component.getModule());

            if (userComponent != null) {
                userComponent.entryLoginInit(appCtx, data);
            }
        }
    }

}

/*
 * Process-wide holder of SDK settings and session values. initialize reads named resources,
 * ensures a persistent client id and builds a device info JSON. It also parses the component
 * registry and keeps the components the factory could create. Later lookups by plaf and module
 * read those maps under the same lock. buildSignedParams turns caller parameters into a signed
 * request map, while the user, server, game user id and level are plain fields that can be set at
 * any time.
 */
package com.wa.sdk.core;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import com.wa.sdk.WAConstants;
import com.wa.sdk.common.WANetworkManager;
import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.utils.WAUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * SDK 运行参数：res/values 中的设置（按资源名读取）、组件注册表、客户端 id 和当前用户信息
 */
public final class WASdkProperties {

    private static final WASdkProperties INSTANCE = new WASdkProperties();

    /**
     * These stay empty until initialize runs, and a missing resource also leaves its value empty.
     */
    private String sdkAppId = "";
    private String sdkAppKey = "";
    private String sdkRequestBaseUrl = "";
    private String channel = "";
    private String clientId = "";
    private String collectionInfo = "";
    private boolean debugMode;
    private int loginFlowType = WAConstants.LOGIN_FLOW_TYPE_DEFAULT;
    private String userId = "";
    private String serverId = "";
    private String gameUserId = "";
    private int level;
    /**
     * Holds the application context from the last initialize; it is null before that.
     */
    private Context context;

    /**
     * componentClasses maps "plaf/module" keys to class names in registry order; components holds
     * only the entries whose instance the factory actually created.
     */
    private final Map<String, String> componentClasses = new LinkedHashMap<String, String>();
    private final Map<String, WAComponent> components = new LinkedHashMap<String, WAComponent>();

    private WASdkProperties() {
    }

    public static WASdkProperties getInstance() {
        return INSTANCE;
    }

    /**
     * 读取设置和组件注册表（每项为“渠道,模块,类名”），并登记能够创建的组件
     */
    public synchronized void initialize(Context context) {
        this.context = context.getApplicationContext();
        Resources res = context.getResources();
        String packageName = context.getPackageName();
        sdkAppId = getString(res, packageName, "wa_sdk_app_id");
        sdkAppKey = getString(res, packageName, "wa_sdk_app_key");
        sdkRequestBaseUrl = getString(res, packageName, "wa_sdk_request_base_url");
        channel = getString(res, packageName, "wa_sdk_channel");
        int debugId = res.getIdentifier("wa_sdk_debug", "bool", packageName);
        // A missing bool resource means debug mode is off.
        debugMode = debugId != 0 && res.getBoolean(debugId);

        WASharedPrefHelper prefHelper = WASharedPrefHelper.newInstance(context, "wa_sdk_config");
        clientId = prefHelper.getString("wa_sdk_client_id", "");
        // The id is generated on first run and saved, so it stays the same across launches until
        // app data is cleared.
        if (clientId.isEmpty()) {
            clientId = UUID.randomUUID().toString();
            prefHelper.saveString("wa_sdk_client_id", clientId);
        }
        try {
            collectionInfo = new JSONObject()
                    .put("model", Build.MODEL)
                    .put("osVersion", Build.VERSION.RELEASE)
                    .put("packageName", packageName)
                    .toString();
        } catch (JSONException e) {
            collectionInfo = "";
        }

        // Clearing first lets a repeated initialize rebuild both maps from the current resources
        // instead of adding to old entries.
        componentClasses.clear();
        components.clear();
        int registryId = res.getIdentifier("wa_sdk_components", "array", packageName);
        if (registryId != 0) {
            for (String item : res.getStringArray(registryId)) {
                String[] parts = item.split(",");
                // Entries that do not split into exactly three comma-separated parts are skipped.
                // A repeated plaf and module keeps its first position but takes the last class
                // name, so "p,m,A" then "p,m,B" registers B.
                if (parts.length == 3) {
                    componentClasses.put(key(parts[0].trim(), parts[1].trim()), parts[2].trim());
                }
            }
        }
        for (String item : componentClasses.keySet()) {
            String[] parts = item.split("/");
            // createComponent reads componentClasses through a synchronized getter. Java locks are
            // reentrant, so calling it while this lock is held does not block.
            WAComponent component = WAComponentFactory.createComponent(parts[0], parts[1]);
            if (component != null) {
                components.put(item, component);
            }
        }
    }

    /**
     * 未读取设置时（Android 在游戏之外启动的推送服务和接收器）读取设置并设置网络状态的上下文
     */
    public synchronized void initializeOnce(Context context) {
        // An empty base URL marks the settings as not loaded. If that resource is absent or empty,
        // every call reloads everything.
        if (sdkRequestBaseUrl.isEmpty()) {
            initialize(context);
            WANetworkManager.getInstance().initialize(context);
        }
    }

    private static String getString(Resources res, String packageName, String name) {
        int id = res.getIdentifier(name, "string", packageName);
        // A missing resource gives an empty string instead of throwing.
        return id == 0 ? "" : res.getString(id);
    }

    private static String key(String plaf, String module) {
        return plaf + "/" + module;
    }

    /**
     * SDK 服务器请求的公共参数和 osign 签名（appId、appKey、sdkVer、clientId 及各参数值依次拼接的 MD5）
     */
    public HashMap<String, Object> buildSignedParams(String sdkVer, LinkedHashMap<String, Object> extraParams)
            throws NoSuchAlgorithmException {
        // The fixed keys sdkVer, os, clientId and appId overwrite any extra entries with the same
        // names. appKey goes only into the signature and is not put in the map.
        HashMap<String, Object> params = new HashMap<String, Object>(extraParams);
        params.put("sdkVer", sdkVer);
        params.put("os", getOS());
        params.put("clientId", clientId);
        params.put("appId", sdkAppId);
        StringBuilder builder = new StringBuilder();
        // Extra values are appended in the LinkedHashMap's insertion order with no separators, and
        // a null value appends as "null". For example, appId "a", appKey "k", sdkVer "1", clientId
        // "c" and extras x="5", y=7 sign the text "ak1c57".
        builder.append(sdkAppId).append(sdkAppKey).append(sdkVer).append(clientId);
        for (Object value : extraParams.values()) {
            builder.append(value);
        }
        params.put("osign", WAUtil.getMD5Hex(builder.toString()));
        return params;
    }

    synchronized String getComponentClassName(String plaf, String module) {
        return componentClasses.get(key(plaf, module));
    }

    /**
     * Returns only components that initialize created successfully; a registered class that failed
     * to load gives null here.
     */
    public synchronized WAComponent getComponent(String plaf, String module) {
        return components.get(key(plaf, module));
    }

    public synchronized boolean isComponentSupported(String plaf, String module) {
        return components.containsKey(key(plaf, module));
    }

    /**
     * @return 该模块已登记的组件，按渠道标志索引，顺序同注册表
     */
    public synchronized Map<String, WAComponent> getComponentsByModule(String module) {
        // Builds a fresh map keyed by plaf, so changing it does not touch the registry.
        Map<String, WAComponent> result = new LinkedHashMap<String, WAComponent>();
        for (WAComponent component : components.values()) {
            if (component.getModule().equals(module)) {
                result.put(component.getPlaf(), component);
            }
        }
        return result;
    }

    public Context getContext() {
        return context;
    }

    public String getSdkAppId() {
        return sdkAppId;
    }

    public String getSdkAppKey() {
        return sdkAppKey;
    }

    public String getSdkRequestBaseUrl() {
        return sdkRequestBaseUrl;
    }

    public String getChannel() {
        return channel;
    }

    public String getClientId() {
        return clientId;
    }

    public String getOS() {
        return "android";
    }

    public String getCollectionInfo() {
        return collectionInfo;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setLoginFlowType(int loginFlowType) {
        this.loginFlowType = loginFlowType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}

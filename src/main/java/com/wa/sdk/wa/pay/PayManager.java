/*
 * Keeps one process-wide copy of the logged-in user's pay settings: the open pay channels and the
 * SKU-to-product-ID map. init resets it, then onLoginSuccess queues loadPaySettings on the
 * background executor. The load posts a signed request, parses the reply, hands the SKU map to
 * GooglePayManager and only then swaps in the new maps and user id under the instance monitor. Two
 * locks split the work: loadLock serializes whole loads so concurrent callers do not send
 * duplicate requests, while the instance monitor guards only the fields, so getOpenChannels and
 * getSkus return copies of the previous settings without waiting for the network.
 */
package com.wa.sdk.wa.pay;

import android.content.Context;

import com.wa.sdk.WAConstants;
import com.wa.sdk.WASdkInterfaceVersion;
import com.wa.sdk.common.WAExecutor;
import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.http.HttpRequest;
import com.wa.sdk.common.http.HttpResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.google.pay.GooglePayManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * WINGA 支付管理：登录成功后从服务器读取该用户的支付设置、开放的支付渠道和商品列表，
 * 并把商品的 SKU-商品ID 映射交给 Google 支付
 */
public class PayManager {

    /**
     * Created lazily by getInstance and never reset, so every caller shares the same settings.
     */
    private static PayManager instance;

    /**
     * Application context set by init; load returns false until it is set.
     */
    private Context context;
    /** 已读取支付设置的用户 */
    private String loadedUserId = "";
    /** 开放的支付渠道：渠道标志-显示名 */
    private final Map<String, String> openChannels = new LinkedHashMap<String, String>();
    /** SKU-商品ID 映射表 */
    private final Map<String, String> skuMappings = new LinkedHashMap<String, String>();
    /** 读取支付设置时持有，读取期间不阻塞主线程对已有设置的查询 */
    private final Object loadLock = new Object();

    private PayManager() {
    }

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * 登录成功时初始化，清除上一个用户的支付设置
     * @param context Activity 或应用 Context
     */
    public synchronized void init(Context context) {
        // Keeping the application context rather than the passed Activity means the singleton does
        // not hold on to a screen after it closes.
        this.context = context.getApplicationContext();
        // Clearing loadedUserId makes the next load send a request again, even for the same user
        // id.
        loadedUserId = "";
        openChannels.clear();
        skuMappings.clear();
    }

    /**
     * 登录成功：后台读取该用户的支付设置和商品
     */
    public void onLoginSuccess() {
        WAExecutor.getInstance().addExecTask(new Runnable() {
            @Override
            public void run() {
                // The result is ignored here; queryInventory calls loadPaySettings again and gets
                // true at once if this load succeeded.
                loadPaySettings();
            }
        });
    }

    /**
     * 读取当前登录用户的支付设置（已读取过则不再请求），在后台线程调用
     * @return true 为支付设置已读取
     */
    boolean loadPaySettings() {
        // Held for the whole request, so a second caller waits here and then usually hits the
        // loadedUserId check and returns true without a second request.
        synchronized (loadLock) {
            return load(WASdkProperties.getInstance().getUserId());
        }
    }

    private boolean load(String userId) {
        Context context;
        synchronized (this) {
            // An empty user id means nobody is logged in, so no request is made.
            if (this.context == null || StringUtil.isEmpty(userId)) {
                return false;
            }
            if (userId.equals(loadedUserId)) {
                return true;
            }
            // Copied under the monitor so the request uses one consistent context even if init
            // replaces the field meanwhile.
            context = this.context;
        }
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("userId", userId);
        String url = WASdkProperties.getInstance().getSdkRequestBaseUrl() + "/v3/pay/products.do";
        try {
            HttpResult<String> httpResult = HttpRequest.httpPostRequest(WAConstants.TAG, url,
                    WASdkProperties.getInstance().buildSignedParams(WASdkInterfaceVersion.BUILD, params));
            LogUtil.d(WAConstants.TAG, "PayManager--pay settings: " + httpResult.getResponseData());
            JSONObject json = new JSONObject(httpResult.getResponseData());
            // Both the HTTP status and the body's "code" must be 200; otherwise nothing is stored
            // and the previous settings stay. A body that is not JSON throws in the parse above
            // and also ends as false through the catch.
            if (200 != httpResult.getResponseCode() || 200 != json.optInt("code")) {
                return false;
            }
            Map<String, String> skus = new LinkedHashMap<String, String>();
            JSONArray products = json.getJSONArray("products");
            for (int i = 0; i < products.length(); i++) {
                // A duplicate sku keeps the last productId seen; a missing sku or productId throws
                // and fails the whole load.
                skus.put(products.getJSONObject(i).getString("sku"), products.getJSONObject(i).getString("productId"));
            }
            Map<String, String> channels = new LinkedHashMap<String, String>();
            JSONArray channelList = json.getJSONArray("channels");
            for (int i = 0; i < channelList.length(); i++) {
                JSONObject channel = channelList.getJSONObject(i);
                // Channels whose status is not the open value are dropped; a missing status reads
                // as 0.
                if (WAConstants.PAY_CHANNEL_STATUS_OPEN == channel.optInt("status")) {
                    channels.put(channel.getString("channel"), channel.optString("name"));
                }
            }
            // orderDelay falls back to 3 when absent.
            WASharedPrefHelper.newInstance(context, "wa_sdk_config")
                    .saveInt("wa_sdk_pay_order_delay", json.optInt("orderDelay", 3));
            // Handed to Google pay before the local swap, so for a moment Google pay may hold the
            // new map while getSkus still returns the old one.
            GooglePayManager.getInstance().setSkuMappings(skus);
            synchronized (this) {
                skuMappings.clear();
                skuMappings.putAll(skus);
                openChannels.clear();
                openChannels.putAll(channels);
                // Set last, so a load that threw earlier leaves loadedUserId unchanged and the
                // next call tries again.
                loadedUserId = userId;
            }
            return true;
        } catch (Exception e) {
            LogUtil.e(WAConstants.TAG, "PayManager--load pay settings error: " + LogUtil.getStackTrace(e));
            return false;
        }
    }

    synchronized Map<String, String> getOpenChannels() {
        // Returns a copy so callers can iterate without holding the lock and without seeing a
        // later swap.
        return new LinkedHashMap<String, String>(openChannels);
    }

    /**
     * Keys come in server order because the map is a LinkedHashMap.
     */
    synchronized List<String> getSkus() {
        return new ArrayList<String>(skuMappings.keySet());
    }
}

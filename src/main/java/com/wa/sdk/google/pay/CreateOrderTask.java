/*
 * Runs the order-creation step of a Google in-app purchase off the main thread, then hands control
 * back on the main thread. createOrder first checks the device inventory for an unconsumed copy of
 * the SKU. It then signs the order fields with an MD5 digest, posts them to the SDK server and
 * copies the returned order data into the SkuDetail. handlePostResult either launches the Google
 * purchase flow through GooglePayManager.launchPurchaseFlow, which builds its payload from that
 * order data, or reports the failure to the callback. The cancellation paths rewrite a successful
 * code to -100 and report the result through PayOrderManager.
 */
package com.wa.sdk.google.pay;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.wa.sdk.common.http.HttpRequest;
import com.wa.sdk.common.http.HttpResult;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.common.utils.WAUtil;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.gg.GgLogTags;
import com.wa.sdk.gg.GgVersion;
import com.wa.sdk.gg.pay.iab.IabBillingException;
import com.wa.sdk.gg.pay.iab.ProductInventory;
import com.wa.sdk.pay.model.WAPurchaseResult;
import com.wa.sdk.track.model.WAEvent;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

class CreateOrderTask extends AsyncTask<String, Integer, WAPurchaseResult> {

    /**
     * Supplies the billing client and the SKU-to-product-ID map, which is used for both the
     * signature and the request parameters.
     */
    final GooglePayManager manager;

    private Activity activity;
    /**
     * When the task is started from GooglePayManager.purchase with a cached entry, this is the
     * object held in skuDetailCache, so the order fields written after a successful request stay
     * on the cached entry.
     */
    private SkuDetail skuDetail;
    private WACallback callback;

    public CreateOrderTask(GooglePayManager googlePayManager, Activity activity, SkuDetail skuDetail, WACallback callback) {
        super();
        this.manager = googlePayManager;
        this.activity = activity;
        this.skuDetail = skuDetail;
        this.callback = callback;
    }

    @Override
    protected WAPurchaseResult doInBackground(String... extInfos) {
        // Only the first element is used, as the extInfo pass-through string. startPurchase always
        // supplies exactly one element and replaces a null or empty extInfo with the empty string.
        return createOrder(extInfos);
    }

    /**
     * Result codes: -505 when the SKU is owned and unconsumed, 400 for an inventory query failure,
     * a non-200 HTTP status, an MD5 failure or a missing argument, -205 for an IO or JSON
     * exception, and otherwise the server's own code and msg.
     */
    protected WAPurchaseResult createOrder(String... extInfos){
        LogUtil.d(GgLogTags.TAG, "WAGoogleIab--Creating order on wa server.");
        WAPurchaseResult result = new WAPurchaseResult();
        result.setPlatform("GOOGLE");
        // An empty varargs array falls through to the Parameter error result at the end.
        if(extInfos != null && extInfos.length >= 1){
            String extInfo = extInfos[0];
            //检查商品是否拥有且未消耗
            ProductInventory inventory = null;
            try {
                // This call is synchronous, which is acceptable because it runs on the worker
                // thread. A null inventory skips the ownership check and goes straight on to order
                // creation.
                inventory = manager.billingClient.queryInventory(true, null);
                if(inventory != null){
                    List<String> skuPorcessedList = inventory.getOwnedSkus("inapp");
                    // Owning an unconsumed copy blocks a new order. The purchase of this SKU and
                    // of every other owned SKU is sent to PayOrderManager.retryReport before -505
                    // is returned.
                    if(skuPorcessedList.contains(skuDetail.getSku())){
                        //已拥有且有未消耗的商品
                        result.setCode(-505);
                        result.setMessage("You have owned this sku and unconsumed, please try again later");
                        GoogleBillingLogger.log("Purchase", "Product can not buy now: You have owned this sku id(" + skuDetail.getSku() + ")");
                        //尝试重新上报
                        PayOrderManager.getInstance().retryReport(inventory.getPurchase(skuDetail.getSku()), 1, false);
                        //尝试重新上报其他监听数据
                        skuPorcessedList.remove(skuDetail.getSku());
                        // The current SKU was removed from the list just above, so its purchase is
                        // not retried twice.
                        for(String sku : skuPorcessedList){
                            PayOrderManager.getInstance().retryReport(inventory.getPurchase(sku), 1, false);
                        }
                        return result;
                    }
                }
            } catch (IabBillingException e) {
                // A failed inventory query aborts before any tracking event or server request.
                result.setCode(400);
                result.setMessage("Query inventory error");
                LogUtil.e(GgLogTags.TAG, "WAGoogleIab--Query inventory error: " + LogUtil.getStackTrace(e));
                return result;
            }
            //事件收集
            WAEvent event = new WAEvent.Builder().setDefaultEventName("ghw_initiated_payment").build();
            // The initiated-payment event is tracked before the order request, so it is recorded
            // even when the request later fails.
            event.track(activity);
            String appId = WASdkProperties.getInstance().getSdkAppId();
            String userId = WASdkProperties.getInstance().getUserId();
            String gameUserId = WASdkProperties.getInstance().getGameUserId();
            String serverId = WASdkProperties.getInstance().getServerId();
            String channel = WASdkProperties.getInstance().getChannel();
            String appKey = WASdkProperties.getInstance().getSdkAppKey();
            String sdkVer = GgVersion.SDK_VERSION;
            String collectionInfo = WASdkProperties.getInstance().getCollectionInfo();
            try {
                // The digest input is a plain concatenation in the fixed order given in the
                // comment below, not in the key order of params. For example, with appId 1 and
                // appKey k the string starts 1kGOOGLE followed by the client ID. Any change here
                // changes the signature sent as osign.
                StringBuilder builder = new StringBuilder();
                //appId+appKey+GOOGLE+clientId+currencyCode+extInfo+orderAmountMicros+productId+sdkVer+serverId+gameUserId+userId(+channel)+collectionInfo
                builder.append(appId).append(appKey).append("GOOGLE").append(WASdkProperties.getInstance().getClientId())
                        .append(skuDetail.getCurrencyCode()).append(extInfo).append(skuDetail.getAmountMicros()).append(manager.skuToProductId.get(skuDetail.getSku())).append(sdkVer)
                        .append(serverId).append(gameUserId).append(userId);
                // channel is appended only when it is non-empty, which matches the cpsChannel
                // parameter below, also sent only in that case.
                if(!StringUtil.isEmpty(channel)){
                    builder.append(channel);
                }
                builder.append(collectionInfo);
                // A NoSuchAlgorithmException from the digest lands in the outer catch and yields
                // code 400 without any request being sent.
                String sign = WAUtil.getMD5Hex(builder.toString());//生成osign签名
                //发送HTTP请求
                try {
                    // The TreeMap keeps the parameters sorted by key, which also fixes their order
                    // in the logged parameter string.
                    SortedMap<String, Object> params = new TreeMap<String, Object>();
                    params.put("sdkVer", sdkVer);
                    params.put("os", WASdkProperties.getInstance().getOS());
                    params.put("clientId", WASdkProperties.getInstance().getClientId());
                    params.put("appId", appId);
                    params.put("userId", userId);
                    params.put("gameUserId", gameUserId);
                    params.put("serverId", serverId);
                    // channel always carries the platform name; the SDK's own channel is sent as
                    // cpsChannel.
                    params.put("channel", "GOOGLE");
                    params.put("productId", manager.skuToProductId.get(skuDetail.getSku()));
                    params.put("productName", skuDetail.getProductName());
                    params.put("orderAmountMicros", skuDetail.getAmountMicros());
                    params.put("currencyCode", skuDetail.getCurrencyCode());
                    params.put("extInfo", extInfo);
                    if(!StringUtil.isEmpty(channel)){
                        params.put("cpsChannel", channel);
                    }
                    params.put("collectionInfo", collectionInfo);
                    params.put("osign", sign);
                    // A blocking POST on the worker thread; an IOException is mapped to -205
                    // below.
                    HttpResult<String> httpResult = HttpRequest.httpPostRequest(GgLogTags.TAG, WASdkProperties.getInstance().getSdkRequestBaseUrl() + "/v3/pay/create_order.do", params);
                    String responseData = httpResult.getResponseData();
                    String urlMessage = "Request url: " + WASdkProperties.getInstance().getSdkRequestBaseUrl() + "/v3/pay/create_order.do\nRequest params:" + HttpRequest.getParamsString(params, false, true) + "\nResponse data: " + responseData;
                    LogUtil.d(GgLogTags.TAG, "WAGoogleIab--CreateOrder/response data:" + responseData);
                    GoogleBillingLogger.log("Create order", urlMessage);
                    // Only an HTTP 200 body is parsed, and the server's code and msg then become
                    // the result's, whatever their values.
                    if(200 == httpResult.getResponseCode()){
                        //解析服务器返回数据
                        JSONObject json = new JSONObject(responseData);
                        int code = json.optInt("code");
                        String msg = json.optString("msg");
                        result.setCode(code);
                        result.setMessage(msg);
                        // Order data is stored only for a server code of 200. optString and
                        // optLong give empty strings and 0 for missing fields instead of failing.
                        if(200 == code){
                            //获取订单信息
                            String orderId = json.optString("orderId");
                            String defaultCurrency = json.optString("defaultCurrency");
                            long defaultAmountMicro = json.optLong("defaultAmountMicro");
                            long virtualCoinAmount = json.optLong("virtualCoinAmount");
                            String virtualCurrency = json.optString("virtualCurrency");
                            // These values feed buildPayload in launchPurchaseFlow, which reads
                            // the order ID and virtual currency from this same SkuDetail.
                            skuDetail.setDefaultCurrency(defaultCurrency);
                            skuDetail.setDefaultAmountMicros(defaultAmountMicro);
                            skuDetail.setVirtualCoinAmount(virtualCoinAmount);
                            skuDetail.setVirtualCurrency(virtualCurrency);
                            skuDetail.setOrderId(orderId);
                        }
                    }else {
                        // Any non-200 HTTP status becomes 400, with the raw response text in the
                        // message.
                        result.setCode(400);
                        result.setMessage("Create order failed: Http request error--" + responseData);
                        LogUtil.e(GgLogTags.TAG, "WAGoogleIab--Create order error，response data is null");
                    }
                }catch (IOException | JSONException e){
                    // Malformed JSON in a 200 response is treated the same as a network failure.
                    result.setCode(-205);
                    result.setMessage("Create order failed: Exception--" + e.getMessage());
                    LogUtil.e(GgLogTags.TAG, "WAGoogleIab--Create order, Exception:" + LogUtil.getStackTrace(e));
                    GoogleBillingLogger.log("Create order", "Request url: " + WASdkProperties.getInstance().getSdkRequestBaseUrl() + "/v3/pay/create_order.do\nRequest exception:" + LogUtil.getStackTrace(e));
                }
            } catch (NoSuchAlgorithmException e) {
                LogUtil.e(GgLogTags.TAG, "WAGoogleIab--Create order request sign error:" + LogUtil.getStackTrace(e));
                result.setCode(400);
                result.setMessage("Get md5 sign error");
            }
        }else {
            // Reached only when no extInfo argument was supplied.
            result.setCode(400);
            result.setMessage("Parameter error");
        }
        return result;
    }

    @Override
    protected void onCancelled(@NonNull WAPurchaseResult result) {
        // AsyncTask calls this on the main thread instead of onPostExecute when the task was
        // cancelled, passing the value that doInBackground returned.
        handleCancel(result);
    }

    /**
     * A successful order code is rewritten to -100 so the cancelled order is not reported as
     * successful, while any failure code is kept. The order ID is null unless the server had
     * already returned one.
     */
    protected void handleCancel(@NonNull WAPurchaseResult result){
        if(200 == result.getCode()){
            result.setCode(-100);
            result.setMessage("Canceled on creating order");
        }
        String userId = WASdkProperties.getInstance().getUserId();
        String serverId = WASdkProperties.getInstance().getServerId();
        PayOrderManager.getInstance().reportPayResult(userId, serverId, skuDetail == null ? null : skuDetail.getOrderId(), null, result, true, null);
        if(callback != null){
            callback.onCancel();
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if(callback != null){
            callback.onCancel();
        }
    }

    @Override
    protected void onPostExecute(@NonNull WAPurchaseResult result) {
        handlePostResult(result);
    }

    /**
     * super.onPostExecute does nothing by default. If the task was cancelled, the same rewrite and
     * report as in handleCancel follow.
     */
    protected void handlePostResult(@NonNull WAPurchaseResult result){
        super.onPostExecute(result);
        if(isCancelled()){
            if(200 == result.getCode()){
                result.setCode(-100);
                result.setMessage("Canceled on creating order");
            }
            String userId = WASdkProperties.getInstance().getUserId();
            String serverId = WASdkProperties.getInstance().getServerId();
            PayOrderManager.getInstance().reportPayResult(userId, serverId, skuDetail == null ? null : skuDetail.getOrderId(), null, result, true, null);
            if(callback != null){
                callback.onCancel();
            }
            return;
        }
        // A server code of 200 continues to the Google purchase flow. Every other code, including
        // -505 and server errors, goes to onError without a PayOrderManager report.
        switch (result.getCode()){
            case 200:
                //获取用户的支付授权
                try {
                    // From here the callback is driven by the PurchaseFlowListener that
                    // launchPurchaseFlow creates, not by this task.
                    manager.launchPurchaseFlow(activity, skuDetail, callback);
                } catch (Exception e) {
                    LogUtil.e(GgLogTags.TAG, "" + LogUtil.getStackTrace(e));
                    // A launch failure is reported together with the order ID, because the server
                    // has already assigned one.
                    result.setCode(400);
                    result.setMessage("Launch purchase flow failed: " + e.getMessage());
                    //上报创建订单结果
                    String userId = WASdkProperties.getInstance().getUserId();
                    String serverId = WASdkProperties.getInstance().getServerId();
                    PayOrderManager.getInstance().reportPayResult(userId, serverId, skuDetail == null ? null : skuDetail.getOrderId(), null, result, true, null);
                    if(callback != null){
                        callback.onError(result.getCode(), result.getMessage(), result, e);
                    }
                }
                break;
            default:
                if(callback != null){
                    callback.onError(result.getCode(), result.getMessage(), result, null);
                }
                break;
        }
    }
}

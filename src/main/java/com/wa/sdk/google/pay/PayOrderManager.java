/*
 * Reports purchase results to the WA server and turns server-confirmed purchases into Google
 * consumptions. reportPayResult and retryReport queue work on WAExecutor. There report posts the
 * request, retries failed requests with growing waits, and posts the callback to the main looper.
 * A purchase confirmed with code 200 and order status 1 joins consumeQueue. processNext, on the
 * main looper, consumes one purchase at a time through GooglePayManager's billing client, guarded
 * by purchasing. init empties the queue when billing starts over.
 */
package com.wa.sdk.google.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.wa.sdk.common.WAExecutor;
import com.wa.sdk.common.http.HttpRequest;
import com.wa.sdk.common.http.HttpResult;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.gg.GgLogTags;
import com.wa.sdk.gg.GgVersion;
import com.wa.sdk.gg.pay.iab.IabClient;
import com.wa.sdk.gg.pay.iab.IabPurchase;
import com.wa.sdk.pay.model.WAPayReportResult;
import com.wa.sdk.pay.model.WAPurchaseResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * 支付订单管理：向服务器上报支付结果（网络失败时重试），服务器确认支付成功的购买依次交给 Google 消耗
 */
public class PayOrderManager {

    /** 一次上报最多请求的次数 */
    private static final int MAX_REPORT_TIMES = 3;

    /**
     * Created lazily under the class lock in getInstance; it is never reset in this class.
     */
    private static PayOrderManager instance;

    /** 是否有正在进行的消耗 */
    boolean purchasing = false;
    /** 待消耗的购买 */
    private final LinkedList<IabPurchase> consumeQueue = new LinkedList<IabPurchase>();
    /**
     * Main looper handler, so callbacks and processNext always run on the main thread, whichever
     * executor thread sent the report.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private PayOrderManager() {
    }

    public static synchronized PayOrderManager getInstance() {
        if (instance == null) {
            instance = new PayOrderManager();
        }
        return instance;
    }

    /**
     * 随 Google pay 初始化：旧 billing client 上的消耗不再继续，未消耗的购买在查询库存后重新上报
     */
    void init(Context context) {
        // Queue and flag change together under the queue's lock, the same lock processNext holds
        // while it takes the next purchase.
        synchronized (consumeQueue) {
            consumeQueue.clear();
            purchasing = false;
        }
    }

    /**
     * 上报支付结果，回调在主线程
     * @param orderId 订单号
     * @param purchase Google 购买数据，无则为 null
     * @param retry 网络失败时是否重试
     */
    void reportPayResult(final String userId, final String serverId, final String orderId, final IabPurchase purchase,
                         final WAPurchaseResult result, final boolean retry, final WACallback callback) {
        // Returns at once. The request, any retry waits and the callback happen later, starting at
        // attempt 1.
        WAExecutor.getInstance().addExecTask(new Runnable() {
            @Override
            public void run() {
                report(userId, serverId, orderId, purchase, result, 1, retry, callback);
            }
        });
    }

    /**
     * 重新上报已支付未消耗的购买，用户、服务器和订单号取自购买扩展数据
     * @param times 本次是第几次上报
     * @param retry 网络失败时是否继续重试
     */
    void retryReport(final IabPurchase purchase, final int times, final boolean retry) {
        // A null purchase is ignored without a log.
        if (purchase == null) {
            return;
        }
        final JSONObject payload;
        try {
            // The developer payload has to be a JSON object; a purchase whose payload does not
            // parse is logged and not reported.
            payload = new JSONObject(purchase.getDeveloperPayload());
        } catch (JSONException e) {
            GoogleBillingLogger.log("Report", "Purchase payload is not readable: " + purchase);
            return;
        }
        // No WA product id is set, so report sends productId as an empty string.
        final WAPurchaseResult result = new WAPurchaseResult();
        result.setCode(200);
        result.setMessage("Google purchase success");
        result.setPlatform("GOOGLE");
        result.setSku(purchase.getSku());
        WAExecutor.getInstance().addExecTask(new Runnable() {
            @Override
            public void run() {
                // optString yields an empty string for a missing key, so a payload without
                // serverId is still reported with serverId "". The null callback means only the
                // consume step acts on the reply.
                report(payload.optString("userId"), payload.optString("serverId"), payload.optString("orderId"), purchase, result, times, retry, null);
            }
        });
    }

    private void report(String userId, String serverId, String orderId, IabPurchase purchase, WAPurchaseResult result,
                        int times, boolean retry, final WACallback callback) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("userId", userId);
        params.put("serverId", serverId);
        params.put("orderId", orderId);
        params.put("productId", result.getWAProductId() == null ? "" : result.getWAProductId());
        params.put("resultCode", result.getCode());
        params.put("purchaseData", purchase == null ? "" : purchase.getOriginalJson());
        params.put("dataSignature", purchase == null ? "" : purchase.getSignature());
        // The report endpoint is appended to the SDK base URL from WASdkProperties, read on every
        // attempt.
        String url = WASdkProperties.getInstance().getSdkRequestBaseUrl() + "/v3/pay/report_order.do";
        WAPayReportResult reportResult = null;
        Exception error = null;
        try {
            HttpResult<String> httpResult = HttpRequest.httpPostRequest(GgLogTags.TAG, url,
                    WASdkProperties.getInstance().buildSignedParams(GgVersion.SDK_VERSION, params));
            GoogleBillingLogger.log("Report", "Request url: " + url + "\nRequest params:" + HttpRequest.getParamsString(params, false, true)
                    + "\nResponse data: " + httpResult.getResponseData());
            // Only HTTP 200 gives a reply. Another status becomes an IOException carrying the
            // body, and a body that is not JSON ends in the catch; both leave reportResult null
            // for the retry check.
            if (200 == httpResult.getResponseCode()) {
                JSONObject json = new JSONObject(httpResult.getResponseData());
                reportResult = new WAPayReportResult(json.optInt("code"), json.optString("msg"));
                reportResult.setOrderId(json.optString("orderId"));
                reportResult.setOrderStatus(json.optInt("orderStatus"));
            } else {
                error = new IOException("Http request error--" + httpResult.getResponseData());
            }
        } catch (Exception e) {
            error = e;
        }
        // A server reply with any code is final; only a missing reply is retried. With retry on:
        // after attempt 1 it waits 2 s and tries again, after attempt 2 it waits 4 s, and attempt
        // 3 is the last, so at most 3 requests and 6 s of sleep on the executor thread.
        if (reportResult == null && retry && times < MAX_REPORT_TIMES) {
            try {
                Thread.sleep(2000L * times);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // The next attempt always has retry on, and the return keeps this failed attempt from
            // running the callback as well.
            report(userId, serverId, orderId, purchase, result, times + 1, true, callback);
            return;
        }
        // For example, a reply of code 200 with orderStatus 0 still reaches onSuccess below, but
        // the purchase is not consumed.
        if (reportResult != null && 200 == reportResult.getCode() && 1 == reportResult.getOrderStatus() && purchase != null) {
            consume(purchase);
        }
        final WAPayReportResult reply = reportResult;
        final Exception exception = error;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                // Success depends only on the reply code, not on the order status.
                if (reply != null && 200 == reply.getCode()) {
                    callback.onSuccess(200, reply.getMessage(), reply);
                } else if (reply != null) {
                    callback.onError(reply.getCode(), reply.getMessage(), reply, null);
                } else {
                    // -205 is used only when no reply was parsed; the message carries the
                    // exception's text.
                    callback.onError(-205, "Report failed: " + exception, null, exception);
                }
            }
        });
    }

    /**
     * 服务器确认支付成功的购买排队消耗
     */
    private void consume(IabPurchase purchase) {
        synchronized (consumeQueue) {
            consumeQueue.add(purchase);
        }
        // Added to the queue under the lock right away, then processNext is posted so the
        // consumption starts on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                processNext();
            }
        });
    }

    /**
     * 没有正在进行的消耗时消耗下一个
     */
    void processNext() {
        IabPurchase next;
        synchronized (consumeQueue) {
            // One consumption at a time: while purchasing is true, queued purchases wait.
            if (purchasing || consumeQueue.isEmpty()) {
                return;
            }
            next = consumeQueue.poll();
            purchasing = true;
        }
        // The client is read when the consumption starts, so a client replaced after the report is
        // the one used.
        IabClient client = GooglePayManager.getInstance().billingClient;
        if (client == null) {
            //未消耗的购买在下次初始化时重新上报
            purchasing = false;
            return;
        }
        // The listener gets this manager, and with it purchasing, processNext and handlePurchase.
        client.consumeAsync(next, new PurchaseResultListener(this));
    }

    /**
     * 消耗成功
     */
    void handlePurchase(IabPurchase purchase) {
        // Only logs; the queue and the flag are not touched here.
        GoogleBillingLogger.log("Consume", "Purchase consumed: " + purchase);
    }
}

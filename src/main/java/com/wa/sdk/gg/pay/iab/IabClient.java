/*
 * Talks to the Google Play billing service through its bound AIDL interface. The required order
 * is: construct, call startSetup, and wait for a successful SetupFinishedListener result, which
 * sets setupDone. Only then do queryInventory, launchPurchase and consumeAsync pass checkSetup;
 * the host Activity must forward onActivityResult to handleActivityResult; dispose unbinds at the
 * end. setupDone and service are written by the ServiceConnection callbacks and read by
 * checkSetup, also from WAExecutor threads. Async results are posted back through mainHandler.
 * Each purchase returned to callers has passed verifyPurchase against publicKey.
 */
package com.wa.sdk.gg.pay.iab;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.wa.sdk.common.WAExecutor;
import com.wa.sdk.common.utils.LogUtil;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Google Play 内购服务（billing v3）客户端：连接服务，查询商品和已购买项目，拉起购买并用应用的公钥校验购买签名，消耗商品
 */
public class IabClient {

    /**
     * Non-negative codes are compared with, or passed on from, the service's RESPONSE_CODE values;
     * the negative ERROR_ codes are produced by this client itself for remote exceptions,
     * unreadable data, failed verification, canceled or unknown screen results and a missing
     * setup.
     */
    public static final int RESPONSE_OK = 0;
    public static final int RESPONSE_BILLING_UNAVAILABLE = 3;
    public static final int ERROR_REMOTE_EXCEPTION = -1001;
    public static final int ERROR_BAD_RESPONSE = -1002;
    public static final int ERROR_VERIFICATION_FAILED = -1003;
    public static final int ERROR_SEND_INTENT_FAILED = -1004;
    public static final int ERROR_USER_CANCELED = -1005;
    public static final int ERROR_UNKNOWN_RESPONSE = -1006;
    public static final int ERROR_NOT_SET_UP = -1008;

    /**
     * Every service call and every IabPurchase or GoogleSkuInfo built here uses this one item
     * type, so subscriptions are never queried.
     */
    public static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * Passed as the API version to every service call, including the isBillingSupported check in
     * startSetup.
     */
    private static final int API_VERSION = 3;

    /** 设置完成的回调 */
    public interface SetupFinishedListener {
        /**
         * Called once: on the caller's thread at once when binding fails, otherwise from
         * onServiceConnected; isSuccess() on the result means checkSetup will pass.
         */
        void onSetupFinished(IabStatus result);
    }

    private final Context context;
    /** 应用的 Google Play 公钥（base64），用于校验购买签名 */
    private final String publicKey;
    /**
     * Async work ends by posting through this handler, so listeners always run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean debugLog = false;
    private String debugTag = "IabClient";
    /**
     * Null before the connection, after a disconnect and after dispose; checkSetup refuses every
     * call while it is null.
     */
    private IInAppBillingService service;
    private ServiceConnection connection;
    /**
     * Volatile because it is written by the connection callbacks on the main thread and read by
     * checkSetup on WAExecutor threads.
     */
    private volatile boolean setupDone = false;
    /**
     * Once set, a late onServiceConnected returns at once, so no setup listener fires after
     * dispose.
     */
    private boolean disposed = false;
    /**
     * Set only when the buy screen opens; handleActivityResult matches on it. A second
     * launchPurchase replaces the first's code and listener, so only one purchase can be pending.
     */
    private int purchaseRequestCode;
    private PurchaseFinishedListener purchaseListener;

    /**
     * Keeps the application context so the client never holds an Activity; bindService and
     * unbindService both use this same context.
     */
    public IabClient(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
        this.publicKey = base64PublicKey;
    }

    public void setDebugLogging(boolean enable, String tag) {
        debugLog = enable;
        debugTag = tag;
    }

    /**
     * 连接 Google Play 内购服务并检查是否支持 v3 内购，结果在主线程回调
     */
    public void startSetup(final SetupFinishedListener listener) {
        // Kept in a field because dispose must unbind with the same ServiceConnection object.
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // dispose ran before the service connected; the result is dropped and the listener
                // is not called.
                if (disposed) {
                    return;
                }
                service = IInAppBillingService.Stub.asInterface(binder);
                IabStatus status;
                if (service == null) {
                    status = new IabStatus(RESPONSE_BILLING_UNAVAILABLE, "No Google Play billing service on this device");
                } else {
                    try {
                        // setupDone becomes true only for a RESPONSE_OK answer for in-app items;
                        // any other code is reported and leaves every later call failing with
                        // ERROR_NOT_SET_UP.
                        int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
                        setupDone = response == RESPONSE_OK;
                        status = new IabStatus(response, setupDone ? "Billing v3 supported" : "Billing v3 not supported");
                    } catch (RemoteException e) {
                        status = new IabStatus(ERROR_REMOTE_EXCEPTION, "Billing service failed while checking support");
                    }
                }
                logDebug("Setup finished: " + status);
                listener.onSetupFinished(status);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clearing both makes checkSetup fail until a new onServiceConnected runs its
                // support check again; no listener is told of the disconnect.
                setupDone = false;
                service = null;
            }
        };
        // The explicit package restricts binding to the Play Store's billing service.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        boolean bound;
        // A SecurityException from bindService is treated like a false return.
        try {
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            bound = false;
        }
        // When binding fails the listener is called synchronously here and onServiceConnected
        // never follows, so exactly one result reaches it either way.
        if (!bound) {
            listener.onSetupFinished(new IabStatus(RESPONSE_BILLING_UNAVAILABLE, "No Google Play billing service on this device"));
        }
    }

    public boolean isDisposed() {
        return disposed;
    }

    public void dispose() {
        // disposed is set first so an onServiceConnected arriving later returns early; clearing
        // purchaseListener makes a later handleActivityResult return false.
        disposed = true;
        setupDone = false;
        if (connection != null) {
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException e) {
                // Reached when the connection was never bound, for example after bindService
                // returned false in startSetup; it is only logged.
                logDebug("Billing service was not bound");
            }
        }
        connection = null;
        service = null;
        purchaseListener = null;
    }

    /**
     * 查询已拥有的购买项目（签名校验失败的不计入），可同时查询商品信息；需在后台线程调用
     * @param querySkuDetails 是否查询商品信息（已拥有的和 moreSkus 中的）
     * @param moreSkus 另外要查询的 SKU
     */
    public ProductInventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabBillingException {
        // Throws ERROR_NOT_SET_UP before any service call is made.
        checkSetup();
        ProductInventory inventory = new ProductInventory();
        try {
            Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
            // checkResponse turns a non-OK RESPONSE_CODE into an IabBillingException carrying that
            // code, which ends the whole query.
            checkResponse(owned, "getPurchases");
            List<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            List<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // The two lists are parallel: signature i belongs to purchase data i.
            for (int i = 0; dataList != null && i < dataList.size(); i++) {
                // With no signature list every signature is null, which verifyPurchase rejects, so
                // no purchase is added.
                String signature = signatureList == null ? null : signatureList.get(i);
                // E.g. three owned purchases with one failing verification give an inventory of
                // two; the third is only logged.
                if (verifyPurchase(publicKey, dataList.get(i), signature)) {
                    inventory.addPurchase(new IabPurchase(ITEM_TYPE_INAPP, dataList.get(i), signature));
                } else {
                    LogUtil.w(debugTag, "IabClient--Owned purchase not verified by the app key, left out: " + dataList.get(i));
                }
            }
            if (querySkuDetails) {
                // Owned SKUs come first, then each extra one not yet present: owned [a] plus
                // moreSkus [a, b] gives [a, b].
                ArrayList<String> skus = new ArrayList<String>(inventory.getOwnedSkus(ITEM_TYPE_INAPP));
                if (moreSkus != null) {
                    for (String sku : moreSkus) {
                        if (!skus.contains(sku)) {
                            skus.add(sku);
                        }
                    }
                }
                // An empty list skips the getSkuDetails call entirely.
                if (!skus.isEmpty()) {
                    Bundle query = new Bundle();
                    query.putStringArrayList("ITEM_ID_LIST", skus);
                    Bundle details = service.getSkuDetails(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, query);
                    checkResponse(details, "getSkuDetails");
                    List<String> detailsList = details.getStringArrayList("DETAILS_LIST");
                    for (int i = 0; detailsList != null && i < detailsList.size(); i++) {
                        // One malformed details entry throws JSONException, failing the whole
                        // query with ERROR_BAD_RESPONSE and discarding the purchases already
                        // found.
                        inventory.addSkuInfo(new GoogleSkuInfo(ITEM_TYPE_INAPP, detailsList.get(i)));
                    }
                }
            }
        } catch (RemoteException e) {
            // Remote failures and unreadable JSON both become IabBillingException, so callers
            // handle a single checked type.
            throw new IabBillingException(ERROR_REMOTE_EXCEPTION, "Billing service failed while querying the inventory");
        } catch (JSONException e) {
            throw new IabBillingException(ERROR_BAD_RESPONSE, "Unreadable inventory data");
        }
        return inventory;
    }

    /**
     * 后台查询，结果在主线程回调
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus, final InventoryQueryListener listener) {
        // Runs the blocking queryInventory on a WAExecutor thread, as its contract requires.
        WAExecutor.getInstance().addExecTask(new Runnable() {
            @Override
            public void run() {
                // Starts as success and is replaced by the exception's status; on failure the
                // inventory stays null, so listeners must check the result first.
                IabStatus status = new IabStatus(RESPONSE_OK, "Inventory queried");
                ProductInventory inventory = null;
                try {
                    inventory = queryInventory(querySkuDetails, moreSkus);
                } catch (IabBillingException e) {
                    status = e.getStatus();
                }
                final IabStatus result = status;
                final ProductInventory found = inventory;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onInventoryQueried(result, found);
                    }
                });
            }
        });
    }

    /**
     * 拉起 Google Play 购买界面；结果经 Activity 的 onActivityResult 交给 handleActivityResult
     * @param payload 购买扩展数据，Google Play 原样写入购买数据
     */
    public void launchPurchase(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener, String payload) {
        IabStatus status;
        try {
            // A client that is not set up throws here, and that status reaches the listener
            // synchronously through the code below.
            checkSetup();
            Bundle buy = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, payload);
            // A bundle without RESPONSE_CODE counts as RESPONSE_OK.
            int response = getResponseCode(buy);
            if (response == RESPONSE_OK) {
                PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
                // Stored before the screen opens so handleActivityResult can recognise the result
                // it returns.
                purchaseRequestCode = requestCode;
                purchaseListener = listener;
                logDebug("Opening the purchase screen of " + sku + ", request code " + requestCode);
                // An empty fill-in Intent and zero flags pass the pending intent on unchanged.
                activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                // On success the listener is not called here; it is called later from
                // handleActivityResult.
                return;
            }
            status = new IabStatus(response, "Google Play refused the purchase");
        } catch (IabBillingException e) {
            status = e.getStatus();
        } catch (RemoteException e) {
            status = new IabStatus(ERROR_REMOTE_EXCEPTION, "Billing service failed while starting the purchase");
        } catch (IntentSender.SendIntentException e) {
            status = new IabStatus(ERROR_SEND_INTENT_FAILED, "Purchase screen could not be opened");
        }
        // Every failure path ends here: the pending listener is cleared so a stray result for this
        // request code is ignored, and the listener, which may be null, gets a null purchase at
        // once.
        LogUtil.e(debugTag, "IabClient--Purchase of " + sku + " failed: " + status);
        purchaseListener = null;
        if (listener != null) {
            listener.onPurchaseFinished(null, status);
        }
    }

    /**
     * 处理购买界面的结果：购买数据须带有能用应用公钥验证的签名
     * @return true 为本次购买的结果并已处理
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or with no purchase pending, return false so the host
        // can route them elsewhere; purchaseRequestCode starts at 0.
        if (requestCode != purchaseRequestCode || purchaseListener == null) {
            return false;
        }
        // The listener is cleared before it is called, so a repeated result for the same request
        // code returns false.
        PurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        IabPurchase purchase = null;
        IabStatus status;
        if (data == null) {
            status = new IabStatus(ERROR_BAD_RESPONSE, "Purchase screen returned no data");
        } else {
            // Null extras or a missing code also count as RESPONSE_OK here.
            int response = getResponseCode(data.getExtras());
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            // Both the screen and the service must report success; e.g. RESULT_OK with a non-OK
            // response passes that response on, while RESULT_CANCELED becomes ERROR_USER_CANCELED
            // whatever the response is.
            if (resultCode == Activity.RESULT_OK && response == RESPONSE_OK) {
                // The signature is checked before the JSON is parsed, so unverified data never
                // becomes an IabPurchase.
                if (!verifyPurchase(publicKey, purchaseData, signature)) {
                    status = new IabStatus(ERROR_VERIFICATION_FAILED, "Purchase signature not verified by the app key: " + purchaseData);
                } else {
                    try {
                        purchase = new IabPurchase(ITEM_TYPE_INAPP, purchaseData, signature);
                        status = new IabStatus(RESPONSE_OK, "Success");
                    } catch (JSONException e) {
                        status = new IabStatus(ERROR_BAD_RESPONSE, "Unreadable purchase data");
                    }
                }
            } else if (resultCode == Activity.RESULT_OK) {
                status = new IabStatus(response, "Google Play did not complete the purchase");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                status = new IabStatus(ERROR_USER_CANCELED, "Purchase canceled");
            } else {
                status = new IabStatus(ERROR_UNKNOWN_RESPONSE, "Unknown purchase screen result");
            }
        }
        logDebug("Purchase finished: " + status);
        // The purchase is non-null only when the status is RESPONSE_OK.
        listener.onPurchaseFinished(purchase, status);
        return true;
    }

    /**
     * 后台消耗已购买的商品，结果在主线程回调
     */
    public void consumeAsync(final IabPurchase purchase, final PurchaseFinishedListener listener) {
        WAExecutor.getInstance().addExecTask(new Runnable() {
            @Override
            public void run() {
                IabStatus status;
                try {
                    checkSetup();
                    // Consumption works by purchase token; checkSetup runs on the worker thread,
                    // so a disposed client reports ERROR_NOT_SET_UP through the listener.
                    int response = service.consumePurchase(API_VERSION, context.getPackageName(), purchase.getToken());
                    status = new IabStatus(response, (response == RESPONSE_OK ? "Consumed sku " : "Consume failed for sku ") + purchase.getSku());
                } catch (IabBillingException e) {
                    status = e.getStatus();
                } catch (RemoteException e) {
                    status = new IabStatus(ERROR_REMOTE_EXCEPTION, "Billing service failed while consuming: " + purchase);
                }
                final IabStatus result = status;
                // The listener always gets the same purchase object back, whether the consume
                // succeeded or failed.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPurchaseFinished(purchase, result);
                    }
                });
            }
        });
    }

    /**
     * 用 base64 编码的 RSA 公钥校验购买数据的签名（SHA1withRSA）
     * @return true 为签名有效
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        // A null or empty key, data string or signature returns false before any crypto is done.
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            // The key is the base64 text of an X.509-encoded RSA public key.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The exact UTF-8 bytes of the received JSON are verified, which is why IabPurchase
            // keeps the original string unchanged.
            verifier.update(signedData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            // Any failure, such as a malformed key or bad base64, becomes false rather than an
            // exception, so callers treat it as an unverified purchase.
            return false;
        }
    }

    private void checkSetup() throws IabBillingException {
        // Both must hold: setupDone needs a successful support check and service needs a live
        // connection; disconnect and dispose clear both.
        if (!setupDone || service == null) {
            throw new IabBillingException(ERROR_NOT_SET_UP, "Billing client is not set up");
        }
    }

    private static void checkResponse(Bundle bundle, String operation) throws IabBillingException {
        int response = getResponseCode(bundle);
        if (response != RESPONSE_OK) {
            throw new IabBillingException(response, "Error " + operation);
        }
    }

    private static int getResponseCode(Bundle bundle) {
        // A null bundle, or one with no RESPONSE_CODE, is treated as RESPONSE_OK.
        Object code = bundle == null ? null : bundle.get("RESPONSE_CODE");
        if (code == null) {
            return RESPONSE_OK;
        }
        // Read as a Number, so both Integer and Long values give the same int.
        return ((Number) code).intValue();
    }

    private void logDebug(String msg) {
        // Only when enabled through setDebugLogging; errors and warnings elsewhere log regardless.
        if (debugLog) {
            LogUtil.d(debugTag, "IabClient--" + msg);
        }
    }
}

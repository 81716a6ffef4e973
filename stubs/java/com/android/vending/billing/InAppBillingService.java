// Stand-in for the Play Store's in-app billing service on this host: its own product table with
// prices, buy intents for its purchase screen, purchases signed with its own RSA key (made when it
// starts; no app holds its public half), owned purchases and their consumption. The purchase screen
// answers unpaid (the user backs out); only a test's own payNextPurchase() makes it answer paid.
package com.android.vending.billing;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class InAppBillingService extends IInAppBillingService.Stub {

    public static final int OK = 0, USER_CANCELED = 1, ITEM_UNAVAILABLE = 4, DEVELOPER_ERROR = 5,
            ITEM_ALREADY_OWNED = 7, ITEM_NOT_OWNED = 8;

    /** sku -> title, description, price in micros, currency, shown price */
    private static final String[][] PRODUCTS = {
            {"hc.gems.60", "60 Gems (Game)", "A pouch of 60 gems", "990000", "USD", "$0.99"},
            {"hc.gems.330", "330 Gems (Game)", "A chest of 330 gems", "4990000", "USD", "$4.99"},
            {"hc.bundle.week", "超值 Hero Bundle of the Week (Game)", "Heroes and gems", "2990000", "USD", "$2.99"},
    };

    private final Context context;
    private final KeyPair keys;
    /** buy intents shown and not answered: request id -> sku, payload, package */
    private final Map<Integer, String[]> buyRequests = new LinkedHashMap<Integer, String[]>();
    /** owned purchases: token -> purchase data, signature, sku */
    private final Map<String, String[]> owned = new LinkedHashMap<String, String[]>();
    private int lastId;
    private boolean payNext;

    public InAppBillingService(Context context) throws GeneralSecurityException {
        this.context = context;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keys = generator.generateKeyPair();
    }

    /** A test's own call: the next purchase screen answers paid. */
    public synchronized void payNextPurchase() {
        payNext = true;
    }

    /** The developer payloads of the buy intents made so far, in order. */
    public synchronized ArrayList<String> payloads() {
        ArrayList<String> result = new ArrayList<String>();
        for (String[] request : buyRequests.values()) {
            result.add(request[1]);
        }
        return result;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // This stub answers OK only for apiVersion 3 with type inapp; the Play service also
        // answers OK for later API versions and, where subscriptions are supported, for subs.
        return apiVersion == 3 && "inapp".equals(type) ? OK : DEVELOPER_ERROR;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<String>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            String[] product = product(sku);
            if (product != null) {
                try {
                    details.add(new JSONObject().put("productId", sku).put("type", type).put("title", product[1])
                            .put("description", product[2]).put("price_amount_micros", Long.parseLong(product[3]))
                            .put("price_currency_code", product[4]).put("price", product[5]).toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        Bundle reply = response(OK);
        reply.putStringArrayList("DETAILS_LIST", details);
        return reply;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        if (product(sku) == null) {
            return response(ITEM_UNAVAILABLE);
        }
        for (String[] purchase : owned.values()) {
            if (purchase[2].equals(sku)) {
                return response(ITEM_ALREADY_OWNED);
            }
        }
        int id = ++lastId;
        buyRequests.put(id, new String[]{sku, developerPayload, packageName});
        Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending").putExtra("request", id);
        Bundle reply = response(OK);
        reply.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, id, screen, PendingIntent.FLAG_UPDATE_CURRENT));
        return reply;
    }

    /**
     * The purchase screen of a buy intent closes: unpaid, it answers that the user canceled; paid
     * (after payNextPurchase), the purchase is owned and the answer carries its data and signature.
     */
    public synchronized Instrumentation.ActivityResult answer(Intent screen) throws Exception {
        String[] request = buyRequests.get(screen.getIntExtra("request", 0));
        if (request == null || !payNext) {
            return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", USER_CANCELED));
        }
        payNext = false;
        String token = "token-" + screen.getIntExtra("request", 0) + "-" + System.nanoTime();
        String data = new JSONObject().put("orderId", "GPA.0000-" + lastId).put("packageName", request[2])
                .put("productId", request[0]).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                .put("developerPayload", request[1]).put("purchaseToken", token).toString();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        owned.put(token, new String[]{data, signature, request[0]});
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", OK)
                .putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", signature));
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type) {
        ArrayList<String> items = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        // This stub lists every owned purchase whatever the package name or type, in one reply;
        // the Play service lists only the calling package's purchases of the asked type and pages
        // long lists with INAPP_CONTINUATION_TOKEN.
        for (String[] purchase : owned.values()) {
            items.add(purchase[2]);
            data.add(purchase[0]);
            signatures.add(purchase[1]);
        }
        Bundle reply = response(OK);
        reply.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return reply;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) == null ? ITEM_NOT_OWNED : OK;
    }

    private static String[] product(String sku) {
        for (String[] product : PRODUCTS) {
            if (product[0].equals(sku)) {
                return product;
            }
        }
        return null;
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }
}

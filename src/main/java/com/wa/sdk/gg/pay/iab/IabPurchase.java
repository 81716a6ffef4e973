/*
 * Holds one purchase exactly as the service returned it: the JSON text, its signature and its item
 * type. The JSON is parsed in the constructor, so malformed data throws JSONException there, and
 * the getters read fields with optString, giving an empty string when a field is absent.
 */
package com.wa.sdk.gg.pay.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Play 的购买记录：购买数据 JSON 和它的签名
 */
public class IabPurchase {

    private final String itemType;
    /**
     * Kept verbatim because verifyPurchase checks the signature over these exact bytes;
     * re-serialising the parsed JSON could change them.
     */
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public IabPurchase(String itemType, String originalJson, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
    }

    public String getItemType() {
        return itemType;
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getDeveloperPayload() {
        return json.optString("developerPayload");
    }

    /**
     * The token that IabClient.consumeAsync passes to consumePurchase.
     */
    public String getToken() {
        return json.optString("purchaseToken");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "IabPurchase(type:" + itemType + "):" + originalJson;
    }
}

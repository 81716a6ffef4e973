/*
 * Wraps one SKU details JSON string from Google Play. The text is parsed once in the constructor,
 * which throws JSONException on malformed input, and each getter then reads one field with the opt
 * methods, so a missing field yields an empty string or 0 instead of an error.
 */
package com.wa.sdk.gg.pay.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Play 返回的商品信息（SKU details 的 JSON）
 */
public class GoogleSkuInfo {

    private final String type;
    private final String rawData;
    private final JSONObject json;

    public GoogleSkuInfo(String type, String rawData) throws JSONException {
        this.type = type;
        this.rawData = rawData;
        this.json = new JSONObject(rawData);
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return json.optString("price");
    }

    /**
     * The price in millionths of the currency unit, e.g. 990000 for 0.99; 0 when the field is
     * absent.
     */
    public long getAmountMicros() {
        return json.optLong("price_amount_micros");
    }

    public String getCurrencyCode() {
        return json.optString("price_currency_code");
    }

    public String getTitle() {
        return json.optString("title");
    }

    /**
     * @return 商品名：标题去掉末尾括号中的应用名
     */
    public String getProductName() {
        // The pattern removes only a final parenthesised group with no nested brackets, plus the
        // spaces before it: "Coins (Game)" becomes "Coins", while "Coins (a (b))" stays unchanged.
        return getTitle().replaceAll("\\s*\\([^()]*\\)$", "");
    }

    public String getDescription() {
        return json.optString("description");
    }

    public String getRawData() {
        return rawData;
    }

    @Override
    public String toString() {
        return "GoogleSkuInfo:" + rawData;
    }
}

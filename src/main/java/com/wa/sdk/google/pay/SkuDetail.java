/*
 * Holds one Google product's store data, plus what the server adds once an order exists. Some
 * getters use other names than their fields. getPayCurrency returns defaultCurrency,
 * getPriceAmountMicros returns defaultAmountMicros rather than amountMicros, and getVirtualAmount
 * returns virtualCoinAmount. title, description, type and rawData have only setters and are read
 * only by toString.
 */
package com.wa.sdk.google.pay;

/**
 * Google 商品信息，创建订单后加上服务器返回的订单号、默认币种金额和虚拟币信息
 */
public class SkuDetail {

    private String sku;
    private String productName;
    private String title;
    private String description;
    private String type;
    private String rawData;
    /** Google 显示价格，如 "$0.99" */
    private String price;
    /** Google 价格（百万分之一单位）和币种 */
    private long amountMicros;
    private String currencyCode;
    /** 服务器订单号 */
    private String orderId;
    /** 服务器的默认币种和该币种的价格（百万分之一单位） */
    private String defaultCurrency;
    private long defaultAmountMicros;
    /** 购买得到的虚拟币数量和种类 */
    private long virtualCoinAmount;
    private String virtualCurrency;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getAmountMicros() {
        return amountMicros;
    }

    public void setAmountMicros(long amountMicros) {
        this.amountMicros = amountMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /** @return 服务器默认币种 */
    public String getPayCurrency() {
        return defaultCurrency;
    }

    public void setDefaultCurrency(String defaultCurrency) {
        this.defaultCurrency = defaultCurrency;
    }

    /** @return 服务器默认币种的价格 */
    public long getPriceAmountMicros() {
        return defaultAmountMicros;
    }

    public void setDefaultAmountMicros(long defaultAmountMicros) {
        this.defaultAmountMicros = defaultAmountMicros;
    }

    public long getVirtualAmount() {
        return virtualCoinAmount;
    }

    public void setVirtualCoinAmount(long virtualCoinAmount) {
        this.virtualCoinAmount = virtualCoinAmount;
    }

    public String getVirtualCurrency() {
        return virtualCurrency;
    }

    public void setVirtualCurrency(String virtualCurrency) {
        this.virtualCurrency = virtualCurrency;
    }

    @Override
    public String toString() {
        // The server's default currency, its amount and the virtual coin fields are left out of
        // this string.
        return "SkuDetail{sku='" + sku + "', type='" + type + "', title='" + title + "', productName='" + productName
                + "', description='" + description + "', price='" + price + "', amountMicros=" + amountMicros
                + ", currencyCode='" + currencyCode + "', orderId='" + orderId + "', rawData=" + rawData + "}";
    }
}

package com.wa.sdk.google.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.wa.sdk.common.WAExecutor;
import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WACallbackManager;
import com.wa.sdk.common.model.WACallbackManagerImpl;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.gg.GgLogTags;
import com.wa.sdk.gg.pay.iab.GoogleSkuInfo;
import com.wa.sdk.gg.pay.iab.IabBillingException;
import com.wa.sdk.gg.pay.iab.IabClient;
import com.wa.sdk.gg.pay.iab.IabPurchase;
import com.wa.sdk.gg.pay.iab.ProductInventory;
import com.wa.sdk.pay.model.WAPurchaseResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class GooglePayManager {

    private static GooglePayManager instance;
    /**请求码，用于区分google pay callback*/
    static final int requestCode;

    /**Google Iab client*/
    IabClient billingClient;

    private WASharedPrefHelper prefHelper;
    /**Google pay产品查询是否完成*/
    boolean inventoryLoaded = false;
    /**处理器*/
    private final BusyTimerHandler handler = new BusyTimerHandler(this);
    /**标记Google pay操作是否正忙*/
    private boolean operationBusy = false;
    /**设备商品缓存*/
    final SortedMap<String, SkuDetail> skuDetailCache = new TreeMap<String, SkuDetail>();
    /**SKU-商品ID匹配表*/
    final Map<String, String> skuToProductId = new HashMap<String, String>();
    /**商品ID-SKU匹配表*/
    private Map<String, String> productIdToSku = new HashMap<String, String>();

    static {
        requestCode = WACallbackManagerImpl.RequestCodeOffset.GoogleIabBilling.toRequestCode();
    }

    private GooglePayManager(){
        //注册用于处理设备内购请求的回调
        WACallbackManager.getInstance().registerCallbackImpl(requestCode, new IabResultCallbackImpl(this));
    }

    /**
     * 获取GooglePayManager对象
     * @return GooglePayManager对象
     */
    public static synchronized GooglePayManager getInstance(){
        if(instance == null){
            instance = new GooglePayManager();
        }
        return instance;
    }

    /**
     * 初始化google pay
     * @param context 应用Context
     * @param callback 结果回调接口
     */
    public void init(Context context, final WACallback callback){
        if (prefHelper == null) {
            prefHelper = WASharedPrefHelper.newInstance(context.getApplicationContext(), "wa_sdk_config");
        }
        //通过应用配置获取Google public key
        Resources res = context.getResources();
        String packageName = context.getPackageName();
        int resId = res.getIdentifier("google_base64EncodedPublicKey", "string", packageName);
        if (resId == 0) {
            callback.onError(400, "No google public key found in string.xml named 'google_base64EncodedPublicKey'", null, null);
            GoogleBillingLogger.log("Initialize", "Google billing initialize failed! No google public key found in string.xml named 'google_base64EncodedPublicKey'");
            return;
        }
        String rsaPublicKey = res.getString(resId);
        if(billingClient != null){
            if(!billingClient.isDisposed()){
                //释放旧的Client
                billingClient.dispose();
                billingClient = null;
            }
        }
        //初始化Google Iab Client
        billingClient = new IabClient(context, rsaPublicKey);
        billingClient.setDebugLogging(WASdkProperties.getInstance().isDebugMode(), GgLogTags.TAG);
        //订单管理器初始化
        PayOrderManager.getInstance().init(context);
        inventoryLoaded = false;
        //启动Google billing service连接
        billingClient.startSetup(new BillingSetupListener(this, callback));
    }

    /**
     * 检查GooglePlayServices是否可用
     * @param context 应用Context
     * @return true可用，否则不可用
     */
    public boolean isGooglePlayServicesAvailable(Context context) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(context);
        return status == ConnectionResult.SUCCESS;
    }

    /**
     * 购买商品
     * @param activity Activity对象
     * @param productId  商品ID
     * @param extInfo 透传信息
     * @param callback 结果回调接口
     */
    public void purchase(final Activity activity, final String productId, final String extInfo, final WACallback callback){
        if(!inventoryLoaded){
            //未初始化Google pay,先初始化
            init(activity, new InitPurchaseCallback(this, activity, productId, extInfo, callback));
        }else {
            if (productIdToSku == null || productIdToSku.isEmpty()) {
                //SKU未设置
                if (callback != null) {
                    callback.onError(400, "Internal error: Product cache is empty!", null, null);
                }
                GoogleBillingLogger.log("Purchase", "Internal error: Product cache is empty，it may be query product info failed from wing-sdk server");
            } else {
                //开启购买流程
                String sku = productIdToSku.get(productId);
                if (StringUtil.isEmpty(sku)) {
                    //product id未成功设置过sku
                    if (callback != null) {
                        callback.onError(400, "sku dose not exists", null, null);
                    }
                    GoogleBillingLogger.log("Purchase", "Product dose not exists: product id(" + productId + ") not found on WINGSDK web console");
                } else {
                    //查询商品信息
                    SkuDetail skuDetail = skuDetailCache.get(sku);
                    if (skuDetail == null) {
                        querySku(sku, new QuerySkuPurchaseCallback(this, callback, sku, activity, extInfo));
                    } else {
                        //启动支付流程
                        startPurchase(activity, skuDetail, extInfo, callback);
                    }
                }
            }
        }
    }

    /**
     * 启动购买流程
     * @param activity Activity对象
     * @param skuDetail SKU商品信息
     * @param extInfo 透传信息
     * @param callback 结果回调接口
     */
    void startPurchase(Activity activity, SkuDetail skuDetail, String extInfo, WACallback callback){
        if(operationBusy){
            //正在进行其他操作
            if(callback != null){
                callback.onError(-509, "Operation too frequent", null, null);
            }
        }else {
            //创建订单
            startBusyTimer();
            (new CreateOrderTask(this, activity, skuDetail, callback)).execute(StringUtil.isEmpty(extInfo) ? "" : extInfo);
        }
    }

    /**
     * 构造购买商品扩展数据
     * @param userId userId
     * @param serverId 游戏服务器ID
     * @param skuDetail SKU商品信息
     * @return 扩展数据string
     */
    private String buildPayload(String userId, String serverId, SkuDetail skuDetail) {
        //Strip characters outside the allowed range
        String productName = skuDetail.getProductName();
        if(StringUtil.isEmpty(productName)){
            productName = skuDetail.getSku();
        }else {
            String regEx = "[^\\u0001-\\u0127]";
            productName = productName.replaceAll(regEx, "");
            //delete space in begin of string
            productName = productName.replaceAll("^\\s+", "");
            //replace space with '-'
            productName = productName.replaceAll("\\s", "-");
            if (StringUtil.isEmpty(productName)) {
                productName = skuDetail.getProductName();
            }else {
                //截取的字符串不超过20个
                if(productName.length() > 20){
                    productName = productName.substring(0, 20);
                }
            }
        }
        //payload: 购买商品扩展数据
        String payload = "{" +
                "'userId':'" + userId + "'," +
                "'serverId':'" + serverId + "'," +
                "'orderId':'" + skuDetail.getOrderId() + "'," +
                "'productId':'" + skuDetail.getSku() + "'," +
                "'pN':'" + productName + "'," +
                "'priceAmountMicros':" + skuDetail.getPriceAmountMicros() + "," +
                "'pC':'" + skuDetail.getPayCurrency() + "'," +
                "'vA':" + skuDetail.getVirtualAmount() + "," +
                "'vC':'" + skuDetail.getVirtualCurrency() + "'," +
                "'pA':" + skuDetail.getAmountMicros() + "" +
                "}";
        return payload;
    }

    /**
     * 拉起Google支付流程
     * @param activity Activity对象
     * @param skuDetail SKU商品信息
     * @param callback 结果回调接口
     */
    void launchPurchaseFlow(Activity activity, SkuDetail skuDetail, WACallback callback){
        //构造购买商品扩展数据
        String userId = WASdkProperties.getInstance().getUserId();
        String serverId = WASdkProperties.getInstance().getServerId();
        String payload = buildPayload(userId, serverId, skuDetail);
        LogUtil.d(GgLogTags.TAG, "WAGoogleIab--Google IAP PayLoad string: " + payload);
        //拉起支付界面
        LogUtil.d(GgLogTags.TAG, "WAGoogleIab--Open pay flow window, start to pay.");
        PurchaseFlowListener payResultListener = new PurchaseFlowListener(this, skuDetail, payload, callback);
        billingClient.launchPurchase(activity, skuDetail.getSku(), requestCode, payResultListener, payload);
    }

    /**
     * 上报支付结果
     * @param serverId serverId
     * @param userId userId
     * @param gameUserId 游戏账号
     * @param purchase 支付购买数据
     * @param result 支付结果数据
     * @param callback 回调监听
     */
    final void reportPayResult(String userId, String serverId, String gameUserId, IabPurchase purchase, @NonNull WAPurchaseResult result, WACallback callback){
        LogUtil.d(GgLogTags.TAG, "WAGoogleIab--Report pay result to wa server/" + purchase);
        result.setPlatform("GOOGLE");
        if(!StringUtil.isEmpty(result.getSku())){
            result.setWAProductId(skuToProductId.get(result.getSku()));
        }
        PayOrderManager.getInstance().reportPayResult(userId, serverId, gameUserId, purchase, result, true, new OrderReportCallback(this, callback, result));
    }

    /**
     * 释放资源
     **/
    public void dispose(){
        if(billingClient != null){
            billingClient.dispose();
        }
        billingClient = null;
        inventoryLoaded = false;
    }

    /**
     * 处理Activity回调
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 数据
     * @return true 为本回调已处理
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data){
        return billingClient != null && billingClient.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * 缓存设备SKU列表
     * @param skuList 查询得到的SKU列表
     */
    private void cacheSkuDetails(List<SkuDetail> skuList){
        if(skuList != null && !skuList.isEmpty()){
            synchronized (skuDetailCache){
                skuDetailCache.clear();
                for(SkuDetail sku : skuList){
                    skuDetailCache.put(sku.getSku(), sku);
                }
            }
        }
    }

    /**
     * 设置SKU与商品ID映射表
     * @param skuMappings SKU映射表, key：SKU，value：商品ID
     * @return 设置结果
     */
    public boolean setSkuMappings(Map<String, String> skuMappings){
        if(skuMappings != null && !skuMappings.isEmpty()){
            skuToProductId.clear();
            skuToProductId.putAll(skuMappings);
            productIdToSku.clear();
            Set<String> keys = skuMappings.keySet();
            for (String sku : keys) {
                productIdToSku.put(skuMappings.get(sku), sku);
            }
            List<String> skuList = new ArrayList<String>();
            skuList.addAll(skuMappings.keySet());
            WAExecutor.getInstance().addExecTask(new InventoryQueryTask(this, skuList));
            return true;
        }
        return false;
    }

    /**
     * 根据SKU查询SKU信息
     * @param sku 商品SKU
     * @param callback 查询结果回调接口
     */
    private void querySku(final String sku, final WACallback callback){
        if(StringUtil.isEmpty(sku)){
            if(callback != null){
                callback.onError(400, "Sku is empty", null, null);
            }
        }else {
            if(billingClient == null){
                if(callback != null){
                    callback.onError(400, "Google billing service not setup", null, null);
                }
                return;
            }
            List<String> skuList = new ArrayList<String>();
            skuList.add(sku);
            billingClient.queryInventoryAsync(true, skuList, new QuerySkuCallback(this, sku, callback));
        }
    }

    /**
     * 查询设备所有商品，结果缓存在skuDetailCache中
     * @param skuList 商品SKU列表
     * @return WASkuResult对象
     */
    public final SkuResult queryInventory(List<String> skuList){
        SkuResult result = new SkuResult();
        ProductInventory inventory = null;
        if(billingClient == null){
            result.setCode(400);
            result.setMessage("Google Iab not setup!");
        }else {
            if(skuList != null && !skuList.isEmpty()){
                //每次最多查询20个商品
                int limitCount = 20;
                for(int i = 0; i < skuList.size(); i += limitCount){
                    List<String> subList = skuList.subList(i, ((i + limitCount) > skuList.size() ? skuList.size() : i + limitCount));
                    try {
                        inventory = billingClient.queryInventory(true, subList);
                    } catch (IabBillingException e) {
                        result.setCode(-205);
                        result.setMessage("Query inventory failed: IabException--" + e.getMessage());
                        result.setException(e);
                        LogUtil.e(GgLogTags.TAG, "WAGoogleIab--Query product list, IabException:" + LogUtil.getStackTrace(e));
                        GoogleBillingLogger.log("QueryInventory", "Query inventory failed:" + LogUtil.getStackTrace(e));
                        return result;
                    }
                    result.setCode(200);
                    result.setMessage("Query success!");
                    if(inventory != null){
                        GoogleSkuInfo skuInfo;
                        for(String sku : subList){
                            skuInfo = inventory.getSkuInfo(sku);
                            if(skuInfo != null){
                                SkuDetail skuDetail = new SkuDetail();
                                skuDetail.setSku(skuInfo.getSku());
                                skuDetail.setProductName(skuInfo.getProductName());
                                skuDetail.setCurrencyCode(skuInfo.getCurrencyCode());
                                skuDetail.setAmountMicros(skuInfo.getAmountMicros());
                                skuDetail.setPrice(skuInfo.getPrice());
                                skuDetail.setDescription(skuInfo.getDescription());
                                skuDetail.setType(skuInfo.getType());
                                skuDetail.setRawData(skuInfo.getRawData());
                                skuDetail.setTitle(skuInfo.getTitle());
                                result.addSku(skuDetail);
                            }
                        }
                    }
                }
                cacheSkuDetails(result.getSkus());
            }else {
                result.setCode(200);
                result.setMessage("Query success!");
            }
        }
        return result;
    }

    /**
     * 启动繁忙计时器
     */
    private void startBusyTimer(){
        operationBusy = true;
        if(!handler.hasMessages(256)){
            int delayTime = prefHelper.getInt("wa_sdk_pay_order_delay", 3);
            handler.sendEmptyMessageDelayed(256, delayTime * 1000);
        }
    }

    /**
     * 结束繁忙状态
     */
    final void endBusy(){
        operationBusy = false;
    }
}

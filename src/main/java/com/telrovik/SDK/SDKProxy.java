/*
 * Connects the game to the WA SDK proxies for login, account switching, event tracking and in-app
 * payment. The static entry points post their SDK work onto the UI thread of rszg.instance, and
 * results go back to the game through JNIProxy.LoginSuccess or JNIProxy.CancelLogin. The one
 * shared instance holds the string fields: login_info is filled when the account manager reports a
 * switched account and is used up by the next loginSDK call, which then skips the login UI.
 * initSDK sets up the core and pay proxies that the later calls use.
 */
package com.telrovik.SDK;

import android.util.Log;

import com.telrovik.Device;
import com.telrovik.rszg.rszg;
import com.wa.sdk.common.WACommonProxy;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.core.WACoreProxy;
import com.wa.sdk.pay.WAPayProxy;
import com.wa.sdk.pay.model.WAPurchaseResult;
import com.wa.sdk.pay.model.WASkuResult;
import com.wa.sdk.social.WASocialProxy;
import com.wa.sdk.track.model.WAEvent;
import com.wa.sdk.user.WAUserProxy;
import com.wa.sdk.user.model.WAAccountCallback;
import com.wa.sdk.user.model.WABindResult;
import com.wa.sdk.user.model.WALoginResult;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKProxy {
    /**
     * Created when the class loads; getInstance returns this field, and the static methods reach
     * the shared string fields and the login callback through it.
     */
    public static SDKProxy sdkInstance = new SDKProxy();
    private SDKProxy(){}
    public static SDKProxy getInstance(){
        return sdkInstance;
    }
    private boolean isLogined = false;
    public String pay_info = "";        // 支付信息
    public String user_info = "";       // 用户信息
    /**
     * Empty means nothing is cached. onLoginAccountChanged stores a JSON object with userid and
     * token here, and loginSDK clears it right after handing it to the game, so each cached login
     * is replayed once.
     */
    public String login_info = "";      // 登录成功跳转到游戏所需要的一些信息

    /**
     * Runs on the caller's thread. The core proxy is initialized first, then the pay proxy, whose
     * callback only logs success, cancel or error. Last, the SDK's own logcat output is turned
     * off.
     */
    public void initSDK(){
        WACoreProxy.initialize(rszg.instance);
        WAPayProxy.initialize(rszg.instance, new WACallback<WAResult>() {
            @Override
            public void onSuccess(int code, String message, WAResult waResult) {
                Log.i("rszg", "WAPayProxy.initialize success");
            }

            @Override
            public void onCancel() {
                Log.i("rszg", "PayUIActitivy:WAPayProxy.initialize has been cancelled.");
            }

            @Override
            public void onError(int code, String message, WAResult waResult, Throwable throwable) {
                Log.i("rszg", "WAPayProxy.initialize error:\t" + "code:" + code + "\tmessage:" + message);
            }
        });
        WACommonProxy.disableLogcat(rszg.instance);//禁用jar包内的日志
    }

    /**
     * Shows the login UI; the outcome arrives later in mLoginCallback, not as a return value.
     * loginSDK posts this call to the UI thread.
     */
    public void login(){// 登录
        WAUserProxy.loginUI(rszg.instance, true, mLoginCallback);
    }

    public static void loginSDK(){
        if ("".equals(SDKProxy.getInstance().login_info)) { // 每登录成功之后，做一个缓存，如果是切换账号，从就立即切到游戏界面
            // The login UI is shown from the UI thread, so loginSDK itself can be called from any
            // thread.
            rszg.instance.runOnUiThread(new Runnable() {
                public void run() {
                    SDKProxy.getInstance().login();
                }
            });
        } else {// 如果有缓存，直接跳转到游戏界面。
            // The cached JSON, e.g. {"userid":"u1","token":"t1"}, goes to the game in the same
            // form a fresh login sends it. Clearing it afterwards means the following loginSDK
            // shows the login UI again.
            JNIProxy.LoginSuccess(SDKProxy.getInstance().login_info, "-1");
            SDKProxy.getInstance().login_info = "";
        }
    }

    public static boolean isLoginedSDK(){
        return true;
    }

    public static void serverLogin(int serverId){
    }

     public static void updateNickName(int serverId , String nickName){
     }

    public static void updateLevel(int level){
    }

    public static void openWebsite(String page){
    }

    // 打点接口 -- 用来统计游戏内的各种信息
    public static void SubmitUserInfo(String info){
        // The runnable parses its own info, so a second call before it runs does not replace it.
        SDKProxy.getInstance().user_info = info;
        // Parsing and tracking happen later on the UI thread. A malformed info string or a missing
        // key throws JSONException, which is printed and leaves that event untracked.
        rszg.instance.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // 生成数据对象
                    JSONObject jsStr = new JSONObject(info);
                    // type picks one of five event kinds; any other type matches no branch and
                    // nothing is tracked. Values go through toString before parseInt or parseLong,
                    // so roleVip may be the number 3 or the string "3". A CREATE_ROLE payload
                    // needs roleName, createTime and roleVip.
                    if ("CREATE_ROLE".equals(jsStr.get("type").toString())) {// 创建角色的时候调用
                        WAEvent event = new WAEvent.Builder()
                                .setDefaultEventName("ghw_user_create")
                                .addDefaultEventValue("nickname", jsStr.get("roleName").toString())
                                .addDefaultEventValue("registerTime", Long.parseLong(jsStr.get("createTime").toString()))
                                .addDefaultEventValue("vip", Integer.parseInt(jsStr.get("roleVip").toString()))
                                .build();
                        event.track(rszg.instance);
                    } else if("LOGIN".equals(jsStr.get("type").toString())) {// 登录的时候调用
                        // The core proxy gets server id, game user id and level before
                        // ghw_user_import is tracked. The payload needs server_id, id, grade and
                        // isfirst, e.g. grade 12 sets level 12.
                        WACoreProxy.setServerId(jsStr.get("server_id").toString());
                        WACoreProxy.setGameUserId(jsStr.get("id").toString());
                        WACoreProxy.setLevel(Integer.parseInt(jsStr.get("grade").toString()));
                        WAEvent event = new WAEvent.Builder()
                                .setDefaultEventName("ghw_user_import")
                                .addDefaultEventValue("isFirstEnter", Integer.parseInt(jsStr.get("isfirst").toString()))
                                .build();
                        event.track(rszg.instance);
                    } else if ("ROLE_LEVEL_CHANGE".equals(jsStr.get("type").toString())) {// 升级的时候调用
                        // Only the stored level changes; the ghw_level_achieved event itself
                        // carries no values.
                        WACoreProxy.setLevel(Integer.parseInt(jsStr.get("grade").toString()));
                        WAEvent event = new WAEvent.Builder()
                                .setDefaultEventName("ghw_level_achieved")
                                .build();
                        event.track(rszg.instance);
                    } else if ("ROLE_NAME_CHANGE".equals(jsStr.get("type").toString())) {
                        // Needs roleName and roleVip; unlike CREATE_ROLE, no createTime is read.
                        WAEvent event = new WAEvent.Builder()
                                .setDefaultEventName("ghw_user_info_update")
                                .addDefaultEventValue("nickname", jsStr.get("roleName").toString())
                                .addDefaultEventValue("vip", Integer.parseInt(jsStr.get("roleVip").toString()))
                                .build();
                        event.track(rszg.instance);
                    } else if ("user_defined".equals(jsStr.get("type").toString())) {
                        // The event name comes from the payload, e.g. eventName "tutorial_done"
                        // tracks an event of that name with server_id and a player_id read from
                        // the id key.
                        WAEvent event = new WAEvent.Builder()
                                .setDefaultEventName(jsStr.get("eventName").toString())
                                .addDefaultEventValue("server_id", jsStr.get("server_id").toString())
                                .addDefaultEventValue("player_id", jsStr.get("id").toString())
                                .build();
                        event.track(rszg.instance);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void queryInventory(){// 获取商品信息
        // Asks the pay proxy for the product list. All three outcomes only log, and the
        // WASkuResult is not stored here. mLoginCallback calls this after each successful login.
        WAPayProxy.queryInventory(new WACallback<WASkuResult>() {
            @Override
            public void onSuccess(int code, String message, WASkuResult waSkuResult) {
                Log.i("RSZG", "Query inventory is successful");
            }

            @Override
            public void onCancel() {
                Log.i("RSZG", "Query inventory has been cancelled");
            }

            @Override
            public void onError(int code, String message, WASkuResult waSkuResult, Throwable throwable) {
                Log.i("RSZG", "Query inventory fail, please try again later");
            }
        });
    }

    public static void pay(String info){
        // The runnable and the purchase success callback parse this call's info, so a later
        // pay() call does not change which product is bought or which price gets reported.
        SDKProxy.getInstance().pay_info = info;
        // Runs on the UI thread. When the pay service is unavailable, only a log line is written:
        // no event is tracked and no payment UI opens.
        rszg.instance.runOnUiThread(new Runnable() {
            public void run() {
                JSONObject jsStr = null;
                try {
                    if ( ! WAPayProxy.isPayServiceAvailable(rszg.instance)) {
                        Log.i("RSZG", "Pay service not available");// 支付服务不可用。
                    } else {
                        // ghw_initiated_purchase is tracked before info is parsed, so it is
                        // recorded even when the payload is invalid.
                        WAEvent event1 = new WAEvent.Builder()
                                .setDefaultEventName("ghw_initiated_purchase")
                                .build();
                        event1.track(rszg.instance);
                        // server_id, orderId, deliver_url and canalProductId are read before
                        // payUI. If any of them is missing, a JSONException is thrown and printed,
                        // so no payment UI opens for that call.
                        jsStr = new JSONObject(info);
                        Log.i("RSZG", "jsStr------");
                        Log.i("RSZG", jsStr.toString());
                        // ext_data bundles the game's server id, its order id, the channel from
                        // Device.getChannel and the delivery URL into one JSON string that payUI
                        // carries as extra data. canalProductId selects the product.
                        JSONObject ext_data = new JSONObject();
                        ext_data.put("serverId", jsStr.get("server_id").toString());// 游戏的服务器id
                        ext_data.put("orderId", jsStr.get("orderId").toString()); // 调用支付，游戏生成订单号传递进来
                        ext_data.put("channelId", Device.getChannel());  // 渠道
                        ext_data.put("deliverUrl", jsStr.get("deliver_url").toString());// 结果回调的地址
                        WAPayProxy.payUI(rszg.instance, jsStr.get("canalProductId").toString(), ext_data.toString(), new WACallback<WAPurchaseResult>() {
                            @Override
                            public void onSuccess(int i, String s, WAPurchaseResult waMallResult) {
                                Log.i("RSZG", "pay success");
                                try {
                                    // Parsed again from this call's info, as used to start
                                    // payment.
                                    JSONObject jsStr = new JSONObject(info);
                                    // productName and price are read only here, after payment
                                    // succeeds. A payload lacking them still opens payment, but
                                    // then ends with a printed JSONException and no ghw_purchase
                                    // event. price is divided by 100.0, e.g. 499 is reported as
                                    // 4.99, and itemAmount is fixed at 1.
                                    WAEvent event = new WAEvent.Builder()
                                            .setDefaultEventName("ghw_purchase")
                                            .addDefaultEventValue("itemName", jsStr.get("productName").toString())
                                            .addDefaultEventValue("itemAmount", 1)
                                            .addDefaultEventValue("price", Integer.parseInt(jsStr.get("price").toString()) / 100.0)
                                            .build();
                                    event.track(rszg.instance);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCancel() {
                                // Cancel and error only log; no event is tracked and the game is
                                // not called back from here.
                                Log.i("RSZG", "pay cancel");
                            }

                            @Override
                            public void onError(int i, String s, WAPurchaseResult waMallResult, Throwable throwable) {
                                Log.i("RSZG", "pay error:" + "\t" + "code:" + i +"\t" + "message:" + s);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void openAccountManager(){
        // Opens the account manager from the UI thread. Its callback reports switched accounts and
        // bound or unbound platforms.
        rszg.instance.runOnUiThread(new Runnable() {
            public void run() {
                WAUserProxy.openAccountManager(rszg.instance, new WAAccountCallback(){
                    @Override
                    public void onLoginAccountChanged(WALoginResult result) {
                        String info = "Login success->"
                                +"\nplatform:" + result.getPlatform()
                                +"\nuserId:" + result.getUserId()
                                +"\ntoken:" + result.getToken()
                                +"\nplatformUserId:" + result.getPlatformUserId()
                                +"\nplatformToken:" + result.getPlatformToken();

                        // If a put throws, the exception is printed and the possibly partial JSON
                        // is still cached below.
                        JSONObject jsonstr = new JSONObject();
                        try {
                            jsonstr.put("userid", result.getUserId());
                            jsonstr.put("token", result.getToken());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // 切换用户，然后退到登录界面
                        SDKProxy.getInstance().login_info = jsonstr.toString();
                        // The cache is written before CancelLogin is queued, so when the game
                        // reacts, the switched account is already waiting for the next loginSDK
                        // call. queueEvent runs the native call on the GL thread rather than on
                        // the SDK callback's thread.
                        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                            public void run() {
                                JNIProxy.CancelLogin("-1", "-1");
                            }
                        });
                    }

                    @Override
                    public void onBoundAccountChanged(boolean isBind, WABindResult result) {
                        String info ="-------onBoundAccountChanged------\n"
                                +(isBind ? "Bind Account" : "Unbind Account") + "\n"
                                +"code: " + result.getCode() +"\n"
                                +"message: " + result.getMessage() +"\n"
                                +"platform: " + result.getPlatform() +"\n"
                                +"platformUserId: " + result.getPlatformUserId() +"\n"
                                +"platformToken: " + result.getAccessToken();
                        // Only a bind whose result code equals 200 asks for the invite-install
                        // reward on the bound platform. Unbinding and other codes do nothing, and
                        // the reward callback ignores every outcome.
                        if (isBind && 200 == result.getCode()) {// 绑定
                            WASocialProxy.inviteInstallReward(rszg.instance,
                                    result.getPlatform(), new WACallback<WAResult>() {
                                        @Override
                                        public void onSuccess(int code, String message, WAResult waResult) {
                                        }

                                        @Override
                                        public void onCancel() {

                                        }

                                        @Override
                                        public void onError(int code, String message, WAResult waResult, Throwable throwable) {

                                        }
                                    });
                        }
                    }
                });
            }
        });
    }

    /**
     * onSuccess with a non-null result hands the login to the game. Cancel and error tell the game
     * through CancelLogin, as a switched account does.
     */
    private WACallback<WALoginResult> mLoginCallback = new WACallback<WALoginResult>() {
        @Override
        public void onSuccess(int code, String message, WALoginResult waLoginResult) {
            String info = "code:" + code +"\n"
                    +"message:" + message;
            if(waLoginResult == null){
                info="Login failed->"+info;
            }else{
                info = "Login success->"
                        +info
                        +"\nplatform:" + waLoginResult.getPlatform()
                        +"\nuserId:" + waLoginResult.getUserId()
                        +"\ntoken:" + waLoginResult.getToken()
                        +"\nplatformUserId:" + waLoginResult.getPlatformUserId()
                        +"\nplatformToken:" + waLoginResult.getPlatformToken();

                // The game receives only userid and token, the same JSON shape that loginSDK
                // replays from login_info.
                JSONObject jsonstr = new JSONObject();
                try {
                    jsonstr.put("userid", waLoginResult.getUserId());
                    jsonstr.put("token", waLoginResult.getToken());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JNIProxy.LoginSuccess(jsonstr.toString(), "-1");
                queryInventory();// 每次成功登录，刷新商品数据
            }
        }

        @Override
        public void onCancel() {
            // Cancel and error send the same CancelLogin call; the error code and message are not
            // passed on.
            JNIProxy.CancelLogin("-1", "-1");
        }

        @Override
        public void onError(int code, String message, WALoginResult waLoginResult, Throwable throwable) {
            JNIProxy.CancelLogin("-1", "-1");
        }
    };
}

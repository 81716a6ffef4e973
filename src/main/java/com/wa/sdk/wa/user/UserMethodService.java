/*
 * Fetches the available login methods from the SDK server on the background executor and delivers
 * a LoginMethodsResult on the main thread. The request body is only the signed common parameters.
 * Any failure in the request or in parsing becomes a code 400 result, so errors reach onError
 * instead of escaping as exceptions.
 */
package com.wa.sdk.wa.user;

import android.os.Handler;
import android.os.Looper;

import com.wa.sdk.common.WAExecutor;
import com.wa.sdk.common.http.HttpRequest;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.wa.SdkConstants;
import com.wa.sdk.wa.SdkVersion;
import com.wa.sdk.wa.user.bean.LoginMethod;
import com.wa.sdk.wa.user.bean.LoginMethodsResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从 SDK 服务器获取登录方式，结果在主线程回调
 */
public final class UserMethodService {

    private static final UserMethodService INSTANCE = new UserMethodService();

    private UserMethodService() {
    }

    public static UserMethodService getInstance() {
        return INSTANCE;
    }

    public void fetchLoginMethods(final WACallback<LoginMethodsResult> callback) {
        // Created on the calling thread but bound to the main looper, so results land on the main
        // thread whichever thread calls.
        final Handler handler = new Handler(Looper.getMainLooper());
        WAExecutor.getInstance().addExecTask(new Runnable() {
            @Override
            public void run() {
                LoginMethodsResult result;
                try {
                    WASdkProperties properties = WASdkProperties.getInstance();
                    // The HTTP status is not checked; only the body's "code" field decides
                    // success.
                    JSONObject json = new JSONObject(HttpRequest.httpPostRequest(SdkConstants.TAG,
                            properties.getSdkRequestBaseUrl() + "/v1/login_methods.do",
                            properties.buildSignedParams(SdkVersion.VERSION, new LinkedHashMap<String, Object>()))
                            .getResponseData());
                    List<LoginMethod> methods = new ArrayList<LoginMethod>();
                    JSONArray array = json.optJSONArray("methods");
                    // A missing "methods" array gives an empty list, not an error; an entry
                    // without "type" throws and turns the whole result into a failure.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        methods.add(new LoginMethod(array.getJSONObject(i).getString("type")));
                    }
                    // A missing "code" reads as 0, which goes to onError.
                    result = new LoginMethodsResult(json.optInt("code"), json.optString("msg"), methods);
                } catch (Exception e) {
                    LogUtil.e(SdkConstants.TAG, "WAUserMethodService--" + LogUtil.getStackTrace(e));
                    // The exception text is appended to the message, and the methods list is null
                    // in this case.
                    result = new LoginMethodsResult(400, "Load login methods failed: " + e, null);
                }
                // Copied into a final local so the anonymous Runnable below can capture it.
                final LoginMethodsResult methodsResult = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (methodsResult.getCode() == 200) {
                            callback.onSuccess(200, methodsResult.getMessage(), methodsResult);
                        } else {
                            callback.onError(methodsResult.getCode(), methodsResult.getMessage(), methodsResult, null);
                        }
                    }
                });
            }
        });
    }
}

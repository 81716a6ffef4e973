/*
 * Runs Facebook Graph queries and share or app invite dialogs, each gated on a login check. Graph
 * calls go through requestGraph. It waits for afterLogin to succeed, sends an async GraphRequest
 * with the current access token, and hands the response JSON to a per-call GraphResult that builds
 * the typed result; it then forces code 200 and fills a default message. Dialog calls also wait on
 * afterLogin, then show a dialog whose outcome DialogCallback maps onto the caller's WACallback.
 * All dialogs register on this singleton's one CallbackManager.
 */
package com.wa.sdk.fb.social;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;
import com.wa.sdk.WAConstants;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.fb.FbBaseManager;
import com.wa.sdk.social.model.WAFBGameRequestData;
import com.wa.sdk.social.model.WAFBGameRequestResult;
import com.wa.sdk.social.model.WAFBGraphObjectResult;
import com.wa.sdk.social.model.WAFriendsResult;
import com.wa.sdk.social.model.WAShareContent;
import com.wa.sdk.social.model.WAShareResult;
import com.wa.sdk.user.model.WAUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook 查询和分享：收到的游戏请求、删除请求、好友、可邀请好友、Graph 对象、分享链接、应用邀请。
 * 每个调用先检查 Facebook 登录，未登录或缺少权限时回调登录检查的错误码
 */
public class FbSocialManager extends FbBaseManager {

    private static FbSocialManager instance = null;

    /**
     * Created lazily under the class lock, so concurrent first calls still share one instance and
     * one CallbackManager.
     */
    public static FbSocialManager getInstance() {
        synchronized (FbSocialManager.class) {
            if (instance == null) {
                instance = new FbSocialManager();
            }
            return instance;
        }
    }

    private FbSocialManager() {
    }

    /**
     * Shared by every share and app invite dialog this singleton shows; each show registers a new
     * callback on it.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    /**
     * 把 Graph 返回的 JSON 变成接口结果
     */
    private interface GraphResult {
        /**
         * Returns the result to report. Throwing JSONException makes requestGraph report a 400
         * error instead.
         */
        WAResult toResult(JSONObject json) throws JSONException;
    }

    /**
     * 查询当前用户收到的游戏请求
     *
     * @param actionType 只保留该 action_type 的请求（"send" 礼物、"askfor" 索要礼物），空串保留全部
     */
    public void queryGameRequests(Activity activity, final String actionType, WACallback<WAFBGameRequestResult> callback) {
        // The Graph call returns every request the user received; filtering by action type happens
        // on the client, below.
        requestGraph("me/apprequests", null, HttpMethod.GET, callback, new GraphResult() {
            @Override
            public WAResult toResult(JSONObject json) throws JSONException {
                WAFBGameRequestResult result = new WAFBGameRequestResult();
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.getJSONObject(i);
                    // A null or empty actionType keeps every item. For example, with "send", an
                    // item whose action_type is "askfor" or missing is skipped.
                    if (StringUtil.isEmpty(actionType) || actionType.equals(item.optString("action_type"))) {
                        WAFBGameRequestData request = new WAFBGameRequestData();
                        // A missing id or from makes getString or getJSONObject throw, which fails
                        // the whole query with 400 rather than skipping the item.
                        request.setId(item.getString("id"));
                        // Passing null as the fallback leaves a missing data field as null.
                        request.setData(item.optString("data", null));
                        request.setFromId(item.getJSONObject("from").getString("id"));
                        request.setFromName(item.getJSONObject("from").optString("name"));
                        // object is optional: without it, objectId stays null instead of the item
                        // failing.
                        JSONObject object = item.optJSONObject("object");
                        request.setObjectId(object == null ? null : object.optString("id"));
                        result.getRequests().add(request);
                    }
                }
                return result;
            }
        });
    }

    public void deleteRequest(Activity activity, String requestId, WACallback<WAResult> callback) {
        // The request id itself is the Graph path, so a DELETE on it removes that request.
        requestGraph(requestId, null, HttpMethod.DELETE, callback, new GraphResult() {
            @Override
            public WAResult toResult(JSONObject json) {
                // The response body is ignored; any response without an error counts as success.
                return new WAResult(200, "Delete request success");
            }
        });
    }

    public void queryFriends(Activity activity, WACallback<WAFriendsResult> callback) {
        // Both friend queries share FriendsResult, so they produce the same WAFriendsResult shape;
        // only the Graph edge differs.
        requestGraph("me/friends", null, HttpMethod.GET, callback, new FriendsResult());
    }

    /**
     * @param duration 原样保留，Graph 查询不使用
     */
    public void queryInvitableFriends(Activity activity, long duration, WACallback<WAFriendsResult> callback) {
        requestGraph("me/invitable_friends", null, HttpMethod.GET, callback, new FriendsResult());
    }

    public void queryGraphObjects(Activity activity, String objectType, WACallback<WAFBGraphObjectResult> callback) {
        // The object type is appended to the path; for example, "gift" queries app/objects/gift.
        requestGraph("app/objects/" + objectType, null, HttpMethod.GET, callback, new GraphResult() {
            @Override
            public WAResult toResult(JSONObject json) throws JSONException {
                WAFBGraphObjectResult result = new WAFBGraphObjectResult();
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    // Objects are kept as raw JSONObjects for the caller to read.
                    result.getObjects().add(data.getJSONObject(i));
                }
                return result;
            }
        });
    }

    /**
     * @param api true 时直接发到当前用户的动态，否则弹出分享对话框
     */
    public void share(final Activity activity, final WAShareContent content, boolean api, final WACallback<WAShareResult> callback) {
        // The API path posts to me/feed through requestGraph with no dialog, and the returned post
        // id becomes the result.
        if (api) {
            Bundle params = new Bundle();
            params.putString("link", content.getContentUrl());
            params.putString("message", content.getTitle());
            requestGraph("me/feed", params, HttpMethod.POST, callback, new GraphResult() {
                @Override
                public WAResult toResult(JSONObject json) throws JSONException {
                    return shareResult(json.getString("id"));
                }
            });
            // Returning here keeps the dialog path below from also running.
            return;
        }
        // The dialog is created only after the login check passes, so a cancelled or failed login
        // never shows it.
        afterLogin(callback, new Runnable() {
            @Override
            public void run() {
                ShareDialog dialog = new ShareDialog(activity);
                // DialogCallback maps the dialog outcome onto callback; success carries the new
                // post id.
                dialog.registerCallback(callbackManager, new DialogCallback<Sharer.Result>(callback) {
                    @Override
                    WAResult toResult(Sharer.Result result) {
                        return shareResult(result.getPostId());
                    }
                });
                dialog.show(new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(content.getContentUrl()))
                        .setContentTitle(content.getTitle())
                        .build());
            }
        });
    }

    public void appInvite(final Activity activity, final String appLinkUrl, final String previewImageUrl, final WACallback<WAResult> callback) {
        afterLogin(callback, new Runnable() {
            @Override
            public void run() {
                AppInviteDialog dialog = new AppInviteDialog(activity);
                // Success reports a fixed 200 result; the fields of the dialog result are not
                // read.
                dialog.registerCallback(callbackManager, new DialogCallback<AppInviteDialog.Result>(callback) {
                    @Override
                    WAResult toResult(AppInviteDialog.Result result) {
                        return new WAResult(200, "App invite success");
                    }
                });
                dialog.show(new AppInviteContent.Builder()
                        .setApplinkUrl(appLinkUrl)
                        .setPreviewImageUrl(previewImageUrl)
                        .build());
            }
        });
    }

    /**
     * Shared by both share paths, so API and dialog successes report the same code, message and
     * post id.
     */
    private static WAShareResult shareResult(String postId) {
        WAShareResult result = new WAShareResult();
        result.setCode(200);
        result.setMessage("Share success");
        result.setPostId(postId);
        return result;
    }

    /**
     * 登录检查通过后执行 next；取消和错误交给 callback
     */
    private void afterLogin(final WACallback callback, final Runnable next) {
        // The login check's own result is discarded; success only triggers next.
        login(null, new WACallback<WAResult>() {
            @Override
            public void onSuccess(int code, String msg, WAResult result) {
                next.run();
            }

            @Override
            public void onCancel() {
                // Cancel and error are forwarded. Errors keep the login's code and message but
                // pass a null result, because the caller's callback expects its own result type.
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onError(int code, String msg, WAResult result, Throwable tr) {
                if (callback != null) {
                    callback.onError(code, msg, null, tr);
                }
            }
        });
    }

    /**
     * 登录检查通过后发出 Graph 请求：出错回调 400，成功时回调 handler 组装的结果
     */
    private void requestGraph(final String path, final Bundle params, final HttpMethod method, final WACallback callback,
                              final GraphResult handler) {
        // The request is built inside the login-gated runnable, so the current access token is
        // read only after the login check passes.
        afterLogin(callback, new Runnable() {
            @Override
            public void run() {
                // executeAsync sends the request in the background and calls onCompleted when it
                // finishes.
                new GraphRequest(AccessToken.getCurrentAccessToken(), path, params, method, new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        // With a null callback, parsing is skipped, so the request is sent but its
                        // response is ignored.
                        if (callback == null) {
                            return;
                        }
                        // Any Graph error becomes code 400 with the Graph error message, and the
                        // handler is not called.
                        if (response.getError() != null) {
                            callback.onError(400, response.getError().getErrorMessage(), null, null);
                            return;
                        }
                        try {
                            WAResult result = handler.toResult(response.getJSONObject());
                            // The code is forced to 200 whatever the handler set. The message is
                            // filled only when the handler left it null; for example,
                            // deleteRequest keeps "Delete request success".
                            result.setCode(200);
                            if (result.getMessage() == null) {
                                result.setMessage("Facebook request success");
                            }
                            callback.onSuccess(200, result.getMessage(), result);
                        } catch (JSONException e) {
                            // JSON that lacks expected fields fails the call with 400, with the
                            // exception passed as the cause.
                            callback.onError(400, "Bad facebook response: " + e.getMessage(), null, e);
                        }
                    }
                }).executeAsync();
            }
        });
    }

    /**
     * Reads only each friend's id and name. A missing id throws and fails the whole list; a
     * missing name does not.
     */
    private static class FriendsResult implements GraphResult {
        @Override
        public WAResult toResult(JSONObject json) throws JSONException {
            WAFriendsResult result = new WAFriendsResult();
            JSONArray data = json.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                WAUser friend = new WAUser();
                friend.setId(data.getJSONObject(i).getString("id"));
                friend.setName(data.getJSONObject(i).optString("name"));
                friend.setPlatform(WAConstants.CHANNEL_FACEBOOK);
                result.getFriends().add(friend);
            }
            return result;
        }
    }

    /**
     * 对话框结果交给 callback
     */
    private abstract static class DialogCallback<R> implements FacebookCallback<R> {
        /**
         * May be null, in which case all three outcomes do nothing.
         */
        final WACallback callback;

        DialogCallback(WACallback callback) {
            this.callback = callback;
        }

        /**
         * Called only on success, and only when callback is non-null.
         */
        abstract WAResult toResult(R result);

        @Override
        public void onSuccess(R dialogResult) {
            if (callback != null) {
                WAResult result = toResult(dialogResult);
                // Code and message come from the built result, unlike requestGraph, which forces
                // 200.
                callback.onSuccess(result.getCode(), result.getMessage(), result);
            }
        }

        @Override
        public void onCancel() {
            if (callback != null) {
                callback.onCancel();
            }
        }

        @Override
        public void onError(FacebookException error) {
            if (callback != null) {
                // Dialog failures always report 400 with the exception's message, and the
                // exception as the cause.
                callback.onError(400, error.getMessage(), null, error);
            }
        }
    }
}

/*
 * Builds an analytics event with WAEvent.Builder and sends it in track. The values map becomes a
 * JSON string, and the current user, server, game user and level are read from WASdkProperties at
 * call time. The event is logged locally through WACommonProxy.logEvent, and a signed POST to
 * /v1/track_event.do then runs on WAExecutor. The send is fire and forget: the reply and any
 * failure are only logged, never retried or returned.
 */
package com.wa.sdk.track.model;

import android.content.Context;

import com.wa.sdk.WAConstants;
import com.wa.sdk.WASdkInterfaceVersion;
import com.wa.sdk.common.WACommonProxy;
import com.wa.sdk.common.WAExecutor;
import com.wa.sdk.common.http.HttpRequest;
import com.wa.sdk.common.http.HttpResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WASdkProperties;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 统计事件：事件名和事件值，track 时连同当前用户、服务器、角色和等级发送到 SDK 服务器
 */
public final class WAEvent {

    private final String eventName;
    private final Map<String, Object> eventValues;

    private WAEvent(Builder builder) {
        this.eventName = builder.eventName;
        // The builder's map is shared, not copied, so values added to the builder after build also
        // appear in this event.
        this.eventValues = builder.eventValues;
    }

    public void track(Context context) {
        WASdkProperties properties = WASdkProperties.getInstance();
        // Serialised once so the local log and the server get the same text; with no values this
        // is the string {}.
        final String values = new JSONObject(eventValues).toString();
        final LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("eventName", eventName);
        params.put("eventValues", values);
        // These are read now on the calling thread, so the event carries the user state at the
        // time of the call even if it changes before the request runs.
        params.put("userId", properties.getUserId());
        params.put("serverId", properties.getServerId());
        params.put("gameUserId", properties.getGameUserId());
        params.put("level", properties.getLevel());
        // The local log is written before the network send is queued and does not depend on its
        // result.
        WACommonProxy.logEvent(WAConstants.CHANNEL_WA, eventName, System.currentTimeMillis(), values);
        WAExecutor.getInstance().addExecTask(new Runnable() {
            @Override
            public void run() {
                WASdkProperties properties = WASdkProperties.getInstance();
                try {
                    HttpResult<String> result = HttpRequest.httpPostRequest(WAConstants.TAG,
                            properties.getSdkRequestBaseUrl() + "/v1/track_event.do",
                            properties.buildSignedParams(WASdkInterfaceVersion.BUILD, params));
                    LogUtil.d(WAConstants.TAG, "WAEvent--" + eventName + ": " + result.getResponseData());
                } catch (Exception e) {
                    LogUtil.e(WAConstants.TAG, "WAEvent--" + eventName + " failed: " + LogUtil.getStackTrace(e));
                }
            }
        });
    }

    public static class Builder {
        private String eventName;
        private final Map<String, Object> eventValues = new LinkedHashMap<String, Object>();

        public Builder setDefaultEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        /**
         * A repeated key replaces the earlier value but keeps its first position, as LinkedHashMap
         * does.
         */
        public Builder addDefaultEventValue(String key, Object value) {
            eventValues.put(key, value);
            return this;
        }

        public WAEvent build() {
            return new WAEvent(this);
        }
    }
}

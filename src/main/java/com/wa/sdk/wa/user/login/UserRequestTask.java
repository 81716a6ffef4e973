/*
 * Runs one POST to the SDK base URL plus a path off the main thread and hands a WAResult to the
 * ResultCallback in onPostExecute, which runs on the main thread. The result code is the server's
 * JSON code, not the HTTP status. For code 200 the message is the whole response body so callers
 * parse it again; otherwise it is the server's msg. Any exception, including a body that is not
 * JSON or a network failure, becomes code 400 with the exception text.
 */
package com.wa.sdk.wa.user.login;

import android.os.AsyncTask;

import com.wa.sdk.common.http.HttpRequest;
import com.wa.sdk.common.http.HttpResult;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.wa.SdkConstants;

import java.util.HashMap;

import org.json.JSONObject;

class UserRequestTask extends AsyncTask<String, Void, WAResult> {
	final UserDao dao;
	private String url = null;
	private HashMap params = null;
	private ResultCallback callback = null;

	public UserRequestTask(UserDao dao,String url, HashMap params, ResultCallback callback) {
		this.dao = dao;
		this.url = url;
		this.params = params;
		this.callback = callback;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected WAResult doInBackground(String... params) {
		return doRequest(params);
	}

	@Override
	protected void onPostExecute(WAResult result) {
		deliverResult(result);
	}

	protected WAResult doRequest(String... params) {
		WAResult userResult = new WAResult();
		int code;
		String message;
		// The stored path is appended to the base URL, e.g. "/v1/fast_sign_in.do".
		String url = WASdkProperties.getInstance().getSdkRequestBaseUrl() + this.url;
		try {
			HttpResult<String> httpResult = HttpRequest.httpPostRequest(SdkConstants.TAG,url, this.params);
			String responseData = httpResult.getResponseData();
			// the response body may carry the login token, so only the status is logged
			LogUtil.d(SdkConstants.TAG, "WAUserDao--response code:" + httpResult.getResponseCode());
			// Both HTTP branches parse the JSON body; a missing code reads as 0, which every
			// caller treats as an error.
			if (200 == httpResult.getResponseCode()) {
				JSONObject object = new JSONObject(responseData);
				code = object.optInt("code");
				message = object.optString("msg");
				userResult.setCode(code);
				// The message stored for code 200 ends up as the full response body.
				if (200 == code) {
					userResult.setMessage(message == null ? "Get data success" : message);
					userResult.setMessage(responseData);
				} else {
					userResult.setMessage(message == null ? "Http request error: " + code : message);
				}
			} else {
				JSONObject object = new JSONObject(responseData);
				code = object.optInt("code");
				message = object.optString("msg");
				userResult.setCode(code);
				userResult.setMessage(message == null ? "http request error: " + code : message);
			}
		} catch (Exception e) {
			// 400 marks a local failure, the same code loginReply uses for a body it cannot parse.
			userResult.setCode(400);
			userResult.setMessage(e.toString());
			LogUtil.e(SdkConstants.TAG, "WAUserDao--error: " + LogUtil.getStackTrace(e));
		}
		return userResult;
	}

	protected void deliverResult(WAResult result) {
		// With no callback the result is dropped.
		if (callback != null) {
			callback.onResult(result);
		}
	}
}

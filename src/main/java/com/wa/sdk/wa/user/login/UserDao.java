/*
 * Builds the signed form parameters for each account endpoint and runs them as a UserRequestTask,
 * whose reply arrives on the main thread. The login-screen methods hand the raw WAResult to their
 * ResultCallback. The platform, create-account, bind and query methods instead wrap the caller's
 * WACallback in a reply that parses the JSON body, saves logins to the session store and reports
 * success only for code 200. Binding, unbinding and querying sign with the user id and token of
 * the last saved login, so they need one first.
 */
package com.wa.sdk.wa.user.login;

import com.wa.sdk.WAConstants;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.common.utils.WAUtil;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.user.model.WAAccountResult;
import com.wa.sdk.user.model.WABindResult;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.SdkConstants;
import com.wa.sdk.wa.SdkVersion;
import com.wa.sdk.wa.user.UserBase;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDao extends UserBase {

	/*
	 * Sign in
	 */
	public void signIn(String account,String password,boolean isChina,ResultCallback callback){
		// LinkedHashMap keeps insertion order, which fixes the order of values in the osign hash:
		// userName, then the password hash, then bindType.
		LinkedHashMap params = new LinkedHashMap();
		params.put("userName",account);
		try {
			params.put("password", WAUtil.getMD5Hex(password));
		} catch (NoSuchAlgorithmException e) {
			LogUtil.e(SdkConstants.TAG, "WAUserDao--"+LogUtil.getStackTrace(e));
		}
		// bindType is 2 when isChina is set, otherwise 1.
		params.put("bindType",isChina?2:1);
		// The reply goes to the raw ResultCallback on the main thread; for code 200 its message is
		// the full response body.
		new UserRequestTask(this,"/v1/sign_in.do", buildParams(params), callback).execute();
	}
	
	/**
	 * Sign up
	 */
	public void signUp(String mobile, String password,String validateCode,boolean isChina, ResultCallback callback) {
		LinkedHashMap params = new LinkedHashMap();
		params.put("mobile", mobile);
		try {
			params.put("password", WAUtil.getMD5Hex(password));
		} catch (NoSuchAlgorithmException e) {
			LogUtil.e(SdkConstants.TAG, "WAUserDao--"+LogUtil.getStackTrace(e));
		}
		params.put("validateCode", validateCode);
		params.put("bindType",isChina?2:1);
		new UserRequestTask(this, "/v1/sign_up.do", buildParams(params), callback).execute();
	}
	
	/**
	 * Send validate code
	 */
	public void sendValidateCode(String mobile,int sendType,ResultCallback callback){
		LinkedHashMap params = new LinkedHashMap();
		params.put("mobile", mobile);
		params.put("sendType", sendType);
		new UserRequestTask(this, "/v1/send_validate_code.do", buildParams(params), callback).execute();
	}
	
	/**
	 * Validate code
	 */
	public void validateCode(String mobile,String validateCode,int optType,ResultCallback callback){
		LinkedHashMap params = new LinkedHashMap();
		params.put("mobile", mobile);
		params.put("validateCode", validateCode);
		params.put("sendType", optType);
		new UserRequestTask(this, "/v1/validate_code.do", buildParams(params), callback).execute();
	}
	
	/**
	 * Update password
	 */
	public void updatePassword(String wingaId,String mobile,String password,String validateCode,int optType,boolean isChina,ResultCallback callback){
		LinkedHashMap params = new LinkedHashMap();
		// Empty strings replace null or empty ids, so the value appended to the signature is empty
		// rather than "null".
		params.put("userName", StringUtil.isEmpty(wingaId) ? "" : wingaId);
		params.put("mobile", StringUtil.isEmpty(mobile) ? "" : mobile);
		try {
			params.put("password", WAUtil.getMD5Hex(password));
		} catch (NoSuchAlgorithmException e) {
			LogUtil.e(SdkConstants.TAG, "WAUserDao--"+LogUtil.getStackTrace(e));
		}
		params.put("validateCode", validateCode);
		params.put("optType", optType);
		params.put("bindType", isChina?2:1);
		new UserRequestTask(this, "/v1/update_pwd.do", buildParams(params), callback).execute();
	}
	
	/**
	 * Bind phone
	 */
	public void bindMobile(String wingaId,String mobile,String password,String validateCode,int sendType,boolean isChina,ResultCallback callback){
		LinkedHashMap params = new LinkedHashMap();
		params.put("userName", StringUtil.isEmpty(wingaId) ? "" : wingaId);
		params.put("mobile", mobile);
		// The password is sent only when given, so a bind without one signs one value fewer.
		if(!StringUtil.isEmpty(password)){
			try {
				params.put("password", WAUtil.getMD5Hex(password));
			} catch (NoSuchAlgorithmException e) {
				LogUtil.e(SdkConstants.TAG, "WAUserDao--"+LogUtil.getStackTrace(e));
			}
		}
		params.put("sendType", sendType);
		params.put("bindType",isChina?2:1);
		params.put("validateCode", validateCode);
		new UserRequestTask(this, "/v1/bind_mobile.do", buildParams(params), callback).execute();
	}
	
	public void fastSignIn(String token,ResultCallback callback){
		LinkedHashMap params = new LinkedHashMap();
		// The saved token is the only extra parameter and so the only extra value in osign.
		params.put("ghwToken", token);
		new UserRequestTask(this, "/v1/fast_sign_in.do", buildParams(params), callback).execute();
	}
	
	/**
	 * Guest sign in: the server keeps one guest account for each client
	 */
	public void guestSignIn(String platform, String platformUserId, String platformToken, WACallback callback, String extInfo) {
		loginWA("", "", platform, platformUserId, platformToken, callback, extInfo);
	}

	/**
	 * Platform sign in: logs a platform user in to the WA account bound to it (userId and token,
	 * when given, name the WA account to bind a new platform user to) and saves the login.
	 */
	public void loginWA(String userId, String token, final String platform, final String platformUserId,
			final String platformToken, final WACallback callback, String extInfo) {
		LinkedHashMap params = new LinkedHashMap();
		params.put("userId", StringUtil.isEmpty(userId) ? "" : userId);
		params.put("token", StringUtil.isEmpty(token) ? "" : token);
		params.put("platform", platform);
		params.put("platformUserId", StringUtil.isEmpty(platformUserId) ? "" : platformUserId);
		params.put("platformToken", StringUtil.isEmpty(platformToken) ? "" : platformToken);
		// loginReply carries the platform ids so the reported result holds them even when the
		// request fails.
		new UserRequestTask(this, "/v1/platform_sign_in.do", buildParams(params),
				loginReply(platform, platformUserId, platformToken, callback)).execute();
	}

	/**
	 * Create account: a new WA account, logged in and saved as a WINGA login (auto-login on the next start)
	 */
	public void createAccount(WACallback callback) {
		// With no extra parameters osign covers only appId, appKey, sdkVer and clientId; the reply
		// is saved as a CHANNEL_WA login with empty platform ids.
		new UserRequestTask(this, "/v1/create_account.do", buildParams(new LinkedHashMap()),
				loginReply(WAConstants.CHANNEL_WA, "", "", callback)).execute();
	}

	/*
	 * The reply of a login request: saves the login with the user name the server gives (a platform
	 * login has none) and reports it.
	 */
	private ResultCallback loginReply(final String platform, final String platformUserId,
			final String platformToken, final WACallback callback) {
		return new ResultCallback() {
			@Override
			public void onResult(WAResult result) {
				// Starts from the platform values and the server's code and message, so a failed
				// request still reports which platform was tried.
				WALoginResult loginResult = new WALoginResult(null, null, platformUserId, platformToken, platform);
				String userName = "";
				loginResult.setCode(result.getCode());
				loginResult.setMessage(result.getMessage());
				if (result.getCode() == 200) {
					try {
						// On code 200 the message is the raw body, so it is parsed here; userId
						// and token are required, while msg, isBindMobile and userName are
						// optional.
						JSONObject object = new JSONObject(result.getMessage());
						loginResult.setUserId(object.getString("userId"));
						loginResult.setToken(object.getString("token"));
						loginResult.setMessage(object.optString("msg"));
						loginResult.setBindMobile(1 == object.optInt("isBindMobile"));
						userName = object.optString("userName");
					} catch (JSONException e) {
						LogUtil.e(SdkConstants.TAG, "WAUserDao--" + LogUtil.getStackTrace(e));
						// A body without userId or token turns into code 400, so nothing is saved
						// and onError is reported.
						loginResult.setCode(400);
					}
				}
				// Checked again after parsing: only a fully parsed success updates the global user
				// id, the saved login and the last user name, which is empty when the server sends
				// none.
				if (loginResult.getCode() == 200) {
					WASdkProperties.getInstance().setUserId(loginResult.getUserId());
					getUserStore().saveLoginResult(loginResult);
					getUserStore().setLastUsername(userName);
				}
				deliver(loginResult, callback);
			}
		};
	}

	/**
	 * Bind a platform account (signed in with checkOnly) to the logged-in WA account
	 */
	public void bindAccount(String platform, String platformUserId, String platformToken, WACallback callback) {
		// Starts with the saved userId and token, so those come first in the signed values,
		// followed by platform and the platform ids.
		LinkedHashMap params = sessionParams();
		params.put("platform", platform);
		params.put("platformUserId", StringUtil.isEmpty(platformUserId) ? "" : platformUserId);
		params.put("platformToken", StringUtil.isEmpty(platformToken) ? "" : platformToken);
		new UserRequestTask(this, "/v1/bind_account.do", buildParams(params),
				bindReply(platform, platformUserId, platformToken, callback)).execute();
	}

	/**
	 * Unbind a platform account from the logged-in WA account; reports a WABindResult
	 */
	public void unbindAccount(String platform, String platformUserId, WACallback callback) {
		LinkedHashMap params = sessionParams();
		params.put("platform", platform);
		params.put("platformUserId", platformUserId);
		// No platform token on unbind, so the reported access token is null.
		new UserRequestTask(this, "/v1/unbind_account.do", buildParams(params),
				bindReply(platform, platformUserId, null, callback)).execute();
	}

	/**
	 * The platform accounts bound to the logged-in WA account
	 */
	public void queryBoundAccounts(final WACallback callback) {
		new UserRequestTask(this, "/v1/bound_accounts.do", buildParams(sessionParams()), new ResultCallback() {
			@Override
			public void onResult(WAResult result) {
				WAAccountResult accountResult = new WAAccountResult();
				accountResult.setCode(result.getCode());
				accountResult.setMessage(result.getMessage());
				if (result.getCode() == 200) {
					try {
						JSONObject object = new JSONObject(result.getMessage());
						accountResult.setMessage(object.optString("msg"));
						// accounts is required and each entry needs platform and platformUserId;
						// if one is missing, entries read before it stay in the list but the code
						// becomes 400.
						JSONArray accounts = object.getJSONArray("accounts");
						for (int i = 0; i < accounts.length(); i++) {
							WABindResult account = new WABindResult();
							account.setPlatform(accounts.getJSONObject(i).getString("platform"));
							account.setPlatformUserId(accounts.getJSONObject(i).getString("platformUserId"));
							accountResult.getAccounts().add(account);
						}
					} catch (JSONException e) {
						LogUtil.e(SdkConstants.TAG, "WAUserDao--" + LogUtil.getStackTrace(e));
						accountResult.setCode(400);
					}
				}
				deliver(accountResult, callback);
			}
		}).execute();
	}

	private LinkedHashMap sessionParams() {
		LinkedHashMap params = new LinkedHashMap();
		params.put("userId", getUserStore().getLastUserId());
		params.put("token", getUserStore().getLastLoginToken());
		return params;
	}

	private ResultCallback bindReply(final String platform, final String platformUserId,
			final String platformToken, final WACallback callback) {
		return new ResultCallback() {
			@Override
			public void onResult(WAResult result) {
				// Starts with the server code and raw message; on 200 the message is replaced by
				// the msg field.
				WABindResult bindResult = new WABindResult(result.getCode(), result.getMessage());
				if (result.getCode() == 200) {
					try {
						bindResult.setMessage(new JSONObject(result.getMessage()).optString("msg"));
					} catch (JSONException e) {
						LogUtil.e(SdkConstants.TAG, "WAUserDao--" + LogUtil.getStackTrace(e));
					}
				}
				// The request's platform values are set whatever the outcome.
				bindResult.setPlatform(platform);
				bindResult.setPlatformUserId(platformUserId);
				bindResult.setAccessToken(platformToken);
				deliver(bindResult, callback);
			}
		};
	}

	private static void deliver(WAResult result, WACallback callback) {
		// A null callback drops the result; otherwise 200 goes to onSuccess and anything else to
		// onError with no exception.
		if (callback == null) {
			return;
		}
		if (result.getCode() == 200) {
			callback.onSuccess(200, result.getMessage(), result);
		} else {
			callback.onError(result.getCode(), result.getMessage(), result, null);
		}
	}

	/*
	 * Adds the common request parameters and the "osign" signature, an MD5 of
	 * appId, appKey, sdkVer, clientId and the values of the extra parameters.
	 */
	private HashMap buildParams(LinkedHashMap extraParams) {
		String sdkVer = SdkVersion.VERSION;
		String clientId = WASdkProperties.getInstance().getClientId();
		String appId = WASdkProperties.getInstance().getSdkAppId();
		String appKey = WASdkProperties.getInstance().getSdkAppKey();
		HashMap params = new HashMap();
		// Common fields are put after the extras, so an extra with the same key would be replaced.
		params.putAll(extraParams);
		params.put("sdkVer", sdkVer);
		params.put("os", WASdkProperties.getInstance().getOS());
		params.put("clientId", clientId);
		params.put("appId", appId);
		StringBuilder builder = new StringBuilder();
		// No separators: for fastSignIn the hashed string is appId+appKey+sdkVer+clientId+token.
		// appKey is only hashed, never sent, and os is sent but not hashed.
		builder.append(appId).append(appKey).append(sdkVer).append(clientId);
		if (extraParams != null) {
			// Values are appended in insertion order, so reordering the put calls in a request
			// method changes osign.
			Iterator<Map.Entry<String, Object>> it = extraParams.entrySet().iterator();
			while(it.hasNext()){
				Map.Entry<String, Object> entry = it.next();
				builder.append(entry.getValue());
			}
		}
		try {
			params.put("osign", WAUtil.getMD5Hex(builder.toString()));
		} catch (NoSuchAlgorithmException e) {
			LogUtil.e(SdkConstants.TAG, "WAUserDao--"+LogUtil.getStackTrace(e));
		}
		return params;
	}
}

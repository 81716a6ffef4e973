/*
 * Turns a signed-in Google account into a platform token off the UI thread, then finishes the
 * login on the UI thread. doInBackground calls fetchToken, which matches the account to a device
 * account, resolves its id and requests an OAuth token. Every outcome is folded into a
 * WALoginResult code: 200, 400, or 401 when the user must act on a recovery intent. onPostExecute
 * passes that result to onLoginResult, which records googleUser and either reports success
 * directly in checkOnly mode or logs in to the WA SDK, reusing cached WA credentials only for the
 * same Google account.
 */
package com.wa.sdk.gg.user;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.gg.GgLogTags;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.user.model.WAUser;

class GoogleTokenTask extends AsyncTask<GoogleSignInAccount, Void, WALoginResult> {

    final GoogleLoginManager loginManager;

    GoogleTokenTask(GoogleLoginManager loginManager){
        this.loginManager = loginManager;
    }

    @Override
    protected WALoginResult doInBackground(GoogleSignInAccount... googleSignInAccounts) {
        return fetchToken(googleSignInAccounts);
    }

    @Override
    protected void onPostExecute(WALoginResult waLoginResult) {
        onLoginResult(waLoginResult);
    }

    protected WALoginResult fetchToken(final GoogleSignInAccount... googleSignInAccounts) {
        WALoginResult result = new WALoginResult();
        result.setPlatform("GOOGLE");
        // Only the first account is used; signIn passes exactly one.
        GoogleSignInAccount account = googleSignInAccounts[0];
        try {
            // The device account whose name equals the sign-in email is needed because
            // GoogleAuthUtil.getToken takes an Account; if no account matches, the result is code
            // 400.
            Account[] accounts = AccountManager.get(loginManager.activityRef.get()).getAccountsByType("com.google");
            Account google = null;
            for (Account deviceAccount : accounts) {
                if (deviceAccount.name.equals(account.getEmail())) {
                    google = deviceAccount;
                    break;
                }
            }
            if(google == null){
                result.setCode(400);
                result.setMessage("GoogleLogin failed--Get account failed");
                return result;
            }
            String accountId = account.getId();
            // When the sign-in result carries no id, the id is looked up from the email through
            // GoogleAuthUtil.
            if(StringUtil.isEmpty(accountId)){
                accountId = GoogleAuthUtil.getAccountId(loginManager.activityRef.get(), account.getEmail());
            }
            // getToken blocks on network work, which is why it runs here on the background thread.
            String token = GoogleAuthUtil.getToken(loginManager.activityRef.get(), google, "oauth2:https://www.googleapis.com/auth/plus.login");

            // A null or empty token counts as failure. platformUserId and platformToken are set
            // only on success, and the display name is stored as the user id.
            if ((token == null) || ("".equals(token))) {
                result.setCode(400);
                result.setMessage("GoogleLogin failed: token is null");
            } else {
                result.setCode(200);
                result.setMessage("GoogleLogin success");
                result.setPlatformUserId(accountId);
                result.setPlatformToken(token);
                result.setUserId(account.getDisplayName());
            }
        } catch (UserRecoverableAuthException e) {
            // The recovery intent is handed to ResolveAccountRunnable on the UI thread, and code
            // 401 makes onLoginResult do nothing, so this task fires no callback.
            Intent recoveryIntent = e.getIntent();
            if (recoveryIntent != null) {
                loginManager.activityRef.get().runOnUiThread(new ResolveAccountRunnable(this, recoveryIntent));
                result.setCode(401);
                result.setMessage("UserRecoverableAuthException, login again");
            } else {
                result.setCode(400);
                result.setMessage("GoogleLogin failed--UserRecoverableAuthException: " + e.getMessage()
                        + "\n" + LogUtil.getStackTrace(e));
            }
        } catch (GoogleAuthException e) {
            // UserRecoverableAuthException extends GoogleAuthException, so its catch has to stay
            // above this one.
            result.setCode(400);
            result.setMessage("GoogleLogin failed--GoogleAuthException: " + e.getMessage()
                    + "\n" + LogUtil.getStackTrace(e));
        } catch (Exception exception) {
            // Any other exception also becomes code 400, with its message and stack trace.
            result.setCode(400);
            result.setMessage("GoogleLogin failed--Exception: " + exception.getMessage()
                    + "\n" + LogUtil.getStackTrace(exception));
        }
        return result;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // A cancelled task never reaches onPostExecute, so the client is reset here instead.
        loginManager.resetGoogleClient();
    }

    protected void onLoginResult(WALoginResult result) {
        super.onPostExecute(result);
        switch (result.getCode()) {
            case 200:
                // The client is reset before reporting, so the next login starts with no default
                // account.
                loginManager.resetGoogleClient();
                // googleUser is replaced on each successful fetch and is what getAccountInfo
                // returns.
                loginManager.googleUser = new WAUser();
                loginManager.googleUser.setId(result.getPlatformUserId());
                loginManager.googleUser.setPlatform("GOOGLE");
                loginManager.googleUser.setName(result.getUserId());
                loginManager.googleUser.setPicture(result.getToken());
                // In checkOnly mode the WA SDK is not contacted; the WALoginResult itself goes to
                // the caller.
                if(loginManager.checkOnly){
                    if (loginManager.loginCallback != null) {
                        loginManager.loginCallback.onSuccess(200, "Login google account success\"", result);
                    }
                }else{
                    //Google callback success
                    String loginPlatform = loginManager.prefHelper.getString("wa_sdk_login_platform", "");
                    // For example, a stored platform GOOGLE with stored id 123 and a fetched id
                    // 123 reuses the cached WA user id and token; a fetched id 456 clears them and
                    // logs in with empty strings.
                    final String platform_user_id = loginManager.prefHelper.getString("wa_sdk_login_platform_user_id", "");
                    String userId = "";
                    String token = "";
                    // Cached WA credentials are reused only when the stored platform is GOOGLE and
                    // the stored platform user id equals result.getPlatformUserId(). Otherwise they
                    // are removed, and empty strings go to loginWithWaSdk.
                    if("GOOGLE".equals(loginPlatform) && platform_user_id.equals(result.getPlatformUserId())){
                        userId = loginManager.prefHelper.getString("wa_sdk_login_wa_sdk_user_id", "");
                        token = loginManager.prefHelper.getString("wa_sdk_login_wa_token", "");
                    }else{
                        loginManager.prefHelper.remove("wa_sdk_login_wa_sdk_user_id");
                        loginManager.prefHelper.remove("wa_sdk_login_wa_token");
                    }
                    // WaLoginResultCallback receives the WA SDK outcome together with this Google
                    // result.
                    loginManager.loginWithWaSdk(
                            userId,
                            token,
                            "GOOGLE",
                            result.getPlatformUserId(),
                            result.getPlatformToken(),
                            new WaLoginResultCallback(this, result));
                }
                break;
            // A recovery intent has already been posted, so no callback is made and the client is
            // not reset.
            case 401:
                break;
            case 400:
            default:
                // 400 and any unexpected code reset the client, log the message, and forward the
                // code and message to the login callback.
                loginManager.resetGoogleClient();
                LogUtil.e(GgLogTags.TAG, "WAGGLogin--login error:" + result.getMessage());
                if (loginManager.loginCallback != null) {
                    loginManager.loginCallback.onError(result.getCode(), result.getMessage(), null, null);
                }
                break;
        }
    }
}

/*
 * Runs Google sign-in for the WA SDK as a lazily created singleton that owns one GoogleApiClient
 * and the state of the current login. login stores the activity, callback and checkOnly flag, then
 * asks for GET_ACCOUNTS. A grant calls signIn, which builds and connects the client, and
 * onConnected calls signIn again to launch the sign-in intent. Activity results are routed through
 * request codes registered in the constructor and lead to signIn with an account, which starts
 * GoogleTokenTask; that task stores googleUser and may call loginWithWaSdk. initialize must run
 * first, since logout and the full login use the preferences and WA user component it creates.
 */
package com.wa.sdk.gg.user;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.wa.sdk.WAConstants;
import com.wa.sdk.common.WACommonProxy;
import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WACallbackManager;
import com.wa.sdk.common.model.WACallbackManagerImpl;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.gg.GgLogTags;
import com.wa.sdk.user.WAIUser;
import com.wa.sdk.user.model.WAUser;

import java.lang.ref.WeakReference;

/**
 * Google Play LoginManager
 *
 */

public class GoogleLoginManager
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Both request codes are registered here, and getInstance builds only one instance, so each
     * code is tied to its handler once: pickAccountRequestCode to GoogleSignInResultCallback and
     * errorRequestCode to GoogleAccountPickCallback.
     */
    private GoogleLoginManager(){
        registerActivityCallback(pickAccountRequestCode, new GoogleSignInResultCallback(this));
        registerActivityCallback(errorRequestCode, new GoogleAccountPickCallback(this));
    }

    private static GoogleLoginManager instance;

    /**
     * Creation happens inside a class-level lock, so concurrent first calls still build one
     * instance and register the callbacks once.
     */
    public static GoogleLoginManager getInstance(){
        synchronized (GoogleLoginManager.class){
            if(instance == null){
                instance = new GoogleLoginManager();
            }
        }
        return instance;
    }

    /**
     * Both codes are derived from WACallbackManagerImpl offsets and are the keys that the
     * constructor registers handlers under.
     */
    private static final int pickAccountRequestCode =
            WACallbackManagerImpl.RequestCodeOffset.GoogleLoginPickAccount.toRequestCode();
    static final int errorRequestCode =
            WACallbackManagerImpl.RequestCodeOffset.GoogleLoginError.toRequestCode();

    public GoogleApiClient googleApiClient;

    /**
     * Replaced by each login call and cleared by logout; every callback, dialog handler and
     * GoogleTokenTask reports through it.
     */
    WACallback loginCallback = null;

    /**
     * Held weakly, so the singleton does not keep the activity reachable; the flow needs the
     * activity alive, since signIn, the resolutions and GoogleTokenTask all read it.
     */
    WeakReference<Activity> activityRef;

    /**
     * True while a resolution activity or error dialog is showing; onConnectionFailed ignores
     * failures while it is set.
     */
    boolean resolutionInProgress = false;

    WASharedPrefHelper prefHelper;

    private WAIUser userComponent;

    /**
     * Makes initialize run its body only once; later calls with another context change nothing.
     */
    private boolean initialized = false;

    public void initialize(Context applicationContext){
        if(!initialized){
            prefHelper = WASharedPrefHelper.newInstance(applicationContext.getApplicationContext(), "wa_sdk_login_config");
            userComponent = (WAIUser) WAComponentFactory.createComponent(WAConstants.CHANNEL_WA, WAConstants.MODULE_USER);
            if(userComponent != null){
                userComponent.initialize(applicationContext);
            }
            initialized = true;
        }
    }

    /**
     * Set by GoogleTokenTask after a successful token fetch and cleared by logout; getAccountInfo
     * reports it.
     */
    WAUser googleUser = null;

    private Object lock = null;

    @Override
    public void onConnected(Bundle bundle) {
        LogUtil.d(GgLogTags.TAG, "WAGGLogin--on service connected");
        // A connection started by signIn's connect path re-enters signIn, which now finds the
        // client connected and launches the sign-in intent.
        signIn(null);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects the same client; while this manager is still registered, the new connection
        // reaches onConnected and restarts signIn.
        if(googleApiClient != null){
            googleApiClient.connect();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        LogUtil.e(GgLogTags.TAG, "WAGGLogin--on service connect failed");
        // Only one resolution or error dialog runs at a time. The activity-result handlers clear
        // this flag, and so does a resolution that could not be started.
        if(!resolutionInProgress){
            if(connectionResult.hasResolution()){
                try{
                    resolutionInProgress = true;
                    // SIGN_IN_REQUIRED and INVALID_ACCOUNT go to the pick-account request code, so
                    // GoogleSignInResultCallback handles the outcome. All other codes go to
                    // GoogleAccountPickCallback.
                    if(ConnectionResult.SIGN_IN_REQUIRED == connectionResult.getErrorCode() || ConnectionResult.INVALID_ACCOUNT == connectionResult.getErrorCode()){
                        connectionResult.startResolutionForResult(activityRef.get(), pickAccountRequestCode);
                    }else {
                        connectionResult.startResolutionForResult(activityRef.get(), errorRequestCode);
                    }
                }catch (IntentSender.SendIntentException e){
                    //报错时尝试重新获取connectResult
                    resolutionInProgress = false;
                    if(googleApiClient != null){
                        googleApiClient.connect();
                    }
                }
            }else{
                // With no resolution, Play services may supply an error dialog whose result also
                // uses errorRequestCode. A null dialog means nothing can be shown, so the failure
                // is reported and the flag stays false.
                Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(activityRef.get(), connectionResult.getErrorCode(), errorRequestCode);
                if(dialog == null){
                    if(loginCallback != null){
                        loginCallback.onError(400, "Connection failed with no resolution", null, null);
                    }
                }else{
                    dialog.setOnCancelListener(new LoginDialogCancelListener(this));
                    dialog.setOnDismissListener(new LoginDialogDismissListener(this));
                    dialog.show();
                    resolutionInProgress = true;
                }
            }
        }
    }

    /**
     * Log in with Google Play account
     *
     * @param activity activity used for sign-in and permission requests
     * @param checkOnly If true, only sign in to Google without logging in to the WA SDK
     * @param callback login result callback
     */
    public void login(Activity activity, boolean checkOnly, WACallback callback) {
        // Each call overwrites the previous flow's flag, activity and callback, so only the latest
        // caller is notified.
        this.checkOnly = checkOnly;
        activityRef = new WeakReference<>(activity);
        loginCallback = callback;
        // Sign-in continues only from GetAccountsPermissionCallback: a grant calls signIn(null),
        // and a denial reports -204.
        WACommonProxy.checkSelfPermission(activity, Manifest.permission.GET_ACCOUNTS,
                new GetAccountsPermissionCallback(this, loginCallback));
    }

    boolean checkOnly = false;

    public void logout() {
        // Does nothing until initialize has created prefHelper.
        if(prefHelper != null){
            resetGoogleClient();
            loginCallback = null;
            checkOnly = false;
            googleUser = null;
            // The WA SDK session is ended only when the stored login platform is GOOGLE; the empty
            // default means no stored platform.
            String platform = prefHelper.getString("wa_sdk_login_platform", "");
            if("GOOGLE".equals(platform)){
                logoutWaSdk();
            }
        }
    }

    public void getAccountInfo(WACallback callback){
        if(callback != null){
            // googleUser is set only after a successful token fetch, so this reports an error
            // before a login completes and after logout.
            if(googleUser == null){
                callback.onError(400, "Not login by google account", null, null);
            }else{
                callback.onSuccess(200, "Get google account info success", googleUser);
            }
        }

    }

    private void registerActivityCallback(int requestCode, WACallbackManagerImpl.Callback callback) {
        WACallbackManager.getInstance().registerCallbackImpl(requestCode, callback);
    }

    void signIn(GoogleSignInAccount account) {
        // The client is built once, from the activity of the first login that reaches here, and
        // requests ID, email, profile and the plus.login scope; later logins reuse it.
        if (googleApiClient == null) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestId()
                    .requestEmail()
                    .requestProfile()
                    .requestScopes(new Scope("https://www.googleapis.com/auth/plus.login"), new Scope("profile"))
                    .build();
            googleApiClient = new GoogleApiClient.Builder(activityRef.get())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }
        // Three states are handled. A connected client shows the sign-in intent when there is no
        // account yet, or fetches a token for the chosen account on a background task. An idle
        // client is registered and connected, with onConnected calling back here. A client that is
        // already connecting is reported as an error.
        if (googleApiClient.isConnected()) {
            if (account == null) {
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                activityRef.get().startActivityForResult(signInIntent, pickAccountRequestCode);
            } else {
                new GoogleTokenTask(this).execute(account);
            }
        } else if (!googleApiClient.isConnecting()) {
            // Re-registering is needed because resetGoogleClient unregisters this manager.
            googleApiClient.registerConnectionCallbacks(this);
            googleApiClient.connect();
        } else if (loginCallback != null) {
            loginCallback.onError(400, "Login failed with unknown error.", null, null);
        }
    }

    /**
     * Only a connected client is touched. Unregistering first keeps the reconnect from
     * clearDefaultAccountAndReconnect from calling onConnected and restarting signIn. Clearing the
     * default account makes the next sign-in ask for an account again.
     */
    final void resetGoogleClient() {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.unregisterConnectionCallbacks(this);
            googleApiClient.clearDefaultAccountAndReconnect();
        }
    }

    final void loginWithWaSdk(
            final String loginUID,
            String token,
            String platform,
            String platformUID,
            String platformToken,
            final WACallback waCallback) {
        // userComponent is null when initialize has not run or the factory returned no WA user
        // component; the caller then gets error 400 and no login is attempted.
        if (userComponent == null) {
            if (waCallback != null) {
                waCallback.onError(400, "Dependence of WA Sdk, you need integrate WA Sdk first", null, null);
            }
            return;
        }
        // waCallback receives the WA SDK login outcome from the user component.
        userComponent.loginWA(loginUID, token, platform, platformUID, platformToken, waCallback, null);
    }

    private void logoutWaSdk() {
        if (userComponent != null) {
            userComponent.logout();
        }
    }

}

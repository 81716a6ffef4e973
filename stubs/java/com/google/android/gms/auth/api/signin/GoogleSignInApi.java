// Stand-in for Google Play services' sign-in API and its account chooser screen. The chooser lists
// the device's Google accounts (AccountManager type "com.google"); pick(...) plays the user's
// choice: the app is then signed in with that account (its default account) and the account holds
// an OAuth token for each scope the chooser asked for, as Play services keeps them.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A final class with static helpers here, whereas in Play services GoogleSignInApi is an interface
 * reached through Auth.GoogleSignInApi.
 */
public final class GoogleSignInApi {

    public static final String ACTION_CHOOSER = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private static String defaultAccount;

    public Intent getSignInIntent(GoogleApiClient client) {
        return chooserIntent(client.getScopes());
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra("email") == null) {
            return new GoogleSignInResult(null);
        }
        return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra("id"),
                data.getStringExtra("email"), data.getStringExtra("displayName")));
    }

    public static Intent chooserIntent(List<Scope> scopes) {
        ArrayList<String> uris = new ArrayList<String>();
        for (Scope scope : scopes) {
            uris.add(scope.getScopeUri());
        }
        return new Intent(ACTION_CHOOSER).putStringArrayListExtra("scopes", uris);
    }

    /** The user picks accountName in the chooser; returns the chooser's result data. */
    public static Intent pick(Context context, Intent chooser, String accountName) throws Exception {
        AccountManager accountManager = AccountManager.get(context);
        Account account = null;
        for (Account held : accountManager.getAccountsByType("com.google")) {
            if (held.name.equals(accountName)) {
                account = held;
            }
        }
        if (account == null) {
            throw new IllegalArgumentException("The chooser lists only the device's Google accounts, not " + accountName);
        }
        for (String scope : chooser.getStringArrayListExtra("scopes")) {
            if (accountManager.peekAuthToken(account, "oauth2:" + scope) == null) {
                // The token is a random value made on the device, not one issued by Google's OAuth
                // server.
                accountManager.setAuthToken(account, "oauth2:" + scope, "ya29." + UUID.randomUUID());
            }
        }
        setDefaultAccount(accountName);
        return new Intent()
                .putExtra("id", GoogleAuthUtil.getAccountId(context, accountName))
                .putExtra("email", accountName)
                .putExtra("displayName", accountName.substring(0, accountName.indexOf('@')));
    }

    /** The account the app is signed in with, or null. */
    public static synchronized String getDefaultAccount() {
        return defaultAccount;
    }

    public static synchronized void setDefaultAccount(String accountName) {
        defaultAccount = accountName;
    }
}

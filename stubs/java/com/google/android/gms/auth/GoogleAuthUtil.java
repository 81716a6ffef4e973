// Stand-in for Google Play services' token access. Tokens are the ones the account chooser left in
// the device's AccountManager for each scope it granted; a scope not granted needs the user's
// consent. An account id is derived from the account's name, the same on every call.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;

public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    /**
     * No main-thread check here, unlike Play services, which throws when called there.
     */
    public static String getToken(Context context, Account account, String scope) throws IOException, GoogleAuthException {
        AccountManager accountManager = AccountManager.get(context);
        if (!Arrays.asList(accountManager.getAccountsByType("com.google")).contains(account)) {
            throw new GoogleAuthException("BadUsername");
        }
        String token = accountManager.peekAuthToken(account, scope);
        if (token == null) {
            throw new UserRecoverableAuthException("NeedPermission", new Intent("com.google.android.gms.auth.CONSENT")
                    .putExtra("account", account.name).putExtra("scope", scope));
        }
        return token;
    }

    /**
     * Computed locally from the name here, unlike Play services, which fetches the id from the
     * server.
     */
    public static String getAccountId(Context context, String accountName) throws IOException, GoogleAuthException {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(accountName.getBytes("UTF-8"));
            return "1" + new BigInteger(1, digest).toString().substring(0, 20);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new GoogleAuthException(e.toString());
        }
    }
}

/*
 * Keeps one callback per request code in a map guarded by the instance lock. Registering a code
 * again replaces the earlier callback, and callbacks stay registered after they run.
 */
package com.wa.sdk.common.model;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public final class WACallbackManagerImpl extends WACallbackManager {

    private final Map<Integer, Callback> callbacks = new HashMap<Integer, Callback>();

    @Override
    public synchronized void registerCallbackImpl(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback;
        synchronized (this) {
            callback = callbacks.get(requestCode);
        }
        // The callback runs outside the lock; an unknown request code returns false.
        return callback != null && callback.onActivityResult(resultCode, data);
    }

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    /**
     * SDK 内部使用的请求码，从 OFFSET 起依次编号，避免与游戏的请求码冲突
     */
    public enum RequestCodeOffset {
        Permission,
        GoogleLoginPickAccount,
        GoogleLoginError,
        GoogleIabBilling,
        GoogleGameSignIn,
        GoogleGameAchievements;

        /**
         * Each code is OFFSET plus the ordinal, so Permission gets OFFSET and GoogleIabBilling
         * gets OFFSET + 3. Reordering or inserting constants changes existing codes, so add new
         * ones at the end.
         */
        private static final int OFFSET = 0xface;

        public int toRequestCode() {
            return OFFSET + ordinal();
        }
    }
}

// Stand-in for Google Play services' API client. connect() answers on the main thread: a client
// with an API that needs sign-in (Games) connects only with the app's signed-in Google account,
// else it fails with SIGN_IN_REQUIRED and the account chooser as resolution.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final GoogleApiClient client = new GoogleApiClient();

        /**
         * The context is not kept; Play services' builder uses it to reach its service.
         */
        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            client.registerConnectionCallbacks(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            client.failedListeners.add(listener);
            return this;
        }

        public Builder addApi(Api<?> api) {
            client.signInRequired |= api.signInRequired;
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            if (options instanceof GoogleSignInOptions) {
                client.scopes.addAll(((GoogleSignInOptions) options).getScopes());
            }
            return addApi(api);
        }

        public Builder addScope(Scope scope) {
            client.scopes.add(scope);
            return this;
        }

        public GoogleApiClient build() {
            return client;
        }
    }

    private static final int DISCONNECTED = 0, CONNECTING = 1, CONNECTED = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
    private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();
    private final List<Scope> scopes = new ArrayList<Scope>();
    private boolean signInRequired;
    private int state = DISCONNECTED;
    private String accountName;

    public void connect() {
        if (state != DISCONNECTED) {
            return;
        }
        state = CONNECTING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != CONNECTING) {
                    return;
                }
                String account = GoogleSignInApi.getDefaultAccount();
                // Sign-in is judged only from the process-wide default account in GoogleSignInApi,
                // not by Play services, so a sign-in or sign-out through one client shows in every
                // client.
                if (signInRequired && account == null) {
                    state = DISCONNECTED;
                    ConnectionResult result = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
                            GoogleSignInApi.chooserIntent(scopes));
                    for (OnConnectionFailedListener listener : new ArrayList<OnConnectionFailedListener>(failedListeners)) {
                        listener.onConnectionFailed(result);
                    }
                } else {
                    state = CONNECTED;
                    accountName = account;
                    for (ConnectionCallbacks callback : new ArrayList<ConnectionCallbacks>(callbacks)) {
                        callback.onConnected(null);
                    }
                }
            }
        });
    }

    public void disconnect() {
        state = DISCONNECTED;
        accountName = null;
    }

    public boolean isConnected() {
        return state == CONNECTED;
    }

    public boolean isConnecting() {
        return state == CONNECTING;
    }

    public void registerConnectionCallbacks(ConnectionCallbacks listener) {
        if (!callbacks.contains(listener)) {
            callbacks.add(listener);
        }
    }

    public void unregisterConnectionCallbacks(ConnectionCallbacks listener) {
        callbacks.remove(listener);
    }

    public void clearDefaultAccountAndReconnect() {
        GoogleSignInApi.setDefaultAccount(null);
        disconnect();
        connect();
    }

    /** The scopes its sign-in asks for (stand-in only, read by the account chooser). */
    public List<Scope> getScopes() {
        return scopes;
    }

    /** The signed-in account this client is connected with (stand-in only, read by Games). */
    public String getAccountName() {
        if (state != CONNECTED) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return accountName;
    }
}

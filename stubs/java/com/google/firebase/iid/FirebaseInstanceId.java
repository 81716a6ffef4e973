// Stand-in for Firebase Instance ID: it issues this install's push registration token itself (no
// Firebase server); deleteInstanceId drops it, and the next getToken issues a new one, as a token
// rotation does.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            // Issued at first call; Firebase can return null until ready.
            token = "fcm:" + UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }

    public synchronized void deleteInstanceId() {
        token = null;
    }
}

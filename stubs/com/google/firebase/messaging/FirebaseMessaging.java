// Stand-in for Firebase Cloud Messaging: the push token is made once on this device and handed
// out through a completed, successful task.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging sInstance = new FirebaseMessaging();
    private static String sToken = null;

    public static FirebaseMessaging getInstance() {
        return sInstance;
    }

    public Task<String> getToken() {
        synchronized (FirebaseMessaging.class) {
            if (sToken == null) {
                sToken = UUID.randomUUID().toString();
            }
        }
        return new Task<>(sToken, true);
    }
}

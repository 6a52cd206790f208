// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessaging). No
// Firebase host is reachable here: getToken answers a fake token, the same one for the whole
// process ("fcm-stub-token-" + random hex), and nothing is ever delivered by it.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static final String TOKEN = "fcm-stub-token-" + UUID.randomUUID().toString().replace("-", "");

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        System.out.println("[stand-in Firebase Messaging] getToken -> " + TOKEN);
        return Tasks.forResult(TOKEN);
    }

    /**
     * Only prints; the real call stores the setting and governs automatic token generation.
     */
    public void setAutoInitEnabled(boolean enable) {
        System.out.println("[stand-in Firebase Messaging] setAutoInitEnabled " + enable);
    }
}

// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics). No Firebase
// host is reachable here: events and the user id are printed, each logged event is also kept in
// LOGGED_EVENTS ("name {bundle}") for tests, and getAppInstanceId answers a fake id that stays
// the same for the whole process.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FirebaseAnalytics {

    public static final List<String> LOGGED_EVENTS = new CopyOnWriteArrayList<>();

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    private static final String APP_INSTANCE_ID = UUID.randomUUID().toString().replace("-", "");

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * No name or parameter check is made: the real logEvent drops events with invalid or reserved
     * names and limits parameter count and length, while here every event is recorded.
     */
    public void logEvent(String name, Bundle params) {
        TreeMap<String, Object> values = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                values.put(key, params.get(key));
            }
        }
        String line = name + " " + values;
        System.out.println("[stand-in Firebase Analytics] logEvent " + line);
        LOGGED_EVENTS.add(line);
    }

    public Task<String> getAppInstanceId() {
        return Tasks.forResult(APP_INSTANCE_ID);
    }

    public void setUserId(String id) {
        System.out.println("[stand-in Firebase Analytics] setUserId " + id);
    }
}

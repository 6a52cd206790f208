// Stand-in for ThinkingData analytics v3 (cn.thinkingdata.analytics.TDAnalytics). No ThinkingData
// host is reachable here: every call is printed, the super properties and the login account are
// kept, the distinct id is random per process, and each tracked event is recorded in
// TRACKED_EVENTS as "<eventName> <properties JSON>" for tests.
package cn.thinkingdata.analytics;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TDAnalytics {

    public static final List<String> TRACKED_EVENTS = new CopyOnWriteArrayList<>();

    private static final String DISTINCT_ID = UUID.randomUUID().toString();
    private static final JSONObject SUPER_PROPERTIES = new JSONObject();
    private static String accountId;

    public static String getDistinctId() {
        return DISTINCT_ID;
    }

    public static TDPresetProperties getPresetProperties() {
        JSONObject preset = new JSONObject();
        try {
            preset.put("#os", "Android");
            preset.put("#os_version", String.valueOf(Build.VERSION.RELEASE));
            preset.put("#device_model", String.valueOf(Build.MODEL));
            preset.put("#lib", "stand-in");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new TDPresetProperties(preset);
    }

    public static void calibrateTime(long timestamp) {
        log("calibrateTime " + timestamp);
    }

    public static void track(String eventName, JSONObject properties) {
        record(eventName, properties, "event");
    }

    public static void track(TDEventModel event) {
        record(event.eventName, event.properties, event.describe());
    }

    public static void userSet(JSONObject properties) {
        log("userSet " + properties);
    }

    public static void userSetOnce(JSONObject properties) {
        log("userSetOnce " + properties);
    }

    public static void userAdd(JSONObject properties) {
        log("userAdd " + properties);
    }

    public static synchronized void setSuperProperties(JSONObject properties) {
        if (properties != null) {
            try {
                for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    SUPER_PROPERTIES.put(key, properties.get(key));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        log("setSuperProperties " + properties + " -> " + SUPER_PROPERTIES);
    }

    public static synchronized void login(String loginId) {
        accountId = loginId;
        log("login accountId=" + loginId);
    }

    /**
     * The recorded line holds only the event's own properties; super properties are printed but
     * never merged in, whereas the real SDK adds them to events.
     */
    private static synchronized void record(String eventName, JSONObject properties, String kind) {
        String line = eventName + " " + properties;
        log("track " + kind + " " + line + " account=" + accountId + " distinctId=" + DISTINCT_ID
                + " super=" + SUPER_PROPERTIES);
        TRACKED_EVENTS.add(line);
    }

    private static void log(String message) {
        System.out.println("[stand-in ThinkingData] " + message);
    }
}

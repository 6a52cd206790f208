// Stand-in for AIHelp 5.x's customer-service SDK (net.aihelp.init.AIHelpSupport). The code calls
// the 5.x API, which is not served, and no AIHelp host is reachable here. Calls are printed;
// initialize and login answer the INITIALIZATION and USER_LOGIN listeners on the main thread, and
// the test hook fireMessageArrival(n) answers the MESSAGE_ARRIVAL listener with {"msgCount":n}.
package net.aihelp.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.aihelp.config.LoginConfig;
import net.aihelp.config.enums.ShowConversationMoment;
import net.aihelp.event.Acknowledgment;
import net.aihelp.event.AsyncEventListener;
import net.aihelp.event.EventType;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.EnumMap;
import java.util.Map;

public final class AIHelpSupport {

    private static final Map<EventType, AsyncEventListener> LISTENERS = new EnumMap<>(EventType.class);

    /**
     * Unlike the SDK, whose result depends on reaching the AIHelp service, this stub ignores
     * context, and INITIALIZATION always reports isSuccess true whatever domain, appId and
     * language hold.
     */
    public static void initialize(Context context, String domain, String appId, String language) {
        log("initialize domain=" + domain + " appId=" + appId + " language=" + language);
        fire(EventType.INITIALIZATION, json("isSuccess", true, "message", "AIHelp stand-in initialized"));
    }

    public static synchronized void registerAsyncEventListener(EventType eventType, AsyncEventListener listener) {
        LISTENERS.put(eventType, listener);
    }

    public static void login(LoginConfig loginConfig) {
        log("login " + loginConfig);
        // USER_LOGIN likewise always reports success here, echoing the config's user id without
        // contacting any service.
        fire(EventType.USER_LOGIN, json("isSuccess", true, "userId", loginConfig.getUserId()));
    }

    public static void show(String entranceId) {
        log("show entranceId=" + entranceId + " (no AIHelp page in the stand-in)");
    }

    public static void showSingleFAQ(String faqId, ShowConversationMoment moment) {
        log("showSingleFAQ faqId=" + faqId + " moment=" + moment + " (no AIHelp page in the stand-in)");
    }

    /** Test hook: tells the MESSAGE_ARRIVAL listener, on the main thread, of n unread messages. */
    public static void fireMessageArrival(int msgCount) {
        fire(EventType.MESSAGE_ARRIVAL, json("msgCount", msgCount));
    }

    private static void fire(EventType eventType, String data) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AsyncEventListener listener;
            synchronized (AIHelpSupport.class) {
                listener = LISTENERS.get(eventType);
            }
            log("event " + eventType + " " + data + (listener == null ? " (no listener)" : ""));
            if (listener != null) {
                listener.onAsyncEventReceived(data, new Acknowledgment() {
                });
            }
        });
    }

    private static String json(Object... keysAndValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                object.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object.toString();
    }

    private static void log(String message) {
        System.out.println("[stand-in AIHelp] " + message);
    }
}

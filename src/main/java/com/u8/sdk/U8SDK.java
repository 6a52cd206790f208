/*
 * Process-wide hub between the game and the channel plug-ins. U8Platform stores the activity, the
 * settings and the game's listener here. The plug-ins report back through onResult, onLoginResult,
 * onSwitchAccount and the other on* methods, which map SDK codes to U8InitListener calls and post
 * them. The logged-in UToken is rebuilt from stored preferences on each login or switch and
 * cleared on logout, and getUserInfo answers only while it is set.
 */
package com.u8.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;
import com.u8.sdk.platform.U8InitListener;
import com.u8.sdk.verify.UToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the channel's state: the activity, the settings, the lifecycle hooks and the user state the
 * SDK reports. It is also the back channel of the plug-ins: their results (onResult, onLoginResult,
 * onSwitchAccount) are turned into calls of the U8InitListener that U8Platform.init registers, always
 * on the main thread. Every method works before init; lifecycle calls are then no-ops.
 */
public class U8SDK {

    private static final String TAG = "U8SDK";
    /**
     * Created lazily by getInstance under the class lock and never reset.
     */
    private static U8SDK instance;

    private Activity context;
    private SDKParams sdkParams;
    /**
     * volatile so that a thread calling deliver sees the latest listener set on another thread.
     */
    private volatile U8InitListener listener;
    /**
     * Guarded by its own monitor; callbacks are only added, never removed.
     */
    private final List<ActivityCallbackAdapter> activityCallbacks = new ArrayList<>();

    // The logged-in account; null before login and after logout.
    private volatile UToken uToken;

    // User state reported by the SDK; handed to the game by getUserInfo.
    private String distinctID;
    private String afID;
    private String adid;
    private Boolean isVisitor;
    private String fbAppInstanceID;
    private String presetProperties;
    private Boolean showConversation;
    private Boolean showFAQ;
    /**
     * Stays 0 until onFaqPushCount reports a count; getUserInfo writes it as a plain number, never
     * as JSON null.
     */
    private int faqCount;

    /**
     * synchronized so that two first callers cannot each build an instance.
     */
    public static synchronized U8SDK getInstance() {
        if (instance == null) {
            instance = new U8SDK();
        }
        return instance;
    }

    public Activity getContext() {
        return context;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public void setSDKParams(SDKParams sdkParams) {
        this.sdkParams = sdkParams;
    }

    /**
     * The channel id from the settings key U8_CHANNEL, 0 when it is not set.
     */
    public int getCurrChannel() {
        // A missing key and a non-numeric value such as "abc" both give 0, the same as having no
        // settings at all.
        return sdkParams == null ? 0 : sdkParams.getInt("U8_CHANNEL");
    }

    /**
     * Registered by U8Platform.init; receives every result below.
     */
    public void setInitListener(U8InitListener listener) {
        // A later call replaces the listener only for results not yet posted; results already
        // posted keep the listener that was read when they were posted.
        this.listener = listener;
    }

    // ======== lifecycle

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        synchronized (activityCallbacks) {
            activityCallbacks.add(callback);
        }
    }

    /**
     * Returns a snapshot copied under the lock, so a hook that registers another callback does not
     * disturb the loop; the new callback first runs on the next event.
     */
    private List<ActivityCallbackAdapter> callbacks() {
        synchronized (activityCallbacks) {
            return new ArrayList<>(activityCallbacks);
        }
    }

    public void onCreate() {
        for (ActivityCallbackAdapter cb : callbacks()) {
            cb.onCreate();
        }
    }

    public void onNewIntent(Intent intent) {
        for (ActivityCallbackAdapter cb : callbacks()) {
            cb.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityCallbackAdapter cb : callbacks()) {
            cb.onActivityResult(requestCode, resultCode, data);
        }
    }

    // No plug-in hooks the calls below, so they do nothing.

    public void onStart() {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    // ======== results to the game

    /**
     * Runs the task now when on the main thread, else posts it there.
     */
    public void runOnMainThread(Runnable task) {
        // Looper.myLooper() is null on threads without a looper, so those threads also take the
        // post branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            // Every new Handler feeds the same main-thread queue, so tasks posted here run in the
            // order they were posted.
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    /**
     * Results reach the listener in a later main-thread message, after the SDK call that reported
     * them has returned (the SDK finishes its own work, such as the pay set-up after login, first).
     */
    private void deliver(String what, ListenerCall call) {
        // The listener is read once here, so the posted call uses it even if setInitListener
        // changes the listener before the message runs.
        final U8InitListener l = listener;
        // Without a listener the result is lost, not queued: results reported before
        // U8Platform.init registers a listener never reach the game.
        if (l == null) {
            Log.w(TAG, "no U8InitListener, dropped " + what);
            return;
        }
        // Posting even when already on the main thread is what defers the call until the current
        // SDK call has returned.
        new Handler(Looper.getMainLooper()).post(() -> call.run(l));
    }

    /**
     * Lets deliver take the listener method to call as a lambda, such as l -> l.onPayResult(code,
     * msg).
     */
    private interface ListenerCall {
        void run(U8InitListener l);
    }

    /**
     * 1/2 init, 5 login fail, 10/11/33 pay, 36 bind. Other codes are logged and dropped.
     */
    public void onResult(int code, String msg) {
        Log.d(TAG, "onResult: code=" + code + ", msg=" + msg);
        // For example, onResult(11, "x") reaches the game as onPayResult(11, "x"), while
        // onResult(4, ...) falls to default, because a successful login arrives only through
        // onLoginResult.
        switch (code) {
            case 1:
            case 2:
                deliver("init " + code, l -> l.onInitResult(code, msg));
                break;
            case 5:
                // The SDK message is dropped here: the game gets code 5 and a null token.
                deliver("login " + code, l -> l.onLoginResult(5, null));
                break;
            case 10:
            case 11:
            case 33:
                deliver("pay " + code, l -> l.onPayResult(code, msg));
                break;
            case 36:
                deliver("bind " + code, l -> l.onBindAccountResult(code, msg));
                break;
            default:
                Log.w(TAG, "onResult: unknown code " + code + " dropped");
                break;
        }
    }

    /**
     * Login succeeded in the SDK (json, {"platformUserName": account}, is not read). The token is
     * built from the account the SDK stored; code 4 with it, or 5 when no account was stored.
     */
    public void onLoginResult(String json) {
        // The token is built before anything is stored, so a failed build leaves the previous
        // uToken in place.
        UToken token = buildToken();
        if (token == null) {
            deliver("login 5", l -> l.onLoginResult(5, null));
            return;
        }
        // Stored before the post, so getUserInfo already answers for this user while the login
        // message is still queued.
        uToken = token;
        deliver("login 4", l -> l.onLoginResult(4, token));
    }

    /**
     * The user switched account in the SDK's own screens; json as in onLoginResult.
     */
    public void onSwitchAccount(String json) {
        UToken token = buildToken();
        if (token == null) {
            // U8InitListener has no failure call for a switch.
            Log.e(TAG, "onSwitchAccount: no account stored, dropped");
            return;
        }
        uToken = token;
        deliver("switch", l -> l.onSwitchAccount(token));
    }

    /**
     * Called by U8Platform.logout after the plug-in's logout.
     */
    public void onLogout() {
        // Cleared at once, so getUserInfo returns null even before the game sees onLogout.
        uToken = null;
        deliver("logout", U8InitListener::onLogout);
    }

    /**
     * Share result: 0 ok (msg goes to the game), 1 fail, 2 cancel.
     */
    public void onShareResult(int code, String msg) {
        // Codes are passed through unchecked; U8Platform.systemShare sends 0 or 1.
        deliver("share " + code, l -> l.onShareResult(code, msg));
    }

    /**
     * AIHelp's unread message count; kept for getUserInfo.
     */
    public void onFaqPushCount(int count) {
        faqCount = count;
    }

    /**
     * Reads the account the MK SDK's login stored (prefs uuid, token, displayName). Null when there
     * is no activity or no uuid. A uuid that is not a number gives userID 0.
     */
    private UToken buildToken() {
        // Prefs are read through the stored activity, so U8Platform.init, login or pay must have
        // set one first.
        if (context == null) {
            Log.e(TAG, "buildToken: no activity");
            return null;
        }
        String uuid = pref("uuid");
        if (uuid.isEmpty()) {
            Log.e(TAG, "buildToken: no uuid stored");
            return null;
        }
        int userID = 0;
        try {
            // For example, "10042" gives 10042, while "u-1" or a value beyond the int range such
            // as "3000000000" logs a warning and leaves 0.
            userID = Integer.parseInt(uuid);
        } catch (NumberFormatException e) {
            Log.w(TAG, "buildToken: uuid is not numeric: " + uuid);
        }
        // Missing token or displayName prefs become "" through pref, not null.
        return new UToken(userID, pref("token"), pref("displayName"));
    }

    private String pref(String key) {
        // A null from the prefs helper is also mapped to "", so callers only ever need to check
        // isEmpty.
        Object value = MKSharedPreferencesUtil.getParam(context, key, "");
        return value == null ? "" : (String) value;
    }

    /**
     * The stored user state as JSON, or null when no user is logged in.
     */
    public String getUserInfo() {
        // Only uToken decides whether there is an answer; the other fields may still be null and
        // then appear as JSON null.
        if (uToken == null) {
            return null;
        }
        JSONObject info = new JSONObject();
        try {
            // orNull keeps the key with a JSON null value, because putting a plain null into
            // org.json's JSONObject removes the key instead.
            info.put("distinctID", orNull(distinctID));
            info.put("adid", orNull(adid));
            info.put("isVisitor", orNull(isVisitor));
            info.put("fbAppInstanceID", orNull(fbAppInstanceID));
            info.put("afID", orNull(afID));
            info.put("presetProperties", orNull(presetProperties));
            info.put("showConversation", orNull(showConversation));
            info.put("showFAQ", orNull(showFAQ));
            info.put("faqCount", faqCount);
        } catch (JSONException e) {
            // If a put throws, the object built so far is still returned.
            Log.e(TAG, "getUserInfo: " + e);
        }
        return info.toString();
    }

    private static Object orNull(Object value) {
        return value == null ? JSONObject.NULL : value;
    }

    // ======== user state

    public void setAfID(String afID) {
        this.afID = afID;
    }

    public String getDistinctID() {
        return distinctID;
    }

    public void setDistinctID(String distinctID) {
        this.distinctID = distinctID;
    }

    public void setShowConversation(Boolean showConversation) {
        this.showConversation = showConversation;
    }

    public void setShowFAQ(Boolean showFAQ) {
        this.showFAQ = showFAQ;
    }

    public void setPresetProperties(String presetProperties) {
        this.presetProperties = presetProperties;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setIsVisitor(Boolean isVisitor) {
        this.isVisitor = isVisitor;
    }

    public void setFbAppInstanceID(String fbAppInstanceID) {
        this.fbAppInstanceID = fbAppInstanceID;
    }

    /**
     * The Google advertising id. Nothing in this build fetches it, so this is null and the SDK
     * leaves it out of its reports.
     */
    public String getGaid() {
        return null;
    }

    /**
     * The device locale's country code (e.g. "KR"), "" when the locale has none.
     */
    public String getMjRegisterCountry() {
        // Read on every call, so a change to the default locale shows on the next call.
        return Locale.getDefault().getCountry();
    }

    /**
     * The time of the user's last charge. Nothing in this build records one, so this is "".
     */
    public String getLastChargeTime() {
        return "";
    }
}

/*
 * Lazily created singleton whose submitUserInfo writes the event's type, id and data to the debug
 * log and does nothing else.
 */
package com.u8.sdk.analytics;

import android.app.Activity;
import android.util.Log;

import com.u8.sdk.UserExtraData;

/**
 * Receiver of the SDK's internal events (af_showads, login_pid, account_bind). No attribution
 * service is wired into this build, so each event is only logged.
 */
public class UDAgent {

    private static final String TAG = "U8SDK";
    private static UDAgent instance;

    public static synchronized UDAgent getInstance() {
        if (instance == null) {
            instance = new UDAgent();
        }
        return instance;
    }

    /**
     * data must not be null, because its getters are called directly.
     */
    public void submitUserInfo(Activity activity, UserExtraData data) {
        Log.d(TAG, "UDAgent.submitUserInfo: type=" + data.getDataType() + ", event=" + data.getEventId()
                + ", data=" + data.getEventData());
    }
}

// Stand-in for the Adjust attribution SDK v5 (com.adjust.sdk.Adjust). No Adjust host is reachable
// here: calls are printed, and getAdid answers on the main thread with a fake adid in Adjust's
// format (32 lower-case hex digits), the same one for the whole process.
package com.adjust.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class Adjust {

    private static final String ADID = UUID.randomUUID().toString().replace("-", "");

    public static void getAdid(OnAdidReadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdidRead(ADID));
    }

    /**
     * Nothing is kept, so later events carry no global callback parameters, unlike Adjust, which
     * attaches them to what it sends.
     */
    public static void addGlobalCallbackParameter(String key, String value) {
        System.out.println("[stand-in Adjust] addGlobalCallbackParameter " + key + "=" + value);
    }

    public static void trackEvent(AdjustEvent event) {
        System.out.println("[stand-in Adjust] trackEvent token=" + event.eventToken);
    }
}

/*
 * Keeps three independent debounce timers as static fields, each guarded by the class lock. A
 * check compares SystemClock.uptimeMillis() with the time of the last accepted call and records
 * the new time only when it accepts. The general check is shared by every button that uses it.
 */
package com.mk.overseas.sdk.util;

import android.os.SystemClock;

/**
 * Debounce checks for buttons. Each check has its own timer and returns true when it is called
 * again within its interval of the last accepted call.
 */
public class MKCommonUtil {
    private static final long CLICK_INTERVAL_MS = 500;
    private static final long PAY_CLICK_INTERVAL_MS = 1000;
    private static final long RECOVER_CLICK_INTERVAL_MS = 1000;

    private static long lastClickTime;
    private static long lastPayClickTime;
    private static long lastRecoverClickTime;

    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.uptimeMillis();
        // Rejected calls do not move the timer. With the last accepted call at 1000, a call at
        // 1300 is rejected (300 < 500), and a call at 1600 is accepted and becomes the new last
        // time. A negative difference is never treated as a double tap.
        if (now - lastClickTime >= 0 && now - lastClickTime < CLICK_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static synchronized boolean isFastDoublePayClick() {
        long now = SystemClock.uptimeMillis();
        // Same rule with a 1000 ms window on its own timer, so taps on other buttons do not block
        // payment.
        if (now - lastPayClickTime >= 0 && now - lastPayClickTime < PAY_CLICK_INTERVAL_MS) {
            return true;
        }
        lastPayClickTime = now;
        return false;
    }

    public static synchronized boolean isFastDoubleRecoverClick() {
        long now = SystemClock.uptimeMillis();
        // Separate 1000 ms timer, independent of both the general and the pay checks.
        if (now - lastRecoverClickTime >= 0 && now - lastRecoverClickTime < RECOVER_CLICK_INTERVAL_MS) {
            return true;
        }
        lastRecoverClickTime = now;
        return false;
    }
}

/*
 * Thin static pass-throughs to android.util.Log at info, warn and error level; a null message is
 * logged as the text "null".
 */
package com.mk.overseas.sdk.util;

import android.util.Log;

/**
 * android.util.Log wrapper for the SDK's logs.
 */
public class MKLogger {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

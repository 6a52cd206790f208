/*
 * Reads two facts the SDK reports: the Wi-Fi interface's hardware address, found by scanning the
 * network interfaces for wlan0, and the app's versionName, read through the context U8SDK holds.
 * Neither method throws; any failure is logged as a warning under the U8SDK tag and replaced by a
 * fixed fallback.
 */
package com.u8.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.u8.sdk.U8SDK;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device and package helpers.
 */
public class GUtils {

    private static final String TAG = "U8SDK";
    // What Android itself reports when an app may not read the MAC address (Android 6 and later).
    private static final String UNKNOWN_MAC = "02:00:00:00:00:00";

    /**
     * The Wi-Fi interface's MAC address as "aa:bb:..", or 02:00:00:00:00:00 when it cannot be read.
     */
    public static String getMacAddress(Context context) {
        try {
            // Only wlan0 is formatted and every other interface is skipped; if wlan0 is absent the
            // loop ends and the fallback is returned.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equals(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    // A wlan0 with no readable address stops the search rather than trying other
                    // interfaces.
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Negative bytes are widened by adding 256, so -85 becomes "ab" and every byte
                    // gives exactly two lowercase digits.
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            Log.w(TAG, "getMacAddress: " + e);
        }
        return UNKNOWN_MAC;
    }

    /**
     * The app's versionName, taken through U8SDK's activity; "" before init or when unknown.
     */
    public static String getVersionName() {
        Context context = U8SDK.getInstance().getContext();
        if (context == null) {
            return "";
        }
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            Log.w(TAG, "getVersionName: " + e);
            return "";
        }
    }
}

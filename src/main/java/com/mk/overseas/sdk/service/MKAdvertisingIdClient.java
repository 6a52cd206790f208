/*
 * Thin wrapper that asks Google Play services for the advertising id and returns it, passing any
 * failure on to the caller.
 */
package com.mk.overseas.sdk.service;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Reads the Google advertising id. It blocks, so call it off the main thread.
 */
public class MKAdvertisingIdClient {

    public static String getGoogleAdId(Context context) throws Exception {
        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
        return info.getId();
    }
}

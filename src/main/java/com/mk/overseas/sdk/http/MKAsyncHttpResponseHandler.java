/*
 * Base callback type for MKAsyncHttpClient requests; callers override onSuccess or onFailure, and
 * the defaults only log.
 */
package com.mk.overseas.sdk.http;

import com.mk.overseas.sdk.util.MKLogger;

/**
 * Receives the result of one MKAsyncHttpClient request on the main thread: onSuccess gets the
 * reply body whatever the HTTP status, onFailure a transport error. Both only log here.
 *
 * Anonymous subclasses call methods and fields of their enclosing classes unqualified, so this
 * class declares no other non-private members.
 */
public class MKAsyncHttpResponseHandler {
    private static final String HTTP_LOG_TAG = "MKOverseasSDK";

    public MKAsyncHttpResponseHandler() {
    }

    /**
     * Logs the whole body at info level.
     */
    public void onSuccess(String content) {
        MKLogger.i(HTTP_LOG_TAG, "http onSuccess: " + content);
    }

    /**
     * Logs the error's toString at warning level.
     */
    public void onFailure(Throwable error) {
        MKLogger.w(HTTP_LOG_TAG, "http onFailure: " + error);
    }
}

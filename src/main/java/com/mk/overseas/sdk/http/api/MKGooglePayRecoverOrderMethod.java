/*
 * Restore request for a subscription: the caller sets the purchase receipt plus the session's uuid
 * and token, and getArgs adds the non-null ones to the inherited map when the request is sent.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

import java.util.HashMap;

/**
 * Reports a subscription purchase to restore it.
 */
public class MKGooglePayRecoverOrderMethod extends MKApiMethod {
    public String receipt_data;
    public String uuid;
    public String token;

    public MKGooglePayRecoverOrderMethod() {
        this.method = MKConstants.HTTP_GOOGLE_SUBS_RECOVER;
    }

    /**
     * Callers set the fields after construction, so they are copied into args here, when the
     * request is sent. Null fields are left out.
     */
    @Override
    public HashMap<String, String> getArgs() {
        // The receipt goes as one string; this request has no signature field.
        if (receipt_data != null) {
            args.put("receipt_data", receipt_data);
        }
        if (uuid != null) {
            args.put("uuid", uuid);
        }
        if (token != null) {
            args.put("token", token);
        }
        return this.args;
    }
}

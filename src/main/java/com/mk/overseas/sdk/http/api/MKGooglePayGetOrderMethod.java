/*
 * Order creation request made before a Google Play purchase; its only argument is account, which
 * getArgs adds to the inherited parameter map when set.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

import java.util.HashMap;

/**
 * Creates an order before a Google Play purchase.
 */
public class MKGooglePayGetOrderMethod extends MKApiMethod {
    public String account;

    public MKGooglePayGetOrderMethod() {
        this.method = MKConstants.HTTP_GOOGLE_ORDER;
    }

    /**
     * Callers set the fields after construction, so they are copied into args here, when the
     * request is sent. Null fields are left out.
     */
    @Override
    public HashMap<String, String> getArgs() {
        // With account null, the request carries no field of its own.
        if (account != null) {
            args.put("account", account);
        }
        return this.args;
    }
}

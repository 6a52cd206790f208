/*
 * Order status query: the endpoint is fixed at construction, and getArgs adds the session's uuid
 * and token and the order_id, each only when set, to the inherited parameter map.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

import java.util.HashMap;

/**
 * Queries the pay status of an order.
 */
public class MKOrderCheckMethod extends MKApiMethod {
    public String uuid;
    public String token;
    public String order_id;

    public MKOrderCheckMethod() {
        this.method = MKConstants.HTTP_ORDER_CHECK;
    }

    /**
     * Callers set the fields after construction, so they are copied into args here, when the
     * request is sent. Null fields are left out.
     */
    @Override
    public HashMap<String, String> getArgs() {
        if (uuid != null) {
            args.put("uuid", uuid);
        }
        if (token != null) {
            args.put("token", token);
        }
        // Without order_id the query still goes out, just without that key.
        if (order_id != null) {
            args.put("order_id", order_id);
        }
        return this.args;
    }
}

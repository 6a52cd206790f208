/*
 * Request asking whether the coin balance covers a product. The endpoint is fixed at construction,
 * and getArgs adds uuid, token, product_id and pay_channel_id, each only when set, to the
 * inherited map.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

import java.util.HashMap;

/**
 * Checks whether the virtual coin balance can pay for a product.
 */
public class MKCheckVirtualCoinMethod extends MKApiMethod {
    public String uuid;
    public String token;
    public String product_id;
    public String pay_channel_id;

    public MKCheckVirtualCoinMethod() {
        this.method = MKConstants.HTTP_CHECK_VIRTUAL_COIN;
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
        // Field names double as the parameter keys but are written as literals, so renaming a
        // field does not change what is sent.
        if (product_id != null) {
            args.put("product_id", product_id);
        }
        if (pay_channel_id != null) {
            args.put("pay_channel_id", pay_channel_id);
        }
        return this.args;
    }
}

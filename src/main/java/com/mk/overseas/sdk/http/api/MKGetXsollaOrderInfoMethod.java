/*
 * Request for a web-shop order token. Besides the session's uuid and token it sends server_id and
 * pay_channel_id, and getArgs adds each to the inherited map only when the caller set it.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

import java.util.HashMap;

/**
 * Gets the Xsolla web-shop token.
 */
public class MKGetXsollaOrderInfoMethod extends MKApiMethod {
    public String uuid;
    public String token;
    public String server_id;
    public String pay_channel_id;

    public MKGetXsollaOrderInfoMethod() {
        this.method = MKConstants.HTTP_XSOLLA_ORDER_TOKEN;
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
        // server_id and pay_channel_id are plain strings, so numeric ids must be converted by the
        // caller.
        if (server_id != null) {
            args.put("server_id", server_id);
        }
        if (pay_channel_id != null) {
            args.put("pay_channel_id", pay_channel_id);
        }
        return this.args;
    }
}

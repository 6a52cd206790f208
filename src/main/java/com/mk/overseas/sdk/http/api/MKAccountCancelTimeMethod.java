/*
 * Request for the deletion countdown of the session's account; the endpoint is fixed at
 * construction, and only uuid and token, when non-null, are added to the inherited args.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

import java.util.HashMap;

/**
 * Reads the state and remaining time of a pending account deletion.
 */
public class MKAccountCancelTimeMethod extends MKApiMethod {
    public String uuid;
    public String token;

    public MKAccountCancelTimeMethod() {
        this.method = MKConstants.HTTP_GET_ACCOUNT_CANCEL_TIME;
    }

    /**
     * Callers set the fields after construction, so they are copied into args here, when the
     * request is sent. Null fields are left out.
     */
    @Override
    public HashMap<String, String> getArgs() {
        // If both fields stay null, the map is returned with neither key added.
        if (uuid != null) {
            args.put("uuid", uuid);
        }
        if (token != null) {
            args.put("token", token);
        }
        return this.args;
    }
}

/*
 * Role lookup request for the session's account: the endpoint is fixed at construction, and
 * getArgs copies uuid and token into the inherited parameter map when they are set.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

import java.util.HashMap;

/**
 * Reads the account's game roles.
 */
public class MKGetRoleInfoMethod extends MKApiMethod {
    public String uuid;
    public String token;

    public MKGetRoleInfoMethod() {
        // Same arguments as the other uuid-and-token requests; only this constant differs.
        this.method = MKConstants.HTTP_GET_ROLE_INFO;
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
        return this.args;
    }
}

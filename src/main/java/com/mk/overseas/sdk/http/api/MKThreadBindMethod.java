/*
 * Request that links another login to the current account. open_id, third_token, type and password
 * describe the login to link, uuid and token describe the current session, and getArgs adds each
 * non-null one to the inherited map.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

import java.util.HashMap;

/**
 * Binds a third-party account to the logged-in account.
 */
public class MKThreadBindMethod extends MKApiMethod {
    public String open_id;
    /**
     * third_token and token are separate: the first belongs to the linked login, the second to the
     * session.
     */
    public String third_token;
    public String type;
    public String password;
    public String uuid;
    public String token;

    public MKThreadBindMethod() {
        this.method = MKConstants.HTTP_ACCOUNT_BIND;
    }

    /**
     * Callers set the fields after construction, so they are copied into args here, when the
     * request is sent. Null fields are left out.
     */
    @Override
    public HashMap<String, String> getArgs() {
        if (open_id != null) {
            args.put("open_id", open_id);
        }
        if (third_token != null) {
            args.put("third_token", third_token);
        }
        if (type != null) {
            args.put("type", type);
        }
        // password is sent as set; this class does no hashing.
        if (password != null) {
            args.put("password", password);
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

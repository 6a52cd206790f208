/*
 * Third-party login request: type selects the provider, open_id and token are the provider's
 * identity, and psd carries the hashed password for email logins; getArgs adds the set ones to the
 * inherited map.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

import java.util.HashMap;

/**
 * Login with a third-party account (type 1 Google, 2 Facebook, 6 email, 8 QooApp); psd is the MD5 of an email password.
 */
public class MKThreadLoginMethod extends MKApiMethod {
    public String open_id;
    public String token;
    public String type;
    public String psd;

    public MKThreadLoginMethod() {
        this.method = MKConstants.HTTP_THREAD_LOGIN;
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
        if (token != null) {
            args.put("token", token);
        }
        // type is a String, so numeric provider codes must be converted before being set.
        if (type != null) {
            args.put("type", type);
        }
        if (psd != null) {
            args.put("psd", psd);
        }
        return this.args;
    }
}

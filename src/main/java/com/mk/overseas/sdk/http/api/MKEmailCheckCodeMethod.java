/*
 * Verification-code check: the endpoint is fixed at construction, and getArgs adds the address
 * (open_id) and the entered code, each only when set, to the inherited parameter map at send time.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

import java.util.HashMap;

/**
 * Checks the verification code sent to an email address (open_id); error 12 means a wrong or expired code.
 */
public class MKEmailCheckCodeMethod extends MKApiMethod {
    public String open_id;
    public String code;

    public MKEmailCheckCodeMethod() {
        this.method = MKConstants.HTTP_EMAIL_CHECK_CODE;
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
        // Returns the inherited map itself, so keys already in it are sent alongside these.
        if (code != null) {
            args.put("code", code);
        }
        return this.args;
    }
}

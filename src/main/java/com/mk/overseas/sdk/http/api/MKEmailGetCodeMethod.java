/*
 * Request that mails a verification code: getArgs sends the address as open_id together with the
 * caller's ticket and randstr strings, each added to the inherited map only when non-null.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

import java.util.HashMap;

/**
 * Sends a verification code to an email address, with the captcha result (ticket, randstr).
 */
public class MKEmailGetCodeMethod extends MKApiMethod {
    public String open_id;
    public String ticket;
    public String randstr;

    public MKEmailGetCodeMethod() {
        this.method = MKConstants.HTTP_EMAIL_GET_CODE;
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
        // ticket and randstr are passed through untouched; nothing here checks them.
        if (ticket != null) {
            args.put("ticket", ticket);
        }
        if (randstr != null) {
            args.put("randstr", randstr);
        }
        return this.args;
    }
}

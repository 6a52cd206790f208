/*
 * Password reset request for an email account: open_id names the account, code is the mailed code
 * and psd the already hashed new password; getArgs adds the set ones to the inherited map.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

import java.util.HashMap;

/**
 * Sets a new password (psd, the MD5 of it) for an email account (open_id), proven by the code sent to it; error 12 means a wrong or expired code.
 */
public class MKEmailChangePsdMethod extends MKApiMethod {
    public String open_id;
    public String code;
    public String psd;

    public MKEmailChangePsdMethod() {
        this.method = MKConstants.HTTP_EMAIL_CHANGE_PSD;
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
        if (code != null) {
            args.put("code", code);
        }
        // psd is sent exactly as given, so the caller must hash it before setting it.
        if (psd != null) {
            args.put("psd", psd);
        }
        return this.args;
    }
}

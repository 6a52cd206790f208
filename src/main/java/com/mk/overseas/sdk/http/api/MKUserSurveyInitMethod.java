/*
 * Survey availability request: getArgs sends role_id, server_id, callbackUrl and uuid when set,
 * using the same keys as the open-survey request and no session token.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

import java.util.HashMap;

/**
 * Asks whether the user survey is open.
 */
public class MKUserSurveyInitMethod extends MKApiMethod {
    public String role_id;
    public String server_id;
    public String callbackUrl;
    public String uuid;

    public MKUserSurveyInitMethod() {
        this.method = MKConstants.HTTP_USER_SURVEY_INIT;
    }

    /**
     * Callers set the fields after construction, so they are copied into args here, when the
     * request is sent. Null fields are left out.
     */
    @Override
    public HashMap<String, String> getArgs() {
        if (role_id != null) {
            args.put("role_id", role_id);
        }
        if (server_id != null) {
            args.put("server_id", server_id);
        }
        // callbackUrl is passed through as a plain string; this class does not encode it.
        if (callbackUrl != null) {
            args.put("callbackUrl", callbackUrl);
        }
        if (uuid != null) {
            args.put("uuid", uuid);
        }
        return this.args;
    }
}

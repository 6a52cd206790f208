/*
 * Request for the surveys a role has already completed. getArgs adds server_id, role_id and uuid,
 * each when set, to the inherited map; unlike most requests here, it sends no session token.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

import java.util.HashMap;

/**
 * Reads the surveys already completed.
 */
public class MKUserOldSurveyMethod extends MKApiMethod {
    public String server_id;
    public String role_id;
    public String uuid;

    public MKUserOldSurveyMethod() {
        this.method = MKConstants.HTTP_USER_OLD_SURVEY;
    }

    /**
     * Callers set the fields after construction, so they are copied into args here, when the
     * request is sent. Null fields are left out.
     */
    @Override
    public HashMap<String, String> getArgs() {
        // Same keys as the open-survey request, minus callbackUrl.
        if (server_id != null) {
            args.put("server_id", server_id);
        }
        if (role_id != null) {
            args.put("role_id", role_id);
        }
        if (uuid != null) {
            args.put("uuid", uuid);
        }
        return this.args;
    }
}

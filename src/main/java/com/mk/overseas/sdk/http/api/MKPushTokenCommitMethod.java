/*
 * Push token registration: getArgs sends the session's uuid and token plus the device's messaging
 * token, the last under the camel-case key deviceToken, unlike the snake_case keys elsewhere.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

import java.util.HashMap;

/**
 * Binds the Firebase messaging token to the logged-in account.
 */
public class MKPushTokenCommitMethod extends MKApiMethod {
    public String uuid;
    public String token;
    public String deviceToken;

    public MKPushTokenCommitMethod() {
        this.method = MKConstants.HTTP_PUSH_TOKEN_COMMIT;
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
        // The key must stay deviceToken exactly; it is a literal, independent of the field name.
        if (deviceToken != null) {
            args.put("deviceToken", deviceToken);
        }
        return this.args;
    }
}

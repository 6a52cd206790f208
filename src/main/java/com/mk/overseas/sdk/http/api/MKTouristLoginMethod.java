/*
 * Guest login request: the endpoint is fixed at construction, and getArgs adds device_id to the
 * inherited parameter map when it is set.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

import java.util.HashMap;

/**
 * Guest login by device id.
 */
public class MKTouristLoginMethod extends MKApiMethod {
    public String device_id;

    public MKTouristLoginMethod() {
        this.method = MKConstants.HTTP_TOURIST_LOGIN;
    }

    /**
     * Callers set the fields after construction, so they are copied into args here, when the
     * request is sent. Null fields are left out.
     */
    @Override
    public HashMap<String, String> getArgs() {
        // A null device_id sends the request with no id.
        if (device_id != null) {
            args.put("device_id", device_id);
        }
        return this.args;
    }
}

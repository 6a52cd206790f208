/*
 * Parameterless server-time request; it only picks the endpoint constant.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

/**
 * Reads the server time. Sent before the game key is known.
 */
public class MKTimeMethod extends MKApiMethod {
    public MKTimeMethod() {
        this.method = MKConstants.HTTP_GET_TIME;
    }
}

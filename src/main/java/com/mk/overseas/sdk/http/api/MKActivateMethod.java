/*
 * Parameterless activation request: it only picks the endpoint, inheriting getArgs and its
 * argument map unchanged.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

/**
 * Activates the device with the SDK server (sent once until it succeeds).
 */
public class MKActivateMethod extends MKApiMethod {
    public MKActivateMethod() {
        this.method = MKConstants.HTTP_ACTIVA_SDK;
    }
}

/*
 * Parameterless settings request: it only sets the endpoint constant and keeps the inherited
 * getArgs.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

/**
 * Loads the game's SDK settings (login providers, policies, products, communities).
 */
public class MKInitMethod extends MKApiMethod {
    public MKInitMethod() {
        this.method = MKConstants.HTTP_SETTING_INIT;
    }
}

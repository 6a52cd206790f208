/*
 * Two-outcome callback for setting up a channel login SDK.
 */
package com.mk.overseas.sdk.pay;

/**
 * Result of initialising a channel login SDK.
 */
public interface OnSDKInitListener {
    void initSuccess();

    void initFail();
}

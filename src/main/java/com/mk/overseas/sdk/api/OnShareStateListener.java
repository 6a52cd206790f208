/*
 * Three outcomes; only a failure carries a message string.
 */
package com.mk.overseas.sdk.api;

/**
 * Result of a share.
 */
public interface OnShareStateListener {
    void shareSuccess();
    void shareCancel();
    void shareFail(String msg);
}

/*
 * A single-method callback; the whole outcome is one integer code.
 */
package com.mk.overseas.sdk.api;

/**
 * Result of a subscription restore; 0 is success.
 */
public interface OnGoogleSubsRecoverListener {
    void OnRestoreCallback(int code);
}

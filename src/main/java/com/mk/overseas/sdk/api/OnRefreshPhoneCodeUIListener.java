/*
 * One no-argument callback; nothing about the code is passed.
 */
package com.mk.overseas.sdk.api;

/**
 * Called after a verification code was sent.
 */
public interface OnRefreshPhoneCodeUIListener {
    void refreshUI();
}

/*
 * Callback for a channel login; on success it hands back the account and token.
 */
package com.mk.overseas.sdk.pay;

/**
 * Result of a channel SDK login.
 */
public interface OnSDKLoginStateListener {
    void loginFail();

    void loginSuccess(String account, String token);
}

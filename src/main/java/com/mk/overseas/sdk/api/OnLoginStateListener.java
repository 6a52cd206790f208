/*
 * Four callbacks: login success or failure, a bind with a channel number, and a switched account.
 */
package com.mk.overseas.sdk.api;

/**
 * Login and bind state reported to the host. isVisitor is true for a guest account.
 */
public interface OnLoginStateListener {
    void loginSuccess(String account, Boolean isVisitor);
    void loginFail();
    void bindSuccess(int thirdChannel);
    void switchLoginSuccess(String account);
}

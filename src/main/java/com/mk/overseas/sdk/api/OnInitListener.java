/*
 * Three no-argument callbacks: two for the init outcome and one to quit.
 */
package com.mk.overseas.sdk.api;

/**
 * Result of the SDK initialisation; exitAppCallBack asks the host to quit the app.
 */
public interface OnInitListener {
    void initSuccess();
    void initFail();
    void exitAppCallBack();
}

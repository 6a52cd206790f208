/*
 * Two outcomes; only a success carries data, as one string.
 */
package com.mk.overseas.sdk.api;

/**
 * Server time, passed on as the raw string the server sent.
 */
public interface OnTimeListener {
    void getTimeSuccess(String time);
    void getTimeFail();
}

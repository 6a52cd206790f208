/*
 * Two outcomes; a success carries an id and a token as strings.
 */
package com.mk.overseas.sdk.api;

/**
 * QooApp login result.
 */
public interface OnQooLoginListener {
    void loginSuccess(String id, String token);
    void loginFail();
}

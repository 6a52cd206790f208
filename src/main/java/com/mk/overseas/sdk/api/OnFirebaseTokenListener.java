/*
 * Two independent callbacks, each carrying one string: the token, or a message.
 */
package com.mk.overseas.sdk.api;

/**
 * Passes the Firebase messaging token and push messages (JSON strings) to the host.
 */
public interface OnFirebaseTokenListener {
    void firebaseToken(String token);
    void firebasePushMsg(String msg);
}

/*
 * Two callbacks: one for the Firebase messaging token and one for each push message.
 */
package com.u8.sdk.ad;

/**
 * Firebase messaging data passed on from the SDK.
 */
public interface OnFirebasePushListener {

    void firebaseToken(String token);

    void firebasePushMsg(String message);
}

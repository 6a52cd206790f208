/*
 * Result callback for a user-info request: a JSON string or a failure.
 */
package com.u8.sdk.platform;

/**
 * Result of U8Platform.getUserInfo: the stored user state as a JSON string, or a failure when no
 * user is logged in.
 */
public interface U8GetUserInfoListener {

    void onGetUserInfoSuccess(String userInfo);

    void onGetUserInfoFail();
}

/*
 * Immutable holder of one login: the numeric account id, the session token and the SDK-side user
 * id, all fixed at construction and exposed only through getters.
 */
package com.u8.sdk.verify;

/**
 * The logged-in account, built by U8SDK from what the MK SDK's login stored: userID is MK's
 * numeric uuid, token its session token and sdkUserID its displayName.
 */
public class UToken {

    private final int userID;
    private final String token;
    private final String sdkUserID;

    public UToken(int userID, String token, String sdkUserID) {
        this.userID = userID;
        this.token = token;
        this.sdkUserID = sdkUserID;
    }

    public int getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }
}

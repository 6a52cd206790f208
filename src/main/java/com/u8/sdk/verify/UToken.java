package com.u8.sdk.verify;

/**
 * The logged-in account, built by U8SDK from what the MK SDK's login stored: userID is MK's
 * numeric uuid, token its session token, sdkUserID its displayName and username its showName.
 */
public class UToken {

    private final int userID;
    private final String token;
    private final String sdkUserID;
    private final String username;

    public UToken(int userID, String token, String sdkUserID, String username) {
        this.userID = userID;
        this.token = token;
        this.sdkUserID = sdkUserID;
        this.username = username;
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

    public String getUsername() {
        return username;
    }
}

// Stand-in for the Facebook SDK's com.facebook.AccessToken: the user id and token of a stand-in
// Facebook sign-in (see login/LoginManager.java).
package com.facebook;

public final class AccessToken {
    private final String token;
    private final String applicationId;
    private final String userId;

    /**
     * Takes three values, while the Facebook SDK's constructor also needs permissions, source and
     * expiry times.
     */
    public AccessToken(String accessToken, String applicationId, String userId) {
        this.token = accessToken;
        this.applicationId = applicationId;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "AccessToken{userId=" + userId + ", applicationId=" + applicationId + "}";
    }
}

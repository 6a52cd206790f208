// Stand-in for the Facebook SDK's com.facebook.FacebookException (the Facebook SDK is not used
// here; see login/LoginManager.java and share/widget/ShareDialog.java).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}

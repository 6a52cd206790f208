// Stand-in for Facebook Login (com.facebook.login.LoginManager). No Facebook service is reachable
// here, so it signs in the account that the Java system property standin.facebook.account names
// (e.g. -Dstandin.facebook.account=fb-user-1) and cancels when none is named.
//
// The flow is the real SDK's: logInWithReadPermissions starts an activity for result with request
// code LOGIN_REQUEST_CODE (64206); the intent has action LOGIN_ACTION and, when the property is
// set, the account in the string extra EXTRA_ACCOUNT. Whoever plays the user (a launcher or a
// test) delivers the result to that activity, normally RESULT_OK with the started intent as data;
// the activity forwards it to its CallbackManager, which calls the callback registered here:
// onSuccess with AccessToken(userId = the account, token = random) when the result is RESULT_OK
// and names an account (from the data's extra, else from the property), onCancel otherwise.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {

    public static final String ACCOUNT_PROPERTY = "standin.facebook.account";
    public static final String LOGIN_ACTION = "com.facebook.standin.LOGIN";
    public static final String EXTRA_ACCOUNT = "standin.facebook.account";
    public static final int LOGIN_REQUEST_CODE = 64206;

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            String account = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
            if (account == null || account.isEmpty()) {
                account = System.getProperty(ACCOUNT_PROPERTY);
            }
            if (resultCode == Activity.RESULT_OK && account != null && !account.isEmpty()) {
                AccessToken token = new AccessToken("fb-token-" + UUID.randomUUID(), "standin-facebook-app", account);
                System.out.println("[stand-in Facebook] login success " + token);
                // Unlike the Facebook SDK, this does not make the token the current access token.
                callback.onSuccess(new LoginResult(token));
            } else {
                System.out.println("[stand-in Facebook] login canceled (resultCode=" + resultCode
                        + ", no account named by -D" + ACCOUNT_PROPERTY + ")");
                callback.onCancel();
            }
        });
    }

    /**
     * Only prints; the Facebook SDK's logOut also clears the current access token and profile.
     */
    public void logOut() {
        System.out.println("[stand-in Facebook] logOut");
    }

    /**
     * The permissions are only printed; they are not put in the intent or kept in the token.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        String account = System.getProperty(ACCOUNT_PROPERTY);
        Intent intent = new Intent(LOGIN_ACTION);
        if (account != null && !account.isEmpty()) {
            intent.putExtra(EXTRA_ACCOUNT, account);
        }
        System.out.println("[stand-in Facebook] logInWithReadPermissions " + permissions + " account="
                + (account == null || account.isEmpty() ? "(none: will cancel)" : account)
                + "; started for result with request code " + LOGIN_REQUEST_CODE);
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }
}

// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignIn). No Google
// service is reachable here, so it signs in the account that the Java system property
// standin.google.account names (e.g. -Dstandin.google.account=g-user-1) and cancels when none is
// named.
//
// The flow is the real one: the caller starts GoogleSignInClient.getSignInIntent() for result;
// whoever plays the user (a launcher or a test) delivers the result, normally RESULT_OK with the
// started intent as data; the caller reads getSignedInAccountFromIntent(data). The account comes
// from the data's extra EXTRA_ACCOUNT, else from the property; with none (or with null data) the
// task fails with ApiException status 12501 (sign-in canceled).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    public static final String ACCOUNT_PROPERTY = "standin.google.account";
    public static final String SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_ACCOUNT = "standin.google.account";

    /** GoogleSignInStatusCodes.SIGN_IN_CANCELLED. */
    private static final int SIGN_IN_CANCELLED = 12501;

    /**
     * The context is ignored here.
     */
    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String account = null;
        if (data != null) {
            account = data.getStringExtra(EXTRA_ACCOUNT);
            if (account == null || account.isEmpty()) {
                account = System.getProperty(ACCOUNT_PROPERTY);
            }
        }
        if (account == null || account.isEmpty()) {
            System.out.println("[stand-in Google Sign-In] sign-in canceled (no account named by -D"
                    + ACCOUNT_PROPERTY + ")");
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED, "Sign-in canceled (stand-in)")));
        }
        System.out.println("[stand-in Google Sign-In] signed in " + account);
        // The id token is set even when the options never asked for one, unlike Google Sign-In,
        // where getIdToken() is null without requestIdToken.
        return Tasks.forResult(new GoogleSignInAccount(account, "idtoken-" + account));
    }
}

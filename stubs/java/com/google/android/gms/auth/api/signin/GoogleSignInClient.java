// Stand-in for Google Sign-In's com.google.android.gms.auth.api.signin.GoogleSignInClient (see
// GoogleSignIn.java).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /**
     * Only prints and succeeds at once; Google Sign-In's signOut also clears the app's signed-in
     * account.
     */
    public Task<Void> signOut() {
        System.out.println("[stand-in Google Sign-In] signOut");
        return Tasks.forResult(null);
    }

    /**
     * The intent to start for result. Its action is GoogleSignIn.SIGN_IN_ACTION and, when the
     * system property standin.google.account is set, its string extra GoogleSignIn.EXTRA_ACCOUNT
     * names that account.
     */
    public Intent getSignInIntent() {
        String account = System.getProperty(GoogleSignIn.ACCOUNT_PROPERTY);
        Intent intent = new Intent(GoogleSignIn.SIGN_IN_ACTION);
        if (account != null && !account.isEmpty()) {
            intent.putExtra(GoogleSignIn.EXTRA_ACCOUNT, account);
        }
        System.out.println("[stand-in Google Sign-In] getSignInIntent " + options + " account="
                + (account == null || account.isEmpty() ? "(none: will cancel)" : account));
        return intent;
    }
}

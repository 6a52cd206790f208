// Stand-in for Google Play Games Services v2's com.google.android.gms.games.GamesSignInClient (see
// PlayGames.java): authenticated exactly when the system property standin.playgames.account names
// an account.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesSignInClient {

    GamesSignInClient() {
    }

    public Task<AuthenticationResult> isAuthenticated() {
        boolean signedIn = PlayGames.signedInAccount() != null;
        System.out.println("[stand-in Play Games] isAuthenticated -> " + signedIn);
        return Tasks.forResult(new AuthenticationResult(signedIn));
    }

    /**
     * No sign-in screen is shown, unlike the real signIn, which can open one; the result depends
     * only on the system property.
     */
    public Task<AuthenticationResult> signIn() {
        String account = PlayGames.signedInAccount();
        System.out.println("[stand-in Play Games] signIn -> "
                + (account != null ? "signed in " + account : "canceled (no -D" + PlayGames.ACCOUNT_PROPERTY + ")"));
        return Tasks.forResult(new AuthenticationResult(account != null));
    }
}

// Stand-in for Google Play Games Services v2's com.google.android.gms.games.AchievementsClient (see
// PlayGames.java): an unlock succeeds and is recorded in PlayGames.UNLOCKED_ACHIEVEMENTS while an
// account is signed in, and fails with ApiException status 4 (sign-in required) otherwise.
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AchievementsClient {

    /** CommonStatusCodes.SIGN_IN_REQUIRED. */
    private static final int SIGN_IN_REQUIRED = 4;

    AchievementsClient() {
    }

    /**
     * The id is not checked against any configured achievement, so every id is recorded, where the
     * real service rejects an unknown one.
     */
    public Task<Void> unlockImmediate(String id) {
        if (PlayGames.signedInAccount() == null) {
            System.out.println("[stand-in Play Games] unlockImmediate " + id + " -> failed, not signed in");
            return Tasks.forException(new ApiException(new Status(SIGN_IN_REQUIRED, "Sign-in required (stand-in)")));
        }
        PlayGames.UNLOCKED_ACHIEVEMENTS.add(id);
        System.out.println("[stand-in Play Games] unlockImmediate " + id + " -> unlocked");
        return Tasks.forResult(null);
    }
}

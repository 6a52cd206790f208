// Stand-in for Google Play Games Services v2's com.google.android.gms.games.PlayGamesSdk (not
// served); see PlayGames.java.
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {
    /**
     * Only prints, where the real call sets up the SDK.
     */
    public static void initialize(Context context) {
        System.out.println("[stand-in Play Games] initialize");
    }
}

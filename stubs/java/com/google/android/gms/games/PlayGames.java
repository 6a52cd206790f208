// Stand-in for Google Play Games Services v2 (com.google.android.gms.games.PlayGames), which is not
// served. It signs in the account that the Java system property standin.playgames.account names
// (authenticated while it is set) and is not signed in otherwise. Unlocked achievement ids and
// recorded player game events ("name {properties}") are kept in static lists for tests.
package com.google.android.gms.games;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PlayGames {

    public static final String ACCOUNT_PROPERTY = "standin.playgames.account";
    public static final List<String> UNLOCKED_ACHIEVEMENTS = new CopyOnWriteArrayList<>();
    public static final List<String> RECORDED_EVENTS = new CopyOnWriteArrayList<>();

    /**
     * The activity argument is ignored, whereas the real SDK ties each client to the given
     * activity; a fresh client is made on every call.
     */
    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient();
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient();
    }

    public static GameStatsClient getGameStatsClient(Activity activity) {
        return new GameStatsClient();
    }

    static String signedInAccount() {
        String account = System.getProperty(ACCOUNT_PROPERTY);
        return account == null || account.isEmpty() ? null : account;
    }
}

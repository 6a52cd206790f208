// Stand-in for Google Play Games Services v2's com.google.android.gms.games.GameStatsClient (see
// PlayGames.java): recorded events are printed and kept in PlayGames.RECORDED_EVENTS.
package com.google.android.gms.games;

import com.google.android.gms.games.playergameevent.PlayerGameEvent;

public class GameStatsClient {

    GameStatsClient() {
    }

    public void recordEvent(PlayerGameEvent event) {
        PlayGames.RECORDED_EVENTS.add(event.toString());
        System.out.println("[stand-in Play Games] recordEvent " + event);
    }

    public void requestEventsUpload() {
        System.out.println("[stand-in Play Games] requestEventsUpload (nothing is uploaded)");
    }
}

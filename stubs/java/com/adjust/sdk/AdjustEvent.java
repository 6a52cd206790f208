// Stand-in for Adjust's com.adjust.sdk.AdjustEvent (see Adjust.java).
package com.adjust.sdk;

public class AdjustEvent {
    final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }
}

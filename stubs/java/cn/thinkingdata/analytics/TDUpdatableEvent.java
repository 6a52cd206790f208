// Stand-in for ThinkingData's cn.thinkingdata.analytics.TDUpdatableEvent (see TDAnalytics.java).
package cn.thinkingdata.analytics;

import org.json.JSONObject;

public class TDUpdatableEvent extends TDEventModel {
    private final String eventId;

    public TDUpdatableEvent(String eventName, JSONObject properties, String eventId) {
        super(eventName, properties);
        this.eventId = eventId;
    }

    @Override
    String describe() {
        return "updatable event id=" + eventId;
    }
}

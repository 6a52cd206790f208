// Stand-in for ThinkingData's cn.thinkingdata.analytics.TDPresetProperties, the preset properties
// object of TDAnalytics.getPresetProperties() (see TDAnalytics.java).
package cn.thinkingdata.analytics;

import org.json.JSONObject;

public final class TDPresetProperties {
    private final JSONObject eventPresetProperties;

    TDPresetProperties(JSONObject eventPresetProperties) {
        this.eventPresetProperties = eventPresetProperties;
    }

    public JSONObject toEventPresetProperties() {
        return eventPresetProperties;
    }
}

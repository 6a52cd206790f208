// Stand-in for ThinkingData's cn.thinkingdata.analytics.TDEventModel, the base of the special
// events (TDFirstEvent, TDUpdatableEvent); see TDAnalytics.java.
package cn.thinkingdata.analytics;

import org.json.JSONObject;

public abstract class TDEventModel {
    final String eventName;
    final JSONObject properties;

    TDEventModel(String eventName, JSONObject properties) {
        this.eventName = eventName;
        this.properties = properties;
    }

    /** What the stand-in prints for the kind of event. */
    abstract String describe();
}

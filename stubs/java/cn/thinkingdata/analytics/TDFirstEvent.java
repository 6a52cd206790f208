// Stand-in for ThinkingData's cn.thinkingdata.analytics.TDFirstEvent (see TDAnalytics.java).
package cn.thinkingdata.analytics;

import org.json.JSONObject;

public class TDFirstEvent extends TDEventModel {
    public TDFirstEvent(String eventName, JSONObject properties) {
        super(eventName, properties);
    }

    @Override
    String describe() {
        return "first event";
    }
}

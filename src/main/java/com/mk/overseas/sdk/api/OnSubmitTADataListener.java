/*
 * One callback per event, carrying an int type, an event id string and a JSONObject of properties.
 */
package com.mk.overseas.sdk.api;

import org.json.JSONObject;

/**
 * Analytics bridge: the host forwards each event to its analytics services.
 */
public interface OnSubmitTADataListener {
    void submitTAUserInfo(int eventType, String eventID, JSONObject props);
}

/*
 * Mutable request that the game fills for a rewarded video; the setters store values exactly as
 * given and the getters hand them to the ad code.
 */
package com.u8.sdk.ad;

import java.util.Map;

/**
 * A rewarded video ad request. The game sets the first six fields and extra; the ad id and
 * callback URL are read by the SDK but nothing sets them, so they stay null.
 */
public class RewardVideoAdInfo {

    private String rewardVideoName;
    /**
     * Defaults to 0 when unset; the class does no range check on the value.
     */
    private int orientation;
    private String userId;
    private String mediaExtra;
    private String eventId;
    /**
     * The map is stored by reference, so later edits by the game are seen by the ad code.
     */
    private Map<String, Object> eventData;
    private String rewardVideoAdID;
    private String callbackUrl;
    /**
     * extra is the only field here that has both a setter and a getter.
     */
    private String extra;

    public void setRewardVideoName(String rewardVideoName) {
        this.rewardVideoName = rewardVideoName;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMediaExtra(String mediaExtra) {
        this.mediaExtra = mediaExtra;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventData(Map<String, Object> eventData) {
        this.eventData = eventData;
    }

    public Map<String, Object> getEventData() {
        return eventData;
    }

    public String getRewardVideoAdID() {
        return rewardVideoAdID;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }
}

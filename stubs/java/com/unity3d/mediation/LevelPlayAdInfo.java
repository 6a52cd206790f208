// Stand-in for LevelPlay's com.unity3d.mediation.LevelPlayAdInfo (see
// rewarded/LevelPlayRewardedAd.java); the callers only receive it.
package com.unity3d.mediation;

public final class LevelPlayAdInfo {
    private final String adUnitId;

    public LevelPlayAdInfo(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String toString() {
        return "LevelPlayAdInfo{adUnitId=" + adUnitId + "}";
    }
}

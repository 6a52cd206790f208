// Stand-in for LevelPlay's com.unity3d.mediation.LevelPlayAdError (see
// rewarded/LevelPlayRewardedAd.java).
package com.unity3d.mediation;

public final class LevelPlayAdError {
    private final String adUnitId;
    private final int errorCode;
    private final String errorMessage;

    public LevelPlayAdError(String adUnitId, int errorCode, String errorMessage) {
        this.adUnitId = adUnitId;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "LevelPlayAdError{adUnitId=" + adUnitId + ", code=" + errorCode + ", message=" + errorMessage + "}";
    }
}

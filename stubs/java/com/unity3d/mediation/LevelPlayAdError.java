// Stand-in for LevelPlay's com.unity3d.mediation.LevelPlayAdError (see
// rewarded/LevelPlayRewardedAd.java).
package com.unity3d.mediation;

public final class LevelPlayAdError {
    private final int errorCode;
    private final String errorMessage;

    public LevelPlayAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

/*
 * Callbacks for one rewarded video: load success, or failure with an error code, then the play
 * outcome.
 */
package com.u8.sdk.ad;

/**
 * Rewarded video ad events.
 */
public interface RewardVideoAdListener {

    void onRequestADSuccess();

    void onRequestADFail(int errorCode);

    void onRewardVideoAdComplete();

    void onRewardVideoAdSkipped();

    void onRewardVideoAdClose(Boolean rewarded);

    void onRewardVideoAdCancel();
}

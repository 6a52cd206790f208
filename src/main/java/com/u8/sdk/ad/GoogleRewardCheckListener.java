/*
 * Single-method callback reporting how many purchases still have a claimable reward.
 */
package com.u8.sdk.ad;

/**
 * Result of the Google Play reward check: the number of purchases with a claimable reward.
 */
public interface GoogleRewardCheckListener {

    void onResult(int count);
}

/*
 * Coin balance callback: a string on success and no payload on failure.
 */
package com.u8.sdk.ad;

/**
 * Virtual-coin balance of the account, as the JSON string the SDK returns.
 */
public interface OnU8AccountVirtualCoinNumListener {

    void getAccountVirtualCoinNumSuccess(String virtualCoinNum);

    void getAccountVirtualCoinNumFail();
}

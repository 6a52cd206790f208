/*
 * Two outcomes: a success carrying a JSON string, or a failure without details.
 */
package com.mk.overseas.sdk.api;

/**
 * Virtual coin balance of the account, as a JSON string.
 */
public interface OnAccountVirtualCoinNumListener {
    void getAccountVirtualCoinNumSuccess(String json);
    void getAccountVirtualCoinNumFail();
}

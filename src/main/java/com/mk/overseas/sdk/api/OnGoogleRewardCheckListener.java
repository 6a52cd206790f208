/*
 * A functional interface, so a lambda can serve as the listener.
 */
package com.mk.overseas.sdk.api;

/**
 * Number of Play purchases with a claimable reward.
 */
@FunctionalInterface
public interface OnGoogleRewardCheckListener {
    void onResult(int count);
}

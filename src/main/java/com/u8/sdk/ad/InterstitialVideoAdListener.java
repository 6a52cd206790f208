package com.u8.sdk.ad;

/**
 * Interstitial ad callbacks. Only a parameter type of IUser.gameInterstitialVideoAd; no member is called.
 */
public interface InterstitialVideoAdListener {
}

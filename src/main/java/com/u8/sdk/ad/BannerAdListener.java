package com.u8.sdk.ad;

/**
 * Banner ad callbacks. Only a parameter type of IUser.gameBannerAd; no member is called.
 */
public interface BannerAdListener {
}

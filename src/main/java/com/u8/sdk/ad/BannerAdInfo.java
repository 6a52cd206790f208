package com.u8.sdk.ad;

/**
 * Banner ad request. Only a parameter type of IUser.gameBannerAd; no member is used.
 */
public class BannerAdInfo {
}

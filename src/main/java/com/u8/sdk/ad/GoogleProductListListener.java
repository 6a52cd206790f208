/*
 * Single-method callback that carries the Google Play product list as one string.
 */
package com.u8.sdk.ad;

/**
 * Receives the Google Play product list as the JSON array string the SDK produced.
 */
public interface GoogleProductListListener {

    void onGoogleProductList(String productList);
}

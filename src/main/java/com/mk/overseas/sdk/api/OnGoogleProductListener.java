/*
 * One callback; the whole list arrives as a single string.
 */
package com.mk.overseas.sdk.api;

/**
 * Receives the store product list as a JSON array string.
 */
public interface OnGoogleProductListener {
    void productCallback(String productList);
}

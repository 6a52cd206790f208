// Stand-in for Google Play Billing 8.0.0 (com.android.billingclient.api); see BillingClient.java.
package com.android.billingclient.api;

public final class UnfetchedProduct {
    private final String productId;

    /**
     * Play Billing's UnfetchedProduct also gives product type and status code.
     */
    UnfetchedProduct(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}

/*
 * Turns a product-details response into the same list of price maps used by the product listener.
 * If the feature is not supported, it passes the query to the manager's
 * querySkuDetailsAsyncGoogleVersion4 with the type and ids it was given. The listener is called
 * only on an OK response with a non-null list. Other failures are only logged.
 */
package com.mk.overseas.sdk.pay;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class ProductDetailsQueryListener implements ProductDetailsResponseListener {
    private static final String TAG = "GoogleBillingManager";
    final GoogleBillingManager manager;
    final GoogleBillingManager.onGoogleProductsListener listener;
    /**
     * Kept only so the unsupported-feature fallback can repeat the query.
     */
    final ArrayList skuList;
    final String itemType;

    ProductDetailsQueryListener(GoogleBillingManager m, GoogleBillingManager.onGoogleProductsListener l, String type, ArrayList list) {
        manager = m;
        listener = l;
        itemType = type;
        skuList = list;
    }

    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> skuDetailsList) {
        int responseCode = billingResult.getResponseCode();
        ArrayList itemList = new ArrayList();
        if (responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                if (skuDetailsList.size() > 0) {
                    for (ProductDetails skuDetails : skuDetailsList) {
                        Log.i(TAG, "productDetailsList"+skuDetails.getProductId());
                        HashMap<Object, Object> item = new HashMap();
                        String sku = skuDetails.getProductId();
                        String price = null;
                        String priceCurrencyCode = null;
                        long priceAmountMicros = 0;
                        // Any type other than "inapp" is read as a subscription.
                        if(skuDetails.getProductType().equals("inapp")){
                            price = skuDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                            priceCurrencyCode = skuDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                            priceAmountMicros = skuDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                        }else {
                            List<ProductDetails.SubscriptionOfferDetails> subDetails = skuDetails.getSubscriptionOfferDetails();
                            if (subDetails == null || subDetails.size() == 0) {
                                // A subscription with no offers ends the whole response early, and
                                // the listener is not called for any product in it.
                                return;
                            }
                            // The last pricing phase of the last offer wins
                            for (ProductDetails.SubscriptionOfferDetails subDetail : subDetails) {
                                // With a trial phase of 0 micros followed by a 4990000-micro
                                // phase, the item ends up with 4990000.
                                for (ProductDetails.PricingPhase phase : subDetail.getPricingPhases().getPricingPhaseList()) {
                                    price = phase.getFormattedPrice();
                                    priceCurrencyCode = phase.getPriceCurrencyCode();
                                    priceAmountMicros = phase.getPriceAmountMicros();
                                }
                            }
                        }
                        Log.i(TAG, "Sku=" + sku + ",price=" + price);
                        item.put("price", price);
                        item.put("product_id",sku);
                        item.put("symbol", priceCurrencyCode);
                        item.put("title", skuDetails.getTitle());
                        item.put("priceAmountMicros", priceAmountMicros);
                        item.put("priceCurrencyCode", priceCurrencyCode);
                        itemList.add(item);
                    }
                } else {
                    Log.i(TAG, "skuDetailsList is empty.");
                }
                this.listener.onProductList(itemList);
        } else if (responseCode == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
            // Passes the type, ids and listener on unchanged, so the listener hears from the
            // fallback instead.
            manager.querySkuDetailsAsyncGoogleVersion4(itemType, skuList, listener);
        } else {
            Log.i(TAG, "Get SkuDetails Failed,Msg=" + billingResult.getDebugMessage());
        }
    }
}

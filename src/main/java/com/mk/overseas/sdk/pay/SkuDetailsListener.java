package com.mk.overseas.sdk.pay;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Turns an older SkuDetails response into the same list of price maps as the product-details path,
 * with the same keys and one map per SKU. On an OK response with a non-null list, the listener
 * always gets a list, empty when no SKU came back. Any other response is only logged and the
 * listener is not called.
 */
class SkuDetailsListener implements SkuDetailsResponseListener{

    private static final String TAG = "GoogleBillingManager";
    final GoogleBillingManager manager;
    final GoogleBillingManager.onGoogleProductsListener listener;

    SkuDetailsListener(GoogleBillingManager m, GoogleBillingManager.onGoogleProductsListener l) {
        manager = m;
        listener = l;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        int responseCode = billingResult.getResponseCode();
        ArrayList itemList = new ArrayList();
        if (responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList!=null) {
            if (skuDetailsList.size() > 0) {
                for (SkuDetails skuDetails : skuDetailsList) {
                    HashMap<Object, Object> item = new HashMap();
                    String sku = skuDetails.getSku();
                    String price = skuDetails.getPrice();
                    String json = skuDetails.getOriginalJson();
                    // Logs the introductory price and the micros amount, not the regular price.
                    Log.i(TAG, "Sku=" + sku + ",price=" + skuDetails.getIntroductoryPrice() + ",json=" + skuDetails.getPriceAmountMicros());
                    item.put("price", skuDetails.getPrice());
                    item.put("product_id",skuDetails.getSku());
                    // "symbol" and "priceCurrencyCode" hold the same currency code; "price" is the
                    // formatted price string and "priceAmountMicros" is in millionths of the
                    // currency unit.
                    item.put("symbol", skuDetails.getPriceCurrencyCode());
                    item.put("title", skuDetails.getTitle());
                    item.put("priceAmountMicros", skuDetails.getPriceAmountMicros());
                    item.put("priceCurrencyCode", skuDetails.getPriceCurrencyCode());
                    itemList.add(item);
                }
            } else {
                Log.i(TAG, "skuDetailsList is empty.");
            }
            // Runs for an empty list too, so the caller can tell "no SKUs" from a failed query,
            // which never reaches the listener.
            this.listener.onProductList(itemList);
        } else {
            Log.i(TAG, "Get SkuDetails Failed,Msg=" + billingResult.getDebugMessage());
        }
    }
}

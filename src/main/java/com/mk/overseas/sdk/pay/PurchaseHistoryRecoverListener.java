/*
 * Reports each purchase history record to the recover listener as its original JSON and signature.
 * A Purchase is built from the record first only to log its acknowledgement and order id. If
 * building it throws, the exception is caught and that record is skipped without reaching the
 * listener. A non-OK response or a null list produces no calls at all.
 */
package com.mk.overseas.sdk.pay;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;

import java.util.List;

class PurchaseHistoryRecoverListener implements PurchaseHistoryResponseListener{
    private static final String TAG = "GoogleBillingManager";
    final GoogleBillingManager manager;
    final GoogleBillingManager.OnGooglePayOrderRecoverListener listener;

     PurchaseHistoryRecoverListener(GoogleBillingManager manager, GoogleBillingManager.OnGooglePayOrderRecoverListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null){
            for (PurchaseHistoryRecord purchaseHistoryRecord : list) {
                try {
                    // Built before the listener call, so a record whose JSON cannot be parsed
                    // never reaches the listener.
                    Purchase purchase = new Purchase(purchaseHistoryRecord.getOriginalJson(),purchaseHistoryRecord.getSignature());
                    Log.d(TAG, "历史订单消费状态:" + purchase.isAcknowledged()+"=="+purchase.getOrderId());
                    listener.onRecoverFinished(purchaseHistoryRecord.getOriginalJson(),purchaseHistoryRecord.getSignature());
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }

    }


}

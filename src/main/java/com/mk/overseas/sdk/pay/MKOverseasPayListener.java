/*
 * Interface through which a store integration reports setup, product data, restores and the
 * outcome of each purchase; the success callbacks hand over receipt data and a numeric pay time.
 */
package com.mk.overseas.sdk.pay;

/**
 * Callbacks from the store implementation (MKOverseasPay) to MKOverseasSDK.
 */
public interface MKOverseasPayListener {
    void initSuccess(int type);

    void productCallback(String products);

    void recoverCallback(String data, String order);

    void payOrderCheck();

    void payCancelCallback();

    void payFailCallback();

    void paySuccessCallback(int payType, String order_id, String transaction_id, String receipt_data, String receipt_signature, String pay_token, long pay_time);

    void payBudanSuccessCallback(String receipt_data, String receipt_signature, long pay_time);
}

/*
 * One callback that carries an int result code plus an MKGoogleOrderInfo for the order.
 */
package com.mk.overseas.sdk.api;

import com.mk.overseas.sdk.entity.MKGoogleOrderInfo;

/**
 * Purchase result: backType is one of MKConstants.PAY_SUCCESS, PAY_CANCEL or PAY_FAIL.
 */
public interface OnGooglePayDoneListener {
    void payDoneCallBack(int backType, MKGoogleOrderInfo info);
}

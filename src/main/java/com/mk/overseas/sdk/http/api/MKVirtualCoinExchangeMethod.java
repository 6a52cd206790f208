/*
 * Coin payment request that only sets its endpoint; any arguments come from the inherited map.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

/**
 * Pays an order with virtual coins; only the order info is sent.
 */
public class MKVirtualCoinExchangeMethod extends MKApiMethod {
    public MKVirtualCoinExchangeMethod() {
        this.method = MKConstants.HTTP_VIRTUAL_COIN_XECHANGE;
    }
}

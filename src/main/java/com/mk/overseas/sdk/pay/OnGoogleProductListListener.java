/*
 * Callback that receives the products of one store query as a raw list.
 */
package com.mk.overseas.sdk.pay;

import java.util.ArrayList;

/**
 * Receives the product item maps of one store query.
 */
public interface OnGoogleProductListListener {
    void OnProductListCallback(ArrayList productArrayList);
}

/*
 * Verification request for a finished Google Play purchase. Callers fill the store receipt and
 * signature, the order identifiers, the payment time, status and token, plus the session and
 * server; getArgs copies every non-null field into the inherited map under the field's own name.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

import java.util.HashMap;

/**
 * Reports a Google Play purchase for verification.
 */
public class MKGooglePayOrderVerifyMethod extends MKApiMethod {
    public String receipt_data;
    public String receipt_signature;
    public String order_token;
    public String uuid;
    public String token;
    public String order_id;
    public String transaction_id;
    /**
     * pay_time is a String here, although the pay listener reports it as a long, so callers
     * convert it before setting it.
     */
    public String pay_time;
    public String status;
    public String pay_token;
    public String user_name;
    public String server_id;

    public MKGooglePayOrderVerifyMethod() {
        this.method = MKConstants.HTTP_GOOGLE_ORDER_VERIFY;
    }

    /**
     * Callers set the fields after construction, so they are copied into args here, when the
     * request is sent. Null fields are left out.
     */
    @Override
    public HashMap<String, String> getArgs() {
        // Each field is tested on its own, so any subset can be sent; nothing here requires the
        // receipt or the order id.
        if (receipt_data != null) {
            args.put("receipt_data", receipt_data);
        }
        if (receipt_signature != null) {
            args.put("receipt_signature", receipt_signature);
        }
        if (order_token != null) {
            args.put("order_token", order_token);
        }
        if (uuid != null) {
            args.put("uuid", uuid);
        }
        if (token != null) {
            args.put("token", token);
        }
        if (order_id != null) {
            args.put("order_id", order_id);
        }
        if (transaction_id != null) {
            args.put("transaction_id", transaction_id);
        }
        if (pay_time != null) {
            args.put("pay_time", pay_time);
        }
        if (status != null) {
            args.put("status", status);
        }
        if (pay_token != null) {
            args.put("pay_token", pay_token);
        }
        if (user_name != null) {
            args.put("user_name", user_name);
        }
        if (server_id != null) {
            args.put("server_id", server_id);
        }
        return this.args;
    }
}

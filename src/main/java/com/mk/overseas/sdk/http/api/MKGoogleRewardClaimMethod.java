/*
 * Reward claim request for a Google Play purchase. It carries the session's uuid and token, the
 * product and its purchase token, the receipt and its signature, and the target server and role;
 * getArgs copies each non-null one into the inherited map.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

import java.util.HashMap;

/**
 * Claims the reward of a Google Play purchase for a role.
 */
public class MKGoogleRewardClaimMethod extends MKApiMethod {
    public String uuid;
    public String token;
    public String product_id;
    public String purchase_token;
    public String receipt_data;
    public String receipt_signature;
    public String server_id;
    public String role_id;

    public MKGoogleRewardClaimMethod() {
        this.method = MKConstants.HTTP_GOOGLE_REWARD_CLAIM;
    }

    /**
     * Callers set the fields after construction, so they are copied into args here, when the
     * request is sent. Null fields are left out.
     */
    @Override
    public HashMap<String, String> getArgs() {
        if (uuid != null) {
            args.put("uuid", uuid);
        }
        if (token != null) {
            args.put("token", token);
        }
        if (product_id != null) {
            args.put("product_id", product_id);
        }
        // purchase_token is separate from token, the session token, and both are sent.
        if (purchase_token != null) {
            args.put("purchase_token", purchase_token);
        }
        if (receipt_data != null) {
            args.put("receipt_data", receipt_data);
        }
        if (receipt_signature != null) {
            args.put("receipt_signature", receipt_signature);
        }
        // server_id and role_id identify the role; a null one is dropped from the request rather
        // than rejected here.
        if (server_id != null) {
            args.put("server_id", server_id);
        }
        if (role_id != null) {
            args.put("role_id", role_id);
        }
        return this.args;
    }
}

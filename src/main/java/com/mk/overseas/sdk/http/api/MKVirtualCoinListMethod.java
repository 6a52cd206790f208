/*
 * Paged coin history request: getArgs adds the page number and the session's uuid and token, each
 * only when set, to the inherited parameter map.
 */
package com.mk.overseas.sdk.http.api;

import com.mk.overseas.sdk.util.MKConstants;

import java.util.HashMap;

/**
 * Lists virtual coin records, one page (1-based) at a time.
 */
public class MKVirtualCoinListMethod extends MKApiMethod {
    public String page;
    public String uuid;
    public String token;

    public MKVirtualCoinListMethod() {
        this.method = MKConstants.HTTP_LIST_VIRTUAL_COIN;
    }

    /**
     * Callers set the fields after construction, so they are copied into args here, when the
     * request is sent. Null fields are left out.
     */
    @Override
    public HashMap<String, String> getArgs() {
        // page is a string such as "1" for the first page; a null page leaves the key out.
        if (page != null) {
            args.put("page", page);
        }
        if (uuid != null) {
            args.put("uuid", uuid);
        }
        if (token != null) {
            args.put("token", token);
        }
        return this.args;
    }
}

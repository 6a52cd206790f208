/*
 * Turns a request's parameter map into its form body: toString sorts the keys and url-encodes each
 * key and value, so the same map always yields the same string.
 */
package com.mk.overseas.sdk.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * POST parameters of one request (as built by MKHttpUtil). toString renders them as a UTF-8
 * url-encoded query string, which is also the request body.
 */
public class MKRequestParams {
    private final HashMap<String, String> params;

    public MKRequestParams(HashMap<String, String> params) {
        // The map is kept by reference, not copied, so entries added to it before toString are
        // still rendered.
        this.params = params;
    }

    /**
     * k1=v1&k2=v2..., keys sorted, keys and values url-encoded (UTF-8).
     */
    @Override
    public String toString() {
        List<String> keys = new ArrayList<String>(params.keySet());
        // Sorting fixes the order, e.g. {uuid="a b", token="x&y"} renders as token=x%26y&uuid=a+b;
        // natural String order puts capital letters before lower-case ones.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(key)).append('=').append(encode(params.get(key)));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a standard charset on every Java platform, so this branch is not expected
            // to run; a null key or value would instead make URLEncoder throw
            // NullPointerException.
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Merges optional base data and caller arguments into a new map, then stamps in the SDK's game_id
 * and the current time. It signs the result and returns either the map or its url-encoded query
 * form. All three public methods go through sign, and they differ only in the output form and in
 * whether base data is supplied. Since time is read on every call, two calls with equal arguments
 * still give different signatures once a second has passed.
 */
package com.mk.overseas.sdk.util;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.http.MKRequestParams;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the signed parameters of a request. The game server checks the same rule:
 * parameters = args (null values as "") + "game_id" + "time" (seconds) + "sign", where sign is the
 * lower-case hex MD5 (UTF-8) of all other parameters sorted by key and joined as k1=v1&k2=v2...,
 * followed by "&key=" and the signing key (game_key or game_secret; null as "").
 */
public class MKHttpUtil {

    /**
     * The signed parameters as a url-encoded query string (without "?").
     */
    public static String makeRquest(HashMap<String, String> args, String gameKey) {
        // MKRequestParams turns the signed map into the query string, and encoding is done there,
        // after signing.
        return new MKRequestParams(sign(null, args, gameKey)).toString();
    }

    /**
     * Same signing as makeRquest, but the map is returned for the caller to send as a form body.
     */
    public static HashMap<String, String> makePostData(HashMap<String, String> args, String key) {
        return sign(null, args, key);
    }

    /**
     * infoData's entries go in first; args win on a clash.
     */
    public static HashMap<String, String> makePostGoogleData(HashMap<String, String> infoData,
                                                             HashMap<String, String> args, String gameSecret) {
        return sign(infoData, args, gameSecret);
    }

    private static HashMap<String, String> sign(HashMap<String, String> infoData,
                                                HashMap<String, String> args, String signingKey) {
        // A fresh map is built so the caller's args and infoData are never modified.
        HashMap<String, String> params = new HashMap<String, String>();
        putAll(params, infoData);
        putAll(params, args);
        String gameId = MKOverseasSDK.getParamsMap().get("game_id");
        // Placed after the caller's entries, so the SDK's game_id and the current time always
        // replace any game_id or time passed in args.
        params.put("game_id", gameId == null ? "" : gameId);
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        // A caller-supplied sign is dropped so it neither enters the signed string nor survives
        // into the result.
        params.remove("sign");

        StringBuilder sb = new StringBuilder();
        // Keys are sorted by String natural order, which is case-sensitive, so uppercase keys come
        // before lowercase ones. For args {b:"2", a:null}, game_id 7, time T and key K, the string
        // is a=&b=2&game_id=7&time=T&key=K.
        for (String key : sortedKeys(params)) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Values go in raw and unencoded, exactly as they will be compared on the server.
            sb.append(key).append('=').append(params.get(key));
        }
        sb.append("&key=").append(signingKey == null ? "" : signingKey);
        try {
            params.put("sign", MKStringUtils.md5(sb.toString()));
        } catch (NoSuchAlgorithmException e) {
            // MD5 not being available is turned into an unchecked exception, so callers never see
            // a checked one.
            throw new IllegalStateException(e);
        }
        return params;
    }

    private static void putAll(HashMap<String, String> params, HashMap<String, String> from) {
        if (from == null) {
            return;
        }
        for (Map.Entry<String, String> entry : from.entrySet()) {
            // Entries with a null key are skipped. Null values become "" so they are both signed
            // and sent as empty.
            if (entry.getKey() != null) {
                params.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
    }

    private static List<String> sortedKeys(HashMap<String, String> params) {
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        return keys;
    }
}

/*
 * Holds a per-instance, in-memory string map that page JavaScript can write and read back through
 * two bridge methods; the values last only as long as this object.
 */
package com.mk.overseas.sdk.http.web;

import android.webkit.JavascriptInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * 与GUI通信扩展的类
 *
 */
public class MKJsExtend {
    public static String jsClassName = "MKJsExtend";

    private Map<String, String> valueMap;

    public MKJsExtend() {
        valueMap = new HashMap<String, String>();
    }

    /**
     * 按键读取已保存的字符串
     */
    @JavascriptInterface
    public String get(String key) {
        // Returns null for a key that was never set.
        return valueMap.get(key);
    }
    /**
     * 按键保存字符串
     */
    @JavascriptInterface
    public void set(String key, String value) {
        valueMap.put(key, value);
    }
}

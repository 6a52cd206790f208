/*
 * Receives the result of an SMS verification page from JavaScript and forwards it to the hosting
 * MKCodeVerifyWeb. That host must be the Activity given to the constructor, or the casts throw.
 */
package com.mk.overseas.sdk.http.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.mk.overseas.sdk.ui.MKCodeVerifyWeb;
import com.mk.overseas.sdk.util.MKActivityManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信验证码的
 */
public class MKJsCodeVerifyWrapperApp extends MKJsWrapper {
    public static String jsClassName = "jsBridge";

    public MKJsCodeVerifyWrapperApp(Activity context, WebView webView) {
        super(context, webView);
    }

    @JavascriptInterface
    public void getData(String json) {
        // If the JSON does not parse, jsonObject stays null, so no code is sent, but the activity
        // is still finished below.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            // optString returns an empty string for a missing key, so sendPhoneCode never receives
            // null.
            String ticket = jsonObject.optString("ticket");
            String randstr = jsonObject.optString("randstr");

           ((MKCodeVerifyWeb) _ctx).sendPhoneCode(ticket,randstr);
        }
        MKActivityManager.getAppManager().finishActivity();
    }

    @JavascriptInterface
    public void cancelData(String data) {
        ((MKCodeVerifyWeb) _ctx).close();
    }
}

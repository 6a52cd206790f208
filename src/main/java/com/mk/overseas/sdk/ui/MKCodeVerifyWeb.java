/*
 * Shows a graphic verification-code web page in a transparent WebView and lets its script talk to
 * this activity. On create, the intent's "emailAccount" extra is stored and the page is loaded.
 * The page address is built from the SDK's pic-code base URL and platform id plus fixed query
 * values. A JavaScript bridge is given this activity and the WebView, and sendPhoneCode forwards
 * requests to the SDK's codeSend together with the stored email. Back presses go to close, which
 * finishes the screen.
 */
package com.mk.overseas.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.http.web.MKJsCodeVerifyWrapperApp;
import com.mk.overseas.sdk.http.web.MKJsExtend;
import com.mk.overseas.sdk.util.MKResourceUtil;

import java.util.HashMap;

/**
 * MK图形验证码页面
 */
public class MKCodeVerifyWeb extends MKBaseActivity {
    public HashMap<String, String> data = new HashMap<>();

    private Context mContext;


    private MKJsExtend js;
    private WebView webview;
    private String startUrl;
    private String emailAccount; //邮箱号码
    private String failingUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this,"mk_code_verify_web"));
        // Null when the caller passed no extra; it is kept only to be forwarded by sendPhoneCode.
        emailAccount=getIntent().getStringExtra("emailAccount");
        findViews();
        initViews();
        setListeners();
    }

    private void findViews() {
        mContext = this;
    }

    private void setListeners() {

    }

    @Override
    public void close() {
        finish();
    }

    /**
     * Sends the stored email plus the given type and phone number to the SDK's codeSend.
     */
    public  void sendPhoneCode(String type,String phoneNumber) {
        MKOverseasSDK.getInstance().codeSend(emailAccount, type, phoneNumber);
    }

    public void initViews() {
        initWebView();
    }
    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        webview = findViewById(MKResourceUtil.getId(this, "mk_wv"));
        // A fully transparent background lets the layout behind the page show through.
        webview.setBackgroundColor(Color.parseColor("#00000000"));
        WebSettings setting = webview.getSettings();
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);//设置页面自适应屏幕大小
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);//网页是否从缓存加载 本地无论是否有缓存 都会加载最新网页
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        setting.setJavaScriptEnabled(true);
        webview.getSettings().setSupportZoom(false);
        // The bridge is registered under its own jsClassName before the page loads, so page script
        // can find it from the start.
        webview.addJavascriptInterface(new MKJsCodeVerifyWrapperApp(this, webview), MKJsCodeVerifyWrapperApp.jsClassName);
        webview.setWebChromeClient(new WebChromeClient());

        startUrl = MKOverseasSDK.getInstance().getPic_code_url()
                + "/show?platform_id="
                + MKOverseasSDK.getInstance().getPic_code_platform_id()
                + "&game_id="
                + 0
                + "&callback=getData"
                + "&cancelcallback=closewindow"
                + "&agent="
                + 1;
        webview.loadUrl(startUrl);
    }

    @Override
    public void onBackPressed() {
        // Routes back presses to close(), which finishes without calling super.
        close();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}

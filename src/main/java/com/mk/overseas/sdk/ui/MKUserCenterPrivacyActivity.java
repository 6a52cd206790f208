/*
 * Shows the user agreement in a WebView with two back controls that both debounce and then finish.
 * onCreate sets the layout, switches the status bar to dark icons, binds and wires the back
 * controls, and finally loads the page. The URL comes from the SDK instance first and from shared
 * preferences second.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

/**
 * Read-only user agreement opened from the user centre. Unlike MKPrivacyActivity there is nothing
 * to accept: back just closes it.
 */
public class MKUserCenterPrivacyActivity extends MKBaseActivity {

    private Context mContext;
    private WebView webview;
    private LinearLayout mk_back_ll;
    private ImageView mk_back_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_user_center_privacy_activity"));
        mContext = this;

        // This sets the whole system UI visibility value to just the light-status-bar flag, which
        // draws dark status bar icons over the page's light background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        findViews();
        initWebView();
    }

    private void findViews() {
        // The ids are resolved with mContext, which onCreate assigns just before calling
        // findViews.
        mk_back_ll = findViewById(MKResourceUtil.getId(mContext, "mk_back_ll"));
        mk_back_img = findViewById(MKResourceUtil.getId(mContext, "mk_back_img"));

        //返回事件
        mk_back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止快速点击
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                // Only the first tap within the debounce window reaches finish().
                finish();
            }
        });

        //返回事件
        mk_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止快速点击
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                // Same shared debounce as the back row. Both controls use one timer, so tapping
                // one right after the other also counts as a double tap.
                finish();
            }
        });
    }

    /**
     * Loads the localised agreement URL from the last init; the stored copy is used when the SDK
     * has not been initialised in this process.
     */
    public void initWebView() {
        webview = this.findViewById(MKResourceUtil.getId(this, "mk_privacy_mv"));
        WebSettings webSettings = webview.getSettings();
        // JavaScript is enabled so script-driven agreement pages render. Zoom is turned off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        // With a plain WebViewClient, links open inside this WebView instead of being handed to an
        // external browser.
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient());
        String url = MKOverseasSDK.getInstance().getUser_policy();
        if (TextUtils.isEmpty(url)) {
            url = (String) MKSharedPreferencesUtil.getParam(mContext, "user_policy", "");
        }
        // With no URL in either place, nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webview.loadUrl(url);
        }
    }
}

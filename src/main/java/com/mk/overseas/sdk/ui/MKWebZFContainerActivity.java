/*
 * Hosts a WebView that loads the URL passed in the launching Intent and reports the outcome
 * through setResult. It runs in one of two modes, read from the Intent before anything else.
 * Checkout mode shows a titled layout with a back button. Channel-select mode shows a transparent
 * floating window and exposes a JavaScript bridge that lets the page return a chosen action.
 * Cancel paths return RESULT_CANCELED. A missing URL or an empty action returns RESULT_FIRST_USER.
 * A selection returns RESULT_OK with EXTRA_RESULT_ACTION.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKResourceUtil;

import org.json.JSONObject;

/**
 * Callers launch this with EXTRA_WEB_URL, and optionally EXTRA_WEB_MODE and EXTRA_BANNER_URL, then
 * read EXTRA_RESULT_ACTION from the returned Intent when the result is RESULT_OK.
 */
public class MKWebZFContainerActivity extends MKBaseActivity {
    public static final String EXTRA_WEB_URL = "web_url";
    public static final String EXTRA_BANNER_URL = "banner_url";
    public static final String EXTRA_WEB_MODE = "web_mode";
    public static final String EXTRA_RESULT_ACTION = "result_action";
    public static final int WEB_MODE_CHECKOUT = 0;
    public static final int WEB_MODE_CHANNEL_SELECT = 1;

    private Context mContext;
    private WebView webview;
    private String webUrl;
    private String bannerUrl;
    private int webMode = WEB_MODE_CHECKOUT;

    private LinearLayout mk_back_ll;
    private ImageView mk_back_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The mode is read before super.onCreate because the theme chosen from it has to be
        // applied before the content view is built. Any value other than WEB_MODE_CHANNEL_SELECT
        // behaves as checkout.
        webMode = getIntent().getIntExtra(EXTRA_WEB_MODE, WEB_MODE_CHECKOUT);
        try {
            String themeRef = webMode == WEB_MODE_CHANNEL_SELECT
                    ? "MK.Theme.Light.FloatingDialog"
                    : "MK.Theme.Light.TranslucentTheme";
            // Style names are looked up with their dots, as the resource table keeps them (only
            // R's field names turn them into underscores). An unknown name yields 0, and the
            // default theme stays.
            int themeId = getResources().getIdentifier(
                themeRef, "style", getPackageName());
            if (themeId != 0) {
                setTheme(themeId);
            }
        } catch (Throwable ignored) {
        }

        super.onCreate(savedInstanceState);
        // The popup layout is used only in channel-select mode. Both layouts are expected to hold
        // a WebView with the id that initWebView looks up.
        setContentView(MKResourceUtil.getLayout(this, webMode == WEB_MODE_CHANNEL_SELECT
            ? "mk_game_community_web_activity_popup"
            : "mk_game_community_web_activity"));
        // This must be set before findViews and initWebView, which pass mContext to
        // MKResourceUtil.getId.
        mContext = this;

        Window window = getWindow();
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays while the page
        // is shown. onDestroy clears it again.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        window.getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        if (webMode == WEB_MODE_CHANNEL_SELECT) {
            try {
                // The window is stretched to full screen, centred and made transparent so the web
                // page draws its own dialog. If this fails, the theme's window settings stay.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
                window.setGravity(Gravity.CENTER);
                window.setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Throwable ignored) {
            }
            // Taps outside the window do not finish the activity. The page has to close through
            // the bridge, or the user presses back.
            setFinishOnTouchOutside(false);
        }

        // Either extra may be null. An empty webUrl is handled in initWebView. bannerUrl is only
        // checked when the page returns the "event" action.
        webUrl = getIntent().getStringExtra(EXTRA_WEB_URL);
        bannerUrl = getIntent().getStringExtra(EXTRA_BANNER_URL);

        findViews();
        initWebView();
    }

    private void findViews() {
        // The channel-select layout is not searched for a title or back views, so mk_back_ll and
        // mk_back_img stay null in that mode.
        if (webMode == WEB_MODE_CHANNEL_SELECT) {
            return;
        }

        TextView mk_game_community_title = findViewById(MKResourceUtil.getId(mContext, "mk_game_community_title"));
        int strId = MKResourceUtil.getString(getApplication(), "mk_web_checkout_title");
        if (mk_game_community_title != null) {
            // The title comes from the string resource when it exists. A result of 0 from the
            // lookup falls back to the literal.
            mk_game_community_title.setText(strId != 0 ? getResources().getString(strId) : "\u652f\u4ed8");
        }

        mk_back_ll = findViewById(MKResourceUtil.getId(mContext, "mk_back_ll"));
        mk_back_img = findViewById(MKResourceUtil.getId(mContext, "mk_back_img"));
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap within the double-click window returns early, so finish is not
                // repeated.
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                setResult(RESULT_CANCELED);
                finish();
            }
        };
        if (mk_back_ll != null) {
            mk_back_ll.setOnClickListener(clickListener);
        }
        if (mk_back_img != null) {
            mk_back_img.setOnClickListener(clickListener);
        }
    }

    public void initWebView() {
        // Both layouts must contain mk_privacy_mv. If the view is absent, the settings calls below
        // throw.
        webview = findViewById(MKResourceUtil.getId(mContext, "mk_privacy_mv"));
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setSupportZoom(false);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient());
        if (webMode == WEB_MODE_CHANNEL_SELECT) {
            // The bridge is only exposed in channel-select mode, under the name the page scripts
            // call. onDestroy removes it under the same condition.
            webview.addJavascriptInterface(new JsBridge(), "AndroidJsBridge");
            webview.setBackgroundColor(Color.TRANSPARENT);
        }
        // With no URL there is nothing to show, so the activity closes with RESULT_FIRST_USER, the
        // same code used when the page returns no action.
        if (TextUtils.isEmpty(webUrl)) {
            setResult(RESULT_FIRST_USER);
            finish();
            return;
        }
        webview.loadUrl(webUrl);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so back always
        // reports a cancel.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webview != null && webMode == WEB_MODE_CHANNEL_SELECT) {
            webview.removeJavascriptInterface("AndroidJsBridge");
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onDestroy();
    }

    /**
     * Calls to these methods arrive on a WebView background thread, which is why every setResult
     * and finish here is posted with runOnUiThread. onPayChannelSelected and onThirdPartyPaySelect
     * share one handler.
     */
    private class JsBridge {
        @JavascriptInterface
        public void onPayChannelSelected(String json) {
            handlePayChannelSelectedFromJs(json);
        }

        @JavascriptInterface
        public void onThirdPartyPaySelect(String json) {
            handlePayChannelSelectedFromJs(json);
        }

        @JavascriptInterface
        public void closeWebView() {
            closePageFromJs();
        }

        private void closePageFromJs() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
        }

        private void handlePayChannelSelectedFromJs(String json) {
            // Empty payloads, and calls made outside channel-select mode, are dropped without
            // setting any result.
            if (webMode != WEB_MODE_CHANNEL_SELECT || TextUtils.isEmpty(json)) {
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(json);
                // "action" takes priority and "pay_channel_id" is the fallback. optString yields
                // "" for a missing key, so {"pay_channel_id":"card"} gives the action "card".
                String selectedAction = jsonObject.optString("action");
                if (TextUtils.isEmpty(selectedAction)) {
                    selectedAction = jsonObject.optString("pay_channel_id");
                }
                final String finalAction = selectedAction;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent resultIntent = new Intent();
                        // Neither key produced a value, so the page closes with RESULT_FIRST_USER.
                        if (TextUtils.isEmpty(finalAction)) {
                            setResult(RESULT_FIRST_USER);
                            finish();
                            return;
                        }

                        resultIntent.putExtra(EXTRA_RESULT_ACTION, finalAction);
                        setResult(RESULT_OK, resultIntent);

                        // For "event" with no banner URL, the result goes straight to
                        // MKOverseasSDK.onActivityResult with request code 6690 and this activity
                        // stays open. Every other action finishes, which delivers the RESULT_OK
                        // set above.
                        if ("event".equals(finalAction) && TextUtils.isEmpty(bannerUrl)) {
                            MKOverseasSDK.getInstance().onActivityResult(6690, RESULT_OK, resultIntent);
                            return;
                        }
                        finish();
                    }
                });
            } catch (Exception ignored) {
                // Ignore malformed js bridge payloads.
            }
        }
    }
}

/*
 * Shows the privacy policy page named by the pri_url extra in a WebView and waits for the user to
 * agree. Close finishes the screen and asks the SDK to show the privacy tip screen again. Confirm
 * stores UserPolicyActivate as true, reports an agreement event when a TA data listener is set,
 * calls initSuccess, and finishes. Back moves the task to the background instead of closing, so
 * the user must choose close or confirm.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.http.web.MKJsExtend;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import org.json.JSONObject;

public class MKPrivacyActivity extends MKBaseActivity {
    private WebView webview;
    private String startUrl;
    private Context mContext;
    private MKJsExtend js;
    private LinearLayout mk_close_ll;
    private ImageView mk_close_img;
    private Button btn_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Creates and at once destroys a throwaway WebView, so WebView initialisation happens
        // here, before super.onCreate and before the layout holding the real WebView is inflated.
        new WebView(this).destroy();
        super.onCreate(savedInstanceState);
        MKLogger.i(TAG, "MKPrivacyActivity==");
        // 获取是横版还是竖版
        if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
            // Portrait and landscape layouts must both contain mk_privacy_mv and the close and
            // confirm views.
            setContentView(MKResourceUtil.getLayout(this, "mk_privacy_activity"));
        } else {
            setContentView(MKResourceUtil.getLayout(this, "mk_privacy_activity_landscape"));
        }
        mContext = this;
        findViews();
        initWebView();
    }


    public void initWebView() {
        webview = findViewById(MKResourceUtil.getId(this, "mk_privacy_mv"));
        //启用javascript
        webview.getSettings().setJavaScriptEnabled(true);
        //禁用缩放
        webview.getSettings().setSupportZoom(false);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to an external browser.
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient());
        startUrl = getIntent().getStringExtra("pri_url");

        // An empty or missing pri_url leaves the WebView blank, but the buttons still work.
        if (!TextUtils.isEmpty(startUrl)) {
            webview.loadUrl(startUrl);
        }
    }

    private void findViews() {
        mk_close_ll = this.findViewById(MKResourceUtil.getId(mContext, "mk_close_ll"));
        mk_close_img = this.findViewById(MKResourceUtil.getId(mContext, "mk_close_img"));

        btn_confirm = this.findViewById(MKResourceUtil.getId(mContext, "btn_confirm"));
        btn_confirm.setEnabled(false);
        btn_confirm.setEnabled(true);
        btn_confirm.setElevation(0);
        btn_confirm.setBackgroundColor(Color.TRANSPARENT);

        // Company entity "3" gets mk_editor_btn_shape; any other value gets
        // mk_editor_btn_shape_neorigin.
        if (!MKOverseasSDK.getInstance().getCompany_entity().equals("3")) {
            btn_confirm.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape_neorigin"));
        } else {
            btn_confirm.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape"));
        }
        // The close row and close icon share the same behaviour: finish, then reopen the privacy
        // tip screen through the SDK.
        mk_close_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                finish();
                MKOverseasSDK.getInstance().showPrivacyTipActivity();
            }
        });

        mk_close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                finish();
                MKOverseasSDK.getInstance().showPrivacyTipActivity();
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                // The consent flag is saved first, then the event is reported, then initSuccess
                // runs, and only then does the screen finish.
                MKSharedPreferencesUtil.setParam(mContext, "UserPolicyActivate", true);
                if (MKOverseasSDK.getInstance().getOnSubmitTADataListener() != null) {
                    // Reports event type 5 named sdk_PrivacyAgree with an empty JSON payload; this
                    // is skipped when no listener is set.
                    MKOverseasSDK.getInstance().getOnSubmitTADataListener().submitTAUserInfo(5, "sdk_PrivacyAgree", new JSONObject());
                }
                MKOverseasSDK.getInstance().initSuccess();
                finish();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back by returning true and sends the task to the background, so the screen
        // stays until close or confirm is tapped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Outside API 26, locks sensor orientation to portrait or landscape following the SDK
        // setting, before super.onResume.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // 获取是横版还是竖版
            if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        super.onResume();
    }
}

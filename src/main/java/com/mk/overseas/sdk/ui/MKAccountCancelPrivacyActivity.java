/*
 * Shows the account-deletion policy page in a WebView and makes the user tick a checkbox before
 * the confirm button is usable. onCreate picks a portrait or landscape layout from the SDK's
 * configured orientation. It then finds the views, loads the policy URL stored in shared
 * preferences and wires the click handlers, in that order because the handlers use the views
 * already found. The isAgree flag is the only state shared across clicks: it flips on each
 * checkbox tap and drives the confirm button's enabled state and artwork. Confirming closes this
 * screen, reports an event when a listener is registered and moves on to the role-info step.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MKAccountCancelPrivacyActivity extends MKBaseActivity {
    private Button btn_cancel,btn_confirm;

    private Context mContext;

    private WebView webview;
    private String cancelPriUrl;
    /**
     * Checkbox state. It starts unchecked and only the checkbox click handler changes it, toggling
     * it on each tap.
     */
    private Boolean isAgree = false;

    private ImageView mk_cancel_checkbox_img,mk_close_img;

    /**
     * Views are resolved by resource name through MKResourceUtil using mContext, so onCreate must
     * assign mContext before calling this. The confirm button gets a grey background to match the
     * unchecked state. Which of the two grey drawables it gets depends on whether the SDK's
     * company entity value equals "3".
     */
    private void findViews() {
        mk_close_img = findViewById(MKResourceUtil.getId(mContext, "mk_close_img"));
        mk_cancel_checkbox_img = findViewById(MKResourceUtil.getId(mContext, "mk_cancel_checkbox_img"));
        btn_cancel = findViewById(MKResourceUtil.getId(mContext, "btn_cancel"));
        btn_confirm = findViewById(MKResourceUtil.getId(mContext, "btn_confirm"));
        if(!MKOverseasSDK.getInstance().getCompany_entity().equals("3")){
            btn_confirm.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_grey_btn_shape_neorigin"));
        }else{
            btn_confirm.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_grey_btn_shape"));
        }

    }

    private void setListeners() {
        mk_cancel_checkbox_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking enables confirm and swaps in the active button and ticked checkbox
                // drawables. Unchecking disables confirm and restores the grey button and the
                // unticked image. Elevation and the background colour are cleared before the
                // active drawable is applied.
                if(isAgree == false){
                    isAgree = true;
                    btn_confirm.setEnabled(true);
                    btn_confirm.setElevation(0);
                    btn_confirm.setBackgroundColor(Color.TRANSPARENT);
                    if(!MKOverseasSDK.getInstance().getCompany_entity().equals("3")){
                        btn_confirm.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape_neorigin"));
                        mk_cancel_checkbox_img.setImageResource(MKResourceUtil.getDrawable("mk_cancel_checkbox_click_neorigin"));
                    }else{
                        btn_confirm.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape"));
                        mk_cancel_checkbox_img.setImageResource(MKResourceUtil.getDrawable("mk_cancel_checkbox_click"));
                    }

                }else if(isAgree == true){
                    isAgree =false;
                    btn_confirm.setEnabled(false);
                    if(!MKOverseasSDK.getInstance().getCompany_entity().equals("3")){
                        btn_confirm.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_grey_btn_shape_neorigin"));
                    }else{
                        btn_confirm.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_grey_btn_shape"));
                    }
                    mk_cancel_checkbox_img.setImageResource(MKResourceUtil.getDrawable("mk_cancel_checkbox_unclick"));

                }

            }
        });
        mk_close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // finish() only schedules closing, so the event report and navigation below still
                // run. The event carries the SDK id and is sent only when a listener is set, while
                // navigation to the role-info screen happens on every confirm.
                finish();
                if(MKOverseasSDK.getInstance().getOnSubmitTADataListener() != null){
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("sdkid", MKOverseasSDK.getInstance().getSdkID());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MKOverseasSDK.getInstance().getOnSubmitTADataListener().submitTAUserInfo(0,"mj_item_confirm",jsonObject);
                }

                MKOverseasSDK.getInstance().goAccountCancelRoleInfoActivity();
            }
        });
    }

    /**
     * JavaScript is enabled and zoom is disabled. A plain WebViewClient keeps link navigation
     * inside this WebView. The URL comes from the delete_user_policy preference; when it is
     * missing or empty nothing is loaded and the WebView stays blank.
     */
    public void initWebView() {
        webview = findViewById(MKResourceUtil.getId(this, "mk_cancel_mv"));
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient());
        cancelPriUrl = (String) MKSharedPreferencesUtil.getParam(mContext,"delete_user_policy","");
        if(!TextUtils.isEmpty(cancelPriUrl)){
            webview.loadUrl(cancelPriUrl);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A throwaway WebView is created and destroyed before super.onCreate, ahead of inflating
        // the layout that holds the policy WebView.
        new WebView(this).destroy();
        super.onCreate(savedInstanceState);
        if(MKOverseasSDK.getInstance().getScreenOrientation()==MKConstants.SCREEN_PORTRAIT){
            setContentView(MKResourceUtil.getLayout(this,"mk_account_cancel_privacy_activity"));
        }else{
            setContentView(MKResourceUtil.getLayout(this,"mk_account_cancel_privacy_activity_landscape"));
        }
        mContext = this;
        findViews();
        initWebView();
        setListeners();

    }

    @Override
    protected void onResume() {
        // On API level 26 the requested orientation is left as it is. On every other level the
        // screen is set to sensor portrait or sensor landscape, following the SDK setting, before
        // super.onResume runs.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if(MKOverseasSDK.getInstance().getScreenOrientation()==MKConstants.SCREEN_PORTRAIT){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }else{
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        super.onResume();
    }
}

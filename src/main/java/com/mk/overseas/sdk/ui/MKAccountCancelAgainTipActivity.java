/*
 * Screen for the second confirmation before account cancellation. onCreate picks a portrait or
 * landscape layout from the SDK's screen orientation, findViews binds the widgets and builds the
 * highlighted prompt, and setListeners wires the buttons. Close and cancel just finish the screen.
 * Confirm finishes it, reports a mj_cancel_confirm event with the sdkid when a TA data listener is
 * set, and then opens the cancellation complete screen through MKOverseasSDK.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MKAccountCancelAgainTipActivity extends MKBaseActivity {


    private ImageView mk_close_img;
    private Button btn_cancel,btn_confirm;
    private TextView mk_account_cancel_role_tv;
    private Boolean isAgree = false;
    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only SCREEN_PORTRAIT gets the portrait layout; every other orientation value falls to
        // the landscape variant.
        if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT){
            setContentView(MKResourceUtil.getLayout(this, "mk_account_cancel_again_tip_activity"));
        }else {
            setContentView(MKResourceUtil.getLayout(this, "mk_account_cancel_again_tip_activity_landscape"));
        }
        // Set before findViews because every resource lookup there goes through mContext.
        mContext = this;
        findViews();
        setListeners();
    }

    /**
     * 组件
     */
    private void findViews() {

        mk_close_img = findViewById(MKResourceUtil.getId(mContext, "mk_close_img"));
        btn_cancel = findViewById(MKResourceUtil.getId(mContext, "btn_cancel"));
        btn_confirm = findViewById(MKResourceUtil.getId(mContext, "btn_confirm"));
        mk_account_cancel_role_tv = findViewById(MKResourceUtil.getId(mContext, "mk_account_cancel_role_tv"));

        btn_confirm.setEnabled(false);
        btn_confirm.setEnabled(true);
        btn_confirm.setElevation(0);
        btn_confirm.setBackgroundColor(Color.TRANSPARENT);
        // Company entity 3 gets the mk_editor_btn_shape drawable and a red highlight below; any
        // other value gets the neorigin drawable and orange #ED7F45.
        if (!MKOverseasSDK.getInstance().getCompany_entity().equals("3")) {
            btn_confirm.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape_neorigin"));
        }else {
            btn_confirm.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape"));
        }

        String template = mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_account_cancel_again_tip_tv"));
        String role = mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_account_cancel_again_tip_tv1"));
        // The role text is substituted into the template's %1$s placeholder to form the shown
        // sentence.
        String result = String.format(template,role);

        SpannableString spannableString = new SpannableString(result);

        if (!MKOverseasSDK.getInstance().getCompany_entity().equals("3")) {
            int fcolor = Color.parseColor("#ED7F45");
            // The span range is measured in the template, not the result, which works because the
            // text before %1$s is copied unchanged, e.g. template "Delete %1$s now" with role
            // "roles" gives start 7 and end 12, covering exactly "roles" in "Delete roles now".
            spannableString.setSpan(new ForegroundColorSpan(fcolor), template.indexOf("%1$s"), template.indexOf("%1$s")+role.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mk_account_cancel_role_tv.setText(spannableString);
        }else {
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), template.indexOf("%1$s"), template.indexOf("%1$s")+role.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mk_account_cancel_role_tv.setText(spannableString);
        }

    }

    /**
     * 监听
     */
    private void setListeners() {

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
                // finish only schedules the close, so the event report and the next screen below
                // still run within this click.
                finish();
                if (MKOverseasSDK.getInstance().getOnSubmitTADataListener()!= null) {
                    JSONObject json_super = new JSONObject();
                    try {
                        // A JSONException is only printed, and the event is still sent with
                        // whatever the object holds.
                        json_super.put("sdkid", MKOverseasSDK.getInstance().getSdkID());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MKOverseasSDK.getInstance().getOnSubmitTADataListener().submitTAUserInfo(0,"mj_cancel_confirm",json_super);
                }
                // Runs whether or not a TA listener is set.
                MKOverseasSDK.getInstance().goAccountCancelCompleteActivity();
            }
        });

    }


}

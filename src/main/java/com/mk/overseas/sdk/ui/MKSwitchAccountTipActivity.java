/*
 * Shows a message after an account switch, with one confirm button. The "switch_account_tip"
 * intent extra, 0 by default, picks the text: 1 shows a general tip, and 0 shows a
 * provider-specific text chosen from the stored switch_type (1 Google, 2 Facebook, 6 email, 8
 * Qoo). Confirming with tip type 0 calls MKActivityManager's finishActivity. Any other tip type
 * closes all tracked activities and shows the welcome message with the stored display name.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKActivityManager;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

public class MKSwitchAccountTipActivity extends MKBaseActivity {

    private Button mk_switch_account_tip_btn;
    private TextView mk_switch_account_text;

    /**
     * 0 also covers a missing extra; values other than 0 and 1 set no text but still take the
     * non-zero path on confirm.
     */
    private int tipType;//是否切换后有提示

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
            setContentView(MKResourceUtil.getLayout(MKSwitchAccountTipActivity.this,"mk_switch_account_tip_activity"));
        }else {
            setContentView(MKResourceUtil.getLayout(MKSwitchAccountTipActivity.this,"mk_switch_account_tip_activity_landscape"));
        }

        mContext = this;

        tipType = getIntent().getIntExtra("switch_account_tip",0);

        mk_switch_account_tip_btn = findViewById(MKResourceUtil.getId(mContext,"mk_switch_account_tip_btn"));
        mk_switch_account_text = findViewById(MKResourceUtil.getId(mContext,"mk_switch_account_text"));

        mk_switch_account_tip_btn.setEnabled(false);
        mk_switch_account_tip_btn.setEnabled(true);
        mk_switch_account_tip_btn.setElevation(0);
        mk_switch_account_tip_btn.setBackgroundColor(Color.TRANSPARENT);
        if(MKOverseasSDK.getInstance().getCompany_entity().equals("3")){
            mk_switch_account_tip_btn.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape"));
        }else{
            mk_switch_account_tip_btn.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape_neorigin"));
        }

        if (tipType==1) {
            mk_switch_account_text.setText(getResources().getString(MKResourceUtil.getString
                    (mContext,"mk_switch_account_tip_text1")));
        } else if (tipType==0) {
            // switch_type is read again in each branch and defaults to 0. A stored value of 0, or
            // any value outside 1, 2, 6 and 8, keeps the layout's own text. The int cast expects
            // the value to have been stored as an Integer, as the switch activity does.
            if ((int) MKSharedPreferencesUtil.getParam(mContext, "switch_type", 0) == 1) {
                mk_switch_account_text.setText(getResources().getString(MKResourceUtil.getString
                        (mContext,"mk_switch_account_tip_text_google")));
            } else if ((int) MKSharedPreferencesUtil.getParam(mContext, "switch_type", 0) == 2) {
                mk_switch_account_text.setText(getResources().getString(MKResourceUtil.getString
                        (mContext,"mk_switch_account_tip_text_facebook")));
            } else if ((int) MKSharedPreferencesUtil.getParam(mContext, "switch_type", 0) == 6) {
                mk_switch_account_text.setText(getResources().getString(MKResourceUtil.getString
                        (mContext,"mk_switch_account_tip_text_email")));
            } else if ((int) MKSharedPreferencesUtil.getParam(mContext, "switch_type", 0) == 8) {
                mk_switch_account_text.setText(getResources().getString(MKResourceUtil.getString
                        (mContext,"mk_switch_account_tip_text_qoo")));
            }
        }

        mk_switch_account_tip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }

                // Only exactly 0 takes this branch; 1 and any other value close everything and
                // show the welcome.
                if (tipType==0) {
                    MKActivityManager.getAppManager().finishActivity();
                } else {
                    MKActivityManager.getAppManager().finishAllActivity();
                    // If no display name was ever saved, "" is passed to showWelcome.
                    String displayName = (String) MKSharedPreferencesUtil.getParam(mContext, "displayName", "");
                    MKOverseasSDK.getInstance().showWelcome(displayName);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // No orientation is requested on API 26; otherwise the sensor orientation matching the SDK
        // setting is applied before super.onResume.
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
            if(MKOverseasSDK.getInstance().getScreenOrientation()==MKConstants.SCREEN_PORTRAIT){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }else{
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }

        super.onResume();
    }
}

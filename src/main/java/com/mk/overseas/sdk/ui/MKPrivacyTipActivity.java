/*
 * Shows a privacy consent screen with two buttons, using a portrait or landscape layout based on
 * the SDK's configured orientation. Rejecting reports "sdk_PrivacyReject" to the optional
 * analytics listener and, 500 ms later, calls the init listener's exit callback. Agreeing closes
 * every activity tracked by MKActivityManager, stores the "UserPolicyActivate" flag, reports
 * "sdk_PrivacyAgree" and tells the SDK that initialization succeeded. The back key sends the task
 * to the background instead of closing the screen, so the user leaves only by choosing a button.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKActivityManager;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import org.json.JSONObject;

public class MKPrivacyTipActivity extends MKBaseActivity {

    private Context mContext;
    private Button btn_exit_game,btn_agree_privacy;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
            setContentView(MKResourceUtil.getLayout(MKPrivacyTipActivity.this,"mk_privacy_tip_activity"));
        }else {
            setContentView(MKResourceUtil.getLayout(MKPrivacyTipActivity.this,"mk_privacy_tip_activity_landscape"));
        }

        mContext = this;
        btn_exit_game = findViewById(MKResourceUtil.getId(MKPrivacyTipActivity.this,"btn_exit_game"));
        btn_agree_privacy = findViewById(MKResourceUtil.getId(mContext,"btn_agree_privacy"));
        btn_agree_privacy.setEnabled(false);
        btn_agree_privacy.setEnabled(true);
        btn_agree_privacy.setElevation(0);
        btn_agree_privacy.setBackgroundColor(Color.TRANSPARENT);
        // Company entity "3" gets the mk_editor_btn_shape background, and any other value gets the
        // neorigin variant; elevation and colour are cleared first so only the drawable shows.
        if(MKOverseasSDK.getInstance().getCompany_entity().equals("3")){
            btn_agree_privacy.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape"));
        }else{
            btn_agree_privacy.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape_neorigin"));
        }

        btn_exit_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that the utility counts as a fast double click are ignored, so one choice
                // cannot queue the report or the exit callback twice.
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }

                //点击退出的数据上报
                if(MKOverseasSDK.getInstance().getOnSubmitTADataListener()!=null){
                    MKOverseasSDK.getInstance().getOnSubmitTADataListener().submitTAUserInfo(5, "sdk_PrivacyReject", new JSONObject());
                }

                if(MKOverseasSDK.getInstance().getOnInitListener()!=null){
                    // The exit runs only if an init listener was set at click time, and the
                    // Handler posts to the thread that created it, the UI thread here.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MKOverseasSDK.getInstance().getOnInitListener().exitAppCallBack();
                        }
                    }, 500);
                }
            }
        });

        btn_agree_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }

                // Order matters: tracked activities, this one included, are finished first, then
                // the consent flag is saved, the event is reported and initSuccess is called.
                MKActivityManager.getAppManager().finishAllActivity();
                MKSharedPreferencesUtil.setParam(mContext,"UserPolicyActivate",true);
                //点击同意的数据上报
                if(MKOverseasSDK.getInstance().getOnSubmitTADataListener()!=null){
                    MKOverseasSDK.getInstance().getOnSubmitTADataListener().submitTAUserInfo(5, "sdk_PrivacyAgree", new JSONObject());
                }
                MKOverseasSDK.getInstance().initSuccess();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so super never finishes the activity;
            // moveTaskToBack keeps it alive for when the app returns.
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // On API 26 (Android O) no orientation is requested; elsewhere the sensor variant lets the
        // screen flip within portrait or within landscape.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        super.onResume();
    }
}

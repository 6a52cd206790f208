/*
 * Shows account suspension details that the caller passes as intent extras, with one button whose
 * click, when the SDK has an init listener, calls exitAppCallBack after a 500 ms delay. Back does
 * not close the screen; it moves the task to the background, so the button is the only way out.
 * onResume locks the orientation the same way as the other screens.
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
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKResourceUtil;

public class MKLoginSuspendActivity extends MKBaseActivity {

    private TextView mk_login_suspend_reason_tv, mk_login_suspend_account_tv, mk_login_suspend_time_tv, mk_login_suspend_note_tv;
    private Button mk_login_suspend_btn;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_login_suspend_activity"));
        mContext = this;
        findViews();
    }


    private void findViews() {
        // Extras are read by these exact keys; a missing extra yields null, which goes straight to
        // setText.
        String suspendTime = getIntent().getStringExtra("suspendTime");
        String suspendAccount = getIntent().getStringExtra("suspendAccount");
        String suspendReason = getIntent().getStringExtra("suspendReason");
        String note = getIntent().getStringExtra("note");
        mk_login_suspend_reason_tv = this.findViewById(MKResourceUtil.getId(mContext, "mk_login_suspend_reason_tv"));
        mk_login_suspend_account_tv = this.findViewById(MKResourceUtil.getId(mContext, "mk_login_suspend_account_tv"));
        mk_login_suspend_time_tv = this.findViewById(MKResourceUtil.getId(mContext, "mk_login_suspend_time_tv"));
        mk_login_suspend_note_tv = this.findViewById(MKResourceUtil.getId(mContext, "mk_login_suspend_note_tv"));
        mk_login_suspend_btn = this.findViewById(MKResourceUtil.getId(mContext, "mk_login_suspend_btn"));

        mk_login_suspend_btn.setEnabled(false);
        mk_login_suspend_btn.setEnabled(true);
        mk_login_suspend_btn.setElevation(0);
        mk_login_suspend_btn.setBackgroundColor(Color.TRANSPARENT);
        // Same background choice as the other screens: company entity "3" gets
        // mk_editor_btn_shape, any other value gets the neorigin shape.
        if (!MKOverseasSDK.getInstance().getCompany_entity().equals("3")) {
            mk_login_suspend_btn.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape_neorigin"));
        } else {
            mk_login_suspend_btn.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape"));
        }

        mk_login_suspend_reason_tv.setText(suspendReason);
        mk_login_suspend_account_tv.setText(suspendAccount);
        mk_login_suspend_time_tv.setText(suspendTime);
        mk_login_suspend_note_tv.setText(note);
        mk_login_suspend_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without an init listener the click does nothing.
                if (MKOverseasSDK.getInstance().getOnInitListener() != null) {
                    // The Handler is created on the UI thread during a click, so the delayed run
                    // also happens on the main thread.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The listener is fetched again when the delay ends rather than
                            // reusing the one checked at click time.
                            MKOverseasSDK.getInstance().getOnInitListener().exitAppCallBack();
                        }
                    }, 500);

                }

            }
        });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key by returning true, so the activity is not finished; other keys get
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Outside API 26, follows the SDK's portrait or landscape setting with sensor rotation,
        // before super.onResume.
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

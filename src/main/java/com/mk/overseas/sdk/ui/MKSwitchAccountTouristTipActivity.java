/*
 * Offers a guest two ways out of an account switch, and each one closes this screen and then asks
 * the SDK to open the next screen. The layout variant is picked once in onCreate from the SDK's
 * screen orientation, and the same setting drives the orientation requested in onResume. Views are
 * bound before listeners are attached. The confirm button's background depends on the company
 * entity. Both action buttons go through the shared debounce in MKCommonUtil, so a double tap
 * cannot open two bind or switch screens.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKResourceUtil;

/**
 * Warning for a guest who wants to switch accounts: an unbound guest account cannot be recovered
 * after switching. The guest can bind first (btn_cancel) or switch anyway (btn_confirm).
 */
public class MKSwitchAccountTouristTipActivity extends MKBaseActivity {

    private ImageView mk_close_img;
    private Button btn_cancel, btn_confirm;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation 0 selects the portrait layout. Any other value selects landscape.
        if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
            setContentView(MKResourceUtil.getLayout(this, "mk_switch_account_tourist_tip_activity"));
        } else {
            setContentView(MKResourceUtil.getLayout(this, "mk_switch_account_tourist_tip_activity_landscape"));
        }
        mContext = this;
        findViews();
        setListeners();
    }

    private void findViews() {
        // All three ids are resolved by name, so both layout variants must define mk_close_img,
        // btn_cancel and btn_confirm.
        mk_close_img = findViewById(MKResourceUtil.getId(mContext, "mk_close_img"));
        btn_cancel = findViewById(MKResourceUtil.getId(mContext, "btn_cancel"));
        btn_confirm = findViewById(MKResourceUtil.getId(mContext, "btn_confirm"));

        btn_confirm.setEnabled(false);
        btn_confirm.setEnabled(true);
        // Elevation and colour are cleared so the drawable set below alone styles the confirm
        // button.
        btn_confirm.setElevation(0);
        btn_confirm.setBackgroundColor(Color.TRANSPARENT);
        // Entity "3" gets mk_editor_btn_shape. Every other entity gets the neorigin variant.
        if (!MKOverseasSDK.getInstance().getCompany_entity().equals("3")) {
            btn_confirm.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape_neorigin"));
        } else {
            btn_confirm.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape"));
        }
    }

    private void setListeners() {
        // The close icon is not debounced and only finishes, leaving the guest on the current
        // account.
        mk_close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //先绑定账号
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The debounce timer is shared with every other caller of isFastDoubleClick, so a
                // tap here within 500 ms of an accepted tap anywhere else is ignored.
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                // This screen is finished before the bind screen is requested, so it is already
                // closing when the new screen opens and is not left behind it.
                finish();
                MKOverseasSDK.getInstance().goBindAccountActivity();
            }
        });

        //继续切换
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same shared debounce as the bind button. A second tap within 500 ms does
                // nothing.
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                finish();
                MKOverseasSDK.getInstance().goSwitchAccountActivity();
            }
        });
    }

    @Override
    protected void onResume() {
        // API 26 is skipped and gets no requested orientation. Other levels lock to the sensor
        // form of the SDK's orientation.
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

/*
 * Shows a static notice with a close icon and a confirm button, and both simply finish the
 * activity. onCreate sets the layout, binds the two views and attaches their listeners, in that
 * order, because the listeners need the bound views. The confirm button's background is chosen
 * from the SDK's company entity. On resume, the activity requests the SDK's configured orientation
 * before the platform resume runs.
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
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKResourceUtil;

/**
 * Notice that an unfinished purchase was restored. Close and confirm both just close it.
 */
public class MKRecoverSuccessTipActivity extends MKBaseActivity {

    private ImageView mk_close_img;
    private Button btn_confirm;

    /**
     * Assigned in onCreate before findViews, which passes it to MKResourceUtil.getId.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_recover_success_tip_activity"));
        mContext = this;
        findViews();
        setListeners();
    }

    private void findViews() {
        mk_close_img = this.findViewById(MKResourceUtil.getId(mContext, "mk_close_img"));
        btn_confirm = this.findViewById(MKResourceUtil.getId(mContext, "btn_confirm"));
        btn_confirm.setEnabled(false);
        btn_confirm.setEnabled(true);
        // Elevation and a transparent colour are cleared first, so only the drawable chosen below
        // gives the button its look.
        btn_confirm.setElevation(0);
        btn_confirm.setBackgroundColor(Color.TRANSPARENT);

        // Any company entity other than "3" gets the neorigin shape. Exactly "3" gets the plain
        // editor shape.
        if (!MKOverseasSDK.getInstance().getCompany_entity().equals("3")) {
            btn_confirm.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape_neorigin"));
        } else {
            btn_confirm.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape"));
        }
    }

    private void setListeners() {
        mk_close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // On API 26 (Android 8.0) no orientation is requested, so the activity keeps what its
        // manifest or theme gives it. On every other level it is locked to the sensor variant of
        // the SDK's portrait or landscape setting.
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

/*
 * Explains why notifications are wanted before sending the user to the system settings. The close
 * icon only finishes the screen. Confirm finishes it and then calls askNotificationPermission. On
 * API 33 and above, when POST_NOTIFICATIONS is not granted and no rationale is due, that method
 * opens this app's notification settings page. In every other case it does nothing.
 */
package com.mk.overseas.sdk.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKResourceUtil;

public class MKPostNotificationActivity extends MKBaseActivity {

    private ImageView mk_close_img;
    private Button btn_confirm;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_post_notifications_tip_activity"));
        mContext = this;
        findViews();
        setListeners();

    }


    private void findViews() {
        mk_close_img = this.findViewById(MKResourceUtil.getId(mContext, "mk_close_img"));
        btn_confirm = this.findViewById(MKResourceUtil.getId(mContext, "btn_confirm"));
        btn_confirm.setEnabled(false);
        btn_confirm.setEnabled(true);
        btn_confirm.setElevation(0);
        btn_confirm.setBackgroundColor(Color.TRANSPARENT);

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
                // finish only marks the activity to close, so askNotificationPermission still runs
                // afterwards and can start the settings screen.
                finish();
                askNotificationPermission();

            }
        });
    }



    private void askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        Log.d(TAG, "askNotificationPermission");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            Log.d(TAG, "askNotificationPermission1");
            // shouldShowRequestPermissionRationale is false both before any request and after a
            // permanent denial. Only then, with the permission not granted, is the settings page
            // opened. When a rationale is due, nothing happens.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
                    && !shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                Log.d(TAG, "askNotificationPermission4");
                // Open the app's notification settings
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                // Names this app under the plain "app_package" and "app_uid" keys and under
                // Settings.EXTRA_APP_PACKAGE, so the settings screen opens on this app's page.
                intent.putExtra("app_package", getPackageName());
                intent.putExtra("app_uid", getApplicationInfo().uid);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        // Outside API 26, requests sensor portrait or landscape to match the SDK setting, before
        // super.onResume.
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

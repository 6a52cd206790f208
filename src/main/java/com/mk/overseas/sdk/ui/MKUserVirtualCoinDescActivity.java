/*
 * Shows the virtual-coin explanation text from the "desc" extra in a scrollable text view, closed
 * by tapping an image. onCreate loads the layout, reads the extra, then findViews fills in the
 * text and setListeners wires the close image.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKResourceUtil;

public class MKUserVirtualCoinDescActivity extends MKBaseActivity {

    private Context mContext;
    private ImageView mk_close_img;
    private TextView mk_user_virtual_coin_explain_tv;
    private String desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_user_virtual_coin_desc_activity"));
        mContext = this;
        desc = getIntent().getStringExtra("desc");
        findViews();
        setListeners();
    }

    @Override
    protected void onResume() {
        // Same orientation rule as the list screen: the request is re-applied on each resume
        // except on API level O, before super.onResume.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);// 竖屏
            } else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);// 横屏
            }
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 查找页面组件
     */
    private void findViews() {
        mk_close_img = findViewById(MKResourceUtil.getId(mContext, "mk_close_img"));
        mk_user_virtual_coin_explain_tv = findViewById(MKResourceUtil.getId(mContext, "mk_user_virtual_coin_explain_tv"));
        // The movement method lets text longer than the view scroll inside it.
        mk_user_virtual_coin_explain_tv.setMovementMethod(ScrollingMovementMethod.getInstance());
        mk_user_virtual_coin_explain_tv.setText(desc);
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        mk_close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing finishes this activity and returns to the screen below it.
                finish();
            }
        });
    }
}

/*
 * Shows a fixed empty-list screen whose only actions close it. onCreate sets the layout, stores
 * the context, binds the two back views and attaches their listeners. That order matters, because
 * findViews resolves ids through mContext and the listeners need the bound views.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mk.overseas.sdk.util.MKResourceUtil;

/**
 * Empty state of the completed-surveys list: shown when there are none or they could not be
 * loaded. The back row and the back icon both just close this screen.
 */
public class MKUserOldNoSurveyActivity extends MKBaseActivity {
    /**
     * Must be assigned before findViews, which passes it to MKResourceUtil.getId.
     */
    private Context mContext;

    private LinearLayout mk_back_ll;
    private ImageView mk_back_img;

    private void findViews() {
        mk_back_ll = findViewById(MKResourceUtil.getId(mContext, "mk_back_ll"));
        mk_back_img = findViewById(MKResourceUtil.getId(mContext, "mk_back_img"));
    }

    private void setListeners() {
        mk_back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mk_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before findViews, or the lookups return null and setListeners
        // fails.
        setContentView(MKResourceUtil.getLayout(this, "mk_user_old_no_survey_activity"));

        mContext = this;

        findViews();
        setListeners();
    }
}

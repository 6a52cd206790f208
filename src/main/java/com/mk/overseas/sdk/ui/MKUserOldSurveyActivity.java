/*
 * Shows a screen with a vertical list whose rows come from MKUserOldSurveyRCVAdapter, with a gray
 * divider between rows, plus two back controls that both close the activity. onCreate inflates the
 * layout, stores the activity as mContext, and then wires the views and listeners. Every resource
 * is found through MKResourceUtil by its string name.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mk.overseas.sdk.adapter.MKUserOldSurveyRCVAdapter;
import com.mk.overseas.sdk.util.MKResourceUtil;

public class MKUserOldSurveyActivity extends MKBaseActivity {
    /**
     * Set to the activity itself in onCreate. findViews reads it for every resource lookup, so it
     * must be assigned before findViews runs.
     */
    private Context mContext;

    private LinearLayout mk_back_ll;
    private ImageView mk_back_img;
    private RecyclerView mk_user_survey_rcv;
    private MKUserOldSurveyRCVAdapter mkUserSurveyRCVAdapter;

    private void findViews() {
        mk_back_ll  = findViewById(MKResourceUtil.getId(mContext,"mk_back_ll"));
        mk_back_img = findViewById(MKResourceUtil.getId(mContext,"mk_back_img"));

        mk_user_survey_rcv = findViewById(MKResourceUtil.getId(mContext,"mk_user_survey_rcv"));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mk_user_survey_rcv.setLayoutManager(linearLayoutManager);
        mk_user_survey_rcv.setItemAnimator(new DefaultItemAnimator());
        // The divider follows the manager's orientation, so rows get horizontal separators.
        // setDrawable replaces the platform default with the named gray drawable.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, linearLayoutManager.getOrientation());
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, MKResourceUtil.getDrawable(mContext,"mk_divide_gray_ten")));
        mk_user_survey_rcv.addItemDecoration(itemDecoration);
        mkUserSurveyRCVAdapter = new MKUserOldSurveyRCVAdapter(mContext);
        mk_user_survey_rcv.setAdapter(mkUserSurveyRCVAdapter);

    }

    private void setListeners() {
        // The row and the image each get their own listener, so a tap on either one finishes the
        // activity.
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

        setContentView(MKResourceUtil.getLayout(this,"mk_user_old_survey_activity"));

        mContext = this;

        // Runs after setContentView and the mContext assignment, because findViewById needs the
        // inflated layout and the lookups need a non-null context.
        findViews();
        setListeners();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}

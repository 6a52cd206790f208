/*
 * Shows a survey list backed by MKUserSurveyRCVAdapter, a link-style text that asks MKOverseasSDK
 * for the user's old surveys, and two back controls that close the screen. onCreate inflates the
 * layout, sets mContext, and then builds the views and listeners in that order. onDestroy stops
 * the adapter's timers, and each focus gain puts the window back into immersive full screen.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.adapter.MKUserSurveyRCVAdapter;
import com.mk.overseas.sdk.util.MKResourceUtil;

public class MKUserSurveyActivity extends MKBaseActivity {
    private Context mContext;

    private LinearLayout mk_back_ll;
    private ImageView mk_back_img;
    private RecyclerView mk_user_survey_rcv;
    private TextView mk_user_survey_finish_tv;
    private MKUserSurveyRCVAdapter mkUserSurveyRCVAdapter;

    private void findViews() {
        mk_back_ll = findViewById(MKResourceUtil.getId(mContext, "mk_back_ll"));
        mk_back_img = findViewById(MKResourceUtil.getId(mContext, "mk_back_img"));
        mk_user_survey_finish_tv = findViewById(MKResourceUtil.getId(mContext, "mk_user_survey_finish_tv"));
        // The underline flag is added to the paint's flags, so anti-aliasing stays on.
        mk_user_survey_finish_tv.getPaint().setFlags(mk_user_survey_finish_tv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        mk_user_survey_rcv = findViewById(MKResourceUtil.getId(mContext, "mk_user_survey_rcv"));

        // The link color depends on the company entity: "3" gets a red shade and every other value
        // gets an orange one. equals is called on the returned string, so it must not be null.
        if (!MKOverseasSDK.getInstance().getCompany_entity().equals("3")) {
            int color = Color.parseColor("#ED7F45");
            mk_user_survey_finish_tv.setTextColor(color);
        } else {
            int color = Color.parseColor("#E55353");
            mk_user_survey_finish_tv.setTextColor(color);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mk_user_survey_rcv.setLayoutManager(linearLayoutManager);
        mk_user_survey_rcv.setItemAnimator(new DefaultItemAnimator());
        // Same list setup as the old-survey screen: a vertical manager, the default animator and
        // the named gray divider between rows.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, linearLayoutManager.getOrientation());
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, MKResourceUtil.getDrawable(mContext, "mk_divide_gray_ten")));
        mk_user_survey_rcv.addItemDecoration(itemDecoration);
        mkUserSurveyRCVAdapter = new MKUserSurveyRCVAdapter(mContext);
        mk_user_survey_rcv.setAdapter(mkUserSurveyRCVAdapter);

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

        mk_user_survey_finish_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only asks the SDK for the old surveys; this activity stays open.
                MKOverseasSDK.getInstance().getUserOldSurvey();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(MKResourceUtil.getLayout(this, "mk_user_survey_activity"));

        mContext = this;

        findViews();
        setListeners();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The adapter is created in findViews during onCreate, so it is non-null here once
        // onCreate has completed. Its timers are cancelled after the superclass teardown.
        mkUserSurveyRCVAdapter.cancelAllTimers();
    }

    /**
     * Re-applied on every focus gain. A swipe that brings the bars back in does not take the
     * focus, so sticky immersive mode hides them again on its own.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            View decorView = getWindow().getDecorView();
            // Lays content out behind the status and navigation bars with stable insets and hides
            // the navigation bar. The sticky flag lets a swipe show the bars only for a short
            // time.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            // The translucent navigation flag is added on each focus gain; adding a flag that is
            // already set has no further effect.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
}

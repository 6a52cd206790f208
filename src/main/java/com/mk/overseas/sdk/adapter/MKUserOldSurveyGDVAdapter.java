/*
 * Adds nothing to its parent: the icon URLs and gift counts go straight to MKUserSurveyGDVAdapter,
 * so both adapters build identical cells.
 */
package com.mk.overseas.sdk.adapter;

import android.content.Context;

/**
 * Gift grid of one completed-survey row; shows the same cells as MKUserSurveyGDVAdapter.
 */
public class MKUserOldSurveyGDVAdapter extends MKUserSurveyGDVAdapter {

    public MKUserOldSurveyGDVAdapter(Context context, String[] iconUrls, String[] giftNums) {
        super(context, iconUrls, giftNums);
    }
}

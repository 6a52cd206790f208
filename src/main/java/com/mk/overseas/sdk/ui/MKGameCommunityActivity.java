/*
 * Shows game community links as an icon grid. onCreate picks a portrait or landscape layout based
 * on the SDK's screen orientation. findViews then turns the SDK's list of community names into
 * matching icon and name arrays for the grid's adapter, and sets the close controls to finish the
 * activity.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.adapter.MKGameCommunityAdapter;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MKGameCommunityActivity extends MKBaseActivity {
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any orientation other than portrait uses the landscape layout, so both layouts need the
        // view ids that findViews looks up.
        if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT)
            setContentView(MKResourceUtil.getLayout(this, "mk_game_community_activity"));
        else
            setContentView(MKResourceUtil.getLayout(this, "mk_game_community_activity_landscape"));
        // Set before findViews runs, because that method resolves view ids through mContext.
        mContext = this;
        findViews();
    }

    private void findViews() {
        // Maps each community name the SDK may report to the drawable resource name of its icon.
        Map<String, String> communityMap = new HashMap<>();
        communityMap.put("facebook", "mk_game_community_facebook");
        communityMap.put("instagram", "mk_game_community_instagram");
        communityMap.put("discord", "mk_game_community_discord");
        communityMap.put("cafe", "mk_game_community_cafe");
        communityMap.put("reddit", "mk_game_community_reddit");
        communityMap.put("twitter", "mk_game_community_twitter");
        communityMap.put("youtube", "mk_game_community_youtube");
        communityMap.put("line", "mk_game_community_line");
        communityMap.put("bahamut", "mk_game_community_bahamut");

        GridView gridview = findViewById(MKResourceUtil.getId(mContext, "mk_gridview"));
        ArrayList<String> list = MKOverseasSDK.getInstance().getGameCommList();
        // Both arrays follow the list's order, so index i in each describes the same entry. For
        // example, a list of discord then reddit puts discord at index 0 and reddit at index 1.
        int[] iconRes = new int[list.size()];
        String[] iconName = new String[list.size()];
        MKLogger.i(TAG, "" + list.size());
        for (int i = 0; i < list.size(); i++) {
            MKLogger.i(TAG, list.get(i));
            iconName[i] = list.get(i);
            iconRes[i] = MKResourceUtil.getDrawable(communityMap.get(list.get(i)));
        }
        MKGameCommunityAdapter mkGameCommunityAdapter = new MKGameCommunityAdapter(mContext, iconRes, iconName);
        gridview.setAdapter(mkGameCommunityAdapter);

        LinearLayout mk_close_ll = findViewById(MKResourceUtil.getId(mContext, "mk_close_ll"));
        ImageView mk_close_img = findViewById(MKResourceUtil.getId(mContext, "mk_close_img"));
        // The close row and the close image each finish the activity, so tapping either one closes
        // the screen.
        mk_close_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mk_close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

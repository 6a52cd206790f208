/*
 * Fills a grid with community cells built from two parallel arrays, an icon resource id and a name
 * per position. getView capitalises the name for display. A tap, unless the fast-double-click
 * guard drops it, passes the raw name to MKOverseasSDK.goGameCommunityWebActivity.
 */
package com.mk.overseas.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKResourceUtil;

/**
 * Grid of game communities: icon and name per cell, parallel by position. A tap opens the
 * community's page (Naver's cafe opens its own SDK instead).
 */
public class MKGameCommunityAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Indexed by the same position as names, so it needs at least as many entries as names.
     */
    private int[] iconRes;
    private String[] names;

    public MKGameCommunityAdapter(Context context, int[] iconRes, String[] names) {
        this.mContext = context;
        this.iconRes = iconRes;
        this.names = names;
    }

    @Override
    public int getCount() {
        // The row count follows names only.
        return names == null ? 0 : names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(MKResourceUtil.getLayout(mContext, "mk_game_community_adapter"), parent, false);
            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(MKResourceUtil.getId(mContext, "mk_game_community_item_img"));
            holder.textView = convertView.findViewById(MKResourceUtil.getId(mContext, "mk_game_community_item_tv"));
            holder.relativeLayout = convertView.findViewById(MKResourceUtil.getId(mContext, "mk_game_community_item_rl"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An id of 0 skips setting the icon.
        if (iconRes[position] != 0) {
            holder.imageView.setImageResource(iconRes[position]);
        }
        String name = names[position];
        // Names arrive lower-cased, e.g. "discord" shows as "Discord".
        holder.textView.setText(name.length() > 0 ? name.substring(0, 1).toUpperCase() + name.substring(1) : name);
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops a tap that MKCommonUtil.isFastDoubleClick reports as too close to the
                // previous one, so one tap opens the page only once.
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                // The SDK gets the raw array entry, not the capitalised title shown in the cell.
                MKOverseasSDK.getInstance().goGameCommunityWebActivity(names[position]);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView textView;
        RelativeLayout relativeLayout;
    }
}

/*
 * Fills a survey row's gift grid from two parallel arrays: each cell loads its icon URL with Glide
 * and shows the gift count prefixed by "x". The cell count follows iconUrls. Recycled cells reuse
 * their holder, and the new Glide load into the same ImageView replaces the earlier position's
 * request.
 */
package com.mk.overseas.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mk.overseas.sdk.util.MKResourceUtil;

/**
 * Gift grid of one survey row: the gift's icon (loaded from its URL) and its count, parallel by
 * position.
 */
public class MKUserSurveyGDVAdapter extends BaseAdapter {
    private Context mContext;
    private String[] iconUrls;
    /**
     * May be null or shorter than iconUrls.
     */
    private String[] giftNums;

    public MKUserSurveyGDVAdapter(Context context, String[] iconUrls, String[] giftNums) {
        this.mContext = context;
        this.iconUrls = iconUrls;
        this.giftNums = giftNums;
    }

    @Override
    public int getCount() {
        return iconUrls == null ? 0 : iconUrls.length;
    }

    @Override
    public Object getItem(int position) {
        return iconUrls[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(MKResourceUtil.getLayout(mContext, "mk_user_survey_gift_adapter"), parent, false);
            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(MKResourceUtil.getId(mContext, "mk_user_survey_gift_img"));
            holder.textView = convertView.findViewById(MKResourceUtil.getId(mContext, "mk_user_survey_gift_num_tv"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Glide ties the load to the lifecycle of mContext.
        Glide.with(mContext).load(iconUrls[position]).into(holder.imageView);
        String num = giftNums != null && position < giftNums.length ? giftNums[position] : "";
        // Example: "5" shows as "x5", and a missing count shows only "x".
        holder.textView.setText("x" + num);
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView textView;
    }
}

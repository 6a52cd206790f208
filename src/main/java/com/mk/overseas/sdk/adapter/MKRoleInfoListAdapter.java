/*
 * Adapts two parallel arrays, role names and creation times, into rows with two text views.
 * getCount follows the names, and rows are recycled through the holder stored in each view's tag.
 * Nothing in a row is clickable.
 */
package com.mk.overseas.sdk.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mk.overseas.sdk.util.MKResourceUtil;

/**
 * Read-only list of the account's roles on the deletion screen: name and creation time, parallel
 * by position.
 */
public class MKRoleInfoListAdapter extends BaseAdapter {
    private Activity mContext;
    private String[] roleNames;
    /**
     * May be null or shorter than roleNames; any missing time shows as blank.
     */
    private String[] createTimes;

    public MKRoleInfoListAdapter(Activity context, String[] roleNames, String[] createTimes) {
        this.mContext = context;
        this.roleNames = roleNames;
        this.createTimes = createTimes;
    }

    @Override
    public int getCount() {
        return roleNames == null ? 0 : roleNames.length;
    }

    @Override
    public Object getItem(int position) {
        return roleNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The Activity serves as the context for inflation and id lookups.
            convertView = LayoutInflater.from(mContext).inflate(MKResourceUtil.getLayout(mContext, "mk_role_info_list_adapter"), parent, false);
            holder = new ViewHolder();
            holder.nameView = convertView.findViewById(MKResourceUtil.getId(mContext, "mk_role_info_name_tv"));
            holder.timeView = convertView.findViewById(MKResourceUtil.getId(mContext, "mk_role_info_time_tv"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(roleNames[position]);
        // Example: three names and two times leave the third row's time empty.
        holder.timeView.setText(createTimes != null && position < createTimes.length ? createTimes[position] : "");
        return convertView;
    }

    class ViewHolder {
        TextView nameView;
        TextView timeView;
    }
}

/*
 * Shows the login providers on the switch-account screen and routes each tap. The activity passes
 * drawable ids and provider keys in matching order. getView sets the icon, a title from
 * providerTitle and a click handler that first applies a fast-double-click guard. The handler then
 * calls the activity's google, facebook or qoo method; for "email" it stores switch_type, hides
 * the activity and opens the e-mail login through the SDK. A tap on any other key does nothing.
 */
package com.mk.overseas.sdk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.ui.MKSwitchAccountActivity;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import java.util.ArrayList;

/**
 * Provider grid of the switch-account screen: icon and name per provider, parallel by position. A
 * tap starts that provider's login through the activity; e-mail opens the e-mail login screen.
 */
public class MKSwitchAccountAdapter extends BaseAdapter {
    /**
     * Kept as the concrete activity type because the click handler calls its login methods.
     */
    private MKSwitchAccountActivity mContext;
    /**
     * Read by position alongside providers, so it needs at least as many entries as providers.
     */
    private int[] drawableIds;
    private ArrayList<String> providers;

    public MKSwitchAccountAdapter(MKSwitchAccountActivity context, int[] drawableIds, ArrayList<String> providers) {
        this.mContext = context;
        this.drawableIds = drawableIds;
        this.providers = providers;
    }

    @Override
    public int getCount() {
        return providers == null ? 0 : providers.size();
    }

    @Override
    public Object getItem(int position) {
        return providers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(MKResourceUtil.getLayout(mContext, "mk_switch_account_adapter"), parent, false);
            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(MKResourceUtil.getId(mContext, "mk_switch_account_item_img"));
            holder.textView = convertView.findViewById(MKResourceUtil.getId(mContext, "mk_switch_account_item_tv"));
            holder.relativeLayout = convertView.findViewById(MKResourceUtil.getId(mContext, "mk_switch_account_item_rl"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An id of 0 leaves the icon unset.
        if (drawableIds[position] != 0) {
            holder.imageView.setImageResource(drawableIds[position]);
        }
        // Captured per bind so the listener acts on this row's key.
        final String provider = providers.get(position);
        holder.textView.setText(providerTitle(provider));
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                switch (provider) {
                    case "google":
                        mContext.googleEvent();
                        break;
                    case "facebook":
                        mContext.facebookEvent();
                        break;
                    case "qoo":
                        mContext.qooEvent();
                        break;
                    case "email":
                        // 6 = e-mail, read by MKSwitchAccountTipActivity and switchLoginFail.
                        MKSharedPreferencesUtil.setParam(mContext, "switch_type", 6);
                        // The switch screen is hidden first, then the SDK opens the e-mail login
                        // screen.
                        mContext.hideActivity();
                        MKOverseasSDK.getInstance().goEmailAccountLoginActivity();
                        break;
                }
            }
        });
        return convertView;
    }

    /**
     * "google" shows as "Google", "qoo" as "QooApp", "email" as "E-mail".
     */
    private String providerTitle(String provider) {
        // The fixed spellings are checked first; the generic rule would turn them into "Qoo" and
        // "Email".
        if ("qoo".equals(provider)) {
            return "QooApp";
        }
        if ("email".equals(provider)) {
            return "E-mail";
        }
        // A null or empty key gives a blank title.
        if (provider == null || provider.length() == 0) {
            return "";
        }
        // Example: "facebook" becomes "Facebook".
        return provider.substring(0, 1).toUpperCase() + provider.substring(1);
    }

    class ViewHolder {
        ImageView imageView;
        TextView textView;
        RelativeLayout relativeLayout;
    }
}

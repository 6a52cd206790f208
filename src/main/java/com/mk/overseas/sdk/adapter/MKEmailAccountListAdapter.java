/*
 * Lists saved e-mail addresses and wires each row back to views that the login screen owns. The
 * screen builds the adapter with its address list, then sets et_email, mk_email_account_img,
 * listView and bottom_height, and calls setHeight to size the list before showing it. A row tap
 * writes the address into the field, hides the list and resets the image. Any of the three views
 * left null is skipped.
 */
package com.mk.overseas.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mk.overseas.sdk.util.MKResourceUtil;

import java.util.List;

/**
 * Drop-down of the e-mail addresses used before on the e-mail login screen. The screen hands over
 * its views through the public fields; picking a row fills et_email and folds the list up.
 */
public class MKEmailAccountListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference; null counts as an empty list.
     */
    private List<String> accountList;

    /**
     * These public views are optional; the screen sets them after construction and before rows can
     * be tapped.
     */
    public EditText et_email;
    public ImageView mk_email_account_img;
    public ListView listView;
    /**
     * Pixels between the bottom of et_email and the bottom of the screen; the list never grows
     * taller than that.
     */
    public int bottom_height;

    public MKEmailAccountListAdapter(Context context, List<String> accountList) {
        this.mContext = context;
        this.accountList = accountList;
    }

    @Override
    public int getCount() {
        return accountList == null ? 0 : accountList.size();
    }

    @Override
    public Object getItem(int position) {
        return accountList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; the holder stored in the tag
        // saves repeating the lookup.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(MKResourceUtil.getLayout(mContext, "mk_email_account_list_adapter"), parent, false);
            holder = new ViewHolder();
            holder.textView = convertView.findViewById(MKResourceUtil.getId(mContext, "mk_email_account_item_tv"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String account = accountList.get(position);
        holder.textView.setText(account);
        // The listener is replaced on each bind so that it carries this row's address.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_email != null) {
                    et_email.setText(account);
                    // Puts the cursor after the last character.
                    et_email.setSelection(account.length());
                }
                if (listView != null) {
                    listView.setVisibility(View.GONE);
                }
                if (mk_email_account_img != null) {
                    // Shows the down image again, to match the folded list.
                    mk_email_account_img.setImageResource(MKResourceUtil.getDrawable(mContext, "mk_email_down_img"));
                }
            }
        });
        return convertView;
    }

    /**
     * Sizes listView to its rows, capped at bottom_height.
     */
    public void setHeight() {
        if (listView == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is built fresh with a null convertView and measured without limits to get its
        // natural height.
        for (int i = 0; i < getCount(); i++) {
            View item = getView(i, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        if (getCount() > 1) {
            // Dividers sit only between rows: three rows of 50 px with a 1 px divider give 150 + 2
            // = 152.
            totalHeight += listView.getDividerHeight() * (getCount() - 1);
        }
        // Example: 152 with bottom_height 120 becomes 120, and the list then scrolls.
        if (bottom_height > 0 && totalHeight > bottom_height) {
            totalHeight = bottom_height;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // An empty list gets a height of 0.
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }

    class ViewHolder {
        TextView textView;
    }
}

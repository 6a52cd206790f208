/*
 * Feeds a RecyclerView with a virtual-coin history list built from five parallel lists that share
 * one index per row. getItemViewType reads itemType to decide whether a position is a record row
 * or the bottom footer row, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills it. For record rows the label, sign and colour come from typeList, falling back to
 * otherTypeList for codes outside 1 to 6, while the time and amount text come from timeList and
 * numList. Layouts, view ids and strings are all looked up by name through MKResourceUtil.
 */
package com.mk.overseas.sdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mk.overseas.sdk.util.MKResourceUtil;

import java.util.List;

public class MKUserVirtualCoinRCVAdapter extends RecyclerView.Adapter {
    /**
     * The non-static holder classes read this field through their enclosing adapter when they look
     * up view ids.
     */
    private Context mContext;
    private static String TAG = "MKOverseasSDK";
    /**
     * Codes outside 1 to 6 are rendered from otherTypeList at the same index; entries are unboxed
     * for comparison, so none may be null.
     */
    public List<Integer> typeList;//余额操作类型  1 充值 2 赠送  3 扣除  4 运营人员发放  5 运营人员扣除  6 兑换
    public List<String> timeList;
    public List<String> numList;
    /**
     * Read only when the typeList code is outside 1 to 6: value 1 gives a '+' red amount, any
     * other value a '-' green amount.
     */
    public List<Integer> otherTypeList;
    /**
     * Per-row view type, 0 for a record row and 1 for the footer row; it must also hold an entry
     * for every footer position.
     */
    public List<Integer> itemType;

    public MKUserVirtualCoinRCVAdapter(Context mContext, List<Integer> itemType, List<Integer> typeList, List<Integer> otherTypeList, List<String> timeList, List<String> numList) {
        this.mContext = mContext;
        this.typeList = typeList;
        this.otherTypeList = otherTypeList;
        this.itemType = itemType;
        this.timeList = timeList;
        this.numList = numList;


    }

    @Override
    public int getItemCount() {
        // The count comes from typeList alone, so every other list needs at least as many entries,
        // footer rows included, or get(i) throws IndexOutOfBoundsException.
        return typeList.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so a row's id changes whenever rows before it are added
        // or removed.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        return itemType.get(position);
    }

    /**
     * These match the values stored in itemType.
     */
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_BOTTOM = 1;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof MKViewHolder) {
            MKViewHolder holder = (MKViewHolder) viewHolder;
            holder.mk_user_virtual_item_time_tv.setText(timeList.get(i));
            // Credits (codes 1, 2, 4, 6) get a '+' prefix in red and debits (3, 5) a '-' prefix in
            // green; for example code 3 with amount "50" shows "-50" in green.
            if (typeList.get(i) == 1) {
                holder.mk_user_virtual_item_tv.setText(mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_virtual_coin_add_tv")));/*充值*/
                holder.mk_user_virtual_item_num_tv.setText("+" + numList.get(i));
                holder.mk_user_virtual_item_num_tv.setTextColor(Color.RED);
            } else if (typeList.get(i) == 2) {
                holder.mk_user_virtual_item_tv.setText(mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_virtual_coin_give_tv")));/*赠送*/
                holder.mk_user_virtual_item_num_tv.setText("+" + numList.get(i));
                holder.mk_user_virtual_item_num_tv.setTextColor(Color.RED);

            } else if (typeList.get(i) == 3) {
                holder.mk_user_virtual_item_tv.setText(mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_virtual_coin_deduct_tv")));/*扣除*/
                holder.mk_user_virtual_item_num_tv.setText("-" + numList.get(i));
                holder.mk_user_virtual_item_num_tv.setTextColor(Color.GREEN);
            } else if (typeList.get(i) == 4) {
                holder.mk_user_virtual_item_tv.setText(mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_virtual_coin_official_give_tv")));/*运营人员发放*/
                holder.mk_user_virtual_item_num_tv.setText("+" + numList.get(i));
                holder.mk_user_virtual_item_num_tv.setTextColor(Color.RED);
            } else if (typeList.get(i) == 5) {
                holder.mk_user_virtual_item_tv.setText(mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_virtual_coin_official_deduct_tv")));/*运营人员扣除*/
                holder.mk_user_virtual_item_num_tv.setText("-" + numList.get(i));
                holder.mk_user_virtual_item_num_tv.setTextColor(Color.GREEN);
            } else if (typeList.get(i) == 6) {
                holder.mk_user_virtual_item_tv.setText(mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_virtual_coin_add_redemption_tv")));/*兑换*/
                holder.mk_user_virtual_item_num_tv.setText("+" + numList.get(i));
                holder.mk_user_virtual_item_num_tv.setTextColor(Color.RED);
            } else {
                if (otherTypeList.get(i) == 1) {
                    holder.mk_user_virtual_item_tv.setText(mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_virtual_coin_add_other_tv")));/*增加*/
                    holder.mk_user_virtual_item_num_tv.setText("+" + numList.get(i));
                    holder.mk_user_virtual_item_num_tv.setTextColor(Color.RED);
                } else {
                    holder.mk_user_virtual_item_tv.setText(mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_virtual_coin_deduct_other_tv")));/*扣除*/
                    holder.mk_user_virtual_item_num_tv.setText("-" + numList.get(i));
                    holder.mk_user_virtual_item_num_tv.setTextColor(Color.GREEN);
                }
            }


        } else if (viewHolder instanceof BottomViewHolder) {
            BottomViewHolder holder = (BottomViewHolder) viewHolder;
            // The footer text is a fixed string resource; no list other than itemType is read for
            // this row.
            holder.mk_user_center_virtual_coin_below_tv.setText(mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_virtual_coin_list_bottom_tv")));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == VIEW_TYPE_ITEM) {
            // attachToRoot is false because the RecyclerView attaches the row view itself.
            View view = LayoutInflater.from(mContext).inflate(MKResourceUtil.getLayout("mk_user_virtual_coin_adapter"), viewGroup, false);
            return new MKViewHolder(view);
        } else if (i == VIEW_TYPE_BOTTOM) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(MKResourceUtil.getLayout("mk_user_virtual_coin_bottom_adapter"), viewGroup, false);
            return new BottomViewHolder(view);
        }
        return null;
    }

    //每项View的holder，这里面其实只放一个item的布局也没什么问题
    class MKViewHolder extends RecyclerView.ViewHolder {
        TextView mk_user_virtual_item_tv;
        TextView mk_user_virtual_item_time_tv;
        TextView mk_user_virtual_item_num_tv;

        public MKViewHolder(@NonNull View view) {
            super(view);
            // Ids are resolved by name once per holder at construction, so binding reuses the
            // views found here.
            mk_user_virtual_item_tv = view.findViewById(MKResourceUtil.getId(mContext, "mk_user_virtual_item_tv"));
            mk_user_virtual_item_time_tv = view.findViewById(MKResourceUtil.getId(mContext, "mk_user_virtual_item_time_tv"));
            mk_user_virtual_item_num_tv = view.findViewById(MKResourceUtil.getId(mContext, "mk_user_virtual_item_num_tv"));
        }

    }

    class BottomViewHolder extends RecyclerView.ViewHolder {
        TextView mk_user_center_virtual_coin_below_tv;

        public BottomViewHolder(@NonNull View view) {
            super(view);
            mk_user_center_virtual_coin_below_tv = view.findViewById(MKResourceUtil.getId(mContext, "mk_user_center_virtual_coin_below_tv"));
        }
    }


}

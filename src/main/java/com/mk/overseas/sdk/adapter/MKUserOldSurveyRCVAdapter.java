/*
 * Lists past survey rounds in a RecyclerView. The row count comes from the SDK. Each row shows
 * that round's time text and a four-column grid of gift icons and counts, built from the SDK's
 * parallel lists at the same position.
 */
package com.mk.overseas.sdk.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;

public class MKUserOldSurveyRCVAdapter extends RecyclerView.Adapter {
    private static String TAG = "MKOverseasSDK";

    private Context mContext;

    private SparseArray<CountDownTimer> countDownMap
            = new SparseArray<>();

    public MKUserOldSurveyRCVAdapter(Context mContext) {
        this.mContext = mContext;
    }


    @Override
    public int getItemCount() {
        // `getUserOldSurveyTime`, `getGiftOldIcon` and `getGiftOldNum` are indexed by the same
        // position, so each must have at least this many entries.
        return MKOverseasSDK.getInstance().getUserOldSurveyNum();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MKLogger.i(TAG, "==" + position);
        MKViewHolder mkViewHolder = (MKViewHolder) holder;

        mkViewHolder.tv.setText(MKOverseasSDK.getInstance().getUserOldSurveyTime()[position]);
        mkViewHolder.gridView.setNumColumns(4);
        // A new grid adapter is built on every bind, so a recycled row always shows the gifts for
        // its current position.
        mkViewHolder.gridView.setAdapter(new MKUserOldSurveyGDVAdapter(mContext,
                MKOverseasSDK.getInstance().getGiftOldIcon().get(position),
                MKOverseasSDK.getInstance().getGiftOldNum().get(position)));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(MKResourceUtil.getLayout("mk_user_old_survey_adapter"), parent, false);

        return new MKViewHolder(view);
    }


    class MKViewHolder extends RecyclerView.ViewHolder {

        TextView tv;
        private GridView gridView;

        public MKViewHolder(@NonNull View itemView) {
            super(itemView);

            // The view ids are looked up by name through the adapter's context when the holder is
            // created.
            tv = itemView.findViewById(MKResourceUtil.getId(mContext, "mk_user_old_survey_adapter_tv"));
            gridView = itemView.findViewById(MKResourceUtil.getId(mContext, "mk_gridview"));

        }

    }
}

/*
 * Lists the current surveys in a RecyclerView, each row with a live countdown, a gift grid and a
 * button that opens the survey URL. Each bind cancels the holder's previous timer, then takes the
 * row's end time from `endTimes`; if the row has none yet, it computes one from the SDK's survey
 * time in seconds. It then starts a timer that writes a prefix plus HH:MM:SS with coloured digits.
 * Timers are also recorded in `countDownMap`, so the owner can stop them all through
 * `cancelAllTimers`. The row layout depends on the SDK's screen orientation.
 */
package com.mk.overseas.sdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.util.SparseLongArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKResourceUtil;

public class MKUserSurveyRCVAdapter extends RecyclerView.Adapter {
    private static String TAG = "MKOverseasSDK";

    private Context mContext;
    private long startTime, endTime;

    /**
     * Keyed by the holder's TextView hash code, so rebinding a holder overwrites its own entry and
     * the map keeps at most one timer per holder.
     */
    private SparseArray<CountDownTimer> countDownMap
            = new SparseArray<>();

    /**
     * The moment (elapsedRealtime) each row's countdown ends, fixed at its first bind, so a
     * rebound row counts on to the same end.
     */
    private SparseLongArray endTimes = new SparseLongArray();

    public MKUserSurveyRCVAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * This cancels every recorded timer but keeps the entries, so calling it again is harmless.
     */
    public void cancelAllTimers() {
        if (countDownMap == null) {
            return;
        }
        for (int i = 0, length = countDownMap.size(); i < length; i++) {
            CountDownTimer cdt = countDownMap.get(countDownMap.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }

    @Override
    public int getItemCount() {
        return MKOverseasSDK.getInstance().getUserSurveyNum();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MKViewHolder mkViewHolder = (MKViewHolder) holder;


        // The holder may be recycled from another position, and its old timer would otherwise keep
        // overwriting this row's text.
        if (mkViewHolder.countDownTimer != null) {
            mkViewHolder.countDownTimer.cancel();
        }
        // Example: survey time "600" first bound at elapsed 5,000 ms gives an end of 605,000; a
        // rebind at 305,000 starts a timer of 300,000 ms. A non-numeric time string makes
        // `Long.valueOf` throw.
        long rowEndTime = endTimes.get(position);
        if (rowEndTime == 0) {
            rowEndTime = SystemClock.elapsedRealtime() + Long.valueOf(MKOverseasSDK.getInstance().getUserSurveyTime()[position]) * 1000;
            endTimes.put(position, rowEndTime);
        }
        // A row whose end has passed gets a duration of zero or less and goes straight to the
        // empty `onFinish`, so its text is not updated.
        mkViewHolder.countDownTimer = new CountDownTimer(rowEndTime - SystemClock.elapsedRealtime(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long diff = millisUntilFinished / 1000;
                long hour = (diff / 3600);
                long minute = ((diff % 3600) / 60);
                long second = (diff % 60);
                StringBuffer timeSb = new StringBuffer();
                // The prefix length is the offset at which the digit spans start.
                String string_end_content = mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_end_count_down_text"));
                timeSb.append(mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_end_count_down_text")));
                String hourValue = hour < 10 ? ("0" + hour) : ("" + hour);
                timeSb.append(hourValue);
                timeSb.append(":");
                String minuteValue = minute < 10 ? ("0" + minute) : ("" + minute);
                timeSb.append(minuteValue);
                timeSb.append(":");
                String secondValue = second < 10 ? ("0" + second) : ("" + second);
                timeSb.append(secondValue);

                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(timeSb.toString());
                if (!MKOverseasSDK.getInstance().getCompany_entity().equals("3")) {
                    int color = Color.parseColor("#ED7F45");
                    // There are three spans, one per field, with the +1 and +2 offsets skipping
                    // each colon. For prefix length P and "01:02:05", the spans are [P,P+2),
                    // [P+3,P+5) and [P+6,P+8), so the colons stay uncoloured.
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(color), string_end_content.length(), string_end_content.length() + hourValue.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(color), string_end_content.length() + 1 + hourValue.length(), string_end_content.length() + 1 + hourValue.length() + minuteValue.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(color), string_end_content.length() + 2 + hourValue.length() + minuteValue.length(), string_end_content.length() + 2 + hourValue.length() + minuteValue.length() + secondValue.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                } else {
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), string_end_content.length(), string_end_content.length() + hourValue.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), string_end_content.length() + 1 + hourValue.length(), string_end_content.length() + 1 + hourValue.length() + minuteValue.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), string_end_content.length() + 2 + hourValue.length() + minuteValue.length(), string_end_content.length() + 2 + hourValue.length() + minuteValue.length() + secondValue.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                mkViewHolder.tv.setText(spannableStringBuilder);

            }

            @Override
            public void onFinish() {

            }
        };

        mkViewHolder.countDownTimer.start();
        // The timer is recorded here so `cancelAllTimers` can reach it.
        countDownMap.put(mkViewHolder.tv.hashCode(), mkViewHolder.countDownTimer);

        mkViewHolder.gridView.setNumColumns(4);
        // The gift icons and counts come from the SDK lists at this row's position.
        mkViewHolder.gridView.setAdapter(new MKUserSurveyGDVAdapter(mContext,
                MKOverseasSDK.getInstance().getGiftIcon().get(position),
                MKOverseasSDK.getInstance().getGiftNum().get(position)));

        mkViewHolder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL array is indexed by the position captured at bind time.
                MKOverseasSDK.getInstance().openBrowser(
                        mContext,
                        MKOverseasSDK.getInstance().getUserSurveyUrl()[position]
                );
            }
        });
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Portrait uses one layout and every other orientation value uses the landscape one; both
        // must contain the three ids the holder looks up.
        View view = (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) ?
                LayoutInflater.from(mContext).inflate(MKResourceUtil.getLayout("mk_user_survey_adapter"), parent, false) :
                LayoutInflater.from(mContext).inflate(MKResourceUtil.getLayout("mk_user_survey_landscape_adapter"), parent, false);

        return new MKViewHolder(view);
    }


    class MKViewHolder extends RecyclerView.ViewHolder {

        TextView tv;
        CountDownTimer countDownTimer;
        private GridView gridView;
        private Button button;

        public MKViewHolder(@NonNull View itemView) {
            super(itemView);

            tv = itemView.findViewById(MKResourceUtil.getId(mContext, "mk_user_survey_adapter_tv"));
            gridView = itemView.findViewById(MKResourceUtil.getId(mContext, "mk_gridview"));
            button = itemView.findViewById(MKResourceUtil.getId(mContext, "mk_user_survey_adapter_btn"));
            button.setEnabled(false);
            button.setEnabled(true);
            button.setElevation(0);
            button.setBackgroundColor(Color.TRANSPARENT);
            // The button background drawable depends on the company entity, and it replaces the
            // transparent colour set just above.
            if (!MKOverseasSDK.getInstance().getCompany_entity().equals("3")) {
                button.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape_neorigin"));
            } else {
                button.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape"));
            }
        }

    }
}

/*
 * Shows the user-center grid: one cell per position, with the icon from `imgs`, the label from
 * `strList` and the action key from `gameCommList`, all read at that same index. Each bind uses
 * the key to decide whether the red/orange badge shows and whether the account-cancel countdown
 * runs, and installs a click listener that routes the key to an SDK screen or action. The caller
 * sets `isAccountCancel` and `cancelTime` and then calls `refreshUI` to rebind. The countdown
 * fields persist across binds so the cancel cell keeps counting toward one end. The owner must
 * call `cancelTimer` when the grid goes away.
 */
package com.mk.overseas.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MKUserCenterLandscapeAdapter extends BaseAdapter {
    /**
     * Only one countdown exists for the whole adapter, and only the cancel cell starts it; each
     * bind of that cell replaces it.
     */
    private CountDownTimer countDownTimer;
    private int[] imgs;
    private String[] strList;
    private Context mContext;
    private ArrayList<String> gameCommList;
    /**
     * Set by the caller before `refreshUI`; when true, `cancelTime` must be non-null because the
     * bind calls `equals` on it, and it is read as seconds since it is multiplied by 1000.
     */
    public Boolean isAccountCancel = false;
    public Long cancelTime;
    /**
     * The cancelTime the countdown was started for, and the moment (elapsedRealtime) it ends, so a
     * rebind of the cancel cell counts on to the same end.
     */
    private Long countedCancelTime;
    /**
     * Meaningful only while `countedCancelTime` is non-null; it is an `elapsedRealtime` value in
     * milliseconds.
     */
    private long cancelEndTime;
    /**
     * Overwritten on every bind; the switch click reads the field at click time, so it sees the
     * value from the latest bind of any cell.
     */
    private int loginType;
    //构造函数
    public MKUserCenterLandscapeAdapter(Context context, int[] imgs, String[] strList, ArrayList<String> gameCommList) {
        this.imgs = imgs;
        this.strList = strList;
        this.gameCommList = gameCommList;
        this.mContext = context;
    }

    /**
     * Calling this before any timer exists is a no-op; it leaves the field set. Without it the
     * timer keeps ticking after the screen closes and its `onFinish` still calls
     * `exitAppCallBack`.
     */
    public void cancelTimer() {
        if (null == countDownTimer) {
            return;
        }
        countDownTimer.cancel();
    }

    //条目数量
    @Override
    public int getCount() {
        // The count comes from `imgs`, so `strList` and `gameCommList` must have at least as many
        // entries or `getView` throws.
        return imgs.length;
    }

    //获取条目
    @Override
    public Object getItem(int position) {
        return position;
    }

    //获取条目下标id
    @Override
    public long getItemId(int position) {
        return position;
    }

    //GridView中每添加一个条目都需要调用此方法
    //该方法的作用：将图片显示到界面
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled views reuse the holder stored with `setTag`, so every per-position state below
        // must be set on both paths.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(MKResourceUtil.getLayout("mk_user_center_landscape_adapter"),parent,false);
            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(MKResourceUtil.getId("mk_user_center_tiem_img"));
            holder.textView = convertView.findViewById(MKResourceUtil.getId("mk_user_center_tiem_tv"));
            holder.mk_account_cancel_time_tv = convertView.findViewById(MKResourceUtil.getId("mk_account_cancel_time_tv"));
            holder.spotView = convertView.findViewById(MKResourceUtil.getId("mk_user_center_tiem_sport"));
            // The first branch sets the badge as the image source and the other as the background,
            // so which property holds the drawable depends on the company entity.
            if (!MKOverseasSDK.getInstance().getCompany_entity().equals("3")) {
                holder.spotView.setImageResource(MKResourceUtil.getDrawable("mk_orange_spot_shape"));//绑定、切换游客
            } else {
                holder.spotView.setBackgroundResource(MKResourceUtil.getDrawable("mk_red_spot_shape"));//绑定、切换游客
            }
            holder.relativeLayout = convertView.findViewById(MKResourceUtil.getId("mk_user_center_tiem_rl"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The value defaults to 0, and 0 is treated as a tourist login (see the switch click). The
        // badge shows on position 0 only for that login type; otherwise it is reset to GONE so a
        // recycled view does not keep it.
        loginType = (int) MKSharedPreferencesUtil.getParam(mContext, "third_login_type", 0);
        if (loginType == 0 && position == 0) {
            holder.spotView.setVisibility(View.VISIBLE);//设置为显示
        } else {
            holder.spotView.setVisibility(View.GONE);//设置为隐藏
        }
        // This overrides the hide above: the survey cell shows the badge whenever the survey-open
        // flag is 1, whatever the login type.
        if ("survey".equals(gameCommList.get(position)) && MKOverseasSDK.getInstance().getUserSurveyOpen() == 1) {
            holder.spotView.setVisibility(View.VISIBLE);//设置为显示
        }
        //判断是否显示账号注销内容，并设置定时器
        if ("cancel".equals(gameCommList.get(position))) {
            if (isAccountCancel) {
                holder.mk_account_cancel_time_tv.setVisibility(View.VISIBLE);
                ViewHolder finalHolder = holder;
                // Stops the previous countdown first. Each rebind of the cancel cell restarts the
                // count towards the end fixed when this cancelTime was first shown.
                if (!cancelTime.equals(countedCancelTime)) {
                    countedCancelTime = cancelTime;
                    cancelEndTime = SystemClock.elapsedRealtime() + cancelTime * 1000;
                }
                // This must run before the reassignment; otherwise the old timer keeps writing
                // into the same TextView and also fires its own `onFinish`.
                cancelTimer();
                // If the end has already passed, the duration is zero or negative, and
                // `CountDownTimer` then goes straight to `onFinish`.
                countDownTimer = new CountDownTimer(cancelEndTime - SystemClock.elapsedRealtime(),1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Example: 3,725,000 ms gives diff 3725, which becomes "01:02:05". Hours
                        // are not wrapped at 24, so they can exceed two digits.
                        long diff = millisUntilFinished / 1000;
                        long hour = (diff / 3600);
                        long minute = ((diff % 3600) / 60);
                        long second = (diff % 60);
                        StringBuffer sb = new StringBuffer();
                        String string_cancel_content = mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_account_cancel_time_tv"));
                        sb.append(string_cancel_content);
                        sb.append(hour < 10 ? ("0" + hour) : ("" + hour));
                        sb.append(":");
                        sb.append(minute < 10 ? ("0" + minute) : ("" + minute));
                        sb.append(":");
                        sb.append(second < 10 ? ("0" + second) : ("" + second));
                        SpannableString ss = new SpannableString(sb.toString());
                        if (!MKOverseasSDK.getInstance().getCompany_entity().equals("3")) {
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ED7F45"));
                            // The span starts after the prefix, so only the time digits and colons
                            // are coloured.
                            ss.setSpan(colorSpan, string_cancel_content.length(), sb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            finalHolder.mk_account_cancel_time_tv.setText(ss);
                        } else {
                            ForegroundColorSpan redColorSpan = new ForegroundColorSpan(Color.RED);
                            ss.setSpan(redColorSpan, string_cancel_content.length(), sb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            finalHolder.mk_account_cancel_time_tv.setText(ss);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // When the countdown reaches zero, the app-exit callback is asked for, if
                        // an init listener is registered.
                        if (null != MKOverseasSDK.getInstance().getOnInitListener()) {
                            MKOverseasSDK.getInstance().getOnInitListener().exitAppCallBack();
                        }
                    }
                }.start();
            } else {
                holder.mk_account_cancel_time_tv.setVisibility(View.GONE);
                cancelTimer();
                // Clearing this makes the next pending cancel compute a fresh end, even if it has
                // the same `cancelTime` as before.
                countedCancelTime = null;
            }
        } else {
            // A recycled view may have shown the countdown text, so every non-cancel cell hides it
            // explicitly.
            holder.mk_account_cancel_time_tv.setVisibility(View.GONE);
        }
        holder.imageView.setBackgroundResource(imgs[position]);
        holder.textView.setText(strList[position]);
        // A new listener is set on each bind; it captures `position` and looks up the key only
        // when clicked.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("bind".equals(gameCommList.get(position))) {
                    MKOverseasSDK.getInstance().goBindAccountActivity();
                } else if ("switch".equals(gameCommList.get(position))) {
                    if (loginType == 0) {//游客
                        MKOverseasSDK.getInstance().goSwitchAccountTouristTipActivity();//切换游客提示
                    } else {//其他三方
                        MKOverseasSDK.getInstance().goSwitchAccountActivity();//切换账号
                    }
                } else if ("community".equals(gameCommList.get(position))) {
                    MKOverseasSDK.getInstance().goUserCenterGameActivity();//玩家社区
                } else if ("survey".equals(gameCommList.get(position))) {
                    MKOverseasSDK.getInstance().getUserSurvey((Activity) mContext);//玩家有奖调查
                } else if ("faq".equals(gameCommList.get(position))) {
                    MKOverseasSDK.getInstance().showAllFAQSections();//玩家反馈
                } else if ("kefu".equals(gameCommList.get(position))) {
                    MKOverseasSDK.getInstance().showConversation();//玩家反馈
                } else if ("cancel".equals(gameCommList.get(position))) {
                    // A pending cancel opens the tip screen. Otherwise a `mj_cancel_click` event
                    // carrying `sdkid` is reported first, if a listener exists, and then the
                    // cancel screen opens.
                    if (isAccountCancel) {
                        MKOverseasSDK.getInstance().goAccountCancelTipActivity();
                    } else {
                        if (null != MKOverseasSDK.getInstance().getOnSubmitTADataListener()) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("sdkid", MKOverseasSDK.getInstance().getSdkID());
                            } catch (JSONException e) {
                                // On failure the event is still submitted, just without `sdkid`.
                                e.printStackTrace();
                            }
                            MKOverseasSDK.getInstance().getOnSubmitTADataListener().submitTAUserInfo(0, "mj_cancel_click", jsonObject);
                        }

                        MKOverseasSDK.getInstance().goAccountCancelPriActivity();//账号注销
                    }
                } else if ("privacy".equals(gameCommList.get(position))) {
                    MKOverseasSDK.getInstance().goUserCenterPrivacyActivity();//隐私政策
                }
            }
        });
        return convertView;
    }

    /**
     * Rebinding all cells also restarts the cancel countdown toward the same end, unless
     * `cancelTime` has changed.
     */
    public void refreshUI() {
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView spotView;
        ImageView imageView;
        TextView textView;
        TextView mk_account_cancel_time_tv;
        RelativeLayout relativeLayout;
    }
}

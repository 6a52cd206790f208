/*
 * Shows a live countdown to account deletion and lets the user delete the account now or keep it.
 * onCreate picks a portrait or landscape layout from the SDK orientation setting. It then starts
 * the countdown from deletion values already held by the SDK singleton, or fetches them from the
 * server first. Each one-second tick rebuilds the tip text with the remaining time and a creation
 * date, both coloured by span. When the timer runs out, the SDK exit callback fires. The timer is
 * cancelled in onDestroy so no tick runs after the activity is gone.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.http.MKLoadingHandler;
import com.mk.overseas.sdk.http.api.MKAccountCancelDeleteMethod;
import com.mk.overseas.sdk.http.api.MKAccountCancelTimeMethod;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 冻结提示页面
 */
public class MKAccountCancelTipActivity extends MKBaseActivity {
    private Button btn_cancel, btn_confirm;
    private ImageView mk_close_img;
    private Context mContext;
    /**
     * Null until countdownTime runs. It stays null if the server fetch fails, returns an error or
     * reports a status other than 1, and onDestroy checks for that.
     */
    private CountDownTimer countDownTimer;
    private TextView mk_account_cancel_tip_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
            setContentView(MKResourceUtil.getLayout(this, "mk_account_cancel_tip_activity"));
        } else {
            setContentView(MKResourceUtil.getLayout(this, "mk_account_cancel_tip_activity_landscape"));
        }
        mContext = this;
        findViews();
        setListeners();
        // A status of 1 means the SDK already holds the remaining time and creation timestamp.
        // Resetting it to 0 makes those cached values usable once, so a later onCreate asks the
        // server unless the flag is set to 1 again.
        if (MKOverseasSDK.getInstance().getDelete_status() == 1) {
            MKOverseasSDK.getInstance().setDelete_status(0);
            countdownTime(MKOverseasSDK.getInstance().getDelete_time(), MKOverseasSDK.getInstance().getDelete_timestamp());
        } else {
            // The countdown starts only if this request succeeds with data status 1; otherwise the
            // tip text keeps its layout default.
            getAccountCancelTime();
        }
    }

    private void findViews() {
        mk_close_img = findViewById(MKResourceUtil.getId(mContext,"mk_close_img"));
        btn_cancel = findViewById(MKResourceUtil.getId(mContext,"btn_cancel"));
        btn_confirm = findViewById(MKResourceUtil.getId(mContext,"btn_confirm"));
        mk_account_cancel_tip_tv = findViewById(MKResourceUtil.getId(mContext,"mk_account_cancel_tip_tv"));
        // The two calls leave the button enabled.
        btn_confirm.setEnabled(false);
        btn_confirm.setEnabled(true);
        btn_confirm.setElevation(0);
        btn_confirm.setBackgroundColor(Color.TRANSPARENT);
        // Company entity "3" uses the plain editor shape; every other entity uses the "_neorigin"
        // variant, the same rule setButtonEnabled applies.
        if(!MKOverseasSDK.getInstance().getCompany_entity().equals("3")){
            btn_confirm.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape_neorigin"));
        }else {
            btn_confirm.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape"));
        }
    }

    private void setListeners() {
        mk_close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭
                finish();
            }
        });
        // Deletes the account at once. The analytics event is sent only when a listener is
        // registered, and the delete request is posted either way.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //立即注销
                if (MKOverseasSDK.getInstance().getOnSubmitTADataListener() != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // If the put fails, the trace is printed and the event is still sent, with
                        // an empty object.
                        jsonObject.put("sdkid", MKOverseasSDK.getInstance().getSdkID());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MKOverseasSDK.getInstance().getOnSubmitTADataListener().submitTAUserInfo(0, "mj_cancel_cancellation2", jsonObject);
                }
                accountCancelDelete();
            }
        });
        // Keeps the account and just closes. The running timer is stopped by onDestroy, so the
        // exit callback does not fire.
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保留
                if (MKOverseasSDK.getInstance().getOnSubmitTADataListener() != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("sdkid", MKOverseasSDK.getInstance().getSdkID());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MKOverseasSDK.getInstance().getOnSubmitTADataListener().submitTAUserInfo(0, "mj_cancel_keep", jsonObject);
                }
                finish();
            }
        });
    }

    /**
     * 获取账号删除时间和状态
     */
    private void getAccountCancelTime() {
        MKAccountCancelTimeMethod method = new MKAccountCancelTimeMethod();
        // Both credentials fall back to an empty string when nothing is stored, and the request is
        // still posted.
        method.uuid = (String) MKSharedPreferencesUtil.getParam(mContext, "uuid", "");
        method.token = (String) MKSharedPreferencesUtil.getParam(mContext, "token", "");
        method.post(new MKLoadingHandler(MKAccountCancelTipActivity.this) {
            @Override
            public void onFailure(final Throwable throwable) {
                super.onFailure(throwable);
                MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext,"mk_network_error"))).show();
            }

            @Override
            public void onSuccess(final String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "getAccountCancelTime:" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // A non-zero error or a missing data object returns silently, with no toast
                    // and no countdown.
                    if (jsonObject.optInt("error") != 0) {
                        return;
                    }
                    JSONObject dataobj = jsonObject.optJSONObject("data");
                    if (dataobj == null) {
                        return;
                    }
                    // time is a remaining duration in seconds and create_timestamp is epoch
                    // seconds; countdownTime multiplies both by 1000. A missing key makes getInt
                    // or getLong throw, and the empty catch then drops the response.
                    if (dataobj.getInt("status") == 1) {
                        Long time = dataobj.getLong("time");
                        Long create_timestamp = dataobj.getLong("create_timestamp");
                        countdownTime(time, create_timestamp);
                    }
                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * 倒计时
     *
     * @param timestamp 时间戳
     */
    private void countdownTime(long timestamp, long create_timestamp) {
        // Seconds become milliseconds with a 1000 ms tick. For example, timestamp 90061 gives a
        // 90061000 ms timer.
        countDownTimer = new CountDownTimer(timestamp * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Worked example: 90061000 ms gives totalSeconds 90061, hour 25, minute 1 and
                // second 1, so the buffer reads "25:01:01". Hours are not wrapped at 24, and 100
                // or more hours gives three digits, which lengthens buffer.
                int totalSeconds = (int) (millisUntilFinished / 1000);
                int hour = totalSeconds / 3600;
                int minute = totalSeconds % 3600 / 60;
                // The extra % 3600 does not change the result, since 3600 is a multiple of 60.
                int second = totalSeconds % 3600 % 60;
                StringBuffer buffer = new StringBuffer();
                buffer.append(hour >= 10 ? hour + "" : ("0" + hour));
                buffer.append(":");
                buffer.append(minute >= 10 ? minute + "" : ("0" + minute));
                buffer.append(":");
                buffer.append(second >= 10 ? second + "" : ("0" + second));
                String endTip = "";
                String tipTimeStr = "";
                // 获取当前系统使用的语言
                String languageCode = Locale.getDefault().getLanguage();
                // Chinese, Japanese and Korean get a year-first date; all other languages get a
                // day-first date.
                if (languageCode.equals("zh") || languageCode.equals("ja") || languageCode.equals("ko")) {
                    tipTimeStr = getTimeYearFirst(create_timestamp * 1000);
                } else {
                    tipTimeStr = getTime(create_timestamp * 1000);
                }
                // The string template takes %1$s for the countdown and %2$s for the creation date.
                endTip = String.format(mContext.getResources().getString(MKResourceUtil.getString(mContext,"mk_account_cancel_tip_tv")), buffer, tipTimeStr);
                SpannableString content = new SpannableString(endTip);
                // 使用ForegroundColorSpan改变%1$s的字符颜色
                //判断公司主体
                if (!MKOverseasSDK.getInstance().getCompany_entity().equals("3")) {
                    // 根据颜色代码创建Color对象
                    int color = Color.parseColor("#ED7F45");
                    // For entities other than "3", the countdown span starts where %1$s sits in
                    // the template and covers buffer.length() characters, so three-digit hours are
                    // fully coloured.
                    content.setSpan(new ForegroundColorSpan(color), mContext.getResources().getString(MKResourceUtil.getString(mContext,"mk_account_cancel_tip_tv")).indexOf("%1$s"), mContext.getResources().getString(MKResourceUtil.getString(mContext,"mk_account_cancel_tip_tv")).indexOf("%1$s") + buffer.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    // Span offsets come from the unformatted template, not endTip. The "%1$s"
                    // index carries over unchanged because nothing before it is substituted.
                    // Replacing the 4-character "%1$s" with the countdown shifts later text by
                    // buffer.length() - 4 (4 for "HH:MM:SS"). This holds only while "%1$s" comes
                    // before "%2$s".
                    content.setSpan(new ForegroundColorSpan(color), mContext.getResources().getString(MKResourceUtil.getString(mContext,"mk_account_cancel_tip_tv")).indexOf("%2$s") + buffer.length() - 4, mContext.getResources().getString(MKResourceUtil.getString(mContext,"mk_account_cancel_tip_tv")).indexOf("%2$s") + buffer.length() - 4 + tipTimeStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    mk_account_cancel_tip_tv.setText(content);
                } else {
                    // Entity "3" colours the same two ranges in red instead of #ED7F45.
                    content.setSpan(new ForegroundColorSpan(Color.RED), mContext.getResources().getString(MKResourceUtil.getString(mContext,"mk_account_cancel_tip_tv")).indexOf("%1$s"), mContext.getResources().getString(MKResourceUtil.getString(mContext,"mk_account_cancel_tip_tv")).indexOf("%1$s") + buffer.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    content.setSpan(new ForegroundColorSpan(Color.RED), mContext.getResources().getString(MKResourceUtil.getString(mContext,"mk_account_cancel_tip_tv")).indexOf("%2$s") + buffer.length() - 4, mContext.getResources().getString(MKResourceUtil.getString(mContext,"mk_account_cancel_tip_tv")).indexOf("%2$s") + buffer.length() - 4 + tipTimeStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    mk_account_cancel_tip_tv.setText(content);
                }

            }

            // Once the timer reaches zero, the exit callback runs only if an init listener is
            // registered. The activity does not finish itself here.
            @Override
            public void onFinish() {
                //退出游戏
                if (MKOverseasSDK.getInstance().getOnInitListener() != null) {
                    MKOverseasSDK.getInstance().getOnInitListener().exitAppCallBack();
                }
            }
        }.start();
    }

    /**
     * Formats epoch milliseconds as day-first date and time in the device default locale and time
     * zone. java.sql.Date is a java.util.Date, so SimpleDateFormat formats its full time of day.
     */
    private String getTime(Long millis) {
        Date d = new Date(millis);//转成要换的格式
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
        return sdf.format(d);
    }

    /**
     * Same as getTime, but year first, for the zh, ja and ko languages.
     */
    private String getTimeYearFirst(Long millis) {
        Date d = new Date(millis);//转成要换的格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        return sdf.format(d);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from writing to destroyed views. It also stops onFinish from
        // firing the exit callback after the user has left the page.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 立即注销
     */
    private void accountCancelDelete() {
        // Uses the same stored credentials as getAccountCancelTime, with the same empty-string
        // fallback.
        MKAccountCancelDeleteMethod method = new MKAccountCancelDeleteMethod();
        method.uuid = (String) MKSharedPreferencesUtil.getParam(mContext, "uuid", "");
        method.token = (String) MKSharedPreferencesUtil.getParam(mContext, "token", "");
        method.post(new MKLoadingHandler(MKAccountCancelTipActivity.this) {
            @Override
            public void onFailure(final Throwable throwable) {
                super.onFailure(throwable);
                MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext,"mk_network_error"))).show();
            }

            @Override
            public void onSuccess(final String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "getAccountCancelTime:" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // A non-zero error leaves the page open with no message, and the countdown
                    // keeps running.
                    if (jsonObject.optInt("error") != 0) {
                        return;
                    }
                    MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext,"mk_account_cancel_delete_complete_tip"))).show();
                    if (MKOverseasSDK.getInstance().getOnRefreshUserCenterUIListener() != null) {
                        // The user-centre listener is told to refresh with code 2 before the page
                        // finishes.
                        MKOverseasSDK.getInstance().getOnRefreshUserCenterUIListener().refreshUI(2);
                    }
                    // Finishing leads to onDestroy, which cancels the timer, so the exit callback
                    // cannot fire after deletion.
                    finish();
                } catch (JSONException e) {
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Orientation is not requested on Android 8.0 (API 26). On every other version it follows
        // the SDK setting but still allows sensor-driven flipping within portrait or landscape.
        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
            //屏幕方向
            if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);//传感器竖屏
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);//传感器横屏
            }
        }
        // super.onResume runs after the orientation request, and MKBaseActivity's onResume then
        // re-shows a hidden root view.
        super.onResume();
    }
}

/*
 * Shows the screen that follows an account cancellation request, offering two outcomes. On
 * creation it picks a portrait or landscape layout, binds the views, wires three click targets,
 * then asks the server for the request's creation time and writes it, highlighted, into the
 * message text. The close image and the cancel button both report "mj_cancel_cancellation" and
 * post the cancel-delete request, which closes the screen on success. The confirm button reports
 * "mj_cancel_finish" and fetches the cancellation time, storing it (or a default) under
 * "account_cancel_time", refreshing the user-center UI and closing. Every request sends the uuid
 * and token saved in shared preferences.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.http.MKLoadingHandler;
import com.mk.overseas.sdk.http.api.MKAccountCancelCompleteMethod;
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
 * describe：注销账号要求完成页面
 */
public class MKAccountCancelCompleteActivity extends MKBaseActivity {
    private ImageView mk_close_img;
    private Button btn_cancel;
    private Button btn_confirm;
    private TextView mk_account_cancel_complete_tv;
    private Context mContext;
    /**
     * Default written to the "account_cancel_time" preference when the time request fails or its
     * reply cannot be used. A status-1 reply stores the server's "time" instead.
     */
    private Long account_cancel_time = 259190L;//申请注销时间

    /**
     * Must run after setContentView and after mContext is set, because every id is resolved
     * through mContext. The confirm button's background shape depends on the SDK's company entity
     * value: any value other than "3" gets the neorigin drawable.
     */
    private void findViews() {
        mk_close_img = findViewById(MKResourceUtil.getId(mContext, "mk_close_img"));
        btn_cancel = findViewById(MKResourceUtil.getId(mContext, "btn_cancel"));
        btn_confirm = findViewById(MKResourceUtil.getId(mContext, "btn_confirm"));
        mk_account_cancel_complete_tv = findViewById(MKResourceUtil.getId(mContext, "mk_account_cancel_complete_tv"));
        btn_confirm.setEnabled(false);
        btn_confirm.setEnabled(true);
        btn_confirm.setElevation(0);
        btn_confirm.setBackgroundColor(Color.TRANSPARENT);
        if (!MKOverseasSDK.getInstance().getCompany_entity().equals("3")) {
            btn_confirm.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape_neorigin"));
        } else {
            btn_confirm.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape"));
        }
    }


    /**
     * 将毫秒时间戳按本地格式转换为日期时间字符串
     */
    private String getTime(Long timestamp) {
        // Uses the device's default locale and time zone. The caller passes milliseconds, so a
        // server create_timestamp of 5 seconds arrives here as 5000.
        String time;
        Date d = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
        time = sdf.format(d);
        MKLogger.i(TAG, "getTime==" + timestamp + "==" + time);
        return time;
    }

    /**
     * Called once from onCreate to fill mk_account_cancel_complete_tv. A network failure only
     * shows a toast. A non-zero error, a missing data object or a JSONException leaves the text as
     * laid out.
     */
    private void accountCancelComplete() {
        MKAccountCancelCompleteMethod mkAccountCancelCompleteMethod = new MKAccountCancelCompleteMethod();
        mkAccountCancelCompleteMethod.uuid = (String) MKSharedPreferencesUtil.getParam(mContext, "uuid", "");
        mkAccountCancelCompleteMethod.token = (String) MKSharedPreferencesUtil.getParam(mContext, "token", "");
        mkAccountCancelCompleteMethod.post(new MKLoadingHandler(this) {
            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_network_error"))).show();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(MKBaseActivity.TAG, "accountCancelComplete:" + content);
                try {
                    String cancelTime = "";
                    int off_day;
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.optInt("error") != 0) {
                        return;
                    }
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data == null) {
                        return;
                    }
                    // Chinese, Japanese and Korean locales show the server's preformatted
                    // create_time string. Every other language takes create_timestamp in seconds,
                    // multiplies it by 1000 into milliseconds and formats it locally through
                    // getTime.
                    if (!(Locale.getDefault().getLanguage().equals("zh")
                            || Locale.getDefault().getLanguage().equals("ja") || Locale.getDefault().getLanguage().equals("ko"))) {
                        cancelTime = getTime(data.getLong("create_timestamp")*1000);
                    } else {
                        cancelTime = data.getString("create_time");
                    }
                    // getInt throws JSONException when off_day is missing or not numeric. That
                    // ends onSuccess before the text view is set.
                    off_day = data.getInt("off_day");

                    String account_cancel_complete_msg = mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_account_cancel_complete_tv"));
                    // The localized template is expected to contain %1$s, which String.format
                    // replaces with cancelTime.
                    String account_cancel_complete_msg_final = String.format(account_cancel_complete_msg, cancelTime);
                    SpannableString msp = new SpannableString(account_cancel_complete_msg_final);

                    if (!MKOverseasSDK.getInstance().getCompany_entity().equals("3")) {
                        int color = Color.parseColor("#ED7F45");
                        // The span starts at the placeholder's index in the unformatted template.
                        // That equals the time's position in the formatted text only if nothing
                        // before %1$s changes length. For example, template "Applied at %1$s."
                        // with cancelTime "ABC" gives start 11 and end 11 + 3 = 14. This branch
                        // colours the time #ED7F45, and the other branch uses red.
                        msp.setSpan(new ForegroundColorSpan(color), account_cancel_complete_msg.indexOf("%1$s"), account_cancel_complete_msg.indexOf("%1$s") + cancelTime.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        mk_account_cancel_complete_tv.setText(msp);
                    } else {
                        msp.setSpan(new ForegroundColorSpan(Color.RED), account_cancel_complete_msg.indexOf("%1$s"), account_cancel_complete_msg.indexOf("%1$s") + cancelTime.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        mk_account_cancel_complete_tv.setText(msp);
                    }

                } catch (JSONException e) {

                }
            }
        });
    }

    /**
     * Runs when confirm is tapped. A network failure, a non-zero error, a missing data object or a
     * JSONException all take one fallback: close the screen, store the account_cancel_time
     * default, and call refreshUI(1) if a user-center listener is set.
     */
    private void getAccountCancelTime() {
        MKAccountCancelTimeMethod mkAccountCancelTimeMethod = new MKAccountCancelTimeMethod();

        mkAccountCancelTimeMethod.uuid = (String) MKSharedPreferencesUtil.getParam(mContext, "uuid", "");
        mkAccountCancelTimeMethod.token = (String) MKSharedPreferencesUtil.getParam(mContext, "token", "");
        mkAccountCancelTimeMethod.post(new MKLoadingHandler(this) {
            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                // finish only schedules the closing, so the preference write and refresh below
                // still run.
                finish();
                MKSharedPreferencesUtil.setParam(mContext, "account_cancel_time", account_cancel_time);
                if (MKOverseasSDK.getInstance().getOnRefreshUserCenterUIListener() != null) {
                    MKOverseasSDK.getInstance().getOnRefreshUserCenterUIListener().refreshUI(1);
                }
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(MKBaseActivity.TAG, "getAccountCancelTime:" + content);

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.optInt("error") != 0) {
                        finish();
                        MKSharedPreferencesUtil.setParam(mContext, "account_cancel_time", account_cancel_time);
                        if (MKOverseasSDK.getInstance().getOnRefreshUserCenterUIListener() != null) {
                            MKOverseasSDK.getInstance().getOnRefreshUserCenterUIListener().refreshUI(1);
                        }
                        return;
                    }
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data == null) {
                        finish();
                        MKSharedPreferencesUtil.setParam(mContext, "account_cancel_time", account_cancel_time);
                        if (MKOverseasSDK.getInstance().getOnRefreshUserCenterUIListener() != null) {
                            MKOverseasSDK.getInstance().getOnRefreshUserCenterUIListener().refreshUI(1);
                        }
                        return;
                    }
                    // getInt throws when status is absent, which sends control to the catch
                    // fallback.
                    int status = data.getInt("status");
                    // A status other than 1 falls through. Nothing is stored, no refresh happens
                    // and the screen stays open.
                    if (status == 1) {
                        // The server's "time" replaces the default. The UI is refreshed before
                        // finish, unlike the fallback paths.
                        int cancelTime = data.getInt("time");
                        MKSharedPreferencesUtil.setParam(mContext, "account_cancel_time", cancelTime);
                        if (MKOverseasSDK.getInstance().getOnRefreshUserCenterUIListener() != null) {
                            MKOverseasSDK.getInstance().getOnRefreshUserCenterUIListener().refreshUI(1);
                        }
                        finish();
                    }
                } catch (JSONException e) {
                    finish();
                    MKSharedPreferencesUtil.setParam(mContext, "account_cancel_time", account_cancel_time);
                    if (MKOverseasSDK.getInstance().getOnRefreshUserCenterUIListener() != null) {
                        MKOverseasSDK.getInstance().getOnRefreshUserCenterUIListener().refreshUI(1);
                    }
                }
            }
        });
    }

    /**
     * Reached from both the close image and the cancel button. A reply with error 0 shows the
     * delete-complete toast and closes the screen. A non-zero error returns silently, and a
     * network failure only toasts; both leave the screen open. A JSONException is swallowed with
     * no feedback.
     */
    private void accountCancelDelete() {
        MKAccountCancelDeleteMethod mkAccountCancelDeleteMethod = new MKAccountCancelDeleteMethod();

        mkAccountCancelDeleteMethod.uuid = (String) MKSharedPreferencesUtil.getParam(mContext, "uuid", "");
        mkAccountCancelDeleteMethod.token = (String) MKSharedPreferencesUtil.getParam(mContext, "token", "");
        mkAccountCancelDeleteMethod.post(new MKLoadingHandler(this) {
            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_network_error"))).show();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(MKBaseActivity.TAG, "getAccountCancelTime:" + content);

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.optInt("error") != 0) {
                        return;
                    }
                    MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_account_cancel_delete_complete_tip"))).show();
                    finish();
                } catch (JSONException e) {

                }
            }
        });
    }

    /**
     * Each handler sends its analytics event, carrying the SDK id, only when a TA listener is
     * registered. It then makes its request whether or not one is.
     */
    private void setListeners() {
        mk_close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same event name and request as the cancel button, so both entries behave the
                // same.
                if (MKOverseasSDK.getInstance().getOnSubmitTADataListener() != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("sdkid", MKOverseasSDK.getInstance().getSdkID());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MKOverseasSDK.getInstance().getOnSubmitTADataListener().submitTAUserInfo(0, "mj_cancel_cancellation", jsonObject);
                }
                accountCancelDelete();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKOverseasSDK.getInstance().getOnSubmitTADataListener() != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("sdkid", MKOverseasSDK.getInstance().getSdkID());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MKOverseasSDK.getInstance().getOnSubmitTADataListener().submitTAUserInfo(0, "mj_cancel_cancellation", jsonObject);
                }

                accountCancelDelete();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKOverseasSDK.getInstance().getOnSubmitTADataListener() != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("sdkid", MKOverseasSDK.getInstance().getSdkID());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MKOverseasSDK.getInstance().getOnSubmitTADataListener().submitTAUserInfo(0, "mj_cancel_finish", jsonObject);
                }

                // The outcome (store, refresh, close) is decided in getAccountCancelTime's
                // callbacks.
                getAccountCancelTime();
            }
        });
    }

    /**
     * Order matters. mContext must be set before findViews resolves ids, views must be bound
     * before setListeners attaches to them, and accountCancelComplete runs last because its reply
     * writes into the bound text view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout follows the orientation configured in the SDK, not the device's current
        // rotation.
        if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
            setContentView(MKResourceUtil.getLayout(this, "mk_account_cancel_complete_activity"));
        } else {
            setContentView(MKResourceUtil.getLayout(this, "mk_account_cancel_complete_activity_landscape"));
        }
        mContext = MKAccountCancelCompleteActivity.this;
        findViews();
        setListeners();
        accountCancelComplete();
    }


    @Override
    protected void onResume() {
        // On API level 26 (Android 8.0) the requested orientation is left unchanged. On every
        // other level, the sensor variant of the SDK's configured orientation is requested before
        // super.onResume runs.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }

        super.onResume();
    }
}

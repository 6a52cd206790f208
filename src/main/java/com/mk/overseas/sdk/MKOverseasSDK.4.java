package com.mk.overseas.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;
import com.mk.overseas.sdk.api.OnGoogleCommentListener;
import com.mk.overseas.sdk.api.OnQooLoginListener;
import com.mk.overseas.sdk.api.OnSubmitTADataListener;
import com.mk.overseas.sdk.http.MKLoadingHandler;
import com.mk.overseas.sdk.http.api.MKAutoLoginMethod;
import com.mk.overseas.sdk.http.api.MKUserOldSurveyMethod;
import com.mk.overseas.sdk.http.api.MKUserSurveyMethod;
import com.mk.overseas.sdk.pay.MKOverseasPay;
import com.mk.overseas.sdk.pay.OnSDKLoginStateListener;
import com.mk.overseas.sdk.ui.MKAccountCancelAgainTipActivity;
import com.mk.overseas.sdk.ui.MKAccountCancelCompleteActivity;
import com.mk.overseas.sdk.ui.MKAccountCancelPrivacyActivity;
import com.mk.overseas.sdk.ui.MKAccountCancelRoleInfoActivity;
import com.mk.overseas.sdk.ui.MKAccountCancelTipActivity;
import com.mk.overseas.sdk.ui.MKBindAccountActivity;
import com.mk.overseas.sdk.ui.MKCodeVerifyWeb;
import com.mk.overseas.sdk.ui.MKEmailBindActivity;
import com.mk.overseas.sdk.ui.MKEmailCodeActivity;
import com.mk.overseas.sdk.ui.MKEmailLoginActivity;
import com.mk.overseas.sdk.ui.MKEmailPsdActivity;
import com.mk.overseas.sdk.ui.MKEmailRegisterActivity;
import com.mk.overseas.sdk.ui.MKEmailRetrievePsdActivity;
import com.mk.overseas.sdk.ui.MKEmailTipActivity;
import com.mk.overseas.sdk.ui.MKGameCommunityWebActivity;
import com.mk.overseas.sdk.ui.MKLoginSuspendActivity;
import com.mk.overseas.sdk.ui.MKPostNotificationActivity;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds login, survey and account-screen state for the SDK. The Activity in the static context is
 * only assigned in goLogin and goDJLogin, so the screen launchers and the request handlers below
 * need one of those to have run first.
 */
public class MKOverseasSDK {
    private static String TAG = "MKOverseasSDK";
    private static Activity context;
    private String adid;
    private String sdkID;
    private String roleID;
    private String serverID;

    private OnSubmitTADataListener onSubmitTADataListener;
    private String survryCallbackUrl;
    private int userSurveyOpen;
    private String user_policy;
    private int userSurveyNum;
    private String[] userSurveyTime;
    private String[] userSurveyUrl;
    private List<String[]> giftIcon;
    private List<String[]> giftNum;

    private int userOldSurveyNum;
    private List<String[]> giftOldIcon;
    private List<String[]> giftOldNum;
    private String[] userOldSurveyTime;
    private Boolean isRetrievePsd;
    private Boolean isAccountPsd;
    private Boolean isBindRetrievePsd;
    //1:用户绑定1，即email账号绑定流程；0：用户绑定0，即email账号登录流程
    private int activityState;
    private String hwPayWay;
    private long delete_time;
    private long delete_timestamp;
    private int delete_status;

    /**
     * Fetches completed surveys for the current server and role. A network failure only shows a
     * toast. An error code, an empty list or unparsable JSON opens the no-survey screen instead.
     */
    public void getUserOldSurvey() {
        final MKUserOldSurveyMethod method = new MKUserOldSurveyMethod();
        method.server_id = serverID;
        method.role_id = roleID;
        method.uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
        method.post(new MKLoadingHandler(context) {

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                mkToast(MKOverseasSDK.context, MKOverseasSDK.context.getApplication().getApplicationContext().getResources()
                        .getString(MKResourceUtil.getString(MKOverseasSDK.context.getApplication(), "mk_network_error")));
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MKLogger.i(TAG, "getUserSurvey:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("error") == 0) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        // The count is updated before the empty check. With zero entries,
                        // userOldSurveyTime keeps its previous value.
                        userOldSurveyNum = data.length();
                        if (userOldSurveyNum != 0) {
                            userOldSurveyTime = new String[data.length()];
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject dataObject = data.getJSONObject(i);
                                userOldSurveyTime[i] = dataObject.getString("complete_time");
                                JSONArray giftData = dataObject.getJSONArray("gift_content");
                                String[] icons = new String[giftData.length()];
                                String[] ios = new String[giftData.length()];
                                // icons[j] and ios[j] come from the same gift entry, so the two
                                // arrays stay index-aligned.
                                for (int j = 0; j < giftData.length(); j++) {
                                    JSONObject giftObject = giftData.getJSONObject(j);
                                    icons[j] = giftObject.getString("icon_url");
                                    ios[j] = giftObject.getString("gift_num");
                                }
                                // Each survey appends one array to each list, so giftOldIcon and
                                // giftOldNum grow together.
                                giftOldIcon.add(icons);
                                giftOldNum.add(ios);
                            }
                            goUserOldSurveyActivity();
                        } else {
                            goUserOldNoSurveyActivity();
                        }
                    } else {
                        goUserOldNoSurveyActivity();
                    }
                } catch (JSONException e) {
                    goUserOldNoSurveyActivity();
                }
            }
        });
    }

    public int getUserOldSurveyNum() {
        return userOldSurveyNum;
    }


    public String[] getUserOldSurveyTime() {
        return userOldSurveyTime;
    }

    /**
     * Does nothing while userSurveyOpen is 0. A network failure, an error code, missing data or
     * bad JSON all end silently, without opening a screen.
     */
    public void getUserSurvey(final Activity activity) {
        if (userSurveyOpen == 0) {
            return;
        }
        final MKUserSurveyMethod method = new MKUserSurveyMethod();
        method.server_id = serverID;
        method.role_id = roleID;
        method.callbackUrl = survryCallbackUrl;
        method.uuid = (String) MKSharedPreferencesUtil.getParam(activity, "uuid", "");
        method.post(new MKLoadingHandler(activity) {

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MKLogger.i(TAG, "getUserSurvey:" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optInt("error") == 0) {
                        JSONObject data = object.optJSONObject("data");
                        if (data == null) {
                            return;
                        }
                        JSONArray survey = data.getJSONArray("survey");
                        // The count, times and URLs are replaced on each successful response.
                        // giftIcon and giftNum are appended to, one entry per survey.
                        userSurveyNum = survey.length();
                        userSurveyTime = new String[survey.length()];
                        userSurveyUrl = new String[survey.length()];
                        for (int i = 0; i < survey.length(); i++) {
                            JSONObject object2 = survey.getJSONObject(i);
                            userSurveyTime[i] = object2.getString("countdown");
                            JSONArray giftData = object2.getJSONArray("gift_content");
                            userSurveyUrl[i] = object2.getString("survey_url");
                            String[] icons = new String[giftData.length()];
                            String[] ios = new String[giftData.length()];
                            for (int j = 0; j < giftData.length(); j++) {
                                JSONObject giftObject = giftData.getJSONObject(j);
                                icons[j] = giftObject.getString("icon_url");
                                ios[j] = giftObject.getString("gift_num");
                            }
                            giftIcon.add(icons);
                            giftNum.add(ios);
                        }
                        goUserSurveyActivity();
                    } else {
                        return;
                    }
                } catch (JSONException e) {
                    return;
                }
            }
        });
    }

    public int getUserSurveyNum() {
        return userSurveyNum;
    }

    public int getUserSurveyOpen() {
        return userSurveyOpen;
    }

    public String[] getUserSurveyTime() {
        return userSurveyTime;
    }

    public String[] getUserSurveyUrl() {
        return userSurveyUrl;
    }

    public String getUser_policy() {
        return user_policy;
    }

    /**
     * All the screen launchers below use FLAG_ACTIVITY_NEW_TASK and start from the stored static
     * Activity.
     */
    public void goAccountCancelAgainTipActivity() {
        Intent intent = new Intent();
        intent.setClass(context, MKAccountCancelAgainTipActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void goAccountCancelCompleteActivity() {
        Intent intent = new Intent();
        intent.setClass(context, MKAccountCancelCompleteActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void goAccountCancelPriActivity() {
        Intent intent = new Intent();
        intent.setClass(context, MKAccountCancelPrivacyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void goAccountCancelRoleInfoActivity() {
        Intent intent = new Intent();
        intent.setClass(context, MKAccountCancelRoleInfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void goAccountCancelTipActivity() {
        Intent intent = new Intent();
        intent.setClass(context, MKAccountCancelTipActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void goAutoLogin(final String account) {
        MKAutoLoginMethod method = new MKAutoLoginMethod();
        method.uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
        method.token = (String) MKSharedPreferencesUtil.getParam(context, "token", "");
        method.post(new MKLoadingHandler(context) {

            @Override
            public void onFailure(Throwable t) {
                loginFail();
                mkToast(MKOverseasSDK.context, MKOverseasSDK.context.getApplication().getApplicationContext().getResources()
                        .getString(MKResourceUtil.getString(MKOverseasSDK.context.getApplication(), "mk_network_error")));
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MKLogger.i(TAG, "goAutoLogin:" + result);
                JSONObject object;
                try {
                    object = new JSONObject(result);
                    if (object.optInt("error") == 0) {
                        JSONObject data = object.optJSONObject("data");
                        if (data == null) {
                            showLoginInvalidActivity(account);
                            return;
                        }
                        // These preferences are written before the suspend check. A suspended
                        // account therefore still keeps its new uuid and token.
                        MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "uuid", data.optString("uuid"));
                        MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "token", data.optString("token"));
                        MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "showName", data.optString("showName"));
                        MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "displayName", data.optString("displayName"));
                        int isSuspend = data.optInt("isSuspend");
                        // A suspended account only gets the suspend screen. It returns before
                        // loginSuccess, so no login callback fires.
                        if (isSuspend == 1) {
                            String suspendTime = data.optString("suspendTime");
                            String suspendAccount = data.optString("displayName");
                            String suspendReason = data.optString("suspendReason");
                            String note = data.optString("note");
                            Intent intent = new Intent();
                            intent.setClass(MKOverseasSDK.context, MKLoginSuspendActivity.class);
                            intent.putExtra("suspendTime", suspendTime);
                            intent.putExtra("suspendAccount", suspendAccount);
                            intent.putExtra("suspendReason", suspendReason);
                            intent.putExtra("note", note);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            MKOverseasSDK.context.startActivity(intent);
                            return;
                        }
                        // The SDK id is taken from displayName, the same value sent to the TA
                        // listener as mj_miaoku_user_id.
                        sdkID=data.optString("displayName");
                        if ( onSubmitTADataListener!=null ){
                            JSONObject submitData = new JSONObject();
                            submitData.put("mj_miaoku_user_id", data.optString("displayName"));
                            onSubmitTADataListener.submitTAUserInfo(4,"",submitData);
                        }

                        // getInt and getLong throw when a field is missing. The catch then shows
                        // the invalid-login screen, even though the preferences and the TA event
                        // above were already written and loginSuccess is never reached.
                        delete_status = data.getInt("delete_status");
                        delete_time = data.getLong("delete_time");
                        delete_timestamp = data.getInt("delete_timestamp");

                        // A missing third_login_type reads as 0 through optInt, so it also counts
                        // as a virtual (tourist) login.
                        Boolean is_virtual = false;
                        if (data.optInt("third_login_type") == 0)
                            is_virtual = true;
                        //保存email账号绑定信息
                        JSONObject email_account = data.optJSONObject("bind_third_login_type_detail");
                        // The email address is read under the key "6". It is only added to the
                        // email account list when the current login type is also 6.
                        if (email_account != null && email_account.length() > 0) {
                            MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "email_account", email_account.optString("6"));
                            if (data.optInt("third_login_type") == 6) {
                                addEmailAccountList(email_account.optString("6"));
                            }
                        }
                        loginSuccess(data.optString("showName"), is_virtual);
                        MKSharedPreferencesUtil.setParam(MKOverseasSDK.context,"third_login_type",data.optInt("third_login_type"));
                        JSONArray bind_third_login_type=data.optJSONArray("bind_third_login_type");
                        jxBindThirdData(bind_third_login_type);

                        showWelcome(data.optString("displayName"));
                    } else if (object.optInt("error") == 3) {
                        goTouristLogin(MKOverseasSDK.context, account);
                        return;
                    } else {
                        // For other errors, the stored login type decides the fallback. Types 0
                        // and 8 go to tourist login, and every other type shows the invalid-login
                        // screen.
                        int thirdType = (Integer) MKSharedPreferencesUtil.getParam(MKOverseasSDK.context, "third_login_type", 0);
                        if (thirdType == 0 || thirdType == 8) {
                            goTouristLogin(MKOverseasSDK.context, account);
                            return;
                        }
                        showLoginInvalidActivity(account);
                    }
                } catch (JSONException e) {
                    showLoginInvalidActivity(account);
                    return;
                }
            }
        });
    }

    public void goBindAccountActivity() {
        Intent intent = new Intent();
        intent.setClass(context, MKBindAccountActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void goCodeVerifyActivity(String email) {
        Intent intent = new Intent();
        intent.setClass(context, MKCodeVerifyWeb.class);
        intent.putExtra("emailAccount", email);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    /**
     * Only reports the comment reason to the TA listener, as event type 0 named "mj_comment". A
     * JSON failure is printed and not passed on.
     */
    public void goCommentActivity(String comment_reason, OnGoogleCommentListener callback) {
        MKLogger.i(TAG, "===goCommentActivity===");
        if ( onSubmitTADataListener!=null ){
            try {
                JSONObject submitData = new JSONObject();
                submitData.put("mj_comment_reason", comment_reason);
                onSubmitTADataListener.submitTAUserInfo(0,"mj_comment",submitData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The static context must be set first, because goAutoLogin and its handler read it. The
     * account is stored in every branch.
     */
    public void goDJLogin(final Activity context, final String account) {
        MKOverseasSDK.context = context;
        String account_uid = (String) MKSharedPreferencesUtil.getParam(context, "account", "");
        String atom_id = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
        MKLogger.i(TAG, "uuid=" + atom_id);
        // TextUtils.isEmpty covers both null and "", so a missing uuid always leads to a tourist
        // login.
        if (TextUtils.isEmpty(atom_id) || atom_id.length() < 1) {
            MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "account", account);
            goTouristLogin(context, account);
            return;
        }

        // Auto login is only tried when the stored account matches the one passed in. A different
        // account starts a fresh tourist login.
        if (account.equals(account_uid)) {
            MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "account", account);
            goAutoLogin(account);
        } else {
            MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "account", account);
            goTouristLogin(context, account);
        }
    }

    public void goEmailAccountBindActivity() {
        // Per the field note, state 1 is the email bind flow. It also marks the password screen as
        // account-password mode, not bind-retrieve.
        activityState = 1;
        isBindRetrievePsd = false;
        isAccountPsd = true;
        Intent intent = new Intent();
        intent.setClass(context, MKEmailBindActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void goEmailAccountLoginActivity() {

        isAccountPsd = true;
        isBindRetrievePsd = false;
        // State 0 is the email login flow, with the same password flags as the bind flow.
        activityState = 0;
        Intent intent = new Intent();
        intent.setClass(context, MKEmailLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void goEmailAccountRegisterActivity() {
        // Registration clears both the account-password flag and the retrieve flag.
        isAccountPsd = false;
        isRetrievePsd = false;
        Intent intent = new Intent();
        intent.setClass(context, MKEmailRegisterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    public void goEmailCodeActivity(String email) {
        Intent intent = new Intent();
        intent.setClass(context, MKEmailCodeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("email_account", email);
        context.startActivity(intent);
    }

    public void goEmailPsdActivity(String email, String code) {
        Intent intent = new Intent();
        intent.setClass(context, MKEmailPsdActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("email_account", email);
        intent.putExtra("email_code", code);
        context.startActivity(intent);
    }

    public void goEmailRetrievePsdActivity() {
        isAccountPsd = false;
        isRetrievePsd = true;
        Intent intent = new Intent();
        intent.setClass(context, MKEmailRetrievePsdActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void goEmailTipActivity(int tipType) {
        Intent intent = new Intent();
        intent.setClass(context, MKEmailTipActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tip_type", tipType);
        context.startActivity(intent);
    }

    public void goGameCommunityWebActivity(String key) {
        // The match is case-insensitive. "cafe" opens the comment page and skips the web screen,
        // and every other key is passed on in lowercase as the title.
        if (key.toLowerCase().equals("cafe")) {
            openNaverComment(context);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, MKGameCommunityWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("game_community_title", key.toLowerCase());
        context.startActivity(intent);
    }

    public void goLogin(final Activity activity) {
        MKOverseasSDK.context = activity;
        String atom_id = (String) MKSharedPreferencesUtil.getParam(activity, "uuid", "");
        MKLogger.i(TAG, "uuid=" + atom_id);

        // For pay way "19", login goes through the pay SDK instead of the stored uuid.
        if ("19".equals(hwPayWay)) {
            MKOverseasPay.getInstance().loginSDK(activity, new OnSDKLoginStateListener() {
                @Override
                public void loginFail() {
                    MKOverseasSDK.this.loginFail();
                }

                @Override
                public void loginSuccess(String account, String token) {
                    // Posting to the main looper makes goTouristLogin run on the main thread,
                    // whichever thread the listener is called on.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            goTouristLogin(activity, account);
                        }
                    });
                }
            });
            return;
        }

        // Both the tourist and the auto login use adid as the account here.
        if (TextUtils.isEmpty(atom_id) || atom_id.length() < 1) {
            goTouristLogin(activity, adid);
        } else {
            goAutoLogin(adid);
        }
    }

    public void goPostNotifications() {
        Log.d(TAG, "goPostNotificationsActivity");
        // 如果没有权限，调到权限申请界面
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            // The POST_NOTIFICATIONS request only applies from Android 13, so on older versions
            // this method does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                long current = System.currentTimeMillis();
                // 当天零点（UTC）的时间戳
                long zero = current / (1000 * 60 * 60 * 24) * (1000 * 60 * 60 * 24);

                // When no time is stored yet, the default is the current time, so the equality
                // test below is true on the very first call.
                long saveCurrent = (long) MKSharedPreferencesUtil.getParam(context, "mk_post_notice_time", current);
                int num = (int) MKSharedPreferencesUtil.getParam(context, "mk_post_notice_num", 0);
                Log.d(TAG, "saveCurrent=" + saveCurrent);
                Log.d(TAG, "current=" + current);
                Log.d(TAG, "zero=" + zero);

                // This branch is the first prompt ever. It records the start of the window and
                // sets the count to num + 1.
                if (current == saveCurrent) {
                    MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "mk_post_notice_time", current);
                    MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "mk_post_notice_num", num + 1);
                    goPostNotificationsActivity();
                } else if (saveCurrent >= zero && saveCurrent <= (zero + (1000 * 60 * 60 * 24))) {
                    // 如果保存时间在今天，什么都不干
                } else if ((current - saveCurrent) < 1000 * 60 * 60 * 24 * 7) {
                    // 如果保存时间在前七天内
                    if (num < 2) {
                        MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "mk_post_notice_num", num + 1);
                        goPostNotificationsActivity();
                    }
                } else {
                    // 大于7天
                    MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "mk_post_notice_time", current);
                    MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "mk_post_notice_num", 1);
                    goPostNotificationsActivity();
                }
            }
        }
    }

    public void goPostNotificationsActivity() {
        Intent intent = new Intent();
        intent.setClass(context, MKPostNotificationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The listener may be null, in which case both results are dropped.
     */
    public void goQooAccountLoginActivity(final OnQooLoginListener onQooLoginListener) {
        MKOverseasPay.getInstance().loginSDK(context, new OnSDKLoginStateListener() {
            @Override
            public void loginFail() {
                if (onQooLoginListener != null)
                    onQooLoginListener.loginFail();
            }

            @Override
            public void loginSuccess(String account, String token) {
                if (onQooLoginListener != null)
                    onQooLoginListener.loginSuccess(account, token);
            }
        });

    }
}

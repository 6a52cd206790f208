package com.mk.overseas.sdk;

import android.app.Activity;
import android.content.Intent;
import com.mk.overseas.sdk.api.OnLoginStateListener;
import com.mk.overseas.sdk.api.OnRefreshBindAccountUIListener;
import com.mk.overseas.sdk.api.OnRefreshUserCenterUIListener;
import com.mk.overseas.sdk.api.OnSubmitTADataListener;
import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.http.api.MKThreadBindMethod;
import com.mk.overseas.sdk.ui.MKEmailBindActivity;
import com.mk.overseas.sdk.ui.MKEmailCodeActivity;
import com.mk.overseas.sdk.ui.MKEmailPsdActivity;
import com.mk.overseas.sdk.ui.MKEmailRegisterActivity;
import com.mk.overseas.sdk.ui.MKSwitchAccountActivity;
import com.mk.overseas.sdk.ui.MKSwitchAccountTipActivity;
import com.mk.overseas.sdk.ui.MKSwitchAccountTouristTipActivity;
import com.mk.overseas.sdk.util.MKActivityManager;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the per-instance listeners and bind state. The launch methods and goThreadBind all rely on
 * the static context.
 */
public class MKOverseasSDK {

    private static String TAG = "MKOverseasSDK";

    /**
     * Shared static Activity: every method here uses it, so it must be set before any call.
     */
    private static Activity context;
    private OnLoginStateListener onLoginStateListener;// 用户登陆态监听
    private OnRefreshUserCenterUIListener onRefreshUserCenterUIListener;// 刷新用户中心UI监听
    private OnRefreshBindAccountUIListener onRefreshBindAccountUIListener;//刷新绑定帐号UI监听
    private OnSubmitTADataListener onSubmitTADataListener;// TA数据监听
    private int bindType;//绑定类型
    private Boolean isAccountPsd;
    private Boolean isEmailAccountBinded;

    public void goSwitchAccountActivity(){
        Intent intent = new Intent();
        intent.setClass(context, MKSwitchAccountActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void goSwitchAccountTipActivity(int visitorAccountType){
        Intent intent = new Intent();
        intent.setClass(context, MKSwitchAccountTipActivity.class);
        // The visitor account type is passed to the tip screen under the "switch_account_tip"
        // extra.
        intent.putExtra("switch_account_tip", visitorAccountType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void goSwitchAccountTouristTipActivity(){
        Intent intent = new Intent();
        intent.setClass(context, MKSwitchAccountTouristTipActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 绑定三方帐号
     *
     * @param open_id     三方生成的openId
     * @param third_token 三方生成的toKen
     * @param type        1：google，2：Facebook，6邮箱，8qooApp
     */
    public void goThreadBind(final Activity activity, String open_id, String third_token, int type, String password) {
        MKThreadBindMethod mkThreadBindMethod = new MKThreadBindMethod();
        mkThreadBindMethod.open_id = open_id;
        mkThreadBindMethod.third_token = third_token;
        // The type is sent as its decimal string, e.g. 6 becomes "6".
        mkThreadBindMethod.type = "" + type;
        mkThreadBindMethod.password = password;
        // Credentials come from preferences through the static context, not the activity argument;
        // a missing key is sent as an empty string.
        mkThreadBindMethod.uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
        mkThreadBindMethod.token = (String) MKSharedPreferencesUtil.getParam(context, "token", "");
        mkThreadBindMethod.post(new MKAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "goThreadBind:" + content);
                try {
                    JSONObject obj = new JSONObject(content);
                    // optInt yields 0 when "error" is absent, so a reply without that key takes
                    // the success path.
                    if (obj.optInt("error") == 0) {
                        JSONObject jsonObject = obj.optJSONObject("data");
                        // An error of 0 with no "data" object is still treated as a failed bind.
                        if (jsonObject == null) {
                            bindAccountFail();
                            return;
                        }
                        // These overwrite the uuid and token read before the request, so later
                        // calls use the session the server returns.
                        MKSharedPreferencesUtil.setParam(context, "uuid", jsonObject.optString("uuid"));
                        MKSharedPreferencesUtil.setParam(context, "token", jsonObject.optString("token"));
                        MKSharedPreferencesUtil.setParam(context, "showName", jsonObject.optString("showName"));
                        MKSharedPreferencesUtil.setParam(context, "displayName", jsonObject.optString("displayName"));

                        // 帐号状态存入
                        MKSharedPreferencesUtil.setParam(context, "third_login_type", jsonObject.optInt("third_login_type"));
                        JSONArray jsonArray2 = jsonObject.optJSONArray("bind_third_login_type");
                        jxBindThirdData(jsonArray2);
                        // 存储邮箱帐号数据
                        JSONObject email_data = jsonObject.optJSONObject("bind_third_login_type_detail");
                        // Only the entry under key "6" is stored, and only when the detail object
                        // is present and non-empty; otherwise the earlier email_account value
                        // stays.
                        if (email_data != null && email_data.length() > 0) {
                            MKSharedPreferencesUtil.setParam(context, "email_account", email_data.optString("6"));
                            // The email is added to the account list only when the server reports
                            // the current login type as 6.
                            if (jsonObject.optInt("third_login_type") == 6) {
                                addEmailAccountList(email_data.optString("6"));
                            }
                        }
                        if (onRefreshUserCenterUIListener != null) {
                            onRefreshUserCenterUIListener.refreshUI(0);
                        }
                        if (onRefreshBindAccountUIListener != null) {
                            onRefreshBindAccountUIListener.refreshUI();
                        }

                        if (onLoginStateListener != null) {
                            // The listener receives the server's third_login_type, which may
                            // differ from the type that was passed in.
                            onLoginStateListener.bindSuccess(jsonObject.optInt("third_login_type"));
                        }

                        if (onSubmitTADataListener != null) {
                            // The analytics branch follows the bindType field, not the type
                            // argument, so bindType must be set before the call. A bindType other
                            // than 1, 2, 6 or 8 submits nothing.
                            if (bindType == 1) {
                                JSONObject json = new JSONObject();
                                json.put("mj_bind_Google", jsonObject.optString("third_identifier"));
                                // Each bind sends two submissions: a platform-specific key with an
                                // empty name, then the "mj_bind_account" event carrying the same
                                // identifier.
                                onSubmitTADataListener.submitTAUserInfo(2, "", json);

                                JSONObject json1 = new JSONObject();
                                json1.put("mj_bind_name", jsonObject.optString("third_identifier"));
                                onSubmitTADataListener.submitTAUserInfo(0, "mj_bind_account", json1);
                            } else if (bindType == 2) {
                                JSONObject json = new JSONObject();
                                json.put("mj_bind_Facebook", jsonObject.optString("third_identifier"));
                                onSubmitTADataListener.submitTAUserInfo(2, "", json);

                                JSONObject json1 = new JSONObject();
                                json1.put("mj_bind_name", jsonObject.optString("third_identifier"));
                                onSubmitTADataListener.submitTAUserInfo(0, "mj_bind_account", json1);
                            } else if (bindType == 6) {
                                JSONObject json = new JSONObject();
                                json.put("mj_bind_Email", jsonObject.optString("third_identifier"));
                                onSubmitTADataListener.submitTAUserInfo(2, "", json);

                                JSONObject json1 = new JSONObject();
                                json1.put("mj_bind_name", jsonObject.optString("third_identifier"));
                                onSubmitTADataListener.submitTAUserInfo(0, "mj_bind_account", json1);
                            } else if (bindType == 8) {
                                JSONObject json = new JSONObject();
                                json.put("mj_bind_QooApp", jsonObject.optString("third_identifier"));
                                onSubmitTADataListener.submitTAUserInfo(2, "", json);

                                JSONObject json1 = new JSONObject();
                                json1.put("mj_bind_name", jsonObject.optString("third_identifier"));
                                onSubmitTADataListener.submitTAUserInfo(0, "mj_bind_account", json1);
                            }
                        }


                        // The success toast is shown after listeners are notified, so a listener
                        // that throws here prevents both the toast and the screen closing below.
                        mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_bind_account_success"))).show();
                        // Only when bindType is 6 are the email screens closed. isAccountPsd, and
                        // in its else branch isEmailAccountBinded, are Boolean objects; unboxing
                        // them while null throws NullPointerException, so both must be set before
                        // an email bind succeeds.
                        if (bindType == 6) {
                            //是否有账号密码
                            if (isAccountPsd) {
                                MKActivityManager.getAppManager().finishActivity(MKEmailBindActivity.class);
                            } else {
                                MKActivityManager.getAppManager().finishActivity(MKEmailPsdActivity.class);
                                MKActivityManager.getAppManager().finishActivity(MKEmailCodeActivity.class);
                                MKActivityManager.getAppManager().finishActivity(MKEmailRegisterActivity.class);
                                if (isEmailAccountBinded) {//如果之前绑定过邮箱，则把第一次绑定邮箱的界面销毁掉
                                    MKActivityManager.getAppManager().finishActivity(MKEmailBindActivity.class);
                                }
                            }
                        }
                    } else {
                        // For error 10 the message depends on bindType; any other bindType shows
                        // nothing and does not call bindAccountFail.
                        if (obj.optInt("error") == 10) {
                            if (bindType == 1) {
                                mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_bind_account_binded_google"))).show();
                            } else if (bindType == 2) {
                                mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_bind_account_binded_facebook"))).show();
                            } else if (bindType == 6) {
                                mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_bind_account_binded_email"))).show();
                            } else if (bindType == 8) {
                                mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_bind_account_fail_qoo"))).show();
                            }
                        } else {
                            // Codes 4, 5 and 12 get their own email messages; every other non-zero
                            // code falls through to bindAccountFail.
                            if (obj.optInt("error") == 4) {
                                mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_email_account_invalid_tv"))).show();
                            } else if (obj.optInt("error") == 5) {
                                mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_email_psd_edit_hint_tv"))).show();
                            } else if (obj.optInt("error") == 12) {
                                mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_email_code_invalid_tv"))).show();
                            } else {
                                bindAccountFail();
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Reached both on an unparsable reply and on a failing json.put while building
                    // analytics data; listeners already notified are not rolled back.
                    bindAccountFail();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // A transport failure only shows a toast; no listener is told and stored values
                // stay unchanged.
                MKLogger.i(TAG, "goThreadBind:" + "onFailure");
                mkToast(MKOverseasSDK.context, MKOverseasSDK.context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(MKOverseasSDK.context.getApplication(), "mk_network_error"))).show();
            }
        });
    }
}

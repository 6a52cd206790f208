package com.mk.overseas.sdk;

import android.app.Activity;
import android.content.Intent;
import com.mk.overseas.sdk.api.OnRefreshUserCenterUIListener;
import com.mk.overseas.sdk.api.OnSubmitTADataListener;
import com.mk.overseas.sdk.http.MKLoadingHandler;
import com.mk.overseas.sdk.http.api.MKThreadLoginMethod;
import com.mk.overseas.sdk.http.api.MKTouristLoginMethod;
import com.mk.overseas.sdk.ui.MKEmailCodeActivity;
import com.mk.overseas.sdk.ui.MKEmailLoginActivity;
import com.mk.overseas.sdk.ui.MKEmailPsdActivity;
import com.mk.overseas.sdk.ui.MKEmailRetrievePsdActivity;
import com.mk.overseas.sdk.ui.MKLoginSuspendActivity;
import com.mk.overseas.sdk.ui.MKSwitchAccountActivity;
import com.mk.overseas.sdk.ui.MKUserCenterActivity;
import com.mk.overseas.sdk.ui.MKUserCenterLandscapeActivity;
import com.mk.overseas.sdk.util.MKActivityManager;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login and user-center entry point. The static context Activity is used for preferences, toasts
 * and starting screens. The instance fields keep session values copied from the last successful
 * login response.
 */
public class MKOverseasSDK {

    private static Activity context;
    private static String TAG = "MKOverseasSDK";
    private long current_timestamp;
    private long delete_time;
    private long delete_timestamp;
    private OnRefreshUserCenterUIListener onRefreshUserCenterUIListener;
    private OnSubmitTADataListener onSubmitTADataListener;
    private String sdkID;
    private long timestamp;
    private Boolean isLoginInvaildIn;
    private Boolean isAccountPsd;
    private int delete_status;
    private String hwPayWay;

    /**
     * Third-party or email login. The reply either re-confirms the account already stored on the
     * device, switches to another account, or opens the suspend screen.
     */
    public void goThreadLogin(final Activity activity, String open_identifier, String token, final int type, String psd) {
        MKThreadLoginMethod mkThreadLoginMethod = new MKThreadLoginMethod();
        mkThreadLoginMethod.open_id = open_identifier;
        mkThreadLoginMethod.token = token;
        // The login type is sent as a decimal string, e.g. 6 becomes "6".
        mkThreadLoginMethod.type = type + "";
        mkThreadLoginMethod.psd = psd;

        mkThreadLoginMethod.post(new MKLoadingHandler(activity) {
            @Override
            public void onFailure(Throwable error) {
                MKLogger.i(TAG, "===" + error.toString());
                // The failure toast reads its text through the static context, not through the
                // activity passed in.
                mkToast(context, ((Activity) context).getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(((Activity) context).getApplication(), "mk_network_error"))).show();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "==goThreadLogin==" + content);

                try {
                    JSONObject data = new JSONObject(content);
                    // optInt gives 0 when "error" is absent, so a reply without that key is
                    // handled as success and then fails at the null "data" check below.
                    if (data.optInt("error") == 0) {
                        JSONObject obj = data.optJSONObject("data");
                        if (null == obj) {
                            switchLoginFail();
                        } else {
                            String uuid = (String) MKSharedPreferencesUtil.getParam(MKOverseasSDK.context, "uuid", "");
                            // Same stored uuid and not isLoginInvaildIn means the user logged in
                            // again to the current account. Only stored fields and the user-center
                            // UI are refreshed, and nothing is reported as a new login.
                            if (uuid.equals(obj.optString("uuid")) && !isLoginInvaildIn) {
                                // Type 6 is the email type, as the branch comments further down
                                // show. Email login closes its own screens by class.
                                if (obj.optInt("third_login_type") == 6) {
                                    // With isAccountPsd set, only the email-login and
                                    // switch-account screens are closed. Otherwise the password,
                                    // code and retrieve-password screens are closed as well.
                                    if (isAccountPsd) {
                                        MKActivityManager.getAppManager().finishActivity(MKEmailLoginActivity.class);
                                        MKActivityManager.getAppManager().finishActivity(MKSwitchAccountActivity.class);

                                    } else {
                                        MKActivityManager.getAppManager().finishActivity(MKEmailPsdActivity.class);
                                        MKActivityManager.getAppManager().finishActivity(MKEmailCodeActivity.class);
                                        MKActivityManager.getAppManager().finishActivity(MKEmailRetrievePsdActivity.class);
                                        MKActivityManager.getAppManager().finishActivity(MKEmailLoginActivity.class);
                                        MKActivityManager.getAppManager().finishActivity(MKSwitchAccountActivity.class);
                                    }
                                } else {
                                    // Any other login type closes screens with a single
                                    // argument-free finishActivity call.
                                    MKActivityManager.getAppManager().finishActivity();
                                }
                                // Tip 0 is used when the account is unchanged. Tip 1 further down
                                // marks a newly created account.
                                goSwitchAccountTipActivity(0);
                                MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "uuid", obj.optString("uuid"));
                                MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "token", obj.optString("token"));
                                MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "showName", obj.optString("showName"));
                                MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "displayName", obj.optString("displayName"));
                                MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "third_login_type", obj.optInt("third_login_type"));
                                JSONArray jsonArray1 = obj.optJSONArray("bind_third_login_type");
                                jxBindThirdData(jsonArray1);
                                if (null != onRefreshUserCenterUIListener) {
                                    onRefreshUserCenterUIListener.refreshUI(0);
                                }

                            } else {

                                // Credentials are saved before the suspension check, so a
                                // suspended account still leaves its uuid and token stored.
                                MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "uuid", obj.optString("uuid"));
                                MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "token", obj.optString("token"));
                                MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "showName", obj.optString("showName"));
                                MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "displayName", obj.optString("displayName"));
                                MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "third_login_type", obj.optInt("third_login_type"));
                                if (obj.optInt("isSuspend") == 1) {
                                    //账号被封禁；跳转封禁界面
                                    String suspendTime = obj.optString("suspendTime");
                                    String suspendAccount = obj.optString("displayName");
                                    String suspendReason = obj.optString("suspendReason");
                                    String note = obj.optString("note");
                                    Intent intent = new Intent();
                                    // The suspend screen gets the four suspend fields as extras.
                                    // Every success step below is skipped for a suspended account.
                                    intent.setClass(context, MKLoginSuspendActivity.class);
                                    intent.putExtra("suspendTime", suspendTime);
                                    intent.putExtra("suspendAccount", suspendAccount);
                                    intent.putExtra("suspendReason", suspendReason);
                                    intent.putExtra("note", note);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                } else {
                                    sdkID = obj.optString("displayName");
                                    if (null != onSubmitTADataListener) {
                                        JSONObject jsonData = new JSONObject();
                                        jsonData.put("mj_miaoku_user_id", obj.optString("displayName"));
                                        onSubmitTADataListener.submitTAUserInfo(4, "", jsonData);

                                    }

                                    // getInt and getLong throw when a key is missing. The outer
                                    // catch then calls switchLoginFail, even though the
                                    // credentials above are already saved.
                                    delete_status = obj.getInt("delete_status");
                                    delete_time = obj.getLong("delete_time");
                                    delete_timestamp = obj.getInt("delete_timestamp");
                                    JSONArray jsonArray = obj.optJSONArray("bind_third_login_type");
                                    jxBindThirdData(jsonArray);
                                    JSONObject jsonObjectDetail = obj.optJSONObject("bind_third_login_type_detail");
                                    if (null != jsonObjectDetail && jsonObjectDetail.length() > 0) {
                                        // Whenever the detail object is not empty, email_account
                                        // is overwritten. optString stores "" if it has no "6"
                                        // entry.
                                        MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "email_account", jsonObjectDetail.optString("6"));
                                        if (obj.optInt("third_login_type") == 6) {
                                            // The address is only added to the email account list
                                            // when this login itself was by email.
                                            addEmailAccountList(jsonObjectDetail.optString("6"));
                                        }
                                    }
                                    // isFirst becomes true only for type 0 on the isLoginInvaildIn
                                    // path. The switch path never passes it on.
                                    Boolean isFirst = false;
                                    // After an invalid-login re-entry all screens are closed and
                                    // the full loginSuccess callback runs. An account switch
                                    // inside the user center takes the else branch instead.
                                    if (isLoginInvaildIn) {
                                        MKActivityManager.getAppManager().finishAllActivity();
                                        showWelcome(obj.optString("displayName"));
                                        if (obj.optInt("third_login_type") == 0) {
                                            isFirst = true;
                                        }
                                        loginSuccess(obj.optString("showName"), isFirst);

                                    } else {
                                        if (null != onRefreshUserCenterUIListener) {
                                            onRefreshUserCenterUIListener.refreshUI(0);
                                        }
                                        MKActivityManager.getAppManager().finishActivity();
                                        switchLoginSuccess(obj.optString("showName"));
                                        // For a new account the welcome is not shown. The tip
                                        // screen and the registration events are sent instead.
                                        if (obj.optInt("isNew") == 1) {

                                            goSwitchAccountTipActivity(1);

                                            if (null != onSubmitTADataListener) {
                                                onSubmitTADataListener.submitTAUserInfo(5, "af_account_register", new JSONObject());
                                                //创建账号
                                                onSubmitTADataListener.submitTAUserInfo(5, "af_create_account", new JSONObject());
                                                JSONObject jsonSetData = new JSONObject();
                                                try {
                                                    // The register time is current_timestamp plus the
                                                    // device time elapsed since timestamp was taken. For
                                                    // example, base 1,000,000, timestamp 5,000 and now
                                                    // 8,000 give 1,003,000.
                                                    jsonSetData.put("mj_register_time", getTime(current_timestamp + (System.currentTimeMillis() - timestamp)));
                                                    onSubmitTADataListener.submitTAUserInfo(2, "", jsonSetData);

                                                    //个人中心创建账号
                                                    onSubmitTADataListener.submitTAUserInfo(0, "mj_creat_account", new JSONObject());

                                                    // Each bind type sends the same identifier twice:
                                                    // once under a type-specific property with code 2,
                                                    // and once as a "mj_bind_account" event with code 0.
                                                    // Types other than 1, 2, 6 and 8 send no bind
                                                    // events.
                                                    if (obj.optInt("third_login_type") == 1) {
                                                        //Google
                                                        JSONObject jsonData = new JSONObject();
                                                        jsonData.put("mj_bind_Google", obj.optString("third_identifier"));
                                                        onSubmitTADataListener.submitTAUserInfo(2, "", jsonData);
                                                        //个人中心绑定
                                                        JSONObject jsonData1 = new JSONObject();
                                                        jsonData1.put("mj_bind_name", obj.optString("third_identifier"));
                                                        onSubmitTADataListener.submitTAUserInfo(0, "mj_bind_account", jsonData1);
                                                    } else if (obj.optInt("third_login_type") == 2) {
                                                        //Fb
                                                        JSONObject jsonData = new JSONObject();
                                                        jsonData.put("mj_bind_Facebook", obj.optString("third_identifier"));
                                                        onSubmitTADataListener.submitTAUserInfo(2, "", jsonData);
                                                        //个人中心绑定
                                                        JSONObject jsonData1 = new JSONObject();
                                                        jsonData1.put("mj_bind_name", obj.optString("third_identifier"));
                                                        onSubmitTADataListener.submitTAUserInfo(0, "mj_bind_account", jsonData1);

                                                    } else if (obj.optInt("third_login_type") == 6) {
                                                        //Email
                                                        JSONObject jsonData = new JSONObject();
                                                        jsonData.put("mj_bind_Email", obj.optString("third_identifier"));
                                                        onSubmitTADataListener.submitTAUserInfo(2, "", jsonData);
                                                        //个人中心绑定
                                                        JSONObject jsonData1 = new JSONObject();
                                                        jsonData1.put("mj_bind_name", obj.optString("third_identifier"));
                                                        onSubmitTADataListener.submitTAUserInfo(0, "mj_bind_account", jsonData1);
                                                    } else if (obj.optInt("third_login_type") == 8) {
                                                        //QooApp
                                                        JSONObject jsonData = new JSONObject();
                                                        jsonData.put("mj_bind_QooApp", obj.optString("third_identifier"));
                                                        onSubmitTADataListener.submitTAUserInfo(2, "", jsonData);
                                                        //个人中心绑定
                                                        JSONObject jsonData1 = new JSONObject();
                                                        jsonData1.put("mj_bind_name", obj.optString("third_identifier"));
                                                        onSubmitTADataListener.submitTAUserInfo(0, "mj_bind_account", jsonData1);
                                                    }


                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else {
                                            // An existing account that switched in closes every
                                            // screen and only shows the welcome.
                                            MKActivityManager.getAppManager().finishAllActivity();
                                            showWelcome(obj.optString("displayName"));
                                        }
                                    }
                                }

                            }

                        }
                    } else if (data.optInt("error") == 4) {
                        // Error codes 4, 5, 11 and 12 each show their own string resource and do
                        // not call switchLoginFail. Every other non-zero code does.
                        mkToast(context, ((Activity) context).getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(((Activity) context).getApplication(), "mk_email_account_invalid_tv"))).show();
                    } else if (data.optInt("error") == 5) {
                        mkToast(context, ((Activity) context).getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(((Activity) context).getApplication(), "mk_email_psd_edit_hint_tv"))).show();
                    } else if (data.optInt("error") == 11) {
                        mkToast(context, ((Activity) context).getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(((Activity) context).getApplication(), "mk_email_psd_input_error_limit_tv"))).show();
                    } else if (data.optInt("error") == 12) {
                        mkToast(context, ((Activity) context).getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(((Activity) context).getApplication(), "mk_email_code_invalid_tv"))).show();
                    } else {
                        switchLoginFail();
                    }
                } catch (JSONException e) {
                    switchLoginFail();
                }
            }

        });
    }


    /**
     * Guest login by device id. The request event is sent before the call, so it is reported even
     * when the request later fails.
     */
    public void goTouristLogin(final Activity activity, final String device_id) {
        if (null != onSubmitTADataListener) {
            onSubmitTADataListener.submitTAUserInfo(5, "sdk_LoginRequest", new JSONObject());
        }
        MKTouristLoginMethod mkTouristLoginMethod = new MKTouristLoginMethod();
        mkTouristLoginMethod.device_id = device_id;
        mkTouristLoginMethod.post(new MKLoadingHandler(activity) {
            @Override
            public void onFailure(Throwable error) {
                // Both network failure and a bad reply end in loginFail.
                loginFail();
                MKLogger.i(TAG, "onFailure:" + error.toString());
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "goTouristLogin=content:" + content);
                // isFirst is true only when the reply's third_login_type is 0.
                Boolean isFirst = false;
                try {
                    JSONObject data = new JSONObject(content);
                    if (data.optInt("error") == 0) {
                        JSONObject obj = data.optJSONObject("data");
                        if (null == obj) {
                            loginFail();
                        } else {
                            // As in the third-party path, credentials are saved before the
                            // suspension check.
                            MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "uuid", obj.optString("uuid"));
                            MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "token", obj.optString("token"));
                            MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "showName", obj.optString("showName"));
                            MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "displayName", obj.optString("displayName"));
                            MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "third_login_type", obj.optInt("third_login_type"));
                            if (obj.optInt("isSuspend") == 1) {
                                //账号被封禁；跳转封禁界面
                                String suspendTime = obj.optString("suspendTime");
                                String suspendAccount = obj.optString("displayName");
                                String suspendReason = obj.optString("suspendReason");
                                String note = obj.optString("note");
                                Intent intent = new Intent();
                                intent.setClass(context, MKLoginSuspendActivity.class);
                                intent.putExtra("suspendTime", suspendTime);
                                intent.putExtra("suspendAccount", suspendAccount);
                                intent.putExtra("suspendReason", suspendReason);
                                intent.putExtra("note", note);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } else {
                                sdkID = obj.optString("displayName");
                                if (null != onSubmitTADataListener) {
                                    JSONObject jsonData = new JSONObject();
                                    jsonData.put("mj_miaoku_user_id", obj.optString("displayName"));
                                    onSubmitTADataListener.submitTAUserInfo(4, "", jsonData);
                                }
                                // A missing delete field throws here and leads to loginFail
                                // through the outer catch.
                                delete_status = obj.getInt("delete_status");
                                delete_time = obj.getLong("delete_time");
                                delete_timestamp = obj.getInt("delete_timestamp");
                                JSONArray jsonArray = obj.optJSONArray("bind_third_login_type");
                                jxBindThirdData(jsonArray);

                                if (obj.optInt("third_login_type") == 0) {
                                    isFirst = true;
                                }
                                JSONObject jsonObjectDetail = obj.optJSONObject("bind_third_login_type_detail");
                                if (null != jsonObjectDetail && jsonObjectDetail.length() > 0) {
                                    // Unlike the email path, guest login saves email_account but
                                    // never adds it to the email account list.
                                    MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "email_account", jsonObjectDetail.optString("6"));
                                }
                                // loginSuccess runs before the registration events and before
                                // showWelcome, so listeners see the login before the new-account
                                // reports arrive.
                                loginSuccess(obj.optString("showName"), isFirst);

                                // 首次注册上报
                                if (obj.optInt("isNew") == 1) {
                                    //注册成功Af
                                    if (null != onSubmitTADataListener) {
                                        onSubmitTADataListener.submitTAUserInfo(5, "af_account_register", new JSONObject());
                                        //创建账号
                                        onSubmitTADataListener.submitTAUserInfo(5, "af_create_account", new JSONObject());
                                        JSONObject jsonSetData = new JSONObject();
                                        try {
                                            // The register time uses the same base-plus-elapsed
                                            // sum as in goThreadLogin.
                                            jsonSetData.put("mj_register_time", getTime(current_timestamp + (System.currentTimeMillis() - timestamp)));
                                            onSubmitTADataListener.submitTAUserInfo(2, "", jsonSetData);

                                            //个人中心创建账号
                                            onSubmitTADataListener.submitTAUserInfo(0, "mj_creat_account", new JSONObject());

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    //支付方式为19时上报游客账号绑定
                                    if (hwPayWay.equals("19")) {
                                        JSONObject jsonData1 = new JSONObject();
                                        // The guest bind event uses the device id as the bound
                                        // name.
                                        jsonData1.put("mj_bind_name", device_id);
                                        onSubmitTADataListener.submitTAUserInfo(0, "mj_bind_account", jsonData1);
                                    }
                                }


                                // The welcome is shown for every guest login that is not
                                // suspended, new or not.
                                showWelcome(obj.optString("displayName"));

                            }
                        }
                    } else {
                        loginFail();
                    }
                } catch (JSONException e) {
                    loginFail();
                }
            }
        });
    }

    /**
     * Always opens the landscape user center, with no stored-uuid check and no orientation check.
     */
    public void goUserCenter1Activity() {
        Intent intent = new Intent();
        intent.setClass(context, MKUserCenterLandscapeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 个人中心页面
     */

    public void goUserCenterActivity() {
        // The user center opens only when a uuid is stored, which the login replies write. With no
        // uuid stored, nothing happens.
        String json = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
        if (null != json && json.length() > 0) {
            //判断横竖屏
            int orientation = getScreenOrientation();
            // Orientation 0 selects MKUserCenterActivity. Any other value opens the landscape
            // screen.
            if (orientation == 0) {
                Intent intent = new Intent();
                intent.setClass(context, MKUserCenterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(context, MKUserCenterLandscapeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

}

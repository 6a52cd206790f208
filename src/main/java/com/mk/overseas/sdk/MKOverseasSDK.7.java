package com.mk.overseas.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mk.overseas.sdk.api.OnFirebaseTokenListener;
import com.mk.overseas.sdk.api.OnGooglePayDoneListener;
import com.mk.overseas.sdk.api.OnGoogleProductListener;
import com.mk.overseas.sdk.api.OnInitListener;
import com.mk.overseas.sdk.api.OnInitUserSurverListener;
import com.mk.overseas.sdk.api.OnLoginStateListener;
import com.mk.overseas.sdk.api.OnSubmitTADataListener;
import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.http.api.MKGooglePayOrderVerifyMethod;
import com.mk.overseas.sdk.http.api.MKUserSurveyInitMethod;
import com.mk.overseas.sdk.pay.MKOverseasPay;
import com.mk.overseas.sdk.pay.MKOverseasPayListener;
import com.mk.overseas.sdk.ui.MKGameCommunityActivity;
import com.mk.overseas.sdk.ui.MKUserCenterPrivacyActivity;
import com.mk.overseas.sdk.ui.MKUserOldNoSurveyActivity;
import com.mk.overseas.sdk.ui.MKUserOldSurveyActivity;
import com.mk.overseas.sdk.ui.MKUserPayActivity;
import com.mk.overseas.sdk.ui.MKUserSurveyActivity;
import com.mk.overseas.sdk.ui.MKUserVirtualCoinActivity;
import com.mk.overseas.sdk.ui.MKUserVirtualCoinDescActivity;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;
import com.navercorp.nng.android.sdk.NNGLink;
import java.util.HashMap;
import java.util.Locale;
import net.aihelp.event.Acknowledgment;
import net.aihelp.event.AsyncEventListener;
import net.aihelp.event.EventType;
import net.aihelp.init.AIHelpSupport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MKOverseasSDK {

    private static String TAG = "MKOverseasSDK";

    private static Activity context;
    private String sdkUrl;
    private int screenOrientation;
    private OnInitListener onInitListener;
    private OnLoginStateListener onLoginStateListener;
    private OnGooglePayDoneListener googlePayDoneListener;
    private OnGoogleProductListener onGoogleProductListener;
    private OnFirebaseTokenListener onFirebaseTokenListener;
    private OnSubmitTADataListener onSubmitTADataListener;
    private String aiHelpAppID;
    private String aiHelpDomain;
    private String aiHelpTagsLang;
    private String default_lang;
    private int isEnterGame;

    private String order_token = "";
    private String serverID;
    private String roleID;
    private String survryCallbackUrl;

    private static HashMap<String, String> paramsMap = new HashMap<>();
    private int userSurveyOpen;
    private JSONArray productJSONArray;
    private int payType;
    private String phoneLanguage = "EN";
    private String firebaseInstallappID;

    public void initMKOverseasSDK(Activity context, String sdkUrl,
                                  HashMap<String, String> paramsMap,
                                  int screenOrientation,
                                  OnInitListener onInitListener,
                                  OnLoginStateListener onLoginStateListener,
                                  OnGooglePayDoneListener googlePayDoneListener,
                                  OnFirebaseTokenListener onFirebaseTokenListener,
                                  OnSubmitTADataListener onSubmitTADataListener) {
        this.context = context;
        this.sdkUrl = sdkUrl;
        this.paramsMap = paramsMap;
        this.onInitListener = onInitListener;
        this.screenOrientation = screenOrientation;
        this.onLoginStateListener = onLoginStateListener;
        this.googlePayDoneListener = googlePayDoneListener;
        this.onFirebaseTokenListener = onFirebaseTokenListener;
        this.onSubmitTADataListener = onSubmitTADataListener;
        if (Locale.getDefault().getLanguage().equals("zh")) {
            if (!Locale.getDefault().getCountry().equals("CN")) {
                phoneLanguage = "FT";
            } else {
                phoneLanguage = "CN";
            }
        } else if (Locale.getDefault().getLanguage().equals("en")) {

            phoneLanguage = "EN";

        } else if (Locale.getDefault().getLanguage().equals("ja")) {

            phoneLanguage = "JA";

        } else if (Locale.getDefault().getLanguage().equals("ko")) {

            phoneLanguage = "KO";

        } else {
            phoneLanguage = "EN";
        }
        initADID(context);
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activate();
            }
        }, 500);
    }

    public void initSuccess() {
        FirebaseAnalytics.getInstance(context).getAppInstanceId()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        MKLogger.i(TAG, "initSuccess=" + task.getResult());
                        firebaseInstallappID = task.getResult();
                    }
                });
        if (onInitListener != null) {
            onInitListener.initSuccess();
        }
        if (getParamsMap().containsKey("naverClientId")) {
            if (getParamsMap().get("naverClientId") != null) {
                NNGLink.initModule(context, getParamsMap().get("naverCafeID"), getParamsMap().get("naverClientId"), getParamsMap().get("naverClientSecret"));
            }

        }


        if (aiHelpAppID != null && aiHelpAppID.length() > 0) {
            MKLogger.i(TAG, "aiHelp==" + aiHelpAppID);
            String language = "en";
            if (default_lang.equals("jp")) {
                aiHelpTagsLang = "Language_ja";
                language = "ja";
            } else if (default_lang.equals("kr")) {
                aiHelpTagsLang = "Language_ko";
                language = "ko";
            } else if (default_lang.equals("ft")) {
                aiHelpTagsLang = "Language_zhtw";
                language = "zh-TW";
            } else if (default_lang.equals("zh")) {
                aiHelpTagsLang = "Language_zhcn";
                language = "zh-CN";
            } else {
                aiHelpTagsLang = "Language_en";
                language = "en";
            }
            if (Locale.getDefault().getLanguage().equals("ja")) {
                aiHelpTagsLang = "Language_ja";
                language = "ja";
            } else if (Locale.getDefault().getLanguage().equals("ko")) {
                aiHelpTagsLang = "Language_ko";
                language = "ko";
            } else if (Locale.getDefault().getLanguage().equals("en")) {
                aiHelpTagsLang = "Language_en";
                language = "en";
            } else if (Locale.getDefault().getLanguage().equals("zh") && !Locale.getDefault().getCountry().equals("CN")) {
                aiHelpTagsLang = "Language_zhtw";
                language = "zh-TW";
            } else if (Locale.getDefault().getLanguage().equals("zh") && Locale.getDefault().getCountry().equals("CN")) {
                aiHelpTagsLang = "Language_zhcn";
                language = "zh-CN";
            }
            //初始化AiHelp
            AIHelpSupport.initialize(context, aiHelpDomain, aiHelpAppID, language);
            AIHelpSupport.registerAsyncEventListener(EventType.INITIALIZATION, new AsyncEventListener() {
                @Override
                public void onAsyncEventReceived(String data, Acknowledgment acknowledgment) {
                    MKLogger.i(TAG, "aiHelp==onAIHelpInitialized:" + data);
                }
            });
            AIHelpSupport.registerAsyncEventListener(EventType.USER_LOGIN, new AsyncEventListener() {
                @Override
                public void onAsyncEventReceived(String data, Acknowledgment acknowledgment) {
                    MKLogger.i(TAG, "aiHelp==onAIHelpLogin:" + data);
                }
            });

        }
    }

    public void initGoogleProductList(Context context, String obj) {
        MKOverseasPay.getInstance().initGoogleBudanList(context, obj);

    }

    public void initUserSurvey(String role_id, String server_id) {
        serverID = server_id;
        roleID = role_id;
    }

    public void initComment() {
        MKLogger.i(TAG, "===initComment===");
    }

    public void isUserSurveyOpen(String role_id, String server_id, String callbackUrl, final OnInitUserSurverListener onInitUserSurverListener) {
        serverID = server_id;
        roleID = role_id;
        this.survryCallbackUrl = callbackUrl;
        MKUserSurveyInitMethod userSurveyInitMethod = new MKUserSurveyInitMethod();
        userSurveyInitMethod.role_id = role_id;
        userSurveyInitMethod.server_id = server_id;
        userSurveyInitMethod.callbackUrl = callbackUrl;
        userSurveyInitMethod.uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
        userSurveyInitMethod.post(new MKAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                MKLogger.i(TAG, "==isUserSurveyOpen==" + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.optInt("error") != 0) {
                        if (onInitUserSurverListener != null) {
                            onInitUserSurverListener.initUserSurver(false);
                        }
                        return;
                    }
                    JSONObject dataobj = jsonObject.optJSONObject("data");
                    if (dataobj == null) {
                        if (onInitUserSurverListener != null) {
                            onInitUserSurverListener.initUserSurver(false);
                        }
                        return;
                    }
                    userSurveyOpen = dataobj.optInt("is_open");
                    if (userSurveyOpen == 1) {
                        if (onInitUserSurverListener != null) {
                            onInitUserSurverListener.initUserSurver(true);
                        }
                    } else {
                        if (onInitUserSurverListener != null) {
                            onInitUserSurverListener.initUserSurver(false);
                        }
                    }
                } catch (JSONException e) {
                    if (onInitUserSurverListener != null) {
                        onInitUserSurverListener.initUserSurver(false);
                    }
                }

            }

            @Override
            public void onFailure(Throwable error) {
                MKLogger.i(TAG, error.toString());
                super.onFailure(error);
                if (onInitUserSurverListener != null) {
                    onInitUserSurverListener.initUserSurver(false);
                }
            }
        });

    }

    public void goUserCenterActivity(int isEnterGame) {
        this.isEnterGame = isEnterGame;
        if (isEnterGame == 0) {
            MKUserSurveyInitMethod userSurveyInitMethod = new MKUserSurveyInitMethod();
            userSurveyInitMethod.role_id = roleID;
            userSurveyInitMethod.server_id = serverID;
            userSurveyInitMethod.uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
            userSurveyInitMethod.post(new MKAsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String data) {
                    super.onSuccess(data);
                    MKLogger.i(TAG, "initUserSurvey:" + data);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        if (jsonObject.optInt("error") != 0) {
                            userSurveyOpen = 0;
                            goUserCenterActivity();
                            return;
                        }
                        JSONObject dataobj = jsonObject.optJSONObject("data");
                        if (dataobj == null) {
                            userSurveyOpen = 0;
                            goUserCenterActivity();
                            return;
                        }
                        userSurveyOpen = dataobj.optInt("is_open");
                        goUserCenterActivity();

                    } catch (JSONException e) {
                        goUserCenterActivity();
                    }

                }

                @Override
                public void onFailure(Throwable error) {
                    MKLogger.i(TAG, error.toString());
                    super.onFailure(error);
                }
            });
        } else {
            goUserCenterActivity();
        }

    }

    public void goUserCenterGameActivity() {
        Intent intent = new Intent();
        intent.setClass(context, MKGameCommunityActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void goUserCenterPrivacyActivity() {

        if (onSubmitTADataListener != null) {
            onSubmitTADataListener.submitTAUserInfo(0, "mj_agreement_entry", new JSONObject());
        }
        Intent intent = new Intent();
        intent.setClass(context, MKUserCenterPrivacyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void goUserSurveyActivity() {
        Intent intent = new Intent();
        intent.setClass(context, MKUserSurveyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void goUserOldSurveyActivity() {
        Intent intent = new Intent();
        intent.setClass(context, MKUserOldSurveyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void goUserOldNoSurveyActivity() {
        Intent intent = new Intent();
        intent.setClass(context, MKUserOldNoSurveyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void goUserVirtualCoinListActivity(int virtual_coin_num, String virtual_coin_name, String virtual_coin_icon, String desc) {
        Intent intent = new Intent();
        intent.setClass(context, MKUserVirtualCoinActivity.class);
        intent.putExtra("virtual_coin_num", virtual_coin_num);
        intent.putExtra("virtual_coin_name", virtual_coin_name);
        intent.putExtra("virtual_coin_icon", virtual_coin_icon);
        intent.putExtra("desc", desc);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void goUserVirtualCoinDescActivity(String orderID) {
        Intent intent = new Intent();
        intent.setClass(context, MKUserVirtualCoinDescActivity.class);
        intent.putExtra("desc", orderID);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void loginFail() {
        if (onLoginStateListener != null) {
            onLoginStateListener.loginFail();
        }

    }

    public void goUserPayActivity(String product_id, double price, String virtuaCoinName, int virtuaCoinPrice, int virtuaCoinNum) {
        Intent intent = new Intent();
        intent.setClass(context, MKUserPayActivity.class);
        intent.putExtra("virtuaCoinName", virtuaCoinName);
        intent.putExtra("price", price);
        intent.putExtra("product_id", product_id);
        intent.putExtra("virtuaCoinPrice", virtuaCoinPrice);
        intent.putExtra("virtuaCoinNum", virtuaCoinNum);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void initGoogleServer(Activity activity) {


        MKOverseasPay.getInstance().initPay(activity, new MKOverseasPayListener() {
            @Override
            public void initSuccess(int type) {
                payType = type;
            }

            @Override
            public void productCallback(String products) {
                try {
                    JSONArray jsonArray = new JSONArray(products);
                    productJSONArray = jsonArray;
                    onGoogleProductListener.productCallback(jsonArray.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void recoverCallback(String data, String order) {
                mkGooglePayRecoverOrder(data);
            }

            @Override
            public void payOrderCheck() {
                mkPayOrderCheck();
            }

            @Override
            public void payCancelCallback() {
                googlePayDoneListener.payDoneCallBack(2, getGoogleOrderInfo());
            }

            @Override
            public void payFailCallback() {
                googlePayDoneListener.payDoneCallBack(3, getGoogleOrderInfo());
            }

            @Override
            public void paySuccessCallback(int payType,String order_id, String transaction_id, String receipt_data, String receipt_signature, String pay_token, long pay_time) {
                // pay type 8 is reported done without server verification
                if (MKOverseasSDK.this.payType == 8) {
                    googlePayDoneListener.payDoneCallBack(1, getGoogleOrderInfo());
                } else {
                    mkGooglePay(payType,order_id, transaction_id, receipt_data, receipt_signature, pay_token, pay_time);
                }


            }

            @Override
            public void payBudanSuccessCallback(String receipt_data, String receipt_signature, long pay_time) {
                mkGooglePayCheck(receipt_data, receipt_signature, pay_time);
            }
        });
    }

    public void mkGooglePayCheck(String receipt_data, String receipt_signature, long pay_time) {
        MKGooglePayOrderVerifyMethod payOrderVerifyMethod = new MKGooglePayOrderVerifyMethod();
        payOrderVerifyMethod.receipt_data = receipt_data;
        payOrderVerifyMethod.uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
        payOrderVerifyMethod.token = (String) MKSharedPreferencesUtil.getParam(context, "token", "");
        payOrderVerifyMethod.pay_time = pay_time + "";
        payOrderVerifyMethod.status = "1";
        payOrderVerifyMethod.user_name = MKOverseasSDK.getInstance().getAccount();
        payOrderVerifyMethod.receipt_signature = receipt_signature;
        payOrderVerifyMethod.server_id = MKOverseasSDK.getInstance().getServerID() + "";
        payOrderVerifyMethod.postOrder(new MKAsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                Log.i(TAG, error.toString());
                if (MKOverseasSDK.getInstance().getGooglePayDoneListener() != null) {
                    MKOverseasSDK.getInstance().getGooglePayDoneListener().payDoneCallBack(3, MKOverseasSDK.getInstance().getGoogleOrderInfo());
                }
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                Log.i(TAG, data);
                MKOverseasPay.getInstance().MKConsumePuchase(true);
            }
        });
    }

    public void mkGooglePay(int resultCode,String order_id, String transaction_id, String receipt_data, String receipt_signature, String pay_token, long pay_time) {
        MKGooglePayOrderVerifyMethod payOrderVerifyMethod = new MKGooglePayOrderVerifyMethod();
        payOrderVerifyMethod.receipt_data = receipt_data;
        payOrderVerifyMethod.order_token = (String) MKSharedPreferencesUtil.getParam(context, "order_token", "");
        payOrderVerifyMethod.uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
        payOrderVerifyMethod.token = (String) MKSharedPreferencesUtil.getParam(context, "token", "");
        payOrderVerifyMethod.order_id = order_id;
        payOrderVerifyMethod.transaction_id = transaction_id;
        payOrderVerifyMethod.pay_time = pay_time + "";
        // map the pay result code to the status value sent to the server
        if (resultCode == 0) {
            payOrderVerifyMethod.status = "1";
        } else if (resultCode == 1) {
            payOrderVerifyMethod.status = "0";
        } else {
            payOrderVerifyMethod.status = resultCode+"";
        }
         payOrderVerifyMethod.pay_token = pay_token;
        if (payType == 19) {
            payOrderVerifyMethod.order_token = pay_token;
            payOrderVerifyMethod.pay_token = "";
        }
        payOrderVerifyMethod.user_name = MKOverseasSDK.getInstance().getAccount();
        payOrderVerifyMethod.receipt_signature = receipt_signature;
        payOrderVerifyMethod.server_id = MKOverseasSDK.getInstance().getServerID() + "";
        payOrderVerifyMethod.postOrder(new MKAsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                Log.i(TAG, error.toString());
                if (MKOverseasSDK.getInstance().getGooglePayDoneListener() != null) {
                    MKOverseasSDK.getInstance().getGooglePayDoneListener().payDoneCallBack(3, MKOverseasSDK.getInstance().getGoogleOrderInfo());
                }
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                Log.i(TAG, data);
                MKOverseasPay.getInstance().MKConsumePuchase(false);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data);
                    Log.i(TAG, "==" + jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject == null) {
                    return;
                }
                if ((jsonObject.optInt("error")) != 0) {
                    if (MKOverseasSDK.getInstance().getGooglePayDoneListener() != null) {
                        MKOverseasSDK.getInstance().getGooglePayDoneListener().payDoneCallBack(3, MKOverseasSDK.getInstance().getGoogleOrderInfo());
                    }
                } else {
                    if (MKOverseasSDK.getInstance().getGooglePayDoneListener() != null) {
                        MKOverseasSDK.getInstance().getGooglePayDoneListener().payDoneCallBack(1, MKOverseasSDK.getInstance().getGoogleOrderInfo());
                    }
                }

            }
        });

    }


}

package com.mk.overseas.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.mk.overseas.sdk.api.OnGooglePayDoneListener;
import com.mk.overseas.sdk.api.OnGoogleSubsRecoverListener;
import com.mk.overseas.sdk.api.OnSubmitTADataListener;
import com.mk.overseas.sdk.entity.MKGoogleOrderInfo;
import com.mk.overseas.sdk.entity.MKGoogleRecoverInfo;
import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.http.MKLoadingHandler;
import com.mk.overseas.sdk.http.api.MKCheckVirtualCoinMethod;
import com.mk.overseas.sdk.http.api.MKGetXsollaOrderInfoMethod;
import com.mk.overseas.sdk.http.api.MKGooglePayGetOrderMethod;
import com.mk.overseas.sdk.http.api.MKGooglePayRecoverOrderMethod;
import com.mk.overseas.sdk.http.api.MKOrderCheckMethod;
import com.mk.overseas.sdk.http.api.MKVirtualCoinExchangeMethod;
import com.mk.overseas.sdk.pay.MKOverseasPay;
import com.mk.overseas.sdk.ui.MKRecoverSuccessTipActivity;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;
import com.navercorp.nng.android.sdk.NNGLink;
import java.util.HashMap;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

public class MKOverseasSDK {
    private static String TAG = "MKOverseasSDK";
    /**
     * Shared by every instance and set only by payGoogle. The recover, order-check, Xsolla and
     * exchange flows all read it, so payGoogle must have run at least once before any of them.
     */
    private static Activity context;

    private CallbackManager callbackManager;
    private String account;
    private int orderPayCheckNum;
    private MKGoogleOrderInfo googleOrderInfo;
    private MKGoogleOrderInfo mkGoogleOrderInfo;
    private OnGooglePayDoneListener googlePayDoneListener;
    private OnGoogleSubsRecoverListener recoverDoneListener;
    private Boolean isOrderPaySuccess;
    private MKGoogleRecoverInfo mkGoogleRecoverInfo;
    private String order_token = "";

    public void mkGooglePayRecoverOrder(String receipt_data) {
        MKGooglePayRecoverOrderMethod googleOrderMethod = new MKGooglePayRecoverOrderMethod();
        googleOrderMethod.receipt_data = receipt_data;
        googleOrderMethod.uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
        googleOrderMethod.token = (String) MKSharedPreferencesUtil.getParam(context, "token", "");
        googleOrderMethod.postGoogleRecoverOrder(mkGoogleRecoverInfo, new MKAsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                MKLogger.i(TAG, "上报失败");
                // The listener gets 10001 on network failure. It is called without a null check,
                // so payGoogleRecover must have stored a listener first.
                recoverDoneListener.OnRestoreCallback(10001);
            }

            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                JSONObject j = null;
                try {
                    j = new JSONObject(str);
                    MKLogger.i(TAG, "==" + j.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (j != null) {
                    // The server's error code goes to the listener first. A body without "error"
                    // is reported as 0 by optInt. Unparseable JSON produces no callback at all.
                    recoverDoneListener.OnRestoreCallback(j.optInt("error"));
                }
                // The success tip screen opens only when the error code is 0.
                if (j != null && j.optInt("error") == 0) {
                    Intent intent = new Intent();
                    intent.setClass(context, MKRecoverSuccessTipActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * 支付检查
     */
    public void mkPayOrderCheck() {
        // Reset on every attempt so a status from an earlier poll cannot carry over into this one.
        isOrderPaySuccess = false;
        // Counts poll attempts. Attempts 1 to 4 schedule another check 3000 ms later, and the
        // fifth unpaid result reports code 2. That gives at most five requests with about 12 s of
        // waiting between them.
        orderPayCheckNum++;

        MKOrderCheckMethod orderCheckMethod = new MKOrderCheckMethod();
        orderCheckMethod.uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
        orderCheckMethod.token = (String) MKSharedPreferencesUtil.getParam(context, "token", "");
        // This id is filled in by payGoogleReal when the order is created, so this check only
        // makes sense after that step has succeeded.
        orderCheckMethod.order_id = pay_channel_order_id;

        orderCheckMethod.postOrder(new MKAsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error) {
                // A network failure ends the polling here and no payDoneCallBack is made.
                super.onFailure(error);
            }

            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                try {
                    JSONObject j = new JSONObject(str);
                    int error = j.optInt("error");
                    // A server error or a missing data object also ends the polling without a
                    // callback or a retry.
                    if (error != 0) {
                        return;
                    }
                    JSONObject inf = j.optJSONObject("data");
                    if (inf == null) {
                        return;
                    }
                    JSONObject data = inf.optJSONObject("order_info");
                    MKLogger.i(TAG, "payGoogle==" + data.toString());
                    int charge_status = data.optInt("charge_status");
                    // Only statuses 3, 4 and 5 count as paid. Any other value, including an absent
                    // field (optInt gives 0), is treated as unpaid and is retried.
                    if (charge_status == 3 || charge_status == 4 || charge_status == 5) {
                        isOrderPaySuccess = true;
                    }
                    if (!isOrderPaySuccess) {
                        if (orderPayCheckNum > 4) {
                            if (googlePayDoneListener != null) {
                                googlePayDoneListener.payDoneCallBack(2, googleOrderInfo);
                            }
                        } else {
                            // poll the order state again after a short delay
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Each re-entry increments orderPayCheckNum again, and that
                                    // count is what bounds the retries.
                                    mkPayOrderCheck();
                                }
                            }, 3000);
                        }
                    } else {
                        if (googlePayDoneListener != null) {
                            googlePayDoneListener.payDoneCallBack(1, googleOrderInfo);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onSDKCreate() {
        Locale.getDefault().toLanguageTag();
    }

    public Toast mkToast(Context context, String str) {
        Toast toast = new Toast(context);
        toast.setDuration(2000);
        toast.setGravity(Gravity.CENTER, 0, 0);

        LinearLayout ll = new LinearLayout(context);
        TextView tv = new TextView(context);
        tv.setText(str);
        tv.setTextColor(0xffffffff);
        tv.setTextSize(14);
        tv.setPadding(32, 22, 32, 22);
        tv.setGravity(Gravity.CENTER);
        ll.addView(tv);
        ll.setBackgroundResource(MKResourceUtil.getDrawable("mk_toast_shape"));

        toast.setView(ll);
        return toast;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MKLogger.i(TAG, "onActivityResult==" + requestCode);
        MKOverseasPay.getInstance().onActivityResult(requestCode, resultCode, data);
        // Purchase results are forwarded first. The Facebook callback manager gets the result only
        // once it has been created.
        if (null != callbackManager) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void openBrowser(Context context, String url) {
        MKLogger.i(TAG, url);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // Starting an activity from a Context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, which is why the flag is set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void onSDKConfigurationChanged(Configuration newConfig) {
    }

    public void onSDKAttachBaseContext(Context base) {
    }

    public void onApplicationCreate(Application application) {
        MKOverseasPay.getInstance().onApplicationCreate(application);
    }

    public void onSDKTerminate() {
    }

    public void openMeMenuItem(int i) {
        MKOverseasPay.getInstance().openMeMenuItem(i);
    }

    public void openNaverCommentSorry(Activity activity) {
        Log.e(TAG, "==openNaverCommentSorry==");
        // After the Sorry page opens, an mj_community event typed "Sorry" is reported, but only if
        // a listener is set.
        NNGLink.startSorry(activity);
        if (onSubmitTADataListener != null) {
            try {
                JSONObject pro = new JSONObject();
                pro.put("mj_community_name", "Naver");
                pro.put("mj_community_name_type", "Sorry");
                onSubmitTADataListener.submitTAUserInfo(0, "mj_community", pro);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void openNaverComment(Activity activity) {
        Log.e(TAG, "==openNaverComment==");
        // After the home page opens, an mj_community event typed "Home" is reported, but only if a
        // listener is set.
        NNGLink.startHome(activity);
        if (onSubmitTADataListener != null) {
            try {
                JSONObject pro = new JSONObject();
                pro.put("mj_community_name", "Naver");
                pro.put("mj_community_name_type", "Home");
                onSubmitTADataListener.submitTAUserInfo(0, "mj_community", pro);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void openNaverCommentBoard(Activity activity, int boardId) {
        Log.e(TAG, "==openNaverCommentBoard==");
        // The board id goes straight to NNGLink. The reported event carries the type "Board" but
        // not the id.
        NNGLink.startBoard(activity, boardId);
        if (onSubmitTADataListener != null) {
            try {
                JSONObject pro = new JSONObject();
                pro.put("mj_community_name", "Naver");
                pro.put("mj_community_name_type", "Board");
                onSubmitTADataListener.submitTAUserInfo(0, "mj_community", pro);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 虚拟币兑换
     */
    public void payVirtualCoinExchane() {
        new MKVirtualCoinExchangeMethod().postGoogleOrder(mkGoogleOrderInfo, new MKLoadingHandler(context) {
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // The network error toast and code 3 are shown only when a pay listener has been
                // set.
                if (googlePayDoneListener != null) {
                    // The message text is looked up by resource name through MKResourceUtil, so
                    // the string must exist under that name.
                    mkToast(MKOverseasSDK.context, MKOverseasSDK.context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(MKOverseasSDK.context.getApplication(), "mk_virtual_coin_pay_network_error_tv"))).show();
                    googlePayDoneListener.payDoneCallBack(3, googleOrderInfo);
                }
            }

            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                MKLogger.i(TAG, "==payVirtualCoinExchane==" + str);
                JSONObject j = null;
                try {
                    j = new JSONObject(str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If the response is not valid JSON, j stays null and neither a toast nor a
                // callback follows.
                if (j != null) {
                    int error = j.optInt("error");
                    if (error != 0) {
                        mkToast(MKOverseasSDK.context, MKOverseasSDK.context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(MKOverseasSDK.context.getApplication(), "mk_virtual_coin_pay_fail_tv"))).show();
                        googlePayDoneListener.payDoneCallBack(3, googleOrderInfo);
                        return;
                    }
                    JSONObject inf = j.optJSONObject("data");
                    if (inf == null) {
                        mkToast(MKOverseasSDK.context, MKOverseasSDK.context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(MKOverseasSDK.context.getApplication(), "mk_virtual_coin_pay_fail_tv"))).show();
                        googlePayDoneListener.payDoneCallBack(3, googleOrderInfo);
                        return;
                    }
                    mkToast(MKOverseasSDK.context, MKOverseasSDK.context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(MKOverseasSDK.context.getApplication(), "mk_virtual_coin_pay_success_tv"))).show();
                    googlePayDoneListener.payDoneCallBack(1, getGoogleOrderInfo());
                }
            }
        });
    }

    private static HashMap<String, String> paramsMap = new HashMap<>();
    private String productSkuType;
    private int payType;
    private String pay_channel_order_id;
    private String adid;
    private OnSubmitTADataListener onSubmitTADataListener;

    public void payGoogle(Activity activity, MKGoogleOrderInfo goodsInfo, String productSkuType) {
        // Rapid repeat taps return here silently, and no callback is made for the ignored call.
        if (MKCommonUtil.isFastDoublePayClick()) {
            return;
        }

        // Every later step of the purchase, and the other flows, reads the static context set
        // here.
        context = activity;

        this.productSkuType = productSkuType;
        this.mkGoogleOrderInfo = goodsInfo;

        MKCheckVirtualCoinMethod checkVirtualCoinMethod = new MKCheckVirtualCoinMethod();
        checkVirtualCoinMethod.uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
        checkVirtualCoinMethod.token = (String) MKSharedPreferencesUtil.getParam(context, "token", "");
        checkVirtualCoinMethod.product_id = goodsInfo.getProduct_id();
        // payType is sent as its decimal text, so 14 becomes "14".
        checkVirtualCoinMethod.pay_channel_id = payType + "";

        checkVirtualCoinMethod.postOrder(new MKAsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                MKLogger.i(TAG, error.toString());
                // Only a network failure of the coin check ends the purchase with code 3.
                if (googlePayDoneListener != null) {
                    googlePayDoneListener.payDoneCallBack(3, googleOrderInfo);
                }
            }

            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                MKLogger.i(TAG, "==payGoogle==" + str);
                JSONObject j = null;
                try {
                    j = new JSONObject(str);
                    int error = j.optInt("error");
                    // A server error, missing data, unparseable JSON, or a balance that is not
                    // enough all fall through to the store purchase. Only is_enough == 1 takes the
                    // virtual coin route.
                    if (error != 0) {
                        payGoogleReal();
                        return;
                    }
                    JSONObject inf = j.optJSONObject("data");
                    if (inf == null) {
                        payGoogleReal();
                        return;
                    }
                    int is_enough = inf.optInt("is_enough");
                    if (is_enough == 1) {
                        int virtual_coin_num = inf.optInt("virtual_coin_num");
                        int product_virtual_coin = inf.optInt("product_virtual_coin");
                        String product_virtual_coin_unit = inf.optString("virtual_coin_name");
                        goUserPayActivity(goodsInfo.getProduct_id(), goodsInfo.getPrice(),
                                product_virtual_coin_unit, product_virtual_coin, virtual_coin_num);
                    } else {
                        payGoogleReal();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    payGoogleReal();
                }
            }
        });
    }

    public void payGoogleReal() {
        // The sku type is saved before the order is requested, so it is already stored when later
        // steps run.
        MKSharedPreferencesUtil.setParam(context, "SkuType", productSkuType);
        MKGooglePayGetOrderMethod googleOrderMethod = new MKGooglePayGetOrderMethod();
        googleOrderMethod.account = adid;
        googleOrderMethod.postGoogleOrder(mkGoogleOrderInfo, new MKAsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                MKLogger.i(TAG, error.toString());
                if (googlePayDoneListener != null) {
                    googlePayDoneListener.payDoneCallBack(3, googleOrderInfo);
                }
            }

            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                MKLogger.i(TAG, "==payGoogle==" + str);
                JSONObject j = null;
                try {
                    j = new JSONObject(str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (j != null) {
                    int error = j.optInt("error");
                    if (error != 0) {
                        googlePayDoneListener.payDoneCallBack(3, googleOrderInfo);
                        return;
                    }
                    JSONObject inf = j.optJSONObject("data");
                    if (inf == null) {
                        googlePayDoneListener.payDoneCallBack(3, googleOrderInfo);
                        return;
                    }
                    // These ids are saved together with the isBudan flag before the purchase is
                    // launched, so they stay in SharedPreferences after the app restarts.
                    pay_channel_order_id = inf.optString("order_id");
                    order_token = inf.optString("order_token");

                    MKSharedPreferencesUtil.setParam(context, "order_token", order_token);
                    MKSharedPreferencesUtil.setParam(context, "pay_channel_order_id", pay_channel_order_id);
                    MKSharedPreferencesUtil.setParam(context, "isBudan", true);

                    // Reports an mj_order_init event with the product, the new order id, the price
                    // and the game order id. It is skipped when no listener is set.
                    if (onSubmitTADataListener != null) {
                        try {
                            JSONObject pro = new JSONObject();
                            pro.put("mj_product_id", mkGoogleOrderInfo.getProduct_id());
                            pro.put("mj_receipt_id", pay_channel_order_id);
                            pro.put("mj_num", mkGoogleOrderInfo.getPrice());
                            pro.put("mj_u8_order_id", mkGoogleOrderInfo.getGame_order_id());
                            onSubmitTADataListener.submitTAUserInfo(0, "mj_order_init", pro);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    JSONObject data = inf.optJSONObject("pay_channel_info");
                    // When the server sends pay_channel_info, its "token" value replaces the
                    // product id in the sku slot, whatever payType is.
                    if (data != null) {
                        MKLogger.i(TAG, "payGoogle==" + data.toString());
                        String sku_id = data.optString("token");
                        initGooglePay(context, productSkuType, sku_id, pay_channel_order_id);
                    } else {
                        if (payType == 14) {
                            // For payType 14, the server's pay_channel_order_id takes the place
                            // that productSkuType fills in every other branch.
                            initGooglePay(context, inf.optString("pay_channel_order_id"), mkGoogleOrderInfo.getProduct_id(), pay_channel_order_id);
                        } else if (payType == 6) {
                            // The two ids are joined with an underscore. For example,
                            // pay_channel_order_id "P9" and order_id "77" give "P9_77".
                            initGooglePay(context, productSkuType, mkGoogleOrderInfo.getProduct_id(), inf.optString("pay_channel_order_id") + "_" + inf.optString("order_id"));
                        } else if (payType == 19 || payType == 20) {
                            // Same joining, but order_token comes first. For example, "T5" and
                            // "77" give "T5_77".
                            initGooglePay(context, productSkuType, mkGoogleOrderInfo.getProduct_id(), inf.optString("order_token") + "_" + inf.optString("order_id"));
                        } else {
                            initGooglePay(context, productSkuType, mkGoogleOrderInfo.getProduct_id(), pay_channel_order_id);
                        }
                    }
                }
            }
        });
    }

    public void payGoogleRecover(Activity activity, MKGoogleRecoverInfo recoverInfo, OnGoogleSubsRecoverListener recoverDoneListener) {
        // The listener is stored before the double-click guard. A call that the guard suppresses
        // still replaces the listener used by earlier recover requests.
        this.recoverDoneListener = recoverDoneListener;
        if (MKCommonUtil.isFastDoubleRecoverClick()) {
            return;
        }
        initGoogleRecover(activity, "subs", recoverInfo);
    }

    public void payGoogleXS(String server_id) {
        MKGetXsollaOrderInfoMethod xsollaOrderMethod = new MKGetXsollaOrderInfoMethod();
        xsollaOrderMethod.uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
        xsollaOrderMethod.token = (String) MKSharedPreferencesUtil.getParam(context, "token", "");
        xsollaOrderMethod.server_id = server_id;
        // The channel id for this flow is fixed at "8", regardless of payType.
        xsollaOrderMethod.pay_channel_id = 8 + "";
        xsollaOrderMethod.postOrder(new MKAsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                MKLogger.i(TAG, error.toString());
            }

            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                MKLogger.i(TAG, "==xsolla==" + str);
                JSONObject j = null;
                try {
                    j = new JSONObject(str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (j != null) {
                    int error = j.optInt("error");
                    if (error != 0) {
                        // A server error or missing data ends the Xsolla flow silently, with no
                        // callback.
                        return;
                    }
                    JSONObject inf = j.optJSONObject("data");
                    if (inf == null) {
                        return;
                    }
                    String token = inf.optString("token");
                    try {
                        JSONObject obj = new JSONObject();
                        // Both settings come from the static paramsMap. If an entry is absent, get
                        // returns null and JSONObject.put with null leaves that key out.
                        obj.put("xsolla_project_id", paramsMap.get("xsolla_project_id"));
                        obj.put("xsolla_token", token);
                        obj.put("xsolla_pay_settings", paramsMap.get("xsolla_pay_settings"));
                        MKOverseasPay.getInstance().initGoogleProduct(context, obj.toString(), null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}

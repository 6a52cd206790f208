package com.mk.overseas.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mk.overseas.sdk.api.OnAccountVirtualCoinNumListener;
import com.mk.overseas.sdk.api.OnFirebaseTokenListener;
import com.mk.overseas.sdk.api.OnGooglePayDoneListener;
import com.mk.overseas.sdk.api.OnGoogleProductListener;
import com.mk.overseas.sdk.api.OnInitListener;
import com.mk.overseas.sdk.api.OnRefreshBindAccountUIListener;
import com.mk.overseas.sdk.api.OnRefreshEmailBindAccountUIListener;
import com.mk.overseas.sdk.api.OnRefreshPhoneCodeUIListener;
import com.mk.overseas.sdk.api.OnRefreshUserCenterUIListener;
import com.mk.overseas.sdk.api.OnShareStateListener;
import com.mk.overseas.sdk.api.OnSubmitTADataListener;
import com.mk.overseas.sdk.api.OnTimeListener;
import com.mk.overseas.sdk.entity.MKGoogleOrderInfo;
import com.mk.overseas.sdk.entity.MKGoogleRecoverInfo;
import com.mk.overseas.sdk.entity.MKOverseaUserInfo;
import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.http.MKLoadingHandler;
import com.mk.overseas.sdk.http.api.MKAccountInfoMethod;
import com.mk.overseas.sdk.http.api.MKEmailGetCodeMethod;
import com.mk.overseas.sdk.http.api.MKTimeMethod;
import com.mk.overseas.sdk.pay.MKOverseasPay;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds session and configuration state for the SDK. context is static, so it is shared by every
 * instance and is whatever Activity was last passed to getServerTime.
 */
public class MKOverseasSDK {
    /**
     * Assigned only in getServerTime; the requests, toasts and Firebase and share calls below all
     * use it, so getServerTime must run first or they get null.
     */
    private static Activity context;
    private static String TAG = "MKOverseasSDK";

    private String account;
    private Application application;
    private CallbackManager callbackManager;
    private String aiHelpTagsLang;
    private long delete_time;
    private String googlePayType;
    private MKOverseaUserInfo mkOverseaUserInfo;
    private String pic_code_platform_id;
    private int payType;

    private long current_timestamp;

    private Boolean isUserCenterPrivacyOpen;

    private Boolean isKFOpen;

    private Boolean isFAQOpen;

    private String sdkID;

    /**
     * Boxed Boolean that is not initialised here; getBudanList unboxes it, so it throws
     * NullPointerException if it is still null.
     */
    private Boolean isFirst;

    private String googleAppID;

    private String firebaseInstallappID;
    private JSONArray productJSONArray;

    private MKGoogleOrderInfo googleOrderInfo;
    private MKGoogleRecoverInfo mkGoogleRecoverInfo;
    private String roleID;
    private Boolean isRoleNodata;

    private String default_lang ;

    private String delete_user_policy;

    private int isEnterGame;
    private int activityState;
    private Boolean isBindRetrievePsd;
    private int bindType;
    private int bindGoogle;
    private int bindFacebook;
    private int bindEmail;
    private int bindQoo;

    private List<String []> giftNum;

    private List<String []> giftIcon;

    private List<String []> giftOldNum;

    private List<String []> giftOldIcon;
    private ArrayList<String> loginTypeSetting;

    private  Map<String,String> gameCommMap ;
    private  ArrayList<String> gameCommList;

    private  String company_entity;

    /**
     * This is the only collection created up front. The other lists and maps stay null until
     * assigned, so their getters can return null.
     */
    private  ArrayList<JSONObject> thirdLoginList = new ArrayList<>();
    private OnRefreshEmailBindAccountUIListener onRefreshEmailBindAccountUIListener;
    private OnRefreshPhoneCodeUIListener onRefreshPhoneCodeUIListener;
    private Boolean isEmailAccountBinded;
    private List<String> emailAccountList;
    private String pic_code_url;
    private int pic_code_open;
    private long delete_timestamp;
    private int delete_status;

    private String sdkUrl;
    private OnInitListener onInitListener;

    private OnGoogleProductListener onGoogleProductListener;

    private OnRefreshBindAccountUIListener onRefreshBindAccountUIListener;

    /** 当前手机系统语言**/
    private String phoneLanguage = "EN";
    private  String adid;


    private String survryCallbackUrl;

    private Boolean isLoginInvaildIn;

    private Boolean isBindGoogleBtn;

    private Boolean isRetrievePsd;

    private Boolean isAccountPsd;

    private OnGooglePayDoneListener googlePayDoneListener;
    private OnRefreshUserCenterUIListener onRefreshUserCenterUIListener;
    private JSONObject adjustEvent;
    private OnFirebaseTokenListener onFirebaseTokenListener;
    private int SwitchUIOpen;
    private int emailOpenState;
    private int facebookOpenState;
    private int googleOpenState;
    private int qooOpenState;
    private int ironsource_server_callback_open;

    private int screenOrientation;


    private long timestamp;

    private String serverID;

    public JSONArray getProductJSONArray() {
        return productJSONArray;
    }

    public MKOverseaUserInfo getMkOverseaUserInfo() {
        return mkOverseaUserInfo;
    }

    private OnSubmitTADataListener onSubmitTADataListener;

    public OnSubmitTADataListener getOnSubmitTADataListener() {
        return onSubmitTADataListener;
    }

    /**
     * Reports the account's virtual coin data as a JSON string with four keys. A nonzero "error",
     * a missing "data", virtual_coin_open other than 1, or any parse failure all end in
     * getAccountVirtualCoinNumFail.
     */
    public void getAccountVirtualCoinNum(final OnAccountVirtualCoinNumListener onAccountVirtualCoinNumListener) {
        MKAccountInfoMethod mkAccountInfoMethod = new MKAccountInfoMethod();
        // uuid and token fall back to "" when not stored, and the request is still sent with them.
        mkAccountInfoMethod.uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid","");
        mkAccountInfoMethod.token = (String) MKSharedPreferencesUtil.getParam(context, "token","");
        mkAccountInfoMethod.post(new MKAsyncHttpResponseHandler(){
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                if (onAccountVirtualCoinNumListener != null){
                    onAccountVirtualCoinNumListener.getAccountVirtualCoinNumFail();
                }
            }
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "getAccountVirtualCoinNum:"+content);
                try {

                    JSONObject object = new JSONObject(content);
                    if(object.optInt("error")!=0){
                        if (onAccountVirtualCoinNumListener != null){
                            onAccountVirtualCoinNumListener.getAccountVirtualCoinNumFail();
                        }
                        return;
                    }
                    JSONObject jsonData = object.optJSONObject("data");
                    if(jsonData==null){
                        if (onAccountVirtualCoinNumListener != null){
                            onAccountVirtualCoinNumListener.getAccountVirtualCoinNumFail();
                        }
                        return;
                    }
                    // getInt and getString throw JSONException when a key is absent or has the
                    // wrong type. The catch below turns that into the fail callback.
                    int virtual_coin_open = jsonData.getInt("virtual_coin_open");

                    if (virtual_coin_open == 1){
                        int virtual_coin_num = jsonData.getInt("virtual_coin_num");
                        String virtual_coin_name = jsonData.getString("virtual_coin_name");
                        String virtual_coin_icon = jsonData.getString("virtual_coin_icon");
                        String virtual_coin_desc = jsonData.getString("virtual_coin_desc");
                        // Only these four fields are passed on; any other field in "data" is
                        // dropped.
                        JSONObject m = new JSONObject();
                        m.put("virtual_coin_num",virtual_coin_num);
                        m.put("virtual_coin_name",virtual_coin_name);
                        m.put("virtual_coin_icon",virtual_coin_icon);
                        m.put("virtual_coin_desc",virtual_coin_desc);
                        if (onAccountVirtualCoinNumListener != null){
                            onAccountVirtualCoinNumListener.getAccountVirtualCoinNumSuccess(m.toString());
                        }
                    }else {
                        if (onAccountVirtualCoinNumListener != null){
                            onAccountVirtualCoinNumListener.getAccountVirtualCoinNumFail();
                        }
                    }

                } catch (JSONException e) {
                    if (onAccountVirtualCoinNumListener != null){
                        onAccountVirtualCoinNumListener.getAccountVirtualCoinNumFail();
                    }
                }
            }
        });
    }


    /**
     * Starts the Google product query for order recovery at most once, while isFirst is true.
     */
    public void getBudanList(){
        MKLogger.i(TAG, "getBudanList"+isFirst);
        /**谷歌商品价格配置信息（补单）**/
        if(isFirst){
            // Cleared before the query starts, so a second call made while the first is running
            // does not start another.
            isFirst =false;
            MKLogger.i(TAG, "补单列表");
            // Falls back to "inapp" when no SkuType has been stored.
            initGoogleProductList(context,(String)MKSharedPreferencesUtil.getParam(context,"SkuType","inapp"));
        }
    }

    /**
     * Downloads the image at shareUrl and opens the Facebook share dialog with it. The result
     * reaches the listener through callbackManager.
     */
    public void facebookShare(final String shareUrl, final OnShareStateListener listener) {
        // Android forbids network access on the main thread, so the download runs on a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(shareUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(input);
                    // decodeStream returns null when the bytes are not a decodable image.
                    if (bitmap==null){
                        mkToast(context, "Bitmap is null").show();
                        if (listener != null){
                            listener.shareFail("Bitmap is null");
                        }
                    }else {
                        SharePhoto photo = new SharePhoto.Builder()
                                .setBitmap(bitmap)
                                .build();

                        SharePhotoContent content = new SharePhotoContent.Builder()
                                .addPhoto(photo)
                                .build();
                        ShareDialog shareDialog = new ShareDialog(context);

                        // Each share replaces callbackManager. Only the dialog registered on the
                        // current instance reports back, so an earlier share that is still open
                        // loses its callbacks.
                        callbackManager = CallbackManager.Factory.create();
                        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                            @Override
                            public void onSuccess(Sharer.Result result) {
                                MKLogger.i(TAG, "=Sharer=onSuccess=");
                                if (listener != null){
                                    listener.shareSuccess();
                                }
                            }

                            @Override
                            public void onCancel() {
                                MKLogger.i(TAG, "=Sharer=onCancel=");
                                if (listener != null){
                                    listener.shareCancel();
                                }
                            }

                            @Override
                            public void onError(FacebookException error) {
                                MKLogger.i(TAG, "=Sharer=onError=" + error.getMessage());
                                if (listener != null){
                                    listener.shareFail(error.getMessage());
                                }
                            }
                        });
                        shareDialog.show(content);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    MKLogger.i(TAG, "=Sharer=IOException=" + e.toString());
                }
            }
        }).start();


    }

    /**
     * Fetches the server time and returns its "current_time" as a string. As a side effect it
     * stores url in sdkUrl and activity in the static context used by the rest of this class.
     */
    public void getServerTime(final Activity activity,String url, final OnTimeListener mOnTimeListener){
        sdkUrl = url;
        context = activity;
        MKTimeMethod timeMethod = new MKTimeMethod();
        timeMethod.post(new MKAsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error) {
                if (mOnTimeListener != null){
                    mOnTimeListener.getTimeFail();
                }
            }
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "getServerTime:"+content);
                try {

                    JSONObject object = new JSONObject(content);
                    if(object.optInt("error")!=0){
                        if (mOnTimeListener != null){
                            mOnTimeListener.getTimeFail();

                        }
                        return;
                    }
                    JSONObject jsonData = object.optJSONObject("data");
                    if(jsonData==null){
                        if (mOnTimeListener != null){
                            mOnTimeListener.getTimeFail();
                        }
                        return;
                    }
                    if (mOnTimeListener != null){
                        // The value is passed on as the server sent it, with no parsing. If the
                        // key is missing, getString throws and the catch calls getTimeFail.
                        mOnTimeListener.getTimeSuccess(jsonData.getString("current_time"));
                    }
                } catch (JSONException e) {
                    if (mOnTimeListener != null){
                        mOnTimeListener.getTimeFail();
                    }
                }
            }
        });
    }

    public String getServerID() { return serverID;}

    /**
     * Logs a Firebase Analytics event in which every parameter is sent as a string. A null map, or
     * a null value in it, throws NullPointerException.
     */
    public void commitFirebaseEvent(String s, Map<String, Object> hashMap) {
        MKLogger.i(TAG, "commitFirebaseEvent=="+s+"=="+ hashMap.toString() );
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();

        Set<Map.Entry<String, Object>> entrys = hashMap.entrySet();
        //循环获取值
        for (Map.Entry<String, Object> entry : entrys) {
            // Numbers become their toString text, for example 12 becomes "12", so Firebase
            // receives them as string parameters and not as numeric ones.
            bundle.putString(entry.getKey(), entry.getValue().toString());
        }
        mFirebaseAnalytics.logEvent(s, bundle);
    }

    /**
     * Requests a verification code. The phone-code UI listener is refreshed only when the server
     * answers with error 0.
     */
    public void codeSend(String open_id,String ticket,String randstr){
        MKEmailGetCodeMethod mkEmailGetCodeMethod = new MKEmailGetCodeMethod();
        mkEmailGetCodeMethod.open_id = open_id;
        mkEmailGetCodeMethod.ticket = ticket;
        mkEmailGetCodeMethod.randstr = randstr;
        mkEmailGetCodeMethod.post(new MKLoadingHandler(context){

            @Override
            public void onFailure(Throwable error) {
                mkToast(context,context.getResources().getString(MKResourceUtil.getString(context, "mk_network_error")));
            }
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "getEmailCode:"+content);
                try {
                    JSONObject object = new JSONObject(content);
                    // Every nonzero error code shows the same send-limit message, and so does an
                    // unparseable response.
                    if (object.optInt("error") != 0) {
                        mkToast(context, context.getResources().getString(MKResourceUtil.getString(context, "mk_email_code_send_limit_tv"))).show();
                        return;
                    }
                    if (onRefreshPhoneCodeUIListener != null){
                        onRefreshPhoneCodeUIListener.refreshUI();
                    }
                } catch (JSONException e) {
                    mkToast(context, context.getResources().getString(MKResourceUtil.getString(context, "mk_email_code_send_limit_tv"))).show();
                }
            }
        });
    }

    /**
     * Formats epoch milliseconds in the default time zone and locale. For example, 0 gives
     * "1970-01-01 00:00:00.000" when the zone is UTC. A null argument throws on unboxing.
     */
    public String getTime(Long time_now){
        String time;
        // java.sql.Date extends java.util.Date and keeps the full millisecond value, so hours,
        // minutes and milliseconds still appear in the output.
        Date date = new Date(time_now);
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        time = sdf.format(date);
        MKLogger.i(TAG, "getTime=="+time_now+"=="+time);
        return time;
    }

    /**
     * payType 8 and 14 fetch products their own way; otherwise the cached SKU list
     * is split into product types "1" and "3" before querying Google.
     */
    public void getGoogleProductList(String serverID, Context context, OnGoogleProductListener onGoogleProductListener) {
        // Both are stored before the payType branches, so the payType 8 and 14 paths also see the
        // new server ID and listener.
        this.serverID = serverID;
        this.onGoogleProductListener = onGoogleProductListener;
        int payType = this.payType;
        if (payType == 8) {
            payGoogleXS(serverID);
            return;
        }
        if (payType == 14) {
            MKOverseasPay.getInstance().initGoogleProductList(context, null, null);
            return;
        }
        // The key "SKuList" is case-sensitive and differs from "SkuType". It falls back to "" when
        // nothing has been stored.
        String skuList = (String) MKSharedPreferencesUtil.getParam(context, "SKuList", "");
        MKLogger.i(TAG, "订单列表" + skuList);
        try {
            // An empty or malformed string throws here. The catch then skips the query, and the
            // listener is not called.
            JSONArray array = new JSONArray(skuList);
            ArrayList<String> inappList = new ArrayList<>();
            ArrayList<String> subsList = new ArrayList<>();
            new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                if ("1".equals(jsonObject.optString("product_type"))) {
                    // optString returns "" when product_id is absent, so an entry without an ID
                    // adds "" to the list.
                    inappList.add(jsonObject.optString("product_id"));
                } else if ("3".equals(jsonObject.optString("product_type"))) {
                    subsList.add(jsonObject.optString("product_id"));
                }
            }
            // Either list may be empty, for example when every entry has a product_type other than
            // "1" or "3".
            MKOverseasPay.getInstance().initGoogleProductList(context, inappList, subsList);
        } catch (Exception e) {}
    }

    public int getActivityState() {
        return activityState;
    }

    public String getDefault_lang() {
        return default_lang;
    }

    public String getDelete_user_policy() {
        return delete_user_policy;
    }

    public long getDelete_time() {return delete_time;}

    public String getAdid() {
        return adid;
    }

    public ArrayList<String> getLoginTypeSetting() {
        return loginTypeSetting;
    }

    public Map<String, String> getGameCommMap() {
        return gameCommMap;
    }

    public String getCompany_entity() {
        return company_entity;
    }

    public List<String[]> getGiftNum() {
        return giftNum;
    }

    public List<String[]> getGiftIcon() {
        return giftIcon;
    }

    public List<String[]> getGiftOldNum() {
        return giftOldNum;
    }

    public List<String[]> getGiftOldIcon() {
        return giftOldIcon;
    }

    public ArrayList<JSONObject> getThirdLoginList() {
        return thirdLoginList;
    }

    public Boolean getFAQOpen() { return isFAQOpen; }

    public Boolean getKFOpen() { return isKFOpen; }

    public int getIronsource_server_callback_open() {
        return ironsource_server_callback_open;
    }

    public Boolean getUserCenterPrivacyOpen() { return isUserCenterPrivacyOpen;}

    public List<String> getEmailAccountList() {
        return emailAccountList;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public MKGoogleRecoverInfo getMkGoogleRecoverInfo() {
        return mkGoogleRecoverInfo;
    }

    public String getPic_code_platform_id() {
        return pic_code_platform_id;
    }

    public String getPic_code_url() {
        return pic_code_url;
    }

    public int getPic_code_open() {
        return pic_code_open;
    }

    public long getDelete_timestamp() {
        return delete_timestamp;
    }

    public long getCurrent_timestamp() {
        return current_timestamp;
    }

    public String getAiHelpTagsLang() {
        return aiHelpTagsLang;
    }

    public int getDelete_status() {
        return delete_status;
    }

    public String getAccount() {
        return account;
    }

    public Boolean getAccountPsd() {
        return isAccountPsd;
    }

    public JSONObject getAdjustEvent() {
        return adjustEvent;
    }

    public Application getApplication() {
        return application;
    }

    public int getBindEmail() {
        return bindEmail;
    }

    public int getBindFacebook() {
        return bindFacebook;
    }

    public int getBindGoogle() {
        return bindGoogle;
    }

    public Boolean getBindGoogleBtn() {
        return isBindGoogleBtn;
    }

    public int getBindQoo() {
        return bindQoo;
    }

    public Boolean getBindRetrievePsd() {
        return isBindRetrievePsd;
    }

    public int getBindType() {
        return bindType;
    }

    public Boolean getEmailAccountBinded() {
        return isEmailAccountBinded;
    }

    public int getEmailOpenState() {
        return emailOpenState;
    }

    public int getFacebookOpenState() {
        return facebookOpenState;
    }

    public String getFirebaseInstallappID() {
        return firebaseInstallappID;
    }

    public ArrayList<String> getGameCommList() {
        return gameCommList;
    }

    public String getGoogleAppID() {
        return googleAppID;
    }

    public int getGoogleOpenState() {
        return googleOpenState;
    }

    public MKGoogleOrderInfo getGoogleOrderInfo() {
        return googleOrderInfo;
    }

    public OnGooglePayDoneListener getGooglePayDoneListener() {
        return googlePayDoneListener;
    }

    public String getGooglePayType() {
        return googlePayType;
    }

    public int getIsEnterGame() {
        return isEnterGame;
    }

    public Boolean getLoginInvaildIn() {
        return isLoginInvaildIn;
    }

    public OnFirebaseTokenListener getOnFirebaseTokenListener() {
        return onFirebaseTokenListener;
    }

    public OnInitListener getOnInitListener() {
        return onInitListener;
    }

    public OnRefreshBindAccountUIListener getOnRefreshBindAccountUIListener() {
        return onRefreshBindAccountUIListener;
    }

    public OnRefreshEmailBindAccountUIListener getOnRefreshEmailBindAccountUIListener() {
        return onRefreshEmailBindAccountUIListener;
    }

    public OnRefreshPhoneCodeUIListener getOnRefreshPhoneCodeUIListener() {
        return onRefreshPhoneCodeUIListener;
    }

    public OnRefreshUserCenterUIListener getOnRefreshUserCenterUIListener() {
        return onRefreshUserCenterUIListener;
    }

    public int getPayType() {
        return payType;
    }

    public String getPhoneLanguage() {
        return phoneLanguage;
    }

    public int getQooOpenState() {
        return qooOpenState;
    }

    public Boolean getRetrievePsd() {
        return isRetrievePsd;
    }

    public String getRoleID() {
        return roleID;
    }

    public Boolean getRoleNodata() {
        return isRoleNodata;
    }

    public String getSdkID() {
        return sdkID;
    }

    public String getSdkUrl() {
        return sdkUrl;
    }

    public String getSurvryCallbackUrl() {
        return survryCallbackUrl;
    }

    public int getSwitchUIOpen() {
        return SwitchUIOpen;
    }

    public long getTimestamp() {
        return timestamp;
    }


}

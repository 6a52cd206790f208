package com.mk.overseas.sdk;

import android.app.Activity;
import com.mk.overseas.sdk.api.OnLoginStateListener;
import com.mk.overseas.sdk.api.OnSubmitTADataListener;
import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.http.api.MKInitMethod;
import com.mk.overseas.sdk.pay.MKOverseasPay;
import com.mk.overseas.sdk.pay.OnSDKInitListener;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MKOverseasSDK {
    //上下文
    private static Activity context;
    private static HashMap<String, String> paramsMap = new HashMap<>();
    private ArrayList<JSONObject> thirdLoginList = new ArrayList<JSONObject>();
    private ArrayList<String> loginTypeSetting;
    private Map<String, String> gameCommMap;
    private ArrayList<String> gameCommList;
    private String company_entity;
    private long timestamp, current_timestamp;
    private int googleOpenState, facebookOpenState, emailOpenState, qooOpenState;
    private String kfEntranceId, faqEntranceId;
    private String googleAppID, facebookAppID, googlePayType;
    private int bindGoogle, bindFacebook,bindEmail,bindQoo;
    private int bindType;
    private JSONObject adjustEvent;
    private int pic_code_open;
    private String pic_code_url, pic_code_platform_id;
    private int SwitchUIOpen;
    private String aiHelpAppID, aiHelpAppKey, aiHelpDomain ;
    private String default_lang;
    private String user_policy;//用户协议
    private String delete_user_policy;//注销协议
    private int delete_status;//注销状态
    private OnLoginStateListener onLoginStateListener;
    private OnSubmitTADataListener onSubmitTADataListener;
    private int ironsource_server_callback_open;
    private Boolean isKFOpen;
    private Boolean isFAQOpen;
    private Boolean isUserCenterPrivacyOpen;
    private String hwPayWay;
    private static String TAG = "MKOverseasSDK";
    private List<String> emailAccountList;



    /**
     * 初始化SDK数据
     */
    private void initSettingParams() {
        // Cleared before each request so a repeated init does not append to earlier results; on
        // failure they stay empty.
        loginTypeSetting.clear();
        thirdLoginList.clear();
        gameCommMap.clear();
        gameCommList.clear();
        MKInitMethod method = new MKInitMethod();
        method.post(new MKAsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error) {
                MKLogger.i(TAG, "error:" + error.toString());
                initFail();
                mkToast(context,context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_network_error")));
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "initSettingParams:" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Any non-zero error code, or a missing data, game_other_cfg or game_cfg
                    // section, ends init as a failure.
                    if (jsonObject.optInt("error") != 0) {
                        initFail();
                        return;
                    }
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data == null) {
                        initFail();
                        return;
                    }
                    JSONObject game_other_cfg = data.optJSONObject("game_other_cfg");
                    if (game_other_cfg == null) {
                        initFail();
                        return;
                    }
                    JSONObject game_cfg = data.optJSONObject("game_cfg");
                    if (game_cfg == null) {
                        initFail();
                        return;
                    }
                    JSONObject aihelpConfig = game_other_cfg.optJSONObject("aihelp_config");
                    adjustEvent=  game_other_cfg.optJSONObject("event_token");
                    // Without aihelp_config the help flags and ids keep their earlier values, null
                    // if never set.
                    if(aihelpConfig!=null){
                        if ((aihelpConfig.optInt("kf_open") == 1))
                            isKFOpen = true;
                        else isKFOpen = false;
                        if(aihelpConfig.optInt("faq_open")==1 )
                            isFAQOpen = true;
                        else  isFAQOpen= false;
                        aiHelpAppID = aihelpConfig.optString("app_id");
                        aiHelpAppKey = aihelpConfig.optString("app_key");
                        aiHelpDomain = aihelpConfig.optString("domain");
                        kfEntranceId = aihelpConfig.optString("entry_id");
                        faqEntranceId = aihelpConfig.optString("faqEntranceId");
                    }
                    company_entity = game_cfg.optString("company_entity");
                    current_timestamp = game_cfg.optLong("current_timestamp");
                    default_lang = game_other_cfg.optString("default_lang");

                    // default_lang is settled, with "en" as fallback, before setAppLanguage is
                    // called.
                    if (default_lang == null || default_lang.length() == 0) {
                        default_lang = "en";
                    }
                    setAppLanguage(context);
                    googlePayType = game_cfg.optString("hw_pay_way_type");
                    hwPayWay = game_cfg.optString("hw_pay_way");
                    // Local time of this successful init; current_timestamp holds the server's
                    // clock.
                    timestamp = System.currentTimeMillis();
                    JSONArray gameProductList = data.optJSONArray("game_product");
                    // The product list is saved only when non-empty, so an empty reply keeps the
                    // previously stored list.
                    if (gameProductList != null && gameProductList.length() > 0) {
                        MKSharedPreferencesUtil.setParam(context, "SKuList", gameProductList.toString());
                    }

                    JSONArray thirdLoginObj = game_other_cfg.optJSONArray("third_login");
                    for (int i = 0; i < thirdLoginObj.length(); i++) {
                        String  appProvider = ((JSONObject) thirdLoginObj.get(i)).optString("provider");
                        if ("google".equals(appProvider)) {
                            googleAppID = ((JSONObject) thirdLoginObj.get(i)).optString("appid");
                            googleOpenState = ((JSONObject) thirdLoginObj.get(i)).optInt("open");
                            if (googleOpenState == 1) {
                                loginTypeSetting.add(((JSONObject) thirdLoginObj.get(i)).optString("provider"));
                            }
                        } else if ("facebook".equals(appProvider)) {
                            facebookAppID = ((JSONObject) thirdLoginObj.get(i)).optString("appid");
                            facebookOpenState = ((JSONObject) thirdLoginObj.get(i)).optInt("open");
                            if (facebookOpenState == 1) {
                                loginTypeSetting.add(((JSONObject) thirdLoginObj.get(i)).optString("provider"));
                            }
                        } else if ("email".equals(appProvider)) {
                            emailOpenState = ((JSONObject) thirdLoginObj.get(i)).optInt("open");
                            if (emailOpenState == 1) {
                                loginTypeSetting.add(((JSONObject) thirdLoginObj.get(i)).optString("provider"));
                            }
                        } else if ("qoo".equals(appProvider)) {
                            qooOpenState = ((JSONObject) thirdLoginObj.get(i)).optInt("open");
                            if (qooOpenState == 1) {
                                // Qoo is listed as "QooApp" rather than its provider string, and
                                // its login SDK is set up right away.
                                loginTypeSetting.add("QooApp");
                                MKOverseasPay.getInstance().initLoginSDK(context, new OnSDKInitListener() {
                                    @Override
                                    public void initSuccess() {

                                    }

                                    @Override
                                    public void initFail() {

                                    }
                                });
                            }
                        }
                        // Every open entry is kept here, including providers not matched above,
                        // while loginTypeSetting holds only the four known ones.
                        if (((JSONObject) thirdLoginObj.get(i)).optInt("open") == 1) {
                            thirdLoginList.add((JSONObject) thirdLoginObj.get(i));
                        }
                    }

                    JSONArray gameCommunity = data.optJSONArray("game_community");
                    for (int i = 0; i < gameCommunity.length(); i++) {
                        int ret = ((JSONObject) gameCommunity.get(i)).optInt("open");
                        MKLogger.i(TAG, ret + "");
                        if (ret == 1) {
                            // Names are lowercased; a repeated name overwrites its URL in the map
                            // but appears twice in the list.
                            gameCommMap.put(((JSONObject) gameCommunity.get(i)).optString("name").toLowerCase(), ((JSONObject) gameCommunity.get(i)).optString("url"));
                            gameCommList.add(((JSONObject) gameCommunity.get(i)).optString("name").toLowerCase());
                        }
                    }
                    pic_code_open = game_other_cfg.optInt("pic_code_open");
                    // login_display must be a decimal integer string; Integer.valueOf throws
                    // NumberFormatException otherwise, which the JSONException handler below does
                    // not catch.
                    SwitchUIOpen = Integer.valueOf(game_other_cfg.optString("login_display"));
                    pic_code_platform_id = game_other_cfg.optString("pic_platform_id");
                    pic_code_url = game_other_cfg.optString("pic_verify_url");
                    user_policy = game_other_cfg.optString("user_policy");
                    delete_user_policy = game_other_cfg.optString("delete_user_policy");
                    // An empty user_policy turns off the privacy entry and leaves both URLs
                    // unchanged before they are saved.
                    if (user_policy != null && user_policy.length() > 0) {
                        isUserCenterPrivacyOpen = true;
                        if (Locale.getDefault().getLanguage().equals("zh")) {
                            if (!Locale.getDefault().getCountry().equals("CN")) {
                                // Drops the last five characters, the length of ".html", and
                                // appends a language file: "terms.html" becomes "terms/FT.html".
                                // Chinese outside CN gets FT, CN gets CN.
                                user_policy = user_policy.substring(0, user_policy.length() - 5) + "/FT.html";
                                delete_user_policy = delete_user_policy.substring(0, delete_user_policy.length() - 5) + "/FT.html";
                            } else {
                                user_policy = user_policy.substring(0, user_policy.length() - 5) + "/CN.html";
                                delete_user_policy = delete_user_policy.substring(0, delete_user_policy.length() - 5) + "/CN.html";
                            }
                        } else if (Locale.getDefault().getLanguage().equals("en") || Locale.getDefault().getLanguage().equals("ja") || Locale.getDefault().getLanguage().equals("ko")) {
                            // en, ja and ko map straight to their uppercase code.
                            user_policy = user_policy.substring(0, user_policy.length() - 5) + "/" + Locale.getDefault().getLanguage().toUpperCase() + ".html";
                            delete_user_policy = delete_user_policy.substring(0, delete_user_policy.length() - 5) + "/" + Locale.getDefault().getLanguage().toUpperCase() + ".html";
                        } else {
                            // Other device languages fall back to the server default_lang: jp→JA,
                            // kr→KO, ft→FT, zh→CN, anything else EN.
                            if (default_lang.equals("jp")) {
                                user_policy = user_policy.substring(0, user_policy.length() - 5) + "/" + "JA" + ".html";
                                delete_user_policy = delete_user_policy.substring(0, delete_user_policy.length() - 5) + "/" + "JA" + ".html";
                            } else if (default_lang.equals("kr")) {
                                user_policy = user_policy.substring(0, user_policy.length() - 5) + "/" + "KO" + ".html";
                                delete_user_policy = delete_user_policy.substring(0, delete_user_policy.length() - 5) + "/" + "KO" + ".html";
                            } else if (default_lang.equals("ft")) {
                                user_policy = user_policy.substring(0, user_policy.length() - 5) + "/" + "FT" + ".html";
                                delete_user_policy = delete_user_policy.substring(0, delete_user_policy.length() - 5) + "/" + "FT" + ".html";
                            } else if (default_lang.equals("zh")) {
                                user_policy = user_policy.substring(0, user_policy.length() - 5) + "/" + "CN" + ".html";
                                delete_user_policy = delete_user_policy.substring(0, delete_user_policy.length() - 5) + "/" + "CN" + ".html";
                            } else {
                                user_policy = user_policy.substring(0, user_policy.length() - 5) + "/" + "EN" + ".html";
                                delete_user_policy = delete_user_policy.substring(0, delete_user_policy.length() - 5) + "/" + "EN" + ".html";
                            }
                        }
                    } else {
                        isUserCenterPrivacyOpen = false;
                    }

                    MKSharedPreferencesUtil.setParam(context, "user_policy", user_policy);
                    MKSharedPreferencesUtil.setParam(context, "delete_user_policy", delete_user_policy);
                    int user_policy_open = game_other_cfg.optInt("user_policy_open");
                    ironsource_server_callback_open = game_other_cfg.optInt("ironsource_server_callback_open");
                    // The init event goes out before the privacy step, so it is sent whether or
                    // not the policy screen follows.
                    if (onSubmitTADataListener != null) {
                        onSubmitTADataListener.submitTAUserInfo(5, "sdk_InitSuccess", new JSONObject());
                    }
                    // When the server asks for the policy, initSuccess is not reached on this
                    // path; otherwise acceptance is recorded as already given and init completes
                    // here.
                    if (user_policy_open == 1) {
                        showPrivacyActivity(user_policy);
                    } else {
                        MKSharedPreferencesUtil.setParam(context, "UserPolicyActivate", true);
                        initSuccess();
                    }

                } catch (JSONException e) {
                    initFail();
                }
            }
        });
    }

    /**
     * Each flag holds its own type code (1, 2, 6, 8) when bound, and 0 otherwise; all are reset
     * first so a type missing from the new array is cleared.
     */
    private void jxBindThirdData(JSONArray jsonArray) {
        bindGoogle = 0;
        bindFacebook = 0;
        bindEmail=0;
        bindQoo=0;
        /*Type：1代表Google登陆、2代表FaceBook登陆,6代表Email登陆,8代表qoouserid登陆*/
        if(jsonArray==null)
            return;
        if (jsonArray.length() == 0)
            return;
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                int type = (int) jsonArray.get(i);
                if (type == 1) {
                    bindGoogle = 1;
                } else if (type == 2) {
                    bindFacebook = 2;
                }else if(type==6){
                    bindEmail=6;
                }else if(type==8){
                    bindQoo=8;
                }
            }
        } catch (JSONException e) {

        }
    }

    private void loginSuccess(String userID,Boolean isRegister) {
        if (onLoginStateListener != null)
            onLoginStateListener.loginSuccess(userID,isRegister);
        //用户协议注销设置
        long time = System.currentTimeMillis();
        // Rounds down to UTC midnight, then shifts by the zone's raw offset (DST not included).
        // With offset +8h (28,800,000) and time = 2 days + 1h UTC (176,400,000), the UTC midnight
        // is 172,800,000 and time_day is 144,000,000, i.e. local midnight.
        long time_day = time / 86400000 * 86400000 - TimeZone.getDefault().getRawOffset();
        // With no stored value for this game_id, the fixed default stands in as the last time the
        // tip was shown.
        long time_sp = (long) MKSharedPreferencesUtil.getParam(context, "mk_day_time_" + paramsMap.get("game_id"), Long.valueOf("1683526231000"));
        if(delete_status==1){
            // The cancel tip shows at most once per 24h after the stored mark; the local day start
            // is stored rather than now, so the next show may come earlier than a full day after
            // this one.
            if (time >= (time_sp + 86400000L)) {
                MKSharedPreferencesUtil.setParam(context, "mk_day_time_" + paramsMap.get("game_id"), time_day);
                goAccountCancelTipActivity();
            }
        }

        // Login type codes: 0 visitor (reported as dmm when hw_pay_way is "19"), 1 Google, 2
        // Facebook, 6 email, 8 Qoo. Any other code sends the event with empty params.
        int logintype = (int) MKSharedPreferencesUtil.getParam(context, "third_login_type", 0);
        String abTestUtils;
        try {
            JSONObject params = new JSONObject();
            if (logintype == 0) {
                if (hwPayWay.equals("19")) {
                    abTestUtils = "dmm";
                    params.put("mj_login_method", abTestUtils);
                } else {
                    abTestUtils = "visitor";
                    params.put("mj_login_method", abTestUtils);
                }
            } else if (logintype == 1) {
                abTestUtils = "google";
                params.put("mj_login_method", abTestUtils);
            } else if (logintype == 2) {
                abTestUtils = "facebook";
                params.put("mj_login_method", abTestUtils);
            }
            else if (logintype==6){
                abTestUtils = "email";
                params.put("mj_login_method", abTestUtils);
            }else if (logintype==8){
                abTestUtils = "qoo";
                params.put("mj_login_method", abTestUtils);
            }
            onSubmitTADataListener.submitTAUserInfo(0, "mj_login_account", params);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }

        // These follow-up inits run only after the listener callback and the login event.
        initComment();
        initFirebaseMsg();
        initGoogleServer(context);
    }

    /**
     * A switched login shows the cancel tip every time delete_status is 1, without the daily limit
     * used in loginSuccess.
     */
    private void switchLoginSuccess(String userID) {
        if (onLoginStateListener != null)
            onLoginStateListener.switchLoginSuccess(userID);
        //用户协议注销设置
        if(delete_status==1){
            goAccountCancelTipActivity();
        }


        // No case for code 0 here, so a visitor switch sends the event with empty params.
        int logintype = (int) MKSharedPreferencesUtil.getParam(context, "third_login_type", 0);
        String abTestUtils;
        try {
            JSONObject params = new JSONObject();
            if (logintype == 1) {
                abTestUtils = "google";
                params.put("mj_login_method", abTestUtils);
            } else if (logintype == 2) {
                abTestUtils = "facebook";
                params.put("mj_login_method", abTestUtils);
            }
            else if(logintype == 6){
                abTestUtils = "email";
                params.put("mj_login_method", abTestUtils);
            }else if (logintype==8){
                abTestUtils = "qoo";
                params.put("mj_login_method", abTestUtils);
            }
            onSubmitTADataListener.submitTAUserInfo(0, "mj_login_account", params);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }
    /**
     * 添加邮箱账号列表
     * @param account 需要添加的邮箱账号
     */
    public void addEmailAccountList(String account){
        MKLogger.i(TAG,"addEmailAccountList:"+account);
        String emailAccountListSave = (String) MKSharedPreferencesUtil.getParam(context, "email_account_list", "");
        List<String> accountList;
		//判断是否有此文件
        if (emailAccountListSave == null || emailAccountListSave.length() == 0) {
        	//没有文件，创建列表
            accountList = new ArrayList<String>();
        }else{
        	//有此文件
            MKLogger.i(TAG,"emailAccountListSave:"+emailAccountListSave);
            //将字符转换成去掉[]的字符串列表
            accountList = Arrays.asList(emailAccountListSave.substring(1, emailAccountListSave.length()-1).replaceAll("\\s","").split(","));
        }
		//进行强转，避免出现此成为nums = [1,2,3,100,4,56,9],executes = [],不能被更改的情况
        emailAccountList = new ArrayList<String>(accountList);
        //默认将账号放第一个位置
        emailAccountList.add(0,account);
        //存进列表删除重复
        Set<String> set = new HashSet<String>();
        // Keeps the first occurrence of each address, so re-adding an existing one moves it to the
        // front: stored [a, b] plus b gives [b, a, b], then [b, a].
        List<String> listAll = new ArrayList<String>();
        for (String cd : emailAccountList) {
            if (set.add(cd)) {
                listAll.add(cd);
            }
        }
        emailAccountList.clear();
        /*get(0)永远是新增的数据*/
        emailAccountList.addAll(listAll);
        //存进本地
        MKSharedPreferencesUtil.setParam(context, "email_account_list", emailAccountList.toString());
        MKLogger.i(TAG,"emailAccountListSave1:"+(String) MKSharedPreferencesUtil.getParam(context, "email_account_list", ""));

    }

    /**
     * 绑定账号
     */
    public void bindAccount() {
        // Binding UI is offered only when the server sent login_display 1.
        if (SwitchUIOpen == 1) {
            MKOverseasSDK.getInstance().goBindAccountActivity();
        } else {
            mkToast(context,context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_bind_account_ui_close"))).show();
        }
    }

    /**
     * sdk绑定邮箱相关界面弹出相关信息提示
     */
    public void bindAccountFail() {
        // bindType uses the same codes as the bind flags; any other value shows no message.
        if (bindType == 1) {
            mkToast(context,context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_bind_account_binded_google"))).show();
        } else if (bindType == 2) {
            mkToast(context,context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_bind_account_binded_facebook"))).show();
        } else if(bindType==6) {
            mkToast(context,context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_bind_account_binded_email"))).show();
        } else if(bindType==8){
            mkToast(context,context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_bind_account_fail_qoo"))).show();
        }
    }



}

package com.mk.overseas.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mk.overseas.sdk.api.OnFirebaseTokenListener;
import com.mk.overseas.sdk.api.OnGooglePayDoneListener;
import com.mk.overseas.sdk.api.OnGoogleSubsRecoverListener;
import com.mk.overseas.sdk.api.OnInitListener;
import com.mk.overseas.sdk.api.OnRefreshBindAccountUIListener;
import com.mk.overseas.sdk.api.OnRefreshEmailBindAccountUIListener;
import com.mk.overseas.sdk.api.OnRefreshPhoneCodeUIListener;
import com.mk.overseas.sdk.api.OnRefreshUserCenterUIListener;
import com.mk.overseas.sdk.api.OnSubmitTADataListener;
import com.mk.overseas.sdk.entity.MKAIHelpInfo;
import com.mk.overseas.sdk.entity.MKGoogleOrderInfo;
import com.mk.overseas.sdk.entity.MKGoogleRecoverInfo;
import com.mk.overseas.sdk.entity.MKOverseaUserInfo;
import com.mk.overseas.sdk.ui.MKLoginInvalidActivity;
import com.mk.overseas.sdk.ui.MKPrivacyActivity;
import com.mk.overseas.sdk.ui.MKPrivacyTipActivity;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.FaqConfig;
import net.aihelp.config.LoginConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.config.enums.ShowConversationMoment;
import net.aihelp.init.AIHelpSupport;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the login, payment, binding and survey settings the game pushes in through setters, and
 * uses them to drive AIHelp, Firebase Analytics and the SDK's own screens. Most members are plain
 * setters; the logic sits in the show, switch and language methods.
 */
public class MKOverseasSDK {

    /**
     * Every intent, toast, resource and preference call below reads this static Activity, so it
     * must be assigned before any of those methods runs.
     */
    private static Activity context;
    private static String TAG = MKOverseasSDK.class.getSimpleName();
    // adjust
    private String adid;
    // 游戏登录信息
    private String serverID;
    private String roleID;
    private long timestamp;
    private String sdkID;
    private String account;
    private String sdkUrl;
    private String user_policy;
    private String delete_user_policy;
    /**
     * Stays "EN" until setPhoneLanguage overrides it.
     */
    private String phoneLanguage = "EN";
    private String default_lang;
    private JSONObject adjustEvent;
    private int screenOrientation;// 游戏方向
    // facebook
    private int facebookOpenState;
    private int emailOpenState;
    // google
    private int googleOpenState;
    private String googleAppID;
    // qoo
    private int qooOpenState;
    // 绑定平台
    private int bindGoogle;
    private int bindFacebook;
    private int bindEmail;
    private int bindQoo;
    /**
     * Boxed Booleans in this class stay null until their setter runs, so unboxing one before it is
     * set throws.
     */
    private Boolean isUserCenterPrivacyOpen;//是否开启隐私政策
    private Boolean isBindGoogleBtn;
    private Boolean isLoginInvaildIn ;//玩家是否在被T页面，
    // facebook登录方式
    private ArrayList<String> loginTypeSetting;
    //qoologin
    private Map<String,String> gameCommMap;
    private ArrayList<String> gameCommList;
    // firebase
    private String firebaseInstallappID;
    // aihelp
    private String faqEntranceId;
    private String kfEntranceId;
    private String company_entity;
    private int activityState;
    // 代金券数据
    private List<String[]> giftIcon;
    private List<String[]> giftNum;
    private List<String[]> giftOldIcon;
    private List<String[]> giftOldNum;
    private String pic_code_platform_id;
    private Boolean isRetrievePsd;
    private Boolean isAccountPsd;
    private int isEnterGame;//是否进入过游戏
    private Boolean isBindRetrievePsd;
    private Boolean isFAQOpen;
    private Boolean isKFOpen;
    private MKOverseaUserInfo mkOverseaUserInfo;//用户信息entity
    private MKGoogleOrderInfo googleOrderInfo;//google支付后台验单请求信息
    // survey
    private int userSurveyOpen;
    private String survryCallbackUrl;
    private String[] userSurveyUrl;
    private int userSurveyNum;
    private String[] userSurveyTime;
    private int userOldSurveyNum;
    private String[] userOldSurveyTime;
    //当前账号是邮件绑定类型
    private Boolean isEmailAccountBinded;
    private int bindType;
    private int pic_code_open;
    /**
     * Zero until set, which keeps switchAccount on its "switch UI closed" toast.
     */
    private int SwitchUIOpen;
    private List<String> emailAccountList;
    private Boolean isRoleNodata;
    private String googlePayType;
    private String pic_code_url;
    private int ironsource_server_callback_open;
    private JSONArray productJSONArray;
    private OnSubmitTADataListener onSubmitTADataListener;
    private int payType;
    private long delete_timestamp;
    private long delete_time;
    private long current_timestamp;
    private int delete_status;
    private OnGooglePayDoneListener googlePayDoneListener;
    private MKGoogleRecoverInfo mkGoogleRecoverInfo;
    private OnGoogleSubsRecoverListener recoverDoneListener;
    private String aiHelpTagsLang;


    private OnInitListener onInitListener;
    private OnRefreshPhoneCodeUIListener onRefreshPhoneCodeUIListener;
    private OnRefreshBindAccountUIListener onRefreshBindAccountUIListener;
    private OnRefreshEmailBindAccountUIListener onRefreshEmailBindAccountUIListener;
    private OnRefreshUserCenterUIListener onRefreshUserCenterUIListener;
    private OnFirebaseTokenListener onFirebaseTokenListener;

    public void setGooglePayDoneListener(OnGooglePayDoneListener googlePayDoneListener) {
        this.googlePayDoneListener = googlePayDoneListener;
    }

    public void setMkGoogleRecoverInfo(MKGoogleRecoverInfo mkGoogleRecoverInfo) {
        this.mkGoogleRecoverInfo = mkGoogleRecoverInfo;
    }

    public void setRecoverDoneListener(OnGoogleSubsRecoverListener recoverDoneListener) {
        this.recoverDoneListener = recoverDoneListener;
    }

    /**
     * aiHelpInfo must not be null, since the log line dereferences it before anything else.
     */
    public void setAIHelpUserInfo(MKAIHelpInfo aiHelpInfo) {
        // 设置用户信息接口
        MKLogger.i(TAG, "setAIHelpUserInfo==" + aiHelpInfo.getAihelp_custom_data());
        String prex = "Platform_Google";
        // Picks the store tag from payType. Any value not listed, including zero, keeps
        // "Platform_Google".
        if (payType == 5) {
            prex = "Platform_GooglePlay";
        } else  if (payType == 6) {
            prex = "Platform_Onestore";
        } else if (payType == 8) {
            prex = "Platform_Xsolla";
        } else if (payType == 14) {
            prex = "Platform_QOO";
        } else if (payType == 19) {
            prex = "Platform_DMM";
        }
        UserConfig userConfig = new UserConfig.Builder().setUserName(aiHelpInfo.getAihelp_user_name())
                .setServerId(aiHelpInfo.getAihelp_server_id())
                .setUserTags(aiHelpInfo.getAihelp_user_tags()+","+prex+","+aiHelpTagsLang)
                .setCustomData(aiHelpInfo.getAihelp_custom_data())
                .build();
        LoginConfig loginConfig = new LoginConfig.Builder().setUserId(aiHelpInfo.getAihelp_user_id())
                .setUserConfig(userConfig)
                .build();
        // Logs the user into AIHelp with the built user config, so later show calls carry these
        // tags and custom data.
        AIHelpSupport.login(loginConfig);
    }

    //登录设置用户信息
    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccountPsd(Boolean accountPsd) {
        isAccountPsd = accountPsd;
    }

    public void setActivityState(int activityState) {
        this.activityState = activityState;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    // 设置adjusteventjson
    public void setAdjustEvent(JSONObject adjustEvent) {
        this.adjustEvent = adjustEvent;
    }

    public void setAiHelpTagsLang(String aiHelpTagsLang) {
        this.aiHelpTagsLang = aiHelpTagsLang;
    }

    //国际化
    public void setAppLanguage(Activity context) {
        // Only overrides the app locale when the system language is not Chinese, English, Japanese
        // or Korean. On those four the system locale is left alone. When the override runs,
        // default_lang must be non-null.
        if(!Locale.getDefault().getLanguage().equals("zh")&&!Locale.getDefault().getLanguage().equals("en")
                &&!Locale.getDefault().getLanguage().equals("ja")&&!Locale.getDefault().getLanguage().equals("ko"))  {
            Resources resources = context.getResources();
            Configuration config = resources.getConfiguration();

            // default_lang uses its own codes: "jp", "kr", "ft" and "zh" map to Japanese, Korean,
            // the Taiwan locale and Chinese. Any other code falls back to English.
            if(default_lang.equals("jp")){
                config.setLocale(Locale.JAPANESE);
            }else if(default_lang.equals("kr")){
                config.setLocale(Locale.KOREAN);
            }else if(default_lang.equals("ft")){
                config.setLocale(Locale.TAIWAN);
            }else if(default_lang.equals("zh")){
                config.setLocale(Locale.CHINESE);
            }else config.setLocale(Locale.ENGLISH);
            // Changes the resource configuration of the passed Activity, so strings loaded through
            // it afterwards use the chosen locale.
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }

    // 绑定平台
    public void setBindEmail(int bindEmail) {
        this.bindEmail = bindEmail;
    }
    public void setBindFacebook(int bindFacebook) {
        this.bindFacebook = bindFacebook;
    }
    public void setBindGoogle(int bindGoogle) {
        this.bindGoogle = bindGoogle;
    }
    public void setBindGoogleBtn(Boolean bindGoogleBtn) {
        isBindGoogleBtn = bindGoogleBtn;
    }
    public void setBindQoo(int bindQoo) {
        this.bindQoo = bindQoo;
    }
    public void setBindRetrievePsd(Boolean bindRetrievePsd) {
        isBindRetrievePsd = bindRetrievePsd;
    }
    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public void setCompany_entity(String company_entity) {
        this.company_entity = company_entity;
    }

    public void setCurrent_timestamp(long current_timestamp) {
        this.current_timestamp = current_timestamp;
    }

    public void setDefault_lang(String default_lang) {
        this.default_lang = default_lang;
    }

    public void setDelete_status(int delete_status) {
        this.delete_status = delete_status;
    }

    public void setDelete_time(long delete_time) {
        this.delete_time = delete_time;
    }

    public void setDelete_timestamp(long delete_timestamp) {
        this.delete_timestamp = delete_timestamp;
    }

    public void setDelete_user_policy(String delete_user_policy) {
        this.delete_user_policy = delete_user_policy;
    }

    public void setEmailAccountBinded(Boolean emailAccountBinded) {
        isEmailAccountBinded = emailAccountBinded;
    }

    public void setEmailAccountList(List<String> emailAccountList) {
        this.emailAccountList = emailAccountList;
    }

    public void setEmailOpenState(int open) {
        this.emailOpenState = open;
    }

    // aihelp
    public void setFAQOpen(Boolean FAQOpen) {
        isFAQOpen = FAQOpen;
    }

    // facebook
    public void setFacebookOpenState(int open) {
        this.facebookOpenState = open;
    }

    // firebase
    public void setFirebaseInstallappID(String installappID) {
        this.firebaseInstallappID = installappID;
    }

    public void setFirebaseUserID(String aihelpUserID) {
        // Uses the static context, so it must be set first. The parameter value becomes the
        // Firebase Analytics user ID.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.setUserId(aihelpUserID);
    }

    public void setGameCommList(ArrayList<String> gameCommList) {
        this.gameCommList = gameCommList;
    }

    public void setGameCommMap(Map<String, String> gameCommMap) {
        this.gameCommMap = gameCommMap;
    }

    public void setGiftIcon(List<String[]> giftIcon) {
        this.giftIcon = giftIcon;
    }

    // 代金券信息
    public void setGiftNum(List<String[]> giftNum) {
        this.giftNum = giftNum;
    }

    public void setGiftOldIcon(List<String[]> giftOldIcon) {
        this.giftOldIcon = giftOldIcon;
    }

    public void setGiftOldNum(List<String[]> giftOldNum) {
        this.giftOldNum = giftOldNum;
    }

    public void setGoogleAppID(String appID) {
        this.googleAppID = appID;
    }
    // google
    public void setGoogleOpenState(int open) {
        this.googleOpenState = open;
    }

    //google支付后台验单传参
    public void setGoogleOrderInfo(MKGoogleOrderInfo googleOrderInfo) {
        this.googleOrderInfo = googleOrderInfo;
    }

    public void setGooglePayType(String googlePayType) {
        this.googlePayType = googlePayType;
    }

    public void setIronsource_server_callback_open(int ironsource_server_callback_open) {
        this.ironsource_server_callback_open = ironsource_server_callback_open;
    }

    public void setIsEnterGame(int isEnterGame) {
        this.isEnterGame = isEnterGame;
    }

    public void setKFOpen(Boolean KFOpen) {
        isKFOpen = KFOpen;
    }

    //被T页面是否主动点重登录
    public void setLoginInvaildIn(Boolean loginInvaildIn) {
        isLoginInvaildIn = loginInvaildIn;
    }

    //facebook登录方式设置
    public void setLoginTypeSetting(ArrayList<String> loginTypeSetting) {
        this.loginTypeSetting = loginTypeSetting;
    }

    //MK后台用户信息entity
    public void setMkOverseaUserInfo(MKOverseaUserInfo mkOverseaUserInfo) {
        this.mkOverseaUserInfo = mkOverseaUserInfo;
    }

    public void setOnFirebaseTokenListener(OnFirebaseTokenListener onFirebaseTokenListener) {
        this.onFirebaseTokenListener = onFirebaseTokenListener;
    }

    public void setOnInitListener(OnInitListener onInitListener) {
        this.onInitListener = onInitListener;
    }

    public void setOnRefreshBindAccountUIListener(OnRefreshBindAccountUIListener onRefreshBindAccountUIListener) {
        this.onRefreshBindAccountUIListener = onRefreshBindAccountUIListener;
    }

    public void setOnRefreshEmailBindAccountUIListener(OnRefreshEmailBindAccountUIListener onRefreshEmailBindAccountUIListener) {
        this.onRefreshEmailBindAccountUIListener = onRefreshEmailBindAccountUIListener;
    }

    public void setOnRefreshPhoneCodeUIListener(OnRefreshPhoneCodeUIListener onRefreshPhoneCodeUIListener) {
        this.onRefreshPhoneCodeUIListener = onRefreshPhoneCodeUIListener;
    }

    public void setOnRefreshUserCenterUIListener(OnRefreshUserCenterUIListener onRefreshUserCenterUIListener) {
        this.onRefreshUserCenterUIListener = onRefreshUserCenterUIListener;
    }

    public void setOnSubmitTADataListener(OnSubmitTADataListener onSubmitTADataListener) {
        this.onSubmitTADataListener = onSubmitTADataListener;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPhoneLanguage(String phoneLanguage) {
        this.phoneLanguage = phoneLanguage;
    }

    public void setPic_code_open(int pic_code_open) {
        this.pic_code_open = pic_code_open;
    }

    public void setPic_code_platform_id(String pic_code_platform_id) {
        this.pic_code_platform_id = pic_code_platform_id;
    }

    public void setPic_code_url(String pic_code_url) {
        this.pic_code_url = pic_code_url;
    }

    public void setProductJSONArray(JSONArray productJSONArray) {
        this.productJSONArray = productJSONArray;
    }

    // qoo
    public void setQooOpenState(int open) {
        this.qooOpenState = open;
    }

    // 设置找回密码条件
    public void setRetrievePsd(Boolean retrievePsd) {
        isRetrievePsd = retrievePsd;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleNodata(Boolean roleNodata) {
        isRoleNodata = roleNodata;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public void setSdkID(String sdkID) {
        this.sdkID = sdkID;
    }

    public void setSdkUrl(String sdkUrl) {
        this.sdkUrl = sdkUrl;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setSurvryCallbackUrl(String survryCallbackUrl) {
        this.survryCallbackUrl = survryCallbackUrl;
    }

    public void setSwitchUIOpen(int switchUIOpen) {
        SwitchUIOpen = switchUIOpen;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserCenterPrivacyOpen(Boolean userCenterPrivacyOpen) {
        isUserCenterPrivacyOpen = userCenterPrivacyOpen;
    }

    public void setUserOldSurveyNum(int userOldSurveyNum) {
        this.userOldSurveyNum = userOldSurveyNum;
    }

    public void setUserOldSurveyTime(String[] userOldSurveyTime) {
        this.userOldSurveyTime = userOldSurveyTime;
    }

    public void setUserSurveyNum(int userSurveyNum) {
        this.userSurveyNum = userSurveyNum;
    }

    // survey
    public void setUserSurveyOpen(int userSurveyOpen) {
        this.userSurveyOpen = userSurveyOpen;
    }

    public void setUserSurveyTime(String[] userSurveyTime) {
        this.userSurveyTime = userSurveyTime;
    }

    public void setUserSurveyUrl(String[] userSurveyUrl) {
        this.userSurveyUrl = userSurveyUrl;
    }

    public void setUser_policy(String userPolicy) {
        this.user_policy = userPolicy;
    }

    // aihelp
    public void showAllFAQSections() {
        // Copied to a local before the null check, so the reported event and the check use the
        // same listener reference.
        OnSubmitTADataListener onSubmitTADataListener = this.onSubmitTADataListener;
        if (onSubmitTADataListener != null) {
            JSONObject jsonObject = new JSONObject();
            // Reports a customer-service entry event before the AIHelp page opens.
            onSubmitTADataListener.submitTAUserInfo(0,"mj_customerservice",jsonObject);
        }

        FaqConfig.Builder faqBuilder = new FaqConfig.Builder();
        ConversationConfig.Builder conversationBuilder = new ConversationConfig.Builder();
        faqBuilder.setShowConversationMoment(ShowConversationMoment.ALWAYS);
        conversationBuilder.setAlwaysShowHumanSupportButtonInBotPage(true);
        faqBuilder.setConversationConfig(conversationBuilder.build());
        // Opens AIHelp at the FAQ entrance ID set elsewhere on this object.
        AIHelpSupport.show(faqEntranceId);
    }

    // aihelp
    public void showConversation() {
        OnSubmitTADataListener onSubmitTADataListener = this.onSubmitTADataListener;
        if (onSubmitTADataListener != null) {
            JSONObject jsonObject = new JSONObject();
            onSubmitTADataListener.submitTAUserInfo(0,"mj_faq",jsonObject);
        }
        new ConversationConfig.Builder().setAlwaysShowHumanSupportButtonInBotPage(true);
        // Opens AIHelp at the customer-service entrance rather than the FAQ one.
        AIHelpSupport.show(kfEntranceId);
    }

    public void showLoginInvalidActivity(String account) {
        // A missing "third_login_type" preference reads as 0, which counts as a guest login.
        int loginType = (int) MKSharedPreferencesUtil.getParam(context, "third_login_type", 0);
        // Guests go back through goTouristLogin with the passed account. Other login types get the
        // invalid-login screen, and the account argument is not used there.
        if(loginType == 0) {
            goTouristLogin(context, account);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, MKLoginInvalidActivity.class);
            // NEW_TASK is set on every SDK screen launch here, so the intent works from whatever
            // context the static field holds.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void showPrivacyActivity(String priUrl) {

        // "UserPolicyActivate" records earlier consent. Once it is true, the dialog is skipped and
        // initSuccess runs straight away.
        Boolean agree = (Boolean) MKSharedPreferencesUtil.getParam(context,"UserPolicyActivate",false);
        if (agree) {
            initSuccess();
        } else {
            OnSubmitTADataListener onSubmitTADataListener = this.onSubmitTADataListener;
            if (onSubmitTADataListener != null) {
                // Two tracking events are sent, one general and one with code 5. Both go out
                // before the privacy screen opens.
                onSubmitTADataListener.submitTAUserInfo(0,"mj_agreement_popup",new JSONObject());
                JSONObject jsonObject = new JSONObject();
                onSubmitTADataListener.submitTAUserInfo(5,"sdk_ShowPrivacyDialog",jsonObject);
            }
            Intent intent = new Intent();
            intent.setClass(this.context, MKPrivacyActivity.class);
            // The privacy screen receives the policy URL under the "pri_url" extra key.
            intent.putExtra("pri_url",priUrl);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
        }
    }

    public void showPrivacyTipActivity() {
        Intent intent = new Intent();
        intent.setClass(this.context, MKPrivacyTipActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
    }

    // 切换账号成功提示
    public void showWelcome(String userName) {
        // 设置语言
        setAppLanguage(context);
        int loginType = (int) MKSharedPreferencesUtil.getParam(context, "third_login_type", 0);
        String type;
        // Maps the stored login type to a short label: 1 is Google, 2 Facebook, 6 Email, 8 QooApp.
        // Zero (guest) and any other value use "MVFN".
        if(loginType == 1) {
            type = "GOGL";

        } else if(loginType  ==2) {
            type = "FCBK";

        }else if(loginType  ==6) {
            //email登录
            type = "Email";

        }else if(loginType  ==8) {
            //qoo登录
            type = "QooApp";

        } else {
            type = "MVFN";

        }

        // A null or empty userName shows nothing.
        if(!TextUtils.isEmpty(userName)) {
            View view = LayoutInflater.from(context).inflate(MKResourceUtil.getLayout(context, "mk_welcome_tips"), null);
            TextView mTV=  view.findViewById(MKResourceUtil.getId(context, "mk_tips_tv"));
            // Text is the localized welcome string, then the label, a colon and the name. For
            // example, login type 1 and name "abc" append "GOGL:abc".
            mTV.setText(context.getResources().getString(MKResourceUtil.getString(context, "mk_welcome")) + type+":"+userName);
            mTV.setTextSize(14);
            view.setPadding(10,25,10,25);
            Toast toast = new Toast(context);
            toast.setDuration(2000);
            toast.setView(view);
            // Placed at the top centre, 30 px below the edge, to leave the game view's middle
            // free.
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 30);
            toast.show();
        }
    }

    // 切换账号
    public void switchAccount() {
        // 如果开关打开的话
        if(SwitchUIOpen==1){
            // 判断是否游客
            int loginType = (int) MKSharedPreferencesUtil.getParam(context, "third_login_type", 0);
            // Guests (login type 0, or no stored type) see a tip screen first instead of the
            // switch screen.
            if(loginType == 0) {
                getInstance().goSwitchAccountTouristTipActivity();
            } else {
                getInstance().goSwitchAccountActivity();
            }
        } else {
            // The message is resolved through the application context rather than the Activity, so
            // it follows the application's resources.
            Toast toast = mkToast(context,  context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_switch_account_ui_close")));
            toast.show();
        }
    }

    /**
     * 切换账号失败flag
     */
    public void switchLoginFail() {
        // 切换账号失败
        String  failStr = "";
        // "switch_type" uses the same numbering as "third_login_type" in showWelcome: 1 Google, 2
        // Facebook, 6 email, 8 Qoo. The preference is re-read in each branch, and a missing value
        // reads as 0.
        if((int) MKSharedPreferencesUtil.getParam(context, "switch_type",  0) == 1) {
            failStr = context.getResources().getString(MKResourceUtil.getString( "mk_switch_account_fail_google"));
        } else if((int) MKSharedPreferencesUtil.getParam(context, "switch_type",  0) == 2) {
            failStr = context.getResources().getString(MKResourceUtil.getString("mk_switch_account_fail_facebook"));
        } else if((int) MKSharedPreferencesUtil.getParam(context, "switch_type",  0) == 6) {
            failStr = context.getResources().getString(MKResourceUtil.getString("mk_switch_account_fail_email"));
        } else if((int) MKSharedPreferencesUtil.getParam(context, "switch_type",  0) == 8) {
            failStr = context.getResources().getString(MKResourceUtil.getString("mk_switch_account_fail_qoo"));
        }

        // Any other switch type leaves the message empty, and the toast is still shown.
        Toast toast = mkToast(context, failStr);
        toast.show();
    }
}

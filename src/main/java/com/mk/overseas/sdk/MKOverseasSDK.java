/*
 * Runs the game-facing side of the SDK. initMKOverseasSDK stores the caller's settings, and half a
 * second later activate and initSettingParams fetch the server configuration; that ends in the
 * privacy screen or in initSuccess, which starts Play Games and, when configured, Naver and
 * AIHelp. Login goes from goLogin or goDJLogin to goTouristLogin or goAutoLogin, while
 * goThreadLogin and goThreadBind handle third-party sign-in and binding; their successful replies
 * rewrite the uuid, token, showName and displayName preferences that later requests read. Within
 * this class only loginSuccess registers the payment callbacks, through initGoogleServer. A
 * purchase runs payGoogle, a virtual-coin check, payGoogleReal and MKOverseasPay, and the result
 * returns through mkGooglePay verification or mkPayOrderCheck polling to the
 * OnGooglePayDoneListener.
 */
package com.mk.overseas.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mk.overseas.sdk.api.OnAIHelpUnreadMessageListener;
import com.mk.overseas.sdk.api.OnAccountVirtualCoinNumListener;
import com.mk.overseas.sdk.api.OnFirebaseTokenListener;
import com.mk.overseas.sdk.api.OnGoogleCommentListener;
import com.mk.overseas.sdk.api.OnGooglePayDoneListener;
import com.mk.overseas.sdk.api.OnGoogleProductListener;
import com.mk.overseas.sdk.api.OnGoogleRewardCheckListener;
import com.mk.overseas.sdk.api.OnGoogleSubsRecoverListener;
import com.mk.overseas.sdk.api.OnInitListener;
import com.mk.overseas.sdk.api.OnInitUserSurverListener;
import com.mk.overseas.sdk.api.OnLoginStateListener;
import com.mk.overseas.sdk.api.OnQooLoginListener;
import com.mk.overseas.sdk.api.OnRefreshBindAccountUIListener;
import com.mk.overseas.sdk.api.OnRefreshEmailBindAccountUIListener;
import com.mk.overseas.sdk.api.OnRefreshPhoneCodeUIListener;
import com.mk.overseas.sdk.api.OnRefreshUserCenterUIListener;
import com.mk.overseas.sdk.api.OnShareStateListener;
import com.mk.overseas.sdk.api.OnSubmitTADataListener;
import com.mk.overseas.sdk.api.OnTimeListener;
import com.mk.overseas.sdk.entity.MKAIHelpInfo;
import com.mk.overseas.sdk.entity.MKGoogleOrderInfo;
import com.mk.overseas.sdk.entity.MKGoogleRecoverInfo;
import com.mk.overseas.sdk.entity.MKOverseaUserInfo;
import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.http.MKLoadingHandler;
import com.mk.overseas.sdk.http.api.MKAccountInfoMethod;
import com.mk.overseas.sdk.http.api.MKActivateMethod;
import com.mk.overseas.sdk.http.api.MKAutoLoginMethod;
import com.mk.overseas.sdk.http.api.MKCheckVirtualCoinMethod;
import com.mk.overseas.sdk.http.api.MKEmailGetCodeMethod;
import com.mk.overseas.sdk.http.api.MKGetXsollaOrderInfoMethod;
import com.mk.overseas.sdk.http.api.MKGooglePayGetOrderMethod;
import com.mk.overseas.sdk.http.api.MKGooglePayOrderVerifyMethod;
import com.mk.overseas.sdk.http.api.MKGooglePayRecoverOrderMethod;
import com.mk.overseas.sdk.http.api.MKInitMethod;
import com.mk.overseas.sdk.http.api.MKOrderCheckMethod;
import com.mk.overseas.sdk.http.api.MKPushTokenCommitMethod;
import com.mk.overseas.sdk.http.api.MKThreadBindMethod;
import com.mk.overseas.sdk.http.api.MKThreadLoginMethod;
import com.mk.overseas.sdk.http.api.MKTimeMethod;
import com.mk.overseas.sdk.http.api.MKTouristLoginMethod;
import com.mk.overseas.sdk.http.api.MKUserOldSurveyMethod;
import com.mk.overseas.sdk.http.api.MKUserSurveyInitMethod;
import com.mk.overseas.sdk.http.api.MKUserSurveyMethod;
import com.mk.overseas.sdk.http.api.MKVirtualCoinExchangeMethod;
import com.mk.overseas.sdk.pay.MKOverseasPay;
import com.mk.overseas.sdk.pay.MKOverseasPayListener;
import com.mk.overseas.sdk.pay.OnSDKInitListener;
import com.mk.overseas.sdk.pay.OnSDKLoginStateListener;
import com.mk.overseas.sdk.service.MKAdvertisingIdClient;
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
import com.mk.overseas.sdk.ui.MKGameCommunityActivity;
import com.mk.overseas.sdk.ui.MKGameCommunityWebActivity;
import com.mk.overseas.sdk.ui.MKLoginInvalidActivity;
import com.mk.overseas.sdk.ui.MKLoginSuspendActivity;
import com.mk.overseas.sdk.ui.MKPostNotificationActivity;
import com.mk.overseas.sdk.ui.MKPrivacyActivity;
import com.mk.overseas.sdk.ui.MKPrivacyTipActivity;
import com.mk.overseas.sdk.ui.MKRecoverSuccessTipActivity;
import com.mk.overseas.sdk.ui.MKSwitchAccountActivity;
import com.mk.overseas.sdk.ui.MKSwitchAccountTipActivity;
import com.mk.overseas.sdk.ui.MKSwitchAccountTouristTipActivity;
import com.mk.overseas.sdk.ui.MKUserCenterActivity;
import com.mk.overseas.sdk.ui.MKUserCenterLandscapeActivity;
import com.mk.overseas.sdk.ui.MKUserCenterPrivacyActivity;
import com.mk.overseas.sdk.ui.MKUserOldNoSurveyActivity;
import com.mk.overseas.sdk.ui.MKUserOldSurveyActivity;
import com.mk.overseas.sdk.ui.MKUserPayActivity;
import com.mk.overseas.sdk.ui.MKUserSurveyActivity;
import com.mk.overseas.sdk.ui.MKUserVirtualCoinActivity;
import com.mk.overseas.sdk.ui.MKUserVirtualCoinDescActivity;
import com.mk.overseas.sdk.util.MKActivityManager;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKGooglePlayAchievement;
import com.mk.overseas.sdk.util.MKGooglePlayGameStats;
import com.mk.overseas.sdk.util.MKGooglePlayRewards;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKMobileUtil;
import com.mk.overseas.sdk.util.MKPlayGames;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;
import com.navercorp.nng.android.sdk.NNGLink;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import net.aihelp.config.ConversationConfig;
import net.aihelp.config.FaqConfig;
import net.aihelp.config.LoginConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.config.enums.ShowConversationMoment;
import net.aihelp.event.Acknowledgment;
import net.aihelp.event.AsyncEventListener;
import net.aihelp.event.EventType;
import net.aihelp.init.AIHelpSupport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's entry point for login, the user centre, binding, payment and surveys. It keeps the
 * settings the game pushes in through setters, the per-instance listeners and bind state, and the
 * session values copied from the last successful login reply, and uses them to drive AIHelp,
 * Firebase Analytics and the SDK's own screens.
 * <p>
 * context is static, so it is shared by every instance and is whatever Activity was last passed to
 * initMKOverseasSDK, getServerTime, goLogin, goDJLogin or payGoogle. It serves preferences, toasts
 * and starting screens; the screen launchers, the request handlers and goThreadBind need one of those
 * methods to have run first.
 */
public class MKOverseasSDK {
	/**
	 * Created on the first getInstance call and kept for the life of the process, so every
	 * listener, flag and session value below lives in this single object.
	 */
	private static MKOverseasSDK instance;
	/**
	 * The last product list delivered by the payment layer's productCallback, parsed as JSON; null
	 * until a product query has answered.
	 */
	private JSONArray productJSONArray;
	/**
	 * Assigned in initMKOverseasSDK, getServerTime, goLogin, goDJLogin and payGoogle; the requests,
	 * toasts, intents, preferences and Firebase and share calls all use it, so one of those must run
	 * first or they get null.
	 */
	private static Activity context;
	/**
	 * Static and shared. initMKOverseasSDK replaces it with the caller's map, and it is read for
	 * game_id in loginSuccess, for the Naver keys in initSuccess and for the Xsolla keys in
	 * payGoogleXS.
	 */
	private static HashMap<String, String> paramsMap = new HashMap<String, String>();
    private static String TAG = MKOverseasSDK.class.getSimpleName();
    /**
     * Reported to the game in every OnGooglePayDoneListener callback; it is set only through
     * setGoogleOrderInfo, not by payGoogle.
     */
    private MKGoogleOrderInfo googleOrderInfo;
    /**
     * The order that payGoogle was given; payGoogleReal and payVirtualCoinExchane build their
     * requests from it.
     */
    private MKGoogleOrderInfo mkGoogleOrderInfo;
    /**
     * Set by setAccount and sent as user_name when a purchase is verified.
     */
    private String account;
	/**
	 * The event_token object from the init reply, kept as it came.
	 */
	private JSONObject adjustEvent;
	private MKOverseaUserInfo mkOverseaUserInfo;
	/**
	 * delete_status, delete_time and delete_timestamp are copied from each full login reply;
	 * delete_status 1 makes the login paths open the account-cancel tip.
	 */
	private long delete_timestamp;
	private String delete_user_policy;
	private String user_policy;
	/**
	 * Set by isUserSurveyOpen and sent by getUserSurvey as the survey callback URL.
	 */
	private String survryCallbackUrl;
	/**
	 * The displayName of the last account that completed a full login.
	 */
	private String sdkID;
	private String sdkUrl;
	/**
	 * Null until the init reply arrives, then that reply's default_lang or "en". setAppLanguage
	 * and initSuccess call equals on it, so both depend on initSettingParams having filled it.
	 */
	private String default_lang;
	/**
	 * The SKU type given to payGoogle; payGoogleReal saves it as the SkuType preference that
	 * getBudanList reads later.
	 */
	private String productSkuType;
	/**
	 * Local clock reading taken when the init reply was parsed. Together with current_timestamp it
	 * estimates server time as current_timestamp + (now − timestamp); for example, server time
	 * 1,000,000, local reading 500,000 and now 503,000 give 1,003,000.
	 */
	private long timestamp;
	private OnGooglePayDoneListener googlePayDoneListener;
	private OnGoogleSubsRecoverListener recoverDoneListener;
	private MKGoogleRecoverInfo mkGoogleRecoverInfo;
	private OnInitListener onInitListener;
	private OnLoginStateListener onLoginStateListener;
	private OnSubmitTADataListener onSubmitTADataListener;
	private OnRefreshUserCenterUIListener onRefreshUserCenterUIListener;
	private OnRefreshBindAccountUIListener onRefreshBindAccountUIListener;
	private OnRefreshEmailBindAccountUIListener onRefreshEmailBindAccountUIListener;
	private OnRefreshPhoneCodeUIListener onRefreshPhoneCodeUIListener;
    private OnFirebaseTokenListener onFirebaseTokenListener;
	private OnGoogleProductListener onGoogleProductListener;
	private ArrayList<JSONObject> thirdLoginList = new ArrayList<>();
	/**
	 * Compared with MKConstants.SCREEN_PORTRAIT to choose between the portrait and landscape user
	 * centre.
	 */
	private int screenOrientation = 0;
	/**
	 * The three open states hold the third_login entry's open value; 1 means that provider is
	 * offered.
	 */
	private int googleOpenState;
	private int facebookOpenState;
	private int qooOpenState;
	/**
	 * jxBindThirdData stores each provider's type code here (1, 2, 6 or 8) when the account has
	 * that binding, and 0 otherwise.
	 */
	private int bindGoogle = 0;
	private int bindFacebook = 0;
	private int bindEmail = 0;
	private int bindQoo = 0;
    private Boolean isBindGoogleBtn = false;
	/**
	 * True when login was started again from the invalid-login screen; goThreadLogin then treats
	 * the reply as a full login rather than an account switch.
	 */
	private Boolean isLoginInvaildIn = false;
	/**
	 * Provider names whose third_login entry has open 1, in the order the init reply lists them;
	 * qoo is entered as "QooApp". Cleared at the start of each initSettingParams.
	 */
	private ArrayList<String> loginTypeSetting = new ArrayList<>();
	/**
	 * Volatile because the background thread started in initADID may write it while the main
	 * thread reads it.
	 */
	private volatile String adid;
	private Application application;
    /**
     * Community name (lower-cased) to URL, for entries with open 1; gameCommList keeps the same
     * names in reply order.
     */
    private Map<String, String> gameCommMap = new HashMap<>();
	private ArrayList<String> gameCommList = new ArrayList<>();
	/**
	 * Replaced on every facebookShare; onActivityResult forwards results to the current one, so
	 * only the latest share dialog gets its outcome.
	 */
	private CallbackManager callbackManager;
    /**
     * Starts at "1" and is replaced by game_cfg.company_entity from the init reply, which is "" if
     * that key is absent.
     */
    private String company_entity = "1";
    private String googleAppID;
    private String facebookAppID;
    private String firebaseInstallappID;
	/**
	 * 0 makes getUserSurvey return at once; isUserSurveyOpen and goUserCenterActivity(int) refresh
	 * it from the server's is_open.
	 */
	private int userSurveyOpen = 0;
    /**
     * Sent as server_id with purchase verification, surveys and the Xsolla token request; "0"
     * until the game supplies one.
     */
    private String serverID ="0";
    private int isEnterGame = 0;
    /**
     * One String[] per survey in giftIcon and giftNum, filled in step with userSurveyTime and
     * userSurveyUrl, so index i of each belongs to the same survey.
     */
    private List<String[]> giftIcon = new ArrayList<>();
    private List<String[]> giftNum = new ArrayList<>();
    /**
     * The same one-array-per-survey layout for the completed surveys that getUserOldSurvey loads.
     */
    private List<String[]> giftOldIcon = new ArrayList<>();
    private List<String[]> giftOldNum = new ArrayList<>();
    private String roleID;
    //1:用户绑定1，即email账号绑定流程；0：用户绑定0，即email账号登录流程
    private int activityState = 0;
	/**
	 * isAccountPsd decides which email screens goThreadBind and goThreadLogin close: true for the
	 * email login or bind screen, false for the register, code and password chain.
	 */
	private Boolean isRetrievePsd = false;
	private Boolean isAccountPsd = false;
	private Boolean isBindRetrievePsd = false;
    private Boolean isEmailAccountBinded = false;  // 已绑定邮箱账号
    private int bindType = 0;  // 绑定状态
    private List<String> emailAccountList = new ArrayList<>();
	private Boolean isRoleNodata = false;
	private int emailOpenState;  // 邮箱开关
	/**
	 * game_cfg.hw_pay_way_type from the init reply, kept as a string.
	 */
	private String googlePayType = "0";
	private int ironsource_server_callback_open = 0;
	/**
	 * The survey arrays are replaced, not appended to, each time their request succeeds.
	 */
	private String[] userSurveyTime;
	private String[] userOldSurveyTime;
	private int userSurveyNum;
	private int userOldSurveyNum;
	private String[] userSurveyUrl;
	/**
	 * Stays at 2 until the init reply supplies pic_code_open.
	 */
	private int pic_code_open = 2;
	private String pic_code_url;
	private String pic_code_platform_id;
	private Boolean isOrderPaySuccess = false;
	private String pay_channel_order_id;  // 第三方渠道订单id
	/**
	 * mkPayOrderCheck adds one per request and gives up once the count passes 4, i.e. after the
	 * fifth unpaid answer.
	 */
	private int orderPayCheckNum = 0;  // 支付二次校验累计
	/**
	 * The order token from the last payGoogleReal reply; it is also saved as the order_token
	 * preference, which mkGooglePay reads.
	 */
	private String order_token = "";
	private String phoneLanguage = "EN";  // 手机语言
	/**
	 * 1 allows bindAccount and switchAccount to open their screens; any other value shows a
	 * closed-UI toast. Parsed from login_display in the init reply.
	 */
	private int SwitchUIOpen = 1;
	/**
	 * Starts at 5 and is replaced by the value MKOverseasPay reports in initSuccess(type). It
	 * selects the product query, the order id format, the verification fields and the AIHelp
	 * platform tag.
	 */
	private int payType = 5;
	private Boolean isUserCenterPrivacyOpen = true;  // 个人中心隐私政策开关:true开,false关
	/**
	 * The AIHelp values come from aihelp_config in the init reply; initSuccess starts AIHelp only
	 * when aiHelpAppID is non-empty.
	 */
	private String aiHelpDomain;
	private String aiHelpAppKey;
	private String aiHelpAppID;
	/**
	 * Set in initSuccess from the language chosen for AIHelp and appended to the user tags in
	 * setAIHelpUserInfo.
	 */
	private String aiHelpTagsLang;
    private Boolean isKFOpen = false;  // 客服中心界面开关:true开,false关
	private Boolean isFAQOpen = false;  // 自助问题界面开关:true开,false关
	/**
	 * Server time from game_cfg.current_timestamp at init; see timestamp for how it is advanced.
	 */
	private long current_timestamp;
	private long delete_time;
	private int delete_status = 0;
	/**
	 * Entry ids passed to AIHelpSupport.show: kfEntranceId by showConversation, faqEntranceId by
	 * showAllFAQSections.
	 */
	private String kfEntranceId;
	private String faqEntranceId;
	/**
	 * From game_cfg.hw_pay_way; "19" sends goLogin through MKOverseasPay.loginSDK instead of the
	 * device-id login, and changes the visitor login method name and the new-account events.
	 */
	private String hwPayWay = "5";
	private Boolean isFirst = true;  // SDK 首次调用标志
	/**
	 * Given only through the 10-argument init; it receives the unread count from AIHelp message
	 * events.
	 */
	private OnAIHelpUnreadMessageListener onAIHelpUnreadMessageListener;

	public static MKOverseasSDK getInstance() {
		if (instance == null) {
			instance = new MKOverseasSDK();
		}
		return instance;
	}

	/**
	 * Returns the live static map, so changes by a caller are seen by every later read.
	 */
	public static HashMap<String, String> getParamsMap() {
		return paramsMap;
	}

	public static Activity getContext() {
		return context;
	}

	private void initGoogleRecover(Activity activity, String skuType, MKGoogleRecoverInfo mkGoogleRecoverInfo) {
		// Stored before the restore starts because mkGooglePayRecoverOrder posts this object when
		// the payment layer reports the restored purchase.
		this.mkGoogleRecoverInfo = mkGoogleRecoverInfo;
		MKOverseasPay.getInstance().initGoogleRecover(activity, skuType);
	}

	private void activate() {
		MKLogger.i(TAG, "activate");
		// The MKSDKActivate preference is written only after a reply with error 0, so activation
		// is posted again on each start until it has succeeded once.
		Boolean isActivate = (Boolean) MKSharedPreferencesUtil.getParam(context, "MKSDKActivate", false);
		if (!isActivate) {
			MKActivateMethod activateMethod = new MKActivateMethod();
			activateMethod.post(new MKAsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String result) {
					super.onSuccess(result);
					MKLogger.i(TAG, "activate:" + result);
					// Runs before the reply is parsed, so an error reply or unparseable text still
					// continues to the config request; only the activation flag depends on the
					// result.
					initSettingParams();
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(result);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (jsonObject != null) {
						int error = jsonObject.optInt("error");
						if (error == 0) {
							MKSharedPreferencesUtil.setParam(context, "MKSDKActivate", true);
						} else {
							return;
						}
					}
				}

				@Override
				public void onFailure(Throwable t) {
					// A network failure does not stop start-up either; initSettingParams runs on
					// every path through activate.
					initSettingParams();
				}
			});
		} else {
			initSettingParams();
		}
	}

	private void initADID(Activity activity) {
		// A stored id wins; the Android id is read only when nothing has been stored yet.
		adid = (String)MKSharedPreferencesUtil.getParam(context, "adid", "");
		MKLogger.i(TAG, "adid1:"+ adid );
		if(adid == null || adid.length() == 0){
			MKLogger.i(TAG, "adid:"+ adid );
			// An Android id starting with "0000" triggers the background advertising-id lookup.
			adid = MKMobileUtil.getAndroidId();
			// The thread writes the field and the stored value, and this method returns without
			// waiting for it to finish.
			if(adid.startsWith("0000")){
				// 设备 id 无效时在后台线程改取广告 id
				Thread th = new Thread(){
					@Override
					public void run() {
						try {
							// Overwrites both the field and the stored value once the lookup
							// returns; an exception leaves the Android id in place.
							adid = MKAdvertisingIdClient.getGoogleAdId(activity);
							MKSharedPreferencesUtil.setParam(context, "adid", adid);
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				};
				th.start();
			}
			// Stores the Android id right away, so callers see it until the background lookup, if
			// any, replaces it.
			MKSharedPreferencesUtil.setParam(context,"adid", adid);
		}
	}

	private void initFail() {
		if (null != onSubmitTADataListener) {
			// Reports the failure with event code 5 and an empty property object before telling
			// the game.
			JSONObject taProperties = new JSONObject();
			onSubmitTADataListener.submitTAUserInfo(5, "sdk_InitFail", taProperties);
		}
		if (null != onInitListener) {
			onInitListener.initFail();
		}
	}

	private void initGooglePay(Activity activity, String skuType, String productId, String payChannelOrderId) {
		// The stored uuid of the current account is passed to the payment layer with the order.
		String uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
		MKOverseasPay.getInstance().googlePay(activity, skuType, productId, payChannelOrderId, uuid);
	}

    private void initFirebaseMsg() {
		MKLogger.i(TAG, "==initFirebaseMsg==");
		// The token arrives asynchronously; a failed task only logs and nothing is sent.
		FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
			@Override
			public void onComplete(Task<String> task) {
				if (!task.isSuccessful()) {
					MKLogger.i(TAG, "==initFirebaseMsg==onComplete==");
					return;
				}
				// The token is posted to the server only when a token listener is set; without one
				// it is neither committed nor reported.
				if (null != onFirebaseTokenListener) {
					MKLogger.i(TAG, "==token==" + task.getResult());
					// The request carries the stored uuid and token with the FCM token; its reply
					// is not examined.
					MKPushTokenCommitMethod mPushFCMTokenCommitMethod = new MKPushTokenCommitMethod();
					mPushFCMTokenCommitMethod.uuid = (String)MKSharedPreferencesUtil.getParam(context, "uuid", "");
					mPushFCMTokenCommitMethod.token = (String)MKSharedPreferencesUtil.getParam(context, "token", "");
					mPushFCMTokenCommitMethod.deviceToken = task.getResult();
					mPushFCMTokenCommitMethod.post(new MKAsyncHttpResponseHandler() {
					});
					onFirebaseTokenListener.firebaseToken(task.getResult());
				}
			}
		});
	}

    /**
     * 初始化SDK数据
     */
    private void initSettingParams() {
        // The four lists are cleared before the request, so a repeated init does not append
        // duplicates; if the request then fails they stay empty.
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
                // On a network failure the game gets initFail and the user a network-error toast.
                mkToast(context,context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_network_error"))).show();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "initSettingParams:" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // A non-zero error or a missing data, game_other_cfg or game_cfg object each
                    // end init with initFail, before any setting is changed.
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
                    // Stored as-is; null when the reply has no event_token object.
                    adjustEvent=  game_other_cfg.optJSONObject("event_token");
                    // Achievement and stats rules are handed to their helpers here;
                    // reportGooglePlayAchievement later matches events against them.
                    MKGooglePlayAchievement.setConfigs(game_other_cfg.optJSONArray("google_achieve_config"));
                    MKGooglePlayGameStats.setConfigs(game_other_cfg.optJSONArray("google_game_stats_config"));
                    // Without aihelp_config the help flags and ids keep their earlier values; if
                    // never set, the flags are false and the ids null.
                    if(aihelpConfig!=null){
                        // Only an open value of exactly 1 enables the help screen; 0, a missing
                        // key or any other number disables it.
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
                        // The FAQ entry id is read under the key faqEntranceId, unlike the
                        // customer-service id read under entry_id.
                        faqEntranceId = aihelpConfig.optString("faqEntranceId");
                    }
                    company_entity = game_cfg.optString("company_entity");
                    current_timestamp = game_cfg.optLong("current_timestamp");
                    default_lang = game_other_cfg.optString("default_lang");

                    // The fallback keeps default_lang non-null for the equals calls in
                    // setAppLanguage, the policy URL block and initSuccess.
                    if (default_lang == null || default_lang.length() == 0) {
                        default_lang = "en";
                    }
                    // Needs default_lang from the line above, so it must stay after the fallback.
                    setAppLanguage(context);
                    googlePayType = game_cfg.optString("hw_pay_way_type");
                    hwPayWay = game_cfg.optString("hw_pay_way");
                    // Taken now so register times can later be estimated from current_timestamp
                    // plus the time elapsed since this reply.
                    timestamp = System.currentTimeMillis();
                    JSONArray gameProductList = data.optJSONArray("game_product");
                    // An empty or missing product list leaves the previously saved SKUList
                    // preference untouched.
                    if (gameProductList != null && gameProductList.length() > 0) {
                        MKSharedPreferencesUtil.setParam(context, "SKuList", gameProductList.toString());
                    }
                    // The products whose Play purchases carry a reward ({product_id, reward_content}).
                    MKGooglePlayRewards.init(context, game_other_cfg.optJSONArray("google_reward_config"));

                    JSONArray thirdLoginObj = game_other_cfg.optJSONArray("third_login");
                    // Each entry updates the matching provider's app id and open state; a provider
                    // that appears twice ends with the last entry's values, and open providers are
                    // added to loginTypeSetting in reply order.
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
                            // qoo has no app id here; when open it is listed as "QooApp" and the
                            // login SDK is initialised, with both init callbacks left empty.
                            qooOpenState = ((JSONObject) thirdLoginObj.get(i)).optInt("open");
                            if (qooOpenState == 1) {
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
                        // Every open entry goes into thirdLoginList, whatever its provider,
                        // including providers not handled above.
                        if (((JSONObject) thirdLoginObj.get(i)).optInt("open") == 1) {
                            thirdLoginList.add((JSONObject) thirdLoginObj.get(i));
                        }
                    }

                    // Only entries with open 1 are kept. Names are lower-cased, so "Cafe" and
                    // "cafe" share one map key (the later URL wins) but both still appear in
                    // gameCommList.
                    JSONArray gameCommunity = data.optJSONArray("game_community");
                    for (int i = 0; i < gameCommunity.length(); i++) {
                        int ret = ((JSONObject) gameCommunity.get(i)).optInt("open");
                        MKLogger.i(TAG, ret + "");
                        if (ret == 1) {
                            gameCommMap.put(((JSONObject) gameCommunity.get(i)).optString("name").toLowerCase(), ((JSONObject) gameCommunity.get(i)).optString("url"));
                            gameCommList.add(((JSONObject) gameCommunity.get(i)).optString("name").toLowerCase());
                        }
                    }
                    // pic_code_open, the picture-verification id and URL come straight from the
                    // reply; a missing pic_code_open becomes 0.
                    pic_code_open = game_other_cfg.optInt("pic_code_open");
                    // login_display is sent as a string and parsed to an int; 1 enables the bind
                    // and switch screens.
                    SwitchUIOpen = Integer.valueOf(game_other_cfg.optString("login_display"));
                    pic_code_platform_id = game_other_cfg.optString("pic_platform_id");
                    pic_code_url = game_other_cfg.optString("pic_verify_url");
                    user_policy = game_other_cfg.optString("user_policy");
                    delete_user_policy = game_other_cfg.optString("delete_user_policy");
                    // A non-empty user_policy turns on the user-centre privacy entry and gets a
                    // language suffix; an empty one turns the entry off and both URLs are saved
                    // unchanged.
                    if (user_policy != null && user_policy.length() > 0) {
                        isUserCenterPrivacyOpen = true;
                        if (Locale.getDefault().getLanguage().equals("zh")) {
                            if (!Locale.getDefault().getCountry().equals("CN")) {
                                // The last five characters (".html") are cut and a language file
                                // appended; for example ".../policy.html" on a zh-TW device
                                // becomes ".../policy/FT.html". delete_user_policy gets the same
                                // suffix.
                                user_policy = user_policy.substring(0, user_policy.length() - 5) + "/FT.html";
                                delete_user_policy = delete_user_policy.substring(0, delete_user_policy.length() - 5) + "/FT.html";
                            } else {
                                user_policy = user_policy.substring(0, user_policy.length() - 5) + "/CN.html";
                                delete_user_policy = delete_user_policy.substring(0, delete_user_policy.length() - 5) + "/CN.html";
                            }
                        } else if (Locale.getDefault().getLanguage().equals("en") || Locale.getDefault().getLanguage().equals("ja") || Locale.getDefault().getLanguage().equals("ko")) {
                            // en, ja and ko devices use their own upper-cased code, so a ja device
                            // gets "/JA.html".
                            user_policy = user_policy.substring(0, user_policy.length() - 5) + "/" + Locale.getDefault().getLanguage().toUpperCase() + ".html";
                            delete_user_policy = delete_user_policy.substring(0, delete_user_policy.length() - 5) + "/" + Locale.getDefault().getLanguage().toUpperCase() + ".html";
                        } else {
                            // Any other device language falls back to default_lang: jp→JA, kr→KO,
                            // ft→FT, zh→CN, anything else→EN.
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

                    // Both URLs are saved in preferences in their final form so later screens can
                    // read them.
                    MKSharedPreferencesUtil.setParam(context, "user_policy", user_policy);
                    MKSharedPreferencesUtil.setParam(context, "delete_user_policy", delete_user_policy);
                    // user_policy_open decides whether the privacy screen may be shown before init
                    // is reported as successful.
                    int user_policy_open = game_other_cfg.optInt("user_policy_open");
                    ironsource_server_callback_open = game_other_cfg.optInt("ironsource_server_callback_open");
                    // The success event is sent before the privacy decision, so it is reported
                    // even when the user has not yet agreed.
                    if (onSubmitTADataListener != null) {
                        onSubmitTADataListener.submitTAUserInfo(5, "sdk_InitSuccess", new JSONObject());
                    }
                    // showPrivacyActivity calls initSuccess directly if the user agreed earlier
                    // and otherwise opens the privacy screen.
                    if (user_policy_open == 1) {
                        showPrivacyActivity(user_policy);
                    } else {
                        // With the popup turned off, the agreement is recorded as given so a later
                        // start with the popup on skips it.
                        MKSharedPreferencesUtil.setParam(context, "UserPolicyActivate", true);
                        initSuccess();
                    }

                } catch (JSONException e) {
                    // Any JSONException raised while reading the config ends in initFail.
                    initFail();
                }
            }
        });
    }

    private void jxBindThirdData(JSONArray jsonArray) {
        // All four flags are reset first, so a binding missing from the new reply is cleared; a
        // null or empty array leaves them all 0.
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
            // For example [1, 6] gives bindGoogle 1 and bindEmail 6, with bindFacebook and bindQoo
            // 0; type codes other than 1, 2, 6 and 8 are ignored.
            for (int i = 0; i < jsonArray.length(); i++) {
                // A JSONException stops the loop but keeps the flags set so far.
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
        // The game hears of the login before the cancel tip, the login-method event and the
        // Firebase and payment set-up below.
        if (onLoginStateListener != null)
            onLoginStateListener.loginSuccess(userID,isRegister);
        //用户协议注销设置
        long time = System.currentTimeMillis();
        // Rounds the local time down to local midnight with the zone's raw offset (DST not
        // included). With offset +8h (28,800,000) and time = 2 days + 1h UTC (176,400,000), the
        // local time is 205,200,000 and time_day is 144,000,000, i.e. local midnight.
        long time_day = (time + TimeZone.getDefault().getRawOffset()) / 86400000 * 86400000 - TimeZone.getDefault().getRawOffset();
        // The key includes the game_id from paramsMap, so each game keeps its own last-shown day;
        // the fixed default makes the first check pass.
        long time_sp = (long) MKSharedPreferencesUtil.getParam(context, "mk_day_time_" + paramsMap.get("game_id"), Long.valueOf("1683526231000"));
        // With a pending account deletion the cancel tip appears at most once per local day: after
        // showing it at 15:00 the saved value is that day's local midnight, so the next login can
        // show it again only from the following midnight.
        if(delete_status==1){
            if (time >= (time_sp + 86400000L)) {
                MKSharedPreferencesUtil.setParam(context, "mk_day_time_" + paramsMap.get("game_id"), time_day);
                goAccountCancelTipActivity();
            }
        }

        // Read from the stored third_login_type preference, not from the reply.
        int logintype = (int) MKSharedPreferencesUtil.getParam(context, "third_login_type", 0);
        String loginMethod;
        try {
            JSONObject params = new JSONObject();
            // Type 0 is reported as "dmm" when hwPayWay is "19" and as "visitor" otherwise; an
            // unknown type sends the event with no mj_login_method.
            if (logintype == 0) {
                if (hwPayWay.equals("19")) {
                    loginMethod = "dmm";
                    params.put("mj_login_method", loginMethod);
                } else {
                    loginMethod = "visitor";
                    params.put("mj_login_method", loginMethod);
                }
            } else if (logintype == 1) {
                loginMethod = "google";
                params.put("mj_login_method", loginMethod);
            } else if (logintype == 2) {
                loginMethod = "facebook";
                params.put("mj_login_method", loginMethod);
            }
            else if (logintype==6){
                loginMethod = "email";
                params.put("mj_login_method", loginMethod);
            }else if (logintype==8){
                loginMethod = "qoo";
                params.put("mj_login_method", loginMethod);
            }
            if (onSubmitTADataListener != null)
                onSubmitTADataListener.submitTAUserInfo(0, "mj_login_account", params);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }

        // initComment only logs. The Firebase token and the payment callbacks are set up on every
        // full login, so a second login registers the payment listener again.
        initComment();
        initFirebaseMsg();
        // The only place in this class where initGoogleServer runs, so the payment callbacks and
        // payType follow a successful login.
        initGoogleServer(context);
    }

    private void switchLoginSuccess(String userID) {
        // Unlike loginSuccess it shows the cancel tip on every switch without the once-a-day
        // check, has no mj_login_method for visitor type 0, and skips the Firebase and payment
        // set-up.
        if (onLoginStateListener != null)
            onLoginStateListener.switchLoginSuccess(userID);
        //用户协议注销设置
        if(delete_status==1){
            goAccountCancelTipActivity();
        }


        int logintype = (int) MKSharedPreferencesUtil.getParam(context, "third_login_type", 0);
        String loginMethod;
        try {
            JSONObject params = new JSONObject();
            if (logintype == 1) {
                loginMethod = "google";
                params.put("mj_login_method", loginMethod);
            } else if (logintype == 2) {
                loginMethod = "facebook";
                params.put("mj_login_method", loginMethod);
            }
            else if(logintype == 6){
                loginMethod = "email";
                params.put("mj_login_method", loginMethod);
            }else if (logintype==8){
                loginMethod = "qoo";
                params.put("mj_login_method", loginMethod);
            }
            if (onSubmitTADataListener != null)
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
        // An empty string means no list has been saved yet.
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
        // set.add returns false for a repeat, so only the first copy is kept; because the new
        // account sits at index 0 it moves to the front. For example, stored "[a, b]" plus b
        // becomes "[b, a]".
        List<String> listAll = new ArrayList<String>();
        for (String email : emailAccountList) {
            // The set only detects repeats; listAll keeps the order.
            if (set.add(email)) {
                listAll.add(email);
            }
        }
        // The field is refilled in place, so a list obtained earlier from getEmailAccountList sees
        // the new contents.
        emailAccountList.clear();
        /*get(0)永远是新增的数据*/
        emailAccountList.addAll(listAll);
        //存进本地
        MKSharedPreferencesUtil.setParam(context, "email_account_list", emailAccountList.toString());
        // Reads the saved value back only to log it.
        MKLogger.i(TAG,"emailAccountListSave1:"+MKSharedPreferencesUtil.getParam(context, "email_account_list", ""));

    }

    /**
     * 绑定账号
     */
    public void bindAccount() {
        // The same SwitchUIOpen flag that gates switchAccount also gates the bind screen.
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
        // Chooses the message from bindType, which the game sets before binding; values other than
        // 1, 2, 6 and 8 show nothing. For qoo the message is the failure text instead of an
        // already-bound one.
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

    public JSONArray getProductJSONArray() {
        return productJSONArray;
    }

    public MKOverseaUserInfo getMkOverseaUserInfo() {
        return mkOverseaUserInfo;
    }

    public OnSubmitTADataListener getOnSubmitTADataListener() {
        return onSubmitTADataListener;
    }

    public void getAccountVirtualCoinNum(final OnAccountVirtualCoinNumListener onAccountVirtualCoinNumListener) {
        // Asks the server for the account's virtual-coin balance with the stored uuid and token.
        MKAccountInfoMethod mkAccountInfoMethod = new MKAccountInfoMethod();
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
                    // A non-zero error, missing data, coins turned off (virtual_coin_open not 1)
                    // or any missing field each end in the fail callback; getInt and getString
                    // throw for absent keys, which the catch turns into that callback.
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
                    int virtual_coin_open = jsonData.getInt("virtual_coin_open");

                    if (virtual_coin_open == 1){
                        int virtual_coin_num = jsonData.getInt("virtual_coin_num");
                        String virtual_coin_name = jsonData.getString("virtual_coin_name");
                        String virtual_coin_icon = jsonData.getString("virtual_coin_icon");
                        String virtual_coin_desc = jsonData.getString("virtual_coin_desc");
                        // On success the listener receives a JSON string with virtual_coin_num,
                        // virtual_coin_name, virtual_coin_icon and virtual_coin_desc.
                        JSONObject coinInfo = new JSONObject();
                        coinInfo.put("virtual_coin_num",virtual_coin_num);
                        coinInfo.put("virtual_coin_name",virtual_coin_name);
                        coinInfo.put("virtual_coin_icon",virtual_coin_icon);
                        coinInfo.put("virtual_coin_desc",virtual_coin_desc);
                        if (onAccountVirtualCoinNumListener != null){
                            onAccountVirtualCoinNumListener.getAccountVirtualCoinNumSuccess(coinInfo.toString());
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


    public void getBudanList(){
        // Queries only on the first call in the process; later calls do nothing.
        getBudanList(false);
    }

    /**
     * With force false this is getBudanList(). With force true the query runs even when isFirst
     * is already false; MKGooglePlayRewards.checkAndShow needs a fresh query for each check.
     */
    public void getBudanList(boolean force){
        MKLogger.i(TAG, "getBudanList"+isFirst);
        /**谷歌商品价格配置信息（补单）**/
        if(isFirst || force){
            // Cleared before the query starts, so a second call made while the first query is
            // still running does not start another.
            isFirst =false;
            MKLogger.i(TAG, "补单列表");
            // Uses the SKU type saved by the last payGoogleReal, or "inapp" if no purchase has
            // been started yet.
            initGoogleProductList(context,(String)MKSharedPreferencesUtil.getParam(context,"SkuType","inapp"));
        }
    }

    /**
     * Counts the Play purchases with a claimable reward and shows the reward dialog when there are
     * any. The count reaches the listener on the main thread.
     */
    public void checkGoogleRewards(OnGoogleRewardCheckListener listener) {
        MKGooglePlayRewards.checkAndShow(context, listener);
    }

    /**
     * Downloads the image at shareUrl and opens the Facebook share dialog with it. The dialog's
     * result reaches the listener through callbackManager; a failed download reaches it as shareFail.
     */
    public void facebookShare(final String shareUrl, final OnShareStateListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The download runs on a new thread because network access is not allowed on the
                // main thread.
                try {
                    URL url = new URL(shareUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(input);
                    input.close();
                    connection.disconnect();
                    if (bitmap==null){
                        // A toast and the share dialog need the main thread.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mkToast(context, "Bitmap is null").show();
                            }
                        });
                        // shareFail is called on this background thread, not the main thread.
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
                        // The dialog is built on the worker thread with the shared Activity, and
                        // only show runs on the main thread.
                        ShareDialog shareDialog = new ShareDialog(context);

                        // A new manager is created per share and kept in the field that
                        // onActivityResult forwards to, so the game must route activity results
                        // through this class for the share result to arrive.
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
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                shareDialog.show(content);
                            }
                        });
                    }
                } catch (IOException e) {
                    // A malformed shareUrl throws MalformedURLException, an IOException, so it
                    // also reaches the listener as shareFail.
                    e.printStackTrace();
                    MKLogger.i(TAG, "=Sharer=IOException=" + e.toString());
                    if (listener != null){
                        listener.shareFail(e.toString());
                    }
                }
            }
        }).start();


    }

    public void getServerTime(final Activity activity,String url, final OnTimeListener mOnTimeListener){
        // Sets sdkUrl and the shared Activity itself, so it can run before initMKOverseasSDK.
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
                    // A non-zero error, missing data or a missing current_time all reach
                    // getTimeFail; otherwise the listener gets current_time as a string.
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

    public void commitFirebaseEvent(String eventName, Map<String, Object> hashMap) {
        // Every value is turned into a string with toString, so numbers reach Firebase as text;
        // the shared Activity must already be set.
        MKLogger.i(TAG, "commitFirebaseEvent=="+eventName+"=="+ hashMap.toString() );
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();

        Set<Map.Entry<String, Object>> entrys = hashMap.entrySet();
        //循环获取值
        for (Map.Entry<String, Object> entry : entrys) {
            bundle.putString(entry.getKey(), entry.getValue().toString());
        }
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }

    /**
     * Passes a tracked event to the Play Games achievement and stats rules, which unlock or
     * increment whatever the event matches.
     */
    public void reportGooglePlayAchievement(String eventID, JSONObject data) {
        MKGooglePlayAchievement.report(eventID, data);
        MKGooglePlayGameStats.report(eventID, data);
    }

    public void codeSend(String open_id,String ticket,String randstr){
        // Sends the verification ticket with open_id to request an email code; the loading handler
        // is tied to the shared Activity.
        MKEmailGetCodeMethod mkEmailGetCodeMethod = new MKEmailGetCodeMethod();
        mkEmailGetCodeMethod.open_id = open_id;
        mkEmailGetCodeMethod.ticket = ticket;
        mkEmailGetCodeMethod.randstr = randstr;
        mkEmailGetCodeMethod.post(new MKLoadingHandler(context){

            @Override
            public void onFailure(Throwable error) {
                mkToast(context,context.getResources().getString(MKResourceUtil.getString(context, "mk_network_error"))).show();
            }
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "getEmailCode:"+content);
                try {
                    JSONObject object = new JSONObject(content);
                    // Any non-zero error is shown as the send-limit message, and so is an
                    // unparseable reply.
                    if (object.optInt("error") != 0) {
                        mkToast(context, context.getResources().getString(MKResourceUtil.getString(context, "mk_email_code_send_limit_tv"))).show();
                        return;
                    }
                    // Only a successful send refreshes the code screen, which lets it start its
                    // countdown or next step.
                    if (onRefreshPhoneCodeUIListener != null){
                        onRefreshPhoneCodeUIListener.refreshUI();
                    }
                } catch (JSONException e) {
                    mkToast(context, context.getResources().getString(MKResourceUtil.getString(context, "mk_email_code_send_limit_tv"))).show();
                }
            }
        });
    }

    public String getTime(Long time_now){
        String time;
        // Formats in the device's default time zone with millisecond precision; used for the
        // mj_register_time properties.
        Date date = new Date(time_now);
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
        // Both are stored before branching because payGoogleXS and the productCallback in
        // initGoogleServer use them.
        this.serverID = serverID;
        this.onGoogleProductListener = onGoogleProductListener;
        if (payType == 8) {
            payGoogleXS(serverID);
            return;
        }
        if (payType == 14) {
            MKOverseasPay.getInstance().initGoogleProductList(context, null, null);
            return;
        }
        // Reads the product list saved by initSettingParams; if none was saved, the empty string
        // fails to parse and the method returns without a query or a callback.
        String skuList = (String) MKSharedPreferencesUtil.getParam(context, "SKuList", "");
        MKLogger.i(TAG, "订单列表" + skuList);
        try {
            JSONArray array = new JSONArray(skuList);
            ArrayList<String> inappList = new ArrayList<>();
            ArrayList<String> subsList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                // product_type "1" goes to the in-app list and "3" to the subscription list; other
                // types are skipped.
                if ("1".equals(jsonObject.optString("product_type"))) {
                    inappList.add(jsonObject.optString("product_id"));
                } else if ("3".equals(jsonObject.optString("product_type"))) {
                    subsList.add(jsonObject.optString("product_id"));
                }
            }
            // Passes the two id lists; the results come back through productCallback in
            // initGoogleServer.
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
        // Returns the live list, which the next initSettingParams clears and refills.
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
        // The live list, replaced in place by addEmailAccountList.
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

    public void getUserOldSurvey() {
        // Uses the server and role ids stored by initUserSurvey or isUserSurveyOpen and the stored
        // uuid.
        final MKUserOldSurveyMethod method = new MKUserOldSurveyMethod();
        method.server_id = serverID;
        method.role_id = roleID;
        method.uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
        method.post(new MKLoadingHandler(context) {

            @Override
            public void onFailure(Throwable t) {
                // On a network failure only a toast is shown; no survey screen opens.
                super.onFailure(t);
                mkToast(MKOverseasSDK.context, MKOverseasSDK.context.getApplication().getApplicationContext().getResources()
                        .getString(MKResourceUtil.getString(MKOverseasSDK.context.getApplication(), "mk_network_error"))).show();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MKLogger.i(TAG, "getUserSurvey:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("error") == 0) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        // An empty list sets the count to 0 but leaves the earlier times and gift
                        // lists in place; they are replaced only when at least one survey comes
                        // back.
                        userOldSurveyNum = data.length();
                        if (userOldSurveyNum != 0) {
                            userOldSurveyTime = new String[data.length()];
                            giftOldIcon.clear();
                            giftOldNum.clear();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject dataObject = data.getJSONObject(i);
                                userOldSurveyTime[i] = dataObject.getString("complete_time");
                                JSONArray giftData = dataObject.getJSONArray("gift_content");
                                String[] icons = new String[giftData.length()];
                                String[] nums = new String[giftData.length()];
                                // icons[j] and nums[j] come from the same gift entry, so the two
                                // arrays stay index-aligned.
                                for (int j = 0; j < giftData.length(); j++) {
                                    JSONObject giftObject = giftData.getJSONObject(j);
                                    icons[j] = giftObject.getString("icon_url");
                                    nums[j] = giftObject.getString("gift_num");
                                }
                                giftOldIcon.add(icons);
                                giftOldNum.add(nums);
                            }
                            // Opens the list screen only after all three collections are filled,
                            // so the screen reads complete data.
                            goUserOldSurveyActivity();
                        } else {
                            goUserOldNoSurveyActivity();
                        }
                    } else {
                        // Server errors and malformed replies both open the no-survey screen
                        // instead of failing silently.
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

    public void getUserSurvey(final Activity activity) {
        // Does nothing until isUserSurveyOpen or goUserCenterActivity(int) has set userSurveyOpen
        // to a non-zero value.
        if (userSurveyOpen == 0) {
            return;
        }
        final MKUserSurveyMethod method = new MKUserSurveyMethod();
        method.server_id = serverID;
        method.role_id = roleID;
        // Sends the callback URL stored by isUserSurveyOpen.
        method.callbackUrl = survryCallbackUrl;
        method.uuid = (String) MKSharedPreferencesUtil.getParam(activity, "uuid", "");
        method.post(new MKLoadingHandler(activity) {

            @Override
            public void onFailure(Throwable t) {
                // Failures, server errors and malformed replies end silently with no screen and no
                // callback.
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
                        // The count, times, URLs and gift lists are replaced on each successful
                        // response, one gift entry per survey.
                        userSurveyNum = survey.length();
                        giftIcon.clear();
                        giftNum.clear();
                        userSurveyTime = new String[survey.length()];
                        userSurveyUrl = new String[survey.length()];
                        for (int i = 0; i < survey.length(); i++) {
                            JSONObject surveyObject = survey.getJSONObject(i);
                            userSurveyTime[i] = surveyObject.getString("countdown");
                            JSONArray giftData = surveyObject.getJSONArray("gift_content");
                            userSurveyUrl[i] = surveyObject.getString("survey_url");
                            String[] icons = new String[giftData.length()];
                            String[] nums = new String[giftData.length()];
                            for (int j = 0; j < giftData.length(); j++) {
                                JSONObject giftObject = giftData.getJSONObject(j);
                                icons[j] = giftObject.getString("icon_url");
                                nums[j] = giftObject.getString("gift_num");
                            }
                            giftIcon.add(icons);
                            giftNum.add(nums);
                        }
                        // The survey screen opens only after every survey entry parsed; a missing
                        // field in any entry skips it entirely.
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

    public void goAccountCancelAgainTipActivity() {
        // Every screen launcher below uses FLAG_ACTIVITY_NEW_TASK and the shared Activity, so one
        // of the methods that set it must have run first.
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
        // Tries the stored uuid and token; the account argument is used only to fall back to a
        // device login or the invalid-login screen.
        MKAutoLoginMethod method = new MKAutoLoginMethod();
        method.uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
        method.token = (String) MKSharedPreferencesUtil.getParam(context, "token", "");
        method.post(new MKLoadingHandler(context) {

            @Override
            public void onFailure(Throwable t) {
                // A network failure is reported to the game as a login failure.
                loginFail();
                mkToast(MKOverseasSDK.context, MKOverseasSDK.context.getApplication().getApplicationContext().getResources()
                        .getString(MKResourceUtil.getString(MKOverseasSDK.context.getApplication(), "mk_network_error"))).show();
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
                        // A success reply without data is handled like an expired session.
                        if (data == null) {
                            showLoginInvalidActivity(account);
                            return;
                        }
                        // The session is saved before the suspension check, so a suspended
                        // account's uuid and token are stored too.
                        MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "uuid", data.optString("uuid"));
                        MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "token", data.optString("token"));
                        MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "showName", data.optString("showName"));
                        MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "displayName", data.optString("displayName"));
                        int isSuspend = data.optInt("isSuspend");
                        // A suspended account opens the suspension screen with its time, account,
                        // reason and note, and returns without reporting a login.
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
                        sdkID=data.optString("displayName");
                        if ( onSubmitTADataListener!=null ){
                            JSONObject submitData = new JSONObject();
                            submitData.put("mj_miaoku_user_id", data.optString("displayName"));
                            onSubmitTADataListener.submitTAUserInfo(4,"",submitData);
                        }

                        // getInt and getLong throw when a delete field is missing, which the catch
                        // below turns into the invalid-login path.
                        delete_status = data.getInt("delete_status");
                        delete_time = data.getLong("delete_time");
                        delete_timestamp = data.getLong("delete_timestamp");

                        // A third_login_type of 0 is passed to loginSuccess as true.
                        Boolean is_virtual = false;
                        if (data.optInt("third_login_type") == 0)
                            is_virtual = true;
                        //保存email账号绑定信息
                        JSONObject email_account = data.optJSONObject("bind_third_login_type_detail");
                        if (email_account != null && email_account.length() > 0) {
                            // The detail object is keyed by type code, so "6" is the bound email;
                            // it goes into the recent-email list only when this login itself used
                            // email.
                            MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "email_account", email_account.optString("6"));
                            if (data.optInt("third_login_type") == 6) {
                                addEmailAccountList(email_account.optString("6"));
                            }
                        }
                        loginSuccess(data.optString("showName"), is_virtual);
                        // Saved before showWelcome, which reads this preference to label the
                        // welcome toast.
                        MKSharedPreferencesUtil.setParam(MKOverseasSDK.context,"third_login_type",data.optInt("third_login_type"));
                        JSONArray bind_third_login_type=data.optJSONArray("bind_third_login_type");
                        jxBindThirdData(bind_third_login_type);

                        showWelcome(data.optString("displayName"));
                    } else if (object.optInt("error") == 3) {
                        goTouristLogin(MKOverseasSDK.context, account);
                        return;
                    } else {
                        int thirdType = (Integer) MKSharedPreferencesUtil.getParam(MKOverseasSDK.context, "third_login_type", 0);
                        // For other errors, accounts stored as type 0 or 8 silently log in again
                        // by device; other types go to the invalid-login handling.
                        if (thirdType == 0 || thirdType == 8) {
                            goTouristLogin(MKOverseasSDK.context, account);
                            return;
                        }
                        showLoginInvalidActivity(account);
                    }
                } catch (JSONException e) {
                    // A parse error or missing field is treated like an expired session.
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

    public void goCommentActivity(String comment_reason, OnGoogleCommentListener callback) {
        MKLogger.i(TAG, "===goCommentActivity===");
        // Only reports the comment reason as an mj_comment event; no screen is opened here.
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

    public void goDJLogin(final Activity context, final String account) {
        // Assigns the static shared Activity; the parameter of the same name hides it inside this
        // method.
        MKOverseasSDK.context = context;
        String account_uid = (String) MKSharedPreferencesUtil.getParam(context, "account", "");
        String atom_id = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
        MKLogger.i(TAG, "uuid=" + atom_id);
        // With no stored uuid there is no session to resume, so a device login runs with the given
        // account.
        if (TextUtils.isEmpty(atom_id) || atom_id.length() < 1) {
            MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "account", account);
            goTouristLogin(context, account);
            return;
        }

        // The same account as last time resumes the stored session; a different one starts a fresh
        // device login. In every branch the new account is saved first.
        if (account.equals(account_uid)) {
            MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "account", account);
            goAutoLogin(account);
        } else {
            MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "account", account);
            goTouristLogin(context, account);
        }
    }

    public void goEmailAccountBindActivity() {
        // The flags are set before launching because the email screens and goThreadBind read them:
        // activityState 1 marks the bind flow and isAccountPsd true the password-based screen.
        activityState = 1;
        isBindRetrievePsd = false;
        isAccountPsd = true;
        Intent intent = new Intent();
        intent.setClass(context, MKEmailBindActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void goEmailAccountLoginActivity() {

        // activityState 0 marks the email login flow; isAccountPsd true makes goThreadLogin close
        // the email login and switch screens on success.
        isAccountPsd = true;
        isBindRetrievePsd = false;
        activityState = 0;
        Intent intent = new Intent();
        intent.setClass(context, MKEmailLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void goEmailAccountRegisterActivity() {
        // isAccountPsd false makes a later bind or login close the code and password screens of
        // this chain.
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
        // Marks the retrieve-password flow, which also ends with the code and password screens.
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
        // "cafe" in any case opens the Naver community instead of the web screen.
        if (key.toLowerCase().equals("cafe")) {
            openNaverComment(context);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, MKGameCommunityWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The key is lower-cased so it matches the lower-cased names in gameCommMap.
        intent.putExtra("game_community_title", key.toLowerCase());
        context.startActivity(intent);
    }

    public void goLogin(final Activity activity) {
        // Assigns the shared Activity that every later request and screen uses.
        MKOverseasSDK.context = activity;
        String atom_id = (String) MKSharedPreferencesUtil.getParam(activity, "uuid", "");
        MKLogger.i(TAG, "uuid=" + atom_id);

        // With hwPayWay "19" the external login runs first; its account becomes the device id of a
        // normal device login, posted to the main thread, and its token is not used.
        if ("19".equals(hwPayWay)) {
            MKOverseasPay.getInstance().loginSDK(activity, new OnSDKLoginStateListener() {
                @Override
                public void loginFail() {
                    MKOverseasSDK.this.loginFail();
                }

                @Override
                public void loginSuccess(String account, String token) {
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

        // No stored uuid means a new device login with adid; otherwise the stored session is
        // resumed, with adid used only for fallbacks.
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
            // The rate-limited prompt runs only on Android 13 (TIRAMISU) and later, where
            // POST_NOTIFICATIONS is a runtime permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                long current = System.currentTimeMillis();
                // 当天零点（UTC）的时间戳
                long zero = current / (1000 * 60 * 60 * 24) * (1000 * 60 * 60 * 24);

                // Defaults to the current time, so with nothing stored the first branch matches
                // and the prompt is shown.
                long saveCurrent = (long) MKSharedPreferencesUtil.getParam(context, "mk_post_notice_time", current);
                int num = (int) MKSharedPreferencesUtil.getParam(context, "mk_post_notice_num", 0);
                Log.d(TAG, "saveCurrent=" + saveCurrent);
                Log.d(TAG, "current=" + current);
                Log.d(TAG, "zero=" + zero);

                // Trace: the first prompt saves its time with num 1; a later call on the same UTC
                // day does nothing; a later day within 7 days of that time prompts once more (num
                // becomes 2); after that nothing until 7 days have passed.
                if (current == saveCurrent) {
                    MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "mk_post_notice_time", current);
                    MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "mk_post_notice_num", num + 1);
                    goPostNotificationsActivity();
                } else if (saveCurrent >= zero && saveCurrent <= (zero + (1000 * 60 * 60 * 24))) {
                    // 如果保存时间在今天，什么都不干
                } else if ((current - saveCurrent) < 1000 * 60 * 60 * 24 * 7) {
                    // 如果保存时间在前七天内
                    if (num < 2) {
                        // The saved time is not updated here, so the 7-day window keeps counting
                        // from the first prompt.
                        MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "mk_post_notice_num", num + 1);
                        goPostNotificationsActivity();
                    }
                } else {
                    // 大于7天
                    MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "mk_post_notice_time", current);
                    // After 7 days the window restarts from now with a count of 1.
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

    public void goQooAccountLoginActivity(final OnQooLoginListener onQooLoginListener) {
        // Uses the shared Activity; the result goes only to the given listener, not to the
        // login-state listener.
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

    public void goSwitchAccountActivity(){
        Intent intent = new Intent();
        intent.setClass(context, MKSwitchAccountActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void goSwitchAccountTipActivity(int visitorAccountType){
        Intent intent = new Intent();
        intent.setClass(context, MKSwitchAccountTipActivity.class);
        // goThreadLogin passes 0 when the same account logs in again and 1 when a new account was
        // created.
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
        // The reply is interpreted by the bindType field, which the game sets through setBindType,
        // not by the type argument; the activity argument is not read.
        MKThreadBindMethod mkThreadBindMethod = new MKThreadBindMethod();
        mkThreadBindMethod.open_id = open_id;
        mkThreadBindMethod.third_token = third_token;
        mkThreadBindMethod.type = "" + type;
        mkThreadBindMethod.password = password;
        // Binding acts on the current session, so the stored uuid and token are sent with the
        // third-party credentials.
        mkThreadBindMethod.uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
        mkThreadBindMethod.token = (String) MKSharedPreferencesUtil.getParam(context, "token", "");
        mkThreadBindMethod.post(new MKAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "goThreadBind:" + content);
                try {
                    JSONObject obj = new JSONObject(content);
                    if (obj.optInt("error") == 0) {
                        JSONObject jsonObject = obj.optJSONObject("data");
                        if (jsonObject == null) {
                            bindAccountFail();
                            return;
                        }
                        // The server may return a different session, so all four session values
                        // are replaced from the reply.
                        MKSharedPreferencesUtil.setParam(context, "uuid", jsonObject.optString("uuid"));
                        MKSharedPreferencesUtil.setParam(context, "token", jsonObject.optString("token"));
                        MKSharedPreferencesUtil.setParam(context, "showName", jsonObject.optString("showName"));
                        MKSharedPreferencesUtil.setParam(context, "displayName", jsonObject.optString("displayName"));

                        // 帐号状态存入
                        MKSharedPreferencesUtil.setParam(context, "third_login_type", jsonObject.optInt("third_login_type"));
                        // The bind flags are recomputed from the reply, so the bind screen can
                        // show the new state.
                        JSONArray bindTypes = jsonObject.optJSONArray("bind_third_login_type");
                        jxBindThirdData(bindTypes);
                        // 存储邮箱帐号数据
                        JSONObject email_data = jsonObject.optJSONObject("bind_third_login_type_detail");
                        if (email_data != null && email_data.length() > 0) {
                            MKSharedPreferencesUtil.setParam(context, "email_account", email_data.optString("6"));
                            if (jsonObject.optInt("third_login_type") == 6) {
                                addEmailAccountList(email_data.optString("6"));
                            }
                        }
                        // The user-centre and bind screens refresh before the game hears of the
                        // bind, and the game gets the reply's third_login_type.
                        if (onRefreshUserCenterUIListener != null) {
                            onRefreshUserCenterUIListener.refreshUI(0);
                        }
                        if (onRefreshBindAccountUIListener != null) {
                            onRefreshBindAccountUIListener.refreshUI();
                        }

                        if (onLoginStateListener != null) {
                            onLoginStateListener.bindSuccess(jsonObject.optInt("third_login_type"));
                        }

                        if (onSubmitTADataListener != null) {
                            // Each bindType sends two events: a user property named after the
                            // platform and an mj_bind_account event, both carrying the reply's
                            // third_identifier.
                            if (bindType == 1) {
                                JSONObject json = new JSONObject();
                                json.put("mj_bind_Google", jsonObject.optString("third_identifier"));
                                onSubmitTADataListener.submitTAUserInfo(2, "", json);

                                JSONObject bindEvent = new JSONObject();
                                bindEvent.put("mj_bind_name", jsonObject.optString("third_identifier"));
                                onSubmitTADataListener.submitTAUserInfo(0, "mj_bind_account", bindEvent);
                            } else if (bindType == 2) {
                                JSONObject json = new JSONObject();
                                json.put("mj_bind_Facebook", jsonObject.optString("third_identifier"));
                                onSubmitTADataListener.submitTAUserInfo(2, "", json);

                                JSONObject bindEvent = new JSONObject();
                                bindEvent.put("mj_bind_name", jsonObject.optString("third_identifier"));
                                onSubmitTADataListener.submitTAUserInfo(0, "mj_bind_account", bindEvent);
                            } else if (bindType == 6) {
                                JSONObject json = new JSONObject();
                                json.put("mj_bind_Email", jsonObject.optString("third_identifier"));
                                onSubmitTADataListener.submitTAUserInfo(2, "", json);

                                JSONObject bindEvent = new JSONObject();
                                bindEvent.put("mj_bind_name", jsonObject.optString("third_identifier"));
                                onSubmitTADataListener.submitTAUserInfo(0, "mj_bind_account", bindEvent);
                            } else if (bindType == 8) {
                                JSONObject json = new JSONObject();
                                json.put("mj_bind_QooApp", jsonObject.optString("third_identifier"));
                                onSubmitTADataListener.submitTAUserInfo(2, "", json);

                                JSONObject bindEvent = new JSONObject();
                                bindEvent.put("mj_bind_name", jsonObject.optString("third_identifier"));
                                onSubmitTADataListener.submitTAUserInfo(0, "mj_bind_account", bindEvent);
                            }
                        }


                        // The success toast is shown for every bindType, including values without
                        // an event above.
                        mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_bind_account_success"))).show();
                        // Only when bindType is 6 are the email screens closed. isAccountPsd, and
                        // in its else branch isEmailAccountBinded, are Boolean objects that start
                        // false; they are unboxed here, so a setter must never store null in them.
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
                        // error 10 shows the already-bound message for the current bindType; 4, 5
                        // and 12 show the email account, password and code messages; anything else
                        // uses bindAccountFail.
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
                    bindAccountFail();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                MKLogger.i(TAG, "goThreadBind:" + "onFailure");
                // A network failure only shows a toast; the listeners are not told.
                mkToast(MKOverseasSDK.context, MKOverseasSDK.context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(MKOverseasSDK.context.getApplication(), "mk_network_error"))).show();
            }
        });
    }

    public void goThreadLogin(final Activity activity, String open_identifier, String token, final int type, String psd) {
        // Unlike the device and auto logins, no stored session is sent; the server decides from
        // the third-party credentials.
        MKThreadLoginMethod mkThreadLoginMethod = new MKThreadLoginMethod();
        mkThreadLoginMethod.open_id = open_identifier;
        mkThreadLoginMethod.token = token;
        mkThreadLoginMethod.type = type + "";
        mkThreadLoginMethod.psd = psd;

        mkThreadLoginMethod.post(new MKLoadingHandler(activity) {
            @Override
            public void onFailure(Throwable error) {
                MKLogger.i(TAG, "===" + error.toString());
                mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_network_error"))).show();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "==goThreadLogin==" + content);

                try {
                    JSONObject data = new JSONObject(content);
                    if (data.optInt("error") == 0) {
                        JSONObject obj = data.optJSONObject("data");
                        if (null == obj) {
                            switchLoginFail();
                        } else {
                            // Compares the current stored uuid with the reply's to tell a re-login
                            // to the same account from a switch.
                            String uuid = (String) MKSharedPreferencesUtil.getParam(MKOverseasSDK.context, "uuid", "");
                            // Same account and not coming from the invalid-login screen: close the
                            // login screens, show tip 0, save the session and refresh the user
                            // centre, without a login callback.
                            if (uuid.equals(obj.optString("uuid")) && !isLoginInvaildIn) {
                                // For email logins the screens to close depend on isAccountPsd,
                                // set by the screen that started the flow.
                                if (obj.optInt("third_login_type") == 6) {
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
                                    MKActivityManager.getAppManager().finishActivity();
                                }
                                // The tip is started before the session is saved; the session
                                // values are written right after.
                                goSwitchAccountTipActivity(0);
                                MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "uuid", obj.optString("uuid"));
                                MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "token", obj.optString("token"));
                                MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "showName", obj.optString("showName"));
                                MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "displayName", obj.optString("displayName"));
                                MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "third_login_type", obj.optInt("third_login_type"));
                                JSONArray bindTypes = obj.optJSONArray("bind_third_login_type");
                                jxBindThirdData(bindTypes);
                                if (null != onRefreshUserCenterUIListener) {
                                    onRefreshUserCenterUIListener.refreshUI(0);
                                }

                            } else {

                                // A different account, or a login from the invalid-login screen,
                                // replaces the whole session before the suspension check.
                                MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "uuid", obj.optString("uuid"));
                                MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "token", obj.optString("token"));
                                MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "showName", obj.optString("showName"));
                                MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "displayName", obj.optString("displayName"));
                                MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "third_login_type", obj.optInt("third_login_type"));
                                // A suspended account shows the suspension screen and reports
                                // nothing further to the game.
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
                                    // From here the reply is a full login: user id, deletion
                                    // fields, bindings and email details are all updated.
                                    sdkID = obj.optString("displayName");
                                    if (null != onSubmitTADataListener) {
                                        JSONObject jsonData = new JSONObject();
                                        jsonData.put("mj_miaoku_user_id", obj.optString("displayName"));
                                        onSubmitTADataListener.submitTAUserInfo(4, "", jsonData);

                                    }

                                    // A missing delete field throws into the catch, which reports
                                    // switchLoginFail.
                                    delete_status = obj.getInt("delete_status");
                                    delete_time = obj.getLong("delete_time");
                                    delete_timestamp = obj.getLong("delete_timestamp");
                                    JSONArray jsonArray = obj.optJSONArray("bind_third_login_type");
                                    jxBindThirdData(jsonArray);
                                    JSONObject jsonObjectDetail = obj.optJSONObject("bind_third_login_type_detail");
                                    if (null != jsonObjectDetail && jsonObjectDetail.length() > 0) {
                                        MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "email_account", jsonObjectDetail.optString("6"));
                                        if (obj.optInt("third_login_type") == 6) {
                                            addEmailAccountList(jsonObjectDetail.optString("6"));
                                        }
                                    }
                                    // This local variable hides the field of the same name; the
                                    // field that gates getBudanList is not touched.
                                    Boolean isFirst = false;
                                    // After an invalid-login screen the result counts as a fresh
                                    // login: all screens close, the welcome shows and loginSuccess
                                    // runs, which also sets up Firebase and payment.
                                    if (isLoginInvaildIn) {
                                        MKActivityManager.getAppManager().finishAllActivity();
                                        showWelcome(obj.optString("displayName"));
                                        if (obj.optInt("third_login_type") == 0) {
                                            isFirst = true;
                                        }
                                        loginSuccess(obj.optString("showName"), isFirst);

                                    } else {
                                        // Otherwise it is an account switch: the user centre
                                        // refreshes, the top screen closes and switchLoginSuccess
                                        // reports it.
                                        if (null != onRefreshUserCenterUIListener) {
                                            onRefreshUserCenterUIListener.refreshUI(0);
                                        }
                                        MKActivityManager.getAppManager().finishActivity();
                                        switchLoginSuccess(obj.optString("showName"));
                                        // A new account shows tip 1 with the registration events
                                        // instead of the welcome toast; an existing account closes
                                        // all screens and shows the welcome.
                                        if (obj.optInt("isNew") == 1) {

                                            goSwitchAccountTipActivity(1);

                                            if (null != onSubmitTADataListener) {
                                                onSubmitTADataListener.submitTAUserInfo(5, "af_account_register", new JSONObject());
                                                //创建账号
                                                onSubmitTADataListener.submitTAUserInfo(5, "af_create_account", new JSONObject());
                                                JSONObject jsonSetData = new JSONObject();
                                                try {
                                                    // Register time is server time at init plus the
                                                    // local time elapsed since then; see timestamp for a
                                                    // worked example.
                                                    jsonSetData.put("mj_register_time", getTime(current_timestamp + (System.currentTimeMillis() - timestamp)));
                                                    onSubmitTADataListener.submitTAUserInfo(2, "", jsonSetData);

                                                    //个人中心创建账号
                                                    onSubmitTADataListener.submitTAUserInfo(0, "mj_creat_account", new JSONObject());

                                                    if (obj.optInt("third_login_type") == 1) {
                                                        //Google
                                                        JSONObject jsonData = new JSONObject();
                                                        jsonData.put("mj_bind_Google", obj.optString("third_identifier"));
                                                        onSubmitTADataListener.submitTAUserInfo(2, "", jsonData);
                                                        //个人中心绑定
                                                        JSONObject bindEvent = new JSONObject();
                                                        bindEvent.put("mj_bind_name", obj.optString("third_identifier"));
                                                        onSubmitTADataListener.submitTAUserInfo(0, "mj_bind_account", bindEvent);
                                                    } else if (obj.optInt("third_login_type") == 2) {
                                                        //Fb
                                                        JSONObject jsonData = new JSONObject();
                                                        jsonData.put("mj_bind_Facebook", obj.optString("third_identifier"));
                                                        onSubmitTADataListener.submitTAUserInfo(2, "", jsonData);
                                                        //个人中心绑定
                                                        JSONObject bindEvent = new JSONObject();
                                                        bindEvent.put("mj_bind_name", obj.optString("third_identifier"));
                                                        onSubmitTADataListener.submitTAUserInfo(0, "mj_bind_account", bindEvent);

                                                    } else if (obj.optInt("third_login_type") == 6) {
                                                        //Email
                                                        JSONObject jsonData = new JSONObject();
                                                        jsonData.put("mj_bind_Email", obj.optString("third_identifier"));
                                                        onSubmitTADataListener.submitTAUserInfo(2, "", jsonData);
                                                        //个人中心绑定
                                                        JSONObject bindEvent = new JSONObject();
                                                        bindEvent.put("mj_bind_name", obj.optString("third_identifier"));
                                                        onSubmitTADataListener.submitTAUserInfo(0, "mj_bind_account", bindEvent);
                                                    } else if (obj.optInt("third_login_type") == 8) {
                                                        //QooApp
                                                        JSONObject jsonData = new JSONObject();
                                                        jsonData.put("mj_bind_QooApp", obj.optString("third_identifier"));
                                                        onSubmitTADataListener.submitTAUserInfo(2, "", jsonData);
                                                        //个人中心绑定
                                                        JSONObject bindEvent = new JSONObject();
                                                        bindEvent.put("mj_bind_name", obj.optString("third_identifier"));
                                                        onSubmitTADataListener.submitTAUserInfo(0, "mj_bind_account", bindEvent);
                                                    }


                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else {
                                            MKActivityManager.getAppManager().finishAllActivity();
                                            showWelcome(obj.optString("displayName"));
                                        }
                                    }
                                }

                            }

                        }
                    } else if (data.optInt("error") == 4) {
                        mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_email_account_invalid_tv"))).show();
                    } else if (data.optInt("error") == 5) {
                        mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_email_psd_edit_hint_tv"))).show();
                    } else if (data.optInt("error") == 11) {
                        mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_email_psd_input_error_limit_tv"))).show();
                    } else if (data.optInt("error") == 12) {
                        mkToast(context, context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(context.getApplication(), "mk_email_code_invalid_tv"))).show();
                    } else {
                        switchLoginFail();
                    }
                } catch (JSONException e) {
                    switchLoginFail();
                }
            }

        });
    }


    public void goTouristLogin(final Activity activity, final String device_id) {
        // Reported before the request, so the event counts attempts as well as successes.
        if (null != onSubmitTADataListener) {
            onSubmitTADataListener.submitTAUserInfo(5, "sdk_LoginRequest", new JSONObject());
        }
        MKTouristLoginMethod mkTouristLoginMethod = new MKTouristLoginMethod();
        // The server identifies the device account by this id: adid from goLogin, the account from
        // goDJLogin, or the external account when hwPayWay is "19".
        mkTouristLoginMethod.device_id = device_id;
        mkTouristLoginMethod.post(new MKLoadingHandler(activity) {
            @Override
            public void onFailure(Throwable error) {
                loginFail();
                MKLogger.i(TAG, "onFailure:" + error.toString());
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "goTouristLogin=content:" + content);
                Boolean isFirst = false;
                try {
                    JSONObject data = new JSONObject(content);
                    if (data.optInt("error") == 0) {
                        JSONObject obj = data.optJSONObject("data");
                        if (null == obj) {
                            loginFail();
                        } else {
                            // The session is saved before the suspension check, as in goAutoLogin.
                            MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "uuid", obj.optString("uuid"));
                            MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "token", obj.optString("token"));
                            MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "showName", obj.optString("showName"));
                            MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "displayName", obj.optString("displayName"));
                            MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "third_login_type", obj.optInt("third_login_type"));
                            // A suspended account opens the suspension screen and neither
                            // loginSuccess nor loginFail is called.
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
                                // A missing delete field throws into the catch and the login is
                                // reported as failed.
                                delete_status = obj.getInt("delete_status");
                                delete_time = obj.getLong("delete_time");
                                delete_timestamp = obj.getLong("delete_timestamp");
                                JSONArray jsonArray = obj.optJSONArray("bind_third_login_type");
                                jxBindThirdData(jsonArray);

                                // Type 0 is passed to loginSuccess as true.
                                if (obj.optInt("third_login_type") == 0) {
                                    isFirst = true;
                                }
                                // The bound email is saved, but unlike the other login paths it is
                                // not added to the recent-email list.
                                JSONObject jsonObjectDetail = obj.optJSONObject("bind_third_login_type_detail");
                                if (null != jsonObjectDetail && jsonObjectDetail.length() > 0) {
                                    MKSharedPreferencesUtil.setParam(MKOverseasSDK.context, "email_account", jsonObjectDetail.optString("6"));
                                }
                                // loginSuccess runs before the new-account events, so the game
                                // hears of the login first.
                                loginSuccess(obj.optString("showName"), isFirst);

                                // 首次注册上报
                                if (obj.optInt("isNew") == 1) {
                                    //注册成功Af
                                    if (null != onSubmitTADataListener) {
                                        // Sends both register events, the register-time property
                                        // and mj_creat_account, in that order.
                                        onSubmitTADataListener.submitTAUserInfo(5, "af_account_register", new JSONObject());
                                        //创建账号
                                        onSubmitTADataListener.submitTAUserInfo(5, "af_create_account", new JSONObject());
                                        JSONObject jsonSetData = new JSONObject();
                                        try {
                                            jsonSetData.put("mj_register_time", getTime(current_timestamp + (System.currentTimeMillis() - timestamp)));
                                            onSubmitTADataListener.submitTAUserInfo(2, "", jsonSetData);

                                            //个人中心创建账号
                                            onSubmitTADataListener.submitTAUserInfo(0, "mj_creat_account", new JSONObject());

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    //支付方式为19时上报游客账号绑定
                                    if ("19".equals(hwPayWay) && null != onSubmitTADataListener) {
                                        // With hwPayWay "19" a new account also reports a bind
                                        // event carrying the device id sent with this request.
                                        JSONObject bindEvent = new JSONObject();
                                        bindEvent.put("mj_bind_name", device_id);
                                        onSubmitTADataListener.submitTAUserInfo(0, "mj_bind_account", bindEvent);
                                    }
                                }


                                // The welcome toast appears for new and returning accounts alike.
                                showWelcome(obj.optString("displayName"));

                            }
                        }
                    } else {
                        // A non-zero error, missing data or a parse error all end in loginFail.
                        loginFail();
                    }
                } catch (JSONException e) {
                    loginFail();
                }
            }
        });
    }

    public void goUserCenter1Activity() {
        // Always the landscape user centre, whatever screenOrientation says.
        Intent intent = new Intent();
        intent.setClass(context, MKUserCenterLandscapeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 个人中心页面
     */

    public void goUserCenterActivity() {
        // With no stored uuid, nobody is logged in and nothing opens.
        String uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
        if (null != uuid && uuid.length() > 0) {
            //判断横竖屏
            int orientation = getScreenOrientation();
            if (orientation == MKConstants.SCREEN_PORTRAIT) {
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

    public void initMKOverseasSDK(Activity context, String sdkUrl,
                                  HashMap<String, String> paramsMap,
                                  int screenOrientation,
                                  OnInitListener onInitListener,
                                  OnLoginStateListener onLoginStateListener,
                                  OnGooglePayDoneListener googlePayDoneListener,
                                  OnFirebaseTokenListener onFirebaseTokenListener,
                                  OnSubmitTADataListener onSubmitTADataListener) {
        // Assigns the static shared Activity and the static params map; every later request, toast
        // and screen uses them.
        this.context = context;
        this.sdkUrl = sdkUrl;
        this.paramsMap = paramsMap;
        this.onInitListener = onInitListener;
        this.screenOrientation = screenOrientation;
        this.onLoginStateListener = onLoginStateListener;
        this.googlePayDoneListener = googlePayDoneListener;
        this.onFirebaseTokenListener = onFirebaseTokenListener;
        this.onSubmitTADataListener = onSubmitTADataListener;
        // Device language sets phoneLanguage: zh in CN → "CN", zh elsewhere → "FT", en → "EN", ja
        // → "JA", ko → "KO", anything else → "EN".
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
        // Runs after the shared Activity is set because it reads and writes preferences through
        // it.
        initADID(context);
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        // A Handler built with no Looper uses the calling thread's Looper, so this init must be
        // called on a thread with one, normally the main thread; activate starts 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activate();
            }
        }, 500);
    }

    /**
     * The 9-argument init plus a listener for the AIHelp unread-message count, which is fed once
     * AIHelp has been initialised in initSuccess.
     */
    public void initMKOverseasSDK(Activity context, String sdkUrl,
                                  HashMap<String, String> paramsMap,
                                  int screenOrientation,
                                  OnInitListener onInitListener,
                                  OnLoginStateListener onLoginStateListener,
                                  OnGooglePayDoneListener googlePayDoneListener,
                                  OnFirebaseTokenListener onFirebaseTokenListener,
                                  OnSubmitTADataListener onSubmitTADataListener,
                                  OnAIHelpUnreadMessageListener onAIHelpUnreadMessageListener) {
        // The listener is stored before the shared init runs, so it is in place when AIHelp
        // message events begin.
        this.onAIHelpUnreadMessageListener = onAIHelpUnreadMessageListener;
        initMKOverseasSDK(context, sdkUrl, paramsMap, screenOrientation, onInitListener,
                onLoginStateListener, googlePayDoneListener, onFirebaseTokenListener,
                onSubmitTADataListener);
    }

    public void initSuccess() {
        // The app instance id arrives asynchronously; it may still be null when
        // onInitListener.initSuccess runs just below.
        FirebaseAnalytics.getInstance(context).getAppInstanceId()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }
                        MKLogger.i(TAG, "initSuccess=" + task.getResult());
                        firebaseInstallappID = task.getResult();
                    }
                });
        if (onInitListener != null) {
            onInitListener.initSuccess();
        }
        // Naver is initialised only when the game put a non-null naverClientId in paramsMap; the
        // cafe id and secret come from the same map.
        if (getParamsMap().containsKey("naverClientId")) {
            if (getParamsMap().get("naverClientId") != null) {
                NNGLink.initModule(context, getParamsMap().get("naverCafeID"), getParamsMap().get("naverClientId"), getParamsMap().get("naverClientSecret"));
            }

        }
        // Play Games starts on every successful init, whatever the config says.
        MKPlayGames.init(context);


        // AIHelp starts only when the init reply carried an app id; otherwise the tags language
        // stays unset.
        if (aiHelpAppID != null && aiHelpAppID.length() > 0) {
            MKLogger.i(TAG, "aiHelp==" + aiHelpAppID);
            // default_lang picks a first choice, then a ja, ko, en or zh device language overrides
            // it. For example default_lang "kr" on a fr device gives ko, and on a ja device gives
            // ja.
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
            // The init and login events are only logged.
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
            // The unread count arrives as JSON {"msgCount": n}.
            AIHelpSupport.registerAsyncEventListener(EventType.MESSAGE_ARRIVAL, new AsyncEventListener() {
                // The unread count reaches the game only through the 10-argument init's listener;
                // a message without msgCount gives 0.
                @Override
                public void onAsyncEventReceived(String data, Acknowledgment acknowledgment) {
                    MKLogger.i(TAG, "aiHelp==onMessageArrival:" + data);
                    if (onAIHelpUnreadMessageListener == null) {
                        return;
                    }
                    try {
                        onAIHelpUnreadMessageListener.onUnreadMessageCount(new JSONObject(data).optInt("msgCount"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    public void initGoogleProductList(Context context, String skuType) {
        // Queries the purchases of the given SKU type through the payment layer's own budan list
        // method.
        MKOverseasPay.getInstance().initGoogleBudanList(context, skuType);

    }

    public void initUserSurvey(String role_id, String server_id) {
        // Only stores the ids that surveys and purchase verification send later; no request is
        // made.
        serverID = server_id;
        roleID = role_id;
    }

    public void initComment() {
        // Only logs.
        MKLogger.i(TAG, "===initComment===");
    }

    public void isUserSurveyOpen(String role_id, String server_id, String callbackUrl, final OnInitUserSurverListener onInitUserSurverListener) {
        // The ids and callback URL are stored before the request, so getUserSurvey can use them
        // even if this request fails.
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
                    // userSurveyOpen changes only when the reply has data; errors and failures
                    // report false but keep the earlier value.
                    userSurveyOpen = dataobj.optInt("is_open");
                    // Only is_open 1 reports true; 0 or any other value reports false.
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
        // Entering with 0 refreshes the survey flag from the server first; any other value opens
        // the user centre at once.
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
                            // Every outcome opens the user centre; server errors and network
                            // failures also set the survey flag to 0.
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
                        // A parse error keeps the earlier survey flag.
                        goUserCenterActivity();
                    }

                }

                @Override
                public void onFailure(Throwable error) {
                    MKLogger.i(TAG, error.toString());
                    super.onFailure(error);
                    userSurveyOpen = 0;
                    goUserCenterActivity();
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
            // The agreement-entry event is sent before the screen opens.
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
        // The coin details are passed as extras for the coin list screen to show.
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
        // The extra is named "desc" although it carries the order id argument.
        intent.putExtra("desc", orderID);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void loginFail() {
        // Only forwards to the game's login-state listener, if one is set.
        if (onLoginStateListener != null) {
            onLoginStateListener.loginFail();
        }

    }

    public void goUserPayActivity(String product_id, double price, String virtuaCoinName, int virtuaCoinPrice, int virtuaCoinNum) {
        // payGoogle opens this screen when the account has enough virtual coins; it receives the
        // product, price and coin details as extras.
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


        // Registers the listener through which every payment result in this class arrives;
        // loginSuccess calls this on each full login.
        MKOverseasPay.getInstance().initPay(activity, new MKOverseasPayListener() {
            @Override
            public void initSuccess(int type) {
                // The payment layer reports which channel it uses, and the product, order and
                // verification code branch on it.
                payType = type;
            }

            @Override
            public void productCallback(String products) {
                try {
                    JSONArray jsonArray = new JSONArray(products);
                    // The parsed list is kept for getProductJSONArray and forwarded to the
                    // listener stored by getGoogleProductList, so that call must have been made
                    // before products arrive.
                    productJSONArray = jsonArray;
                    onGoogleProductListener.productCallback(jsonArray.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void recoverCallback(String data, String order) {
                // Only the purchase data is forwarded; the order argument is not used.
                mkGooglePayRecoverOrder(data);
            }

            @Override
            public void payOrderCheck() {
                // The counter is reset so the polling in mkPayOrderCheck gets its full five tries.
                orderPayCheckNum = 0;
                mkPayOrderCheck();
            }

            @Override
            public void payCancelCallback() {
                if (googlePayDoneListener != null)
                    googlePayDoneListener.payDoneCallBack(MKConstants.PAY_CANCEL, getGoogleOrderInfo());
            }

            @Override
            public void payFailCallback() {
                if (googlePayDoneListener != null)
                    googlePayDoneListener.payDoneCallBack(MKConstants.PAY_FAIL, getGoogleOrderInfo());
            }

            @Override
            public void paySuccessCallback(int payType,String order_id, String transaction_id, String receipt_data, String receipt_signature, String pay_token, long pay_time) {
                // pay type 8 is reported done without server verification
                if (MKOverseasSDK.this.payType == 8) {
                    if (googlePayDoneListener != null)
                        googlePayDoneListener.payDoneCallBack(1, getGoogleOrderInfo());
                } else {
                    // The parameter called payType is passed on as the result code; the field was
                    // checked above.
                    mkGooglePay(payType,order_id, transaction_id, receipt_data, receipt_signature, pay_token, pay_time);
                }


            }

            @Override
            public void payBudanSuccessCallback(String receipt_data, String receipt_signature, long pay_time) {
                // Purchases found while rechecking older ones go through mkGooglePayCheck, which
                // has no order id.
                mkGooglePayCheck(receipt_data, receipt_signature, pay_time);
            }
        });
    }

    public void mkGooglePayCheck(String receipt_data, String receipt_signature, long pay_time) {
        // Verifies a purchase found while rechecking older ones: no order id or order token is
        // sent and the status is always "1".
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
                // Any HTTP success consumes the purchase without reading the reply, and no success
                // callback is sent; only a network failure reaches the game, as code 3.
                MKOverseasPay.getInstance().MKConsumePuchase(true);
            }
        });
    }

    public void mkGooglePay(int resultCode,String order_id, String transaction_id, String receipt_data, String receipt_signature, String pay_token, long pay_time) {
        MKGooglePayOrderVerifyMethod payOrderVerifyMethod = new MKGooglePayOrderVerifyMethod();
        payOrderVerifyMethod.receipt_data = receipt_data;
        // The order token saved by payGoogleReal ties this verification to the order created
        // there.
        payOrderVerifyMethod.order_token = (String) MKSharedPreferencesUtil.getParam(context, "order_token", "");
        payOrderVerifyMethod.uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
        payOrderVerifyMethod.token = (String) MKSharedPreferencesUtil.getParam(context, "token", "");
        payOrderVerifyMethod.order_id = order_id;
        payOrderVerifyMethod.transaction_id = transaction_id;
        payOrderVerifyMethod.pay_time = pay_time + "";
        // map the pay result code to the status value sent to the server
        if (resultCode == 0) {
            // For example result code 0 sends "1", 1 sends "0", and 7 sends "7".
            payOrderVerifyMethod.status = "1";
        } else if (resultCode == 1) {
            payOrderVerifyMethod.status = "0";
        } else {
            payOrderVerifyMethod.status = resultCode+"";
        }
         // For payType 19 the pay token is sent as the order token and the pay_token field is left
         // empty.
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
                // The purchase is consumed on any HTTP success, before the server's error code is
                // checked.
                MKOverseasPay.getInstance().MKConsumePuchase(false);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data);
                    Log.i(TAG, "==" + jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An unparseable reply ends here with the purchase consumed and no callback to the
                // game.
                if (jsonObject == null) {
                    return;
                }
                // Server rejection reports code 3; acceptance reports code 1, both with
                // googleOrderInfo.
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

    public void mkGooglePayRecoverOrder(String receipt_data) {
        MKGooglePayRecoverOrderMethod googleOrderMethod = new MKGooglePayRecoverOrderMethod();
        // Sends the restored purchase with the recover info stored by initGoogleRecover or
        // setMkGoogleRecoverInfo.
        googleOrderMethod.receipt_data = receipt_data;
        googleOrderMethod.uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
        googleOrderMethod.token = (String) MKSharedPreferencesUtil.getParam(context, "token", "");
        googleOrderMethod.postGoogleRecoverOrder(mkGoogleRecoverInfo, new MKAsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                MKLogger.i(TAG, "上报失败");
                // The recover listener must have been set, by payGoogleRecover or
                // setRecoverDoneListener, before the restore runs; a network failure reports
                // 10001.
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
                    // The listener gets the server's error code unchanged; only 0 also opens the
                    // success tip screen.
                    recoverDoneListener.OnRestoreCallback(j.optInt("error"));
                }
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
        // The paid flag is reset on every poll so an earlier answer cannot count for this one.
        isOrderPaySuccess = false;
        // With the counter reset to 0 by payOrderCheck, polls run with counts 1 to 5, 3 seconds
        // apart; the fifth unpaid answer reports code 2.
        orderPayCheckNum++;

        MKOrderCheckMethod orderCheckMethod = new MKOrderCheckMethod();
        orderCheckMethod.uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
        orderCheckMethod.token = (String) MKSharedPreferencesUtil.getParam(context, "token", "");
        // Checks the order created by the last payGoogleReal.
        orderCheckMethod.order_id = pay_channel_order_id;

        orderCheckMethod.postOrder(new MKAsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error) {
                // A network failure stops the polling without any callback to the game.
                super.onFailure(error);
            }

            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                try {
                    JSONObject j = new JSONObject(str);
                    int error = j.optInt("error");
                    // A server error or a missing data or order_info object also ends the polling
                    // without a callback or a retry.
                    if (error != 0) {
                        return;
                    }
                    JSONObject inf = j.optJSONObject("data");
                    if (inf == null) {
                        return;
                    }
                    JSONObject data = inf.optJSONObject("order_info");
                    if (data == null) {
                        return;
                    }
                    MKLogger.i(TAG, "payGoogle==" + data.toString());
                    // charge_status 3, 4 or 5 counts as paid and reports code 1 at once; any other
                    // value keeps polling.
                    int charge_status = data.optInt("charge_status");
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
    }

    public Toast mkToast(Context context, String str) {
        // Returns the toast unshown; callers must call show.
        Toast toast = new Toast(context);
        toast.setDuration(2000);
        toast.setGravity(Gravity.CENTER, 0, 0);

        LinearLayout ll = new LinearLayout(context);
        TextView tv = new TextView(context);
        tv.setText(str);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(14);
        tv.setPadding(32, 22, 32, 22);
        tv.setGravity(Gravity.CENTER);
        ll.addView(tv);
        // The centred white text sits on the mk_toast_shape background drawable.
        ll.setBackgroundResource(MKResourceUtil.getDrawable("mk_toast_shape"));

        toast.setView(ll);
        return toast;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MKLogger.i(TAG, "onActivityResult==" + requestCode);
        // The payment layer and the Facebook share both finish through activity results, so the
        // game must forward its onActivityResult here.
        MKOverseasPay.getInstance().onActivityResult(requestCode, resultCode, data);
        if (null != callbackManager) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void openBrowser(Context context, String url) {
        MKLogger.i(TAG, url);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context open the browser.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void onSDKConfigurationChanged(Configuration newConfig) {
    }

    public void onSDKAttachBaseContext(Context base) {
    }

    public void onApplicationCreate(Application application) {
        // Forwards to the payment layer only; the application field is not assigned here.
        MKOverseasPay.getInstance().onApplicationCreate(application);
    }

    public void onSDKTerminate() {
    }

    public void openMeMenuItem(int itemCode) {
        MKOverseasPay.getInstance().openMeMenuItem(itemCode);
    }

    public void openNaverCommentSorry(Activity activity) {
        Log.e(TAG, "==openNaverCommentSorry==");
        // Each Naver entry point opens its page and reports mj_community with type Sorry, Home or
        // Board.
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
        // Pays with virtual coins for the order that payGoogle stored; the loading handler uses
        // the shared Activity.
        new MKVirtualCoinExchangeMethod().postGoogleOrder(mkGoogleOrderInfo, new MKLoadingHandler(context) {
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // A network failure is reported, with its toast, only when a pay listener is set.
                if (googlePayDoneListener != null) {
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
                if (j != null) {
                    int error = j.optInt("error");
                    // A server error or missing data shows the failure toast and reports code 3;
                    // success shows the success toast and reports code 1. An unparseable reply
                    // reports nothing.
                    if (error != 0) {
                        mkToast(MKOverseasSDK.context, MKOverseasSDK.context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(MKOverseasSDK.context.getApplication(), "mk_virtual_coin_pay_fail_tv"))).show();
                        if (googlePayDoneListener != null)
                            googlePayDoneListener.payDoneCallBack(3, googleOrderInfo);
                        return;
                    }
                    JSONObject inf = j.optJSONObject("data");
                    if (inf == null) {
                        mkToast(MKOverseasSDK.context, MKOverseasSDK.context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(MKOverseasSDK.context.getApplication(), "mk_virtual_coin_pay_fail_tv"))).show();
                        if (googlePayDoneListener != null)
                            googlePayDoneListener.payDoneCallBack(3, googleOrderInfo);
                        return;
                    }
                    mkToast(MKOverseasSDK.context, MKOverseasSDK.context.getApplication().getApplicationContext().getResources().getString(MKResourceUtil.getString(MKOverseasSDK.context.getApplication(), "mk_virtual_coin_pay_success_tv"))).show();
                    if (googlePayDoneListener != null)
                        googlePayDoneListener.payDoneCallBack(1, getGoogleOrderInfo());
                }
            }
        });
    }

    public void payGoogle(Activity activity, MKGoogleOrderInfo goodsInfo, String productSkuType) {
        // A second tap within the double-click window is ignored before any state changes.
        if (MKCommonUtil.isFastDoublePayClick()) {
            return;
        }

        // The paying Activity becomes the shared one, and the SKU type and order are stored for
        // payGoogleReal and payVirtualCoinExchane.
        context = activity;

        this.productSkuType = productSkuType;
        this.mkGoogleOrderInfo = goodsInfo;

        MKCheckVirtualCoinMethod checkVirtualCoinMethod = new MKCheckVirtualCoinMethod();
        checkVirtualCoinMethod.uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
        checkVirtualCoinMethod.token = (String) MKSharedPreferencesUtil.getParam(context, "token", "");
        checkVirtualCoinMethod.product_id = goodsInfo.getProduct_id();
        // The current payType is sent as the pay channel, so the coin check follows the channel
        // reported at login.
        checkVirtualCoinMethod.pay_channel_id = payType + "";

        checkVirtualCoinMethod.postOrder(new MKAsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                MKLogger.i(TAG, error.toString());
                if (googlePayDoneListener != null) {
                    // A failed coin check fails the purchase; it does not fall back to the store
                    // payment.
                    googlePayDoneListener.payDoneCallBack(MKConstants.PAY_FAIL, googleOrderInfo);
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
                    // Server errors, missing data, too few coins and parse errors all fall back to
                    // the normal store payment.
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
                    // Only is_enough 1 opens the virtual-coin pay screen with the product, price
                    // and coin details.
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
        // Saved so getBudanList can later query purchases of the same SKU type.
        MKSharedPreferencesUtil.setParam(context, "SkuType", productSkuType);
        MKGooglePayGetOrderMethod googleOrderMethod = new MKGooglePayGetOrderMethod();
        // The order is requested under the device id, not the game account.
        googleOrderMethod.account = adid;
        googleOrderMethod.postGoogleOrder(mkGoogleOrderInfo, new MKAsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                MKLogger.i(TAG, error.toString());
                if (googlePayDoneListener != null) {
                    googlePayDoneListener.payDoneCallBack(MKConstants.PAY_FAIL, googleOrderInfo);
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
                    // A server error or missing data fails the purchase before any order value is
                    // stored.
                    if (error != 0) {
                        if (googlePayDoneListener != null)
                            googlePayDoneListener.payDoneCallBack(MKConstants.PAY_FAIL, googleOrderInfo);
                        return;
                    }
                    JSONObject inf = j.optJSONObject("data");
                    if (inf == null) {
                        if (googlePayDoneListener != null)
                            googlePayDoneListener.payDoneCallBack(MKConstants.PAY_FAIL, googleOrderInfo);
                        return;
                    }
                    // The order id and token are kept in fields and preferences: mkPayOrderCheck
                    // polls the id and mkGooglePay sends the token.
                    pay_channel_order_id = inf.optString("order_id");
                    order_token = inf.optString("order_token");

                    MKSharedPreferencesUtil.setParam(context, "order_token", order_token);
                    MKSharedPreferencesUtil.setParam(context, "pay_channel_order_id", pay_channel_order_id);
                    // Marks that an order has been created, in the isBudan preference.
                    MKSharedPreferencesUtil.setParam(context, "isBudan", true);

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

                    // When the reply carries pay_channel_info, its token is passed to the payment
                    // layer as the product id.
                    JSONObject data = inf.optJSONObject("pay_channel_info");
                    if (data != null) {
                        MKLogger.i(TAG, "payGoogle==" + data.toString());
                        String sku_id = data.optString("token");
                        initGooglePay(context, productSkuType, sku_id, pay_channel_order_id);
                    } else {
                        // Otherwise payType picks the arguments: 14 passes the reply's
                        // pay_channel_order_id in the SKU type position; 6 passes
                        // "pay_channel_order_id_order_id"; 19 and 20 pass "order_token_order_id",
                        // for example "T9_A1"; other types pass the order id alone.
                        if (payType == 14) {
                            initGooglePay(context, inf.optString("pay_channel_order_id"), mkGoogleOrderInfo.getProduct_id(), pay_channel_order_id);
                        } else if (payType == 6) {
                            initGooglePay(context, productSkuType, mkGoogleOrderInfo.getProduct_id(), inf.optString("pay_channel_order_id") + "_" + inf.optString("order_id"));
                        } else if (payType == 19 || payType == 20) {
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
        // The listener is stored before the double-click check, so even an ignored tap replaces
        // it.
        this.recoverDoneListener = recoverDoneListener;
        if (MKCommonUtil.isFastDoubleRecoverClick()) {
            return;
        }
        // Restores always use the "subs" SKU type.
        initGoogleRecover(activity, "subs", recoverInfo);
    }

    public void payGoogleXS(String server_id) {
        MKGetXsollaOrderInfoMethod xsollaOrderMethod = new MKGetXsollaOrderInfoMethod();
        // Requests an Xsolla token for pay channel 8 with the stored session and the given server.
        xsollaOrderMethod.uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
        xsollaOrderMethod.token = (String) MKSharedPreferencesUtil.getParam(context, "token", "");
        xsollaOrderMethod.server_id = server_id;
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
                        // Failures, errors and missing data end silently, so the product listener
                        // gets no callback.
                        return;
                    }
                    JSONObject inf = j.optJSONObject("data");
                    if (inf == null) {
                        return;
                    }
                    String token = inf.optString("token");
                    try {
                        // The Xsolla project id and pay settings come from the game's paramsMap
                        // and the token from the reply; the JSON string goes to the payment layer
                        // as its product query.
                        JSONObject obj = new JSONObject();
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

    public void setGooglePayDoneListener(OnGooglePayDoneListener googlePayDoneListener) {
        this.googlePayDoneListener = googlePayDoneListener;
    }

    public void setMkGoogleRecoverInfo(MKGoogleRecoverInfo mkGoogleRecoverInfo) {
        this.mkGoogleRecoverInfo = mkGoogleRecoverInfo;
    }

    public void setRecoverDoneListener(OnGoogleSubsRecoverListener recoverDoneListener) {
        this.recoverDoneListener = recoverDoneListener;
    }

    public void setAIHelpUserInfo(MKAIHelpInfo aiHelpInfo) {
        // 设置用户信息接口
        MKLogger.i(TAG, "setAIHelpUserInfo==" + aiHelpInfo.getAihelp_custom_data());
        // "Platform_Google" is the tag for any payType not listed below, for example 20.
        String platformTag = "Platform_Google";
        if (payType == 5) {
            platformTag = "Platform_GooglePlay";
        } else  if (payType == 6) {
            platformTag = "Platform_Onestore";
        } else if (payType == 8) {
            platformTag = "Platform_Xsolla";
        } else if (payType == 14) {
            platformTag = "Platform_QOO";
        } else if (payType == 19) {
            platformTag = "Platform_DMM";
        }
        // Tags are joined as "user tags,platform,language"; for example "vip", payType 6 and
        // Language_ko give "vip,Platform_Onestore,Language_ko". The language part is set in
        // initSuccess only when AIHelp was configured.
        UserConfig userConfig = new UserConfig.Builder().setUserName(aiHelpInfo.getAihelp_user_name())
                .setServerId(aiHelpInfo.getAihelp_server_id())
                .setUserTags(aiHelpInfo.getAihelp_user_tags()+","+platformTag+","+aiHelpTagsLang)
                .setCustomData(aiHelpInfo.getAihelp_custom_data())
                .build();
        LoginConfig loginConfig = new LoginConfig.Builder().setUserId(aiHelpInfo.getAihelp_user_id())
                .setUserConfig(userConfig)
                .build();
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
        // Only devices whose language is not zh, en, ja or ko get their resource locale replaced,
        // following default_lang: jp→Japanese, kr→Korean, ft→Taiwan, zh→Chinese, otherwise
        // English.
        if(!Locale.getDefault().getLanguage().equals("zh")&&!Locale.getDefault().getLanguage().equals("en")
                &&!Locale.getDefault().getLanguage().equals("ja")&&!Locale.getDefault().getLanguage().equals("ko"))  {
            Resources resources = context.getResources();
            Configuration config = resources.getConfiguration();

            if(default_lang.equals("jp")){
                config.setLocale(Locale.JAPANESE);
            }else if(default_lang.equals("kr")){
                config.setLocale(Locale.KOREAN);
            }else if(default_lang.equals("ft")){
                config.setLocale(Locale.TAIWAN);
            }else if(default_lang.equals("zh")){
                config.setLocale(Locale.CHINESE);
            }else config.setLocale(Locale.ENGLISH);
            // Changes the resources of the given Activity only; default_lang must already be set.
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
        // Replaces the list object; addEmailAccountList later rebuilds it from the preference
        // anyway.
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

    public void setFirebaseUserID(String userID) {
        // Uses the shared Activity to get the Firebase instance.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.setUserId(userID);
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
        if (onSubmitTADataListener != null) {
            // Reports mj_customerservice, then opens AIHelp at the FAQ entry id from the init
            // reply.
            JSONObject jsonObject = new JSONObject();
            onSubmitTADataListener.submitTAUserInfo(0,"mj_customerservice",jsonObject);
        }

        FaqConfig.Builder faqBuilder = new FaqConfig.Builder();
        ConversationConfig.Builder conversationBuilder = new ConversationConfig.Builder();
        faqBuilder.setShowConversationMoment(ShowConversationMoment.ALWAYS);
        conversationBuilder.setAlwaysShowHumanSupportButtonInBotPage(true);
        faqBuilder.setConversationConfig(conversationBuilder.build());
        AIHelpSupport.show(faqEntranceId);
    }

    // aihelp
    public void showSingleFAQ(String faqId) {
        if (onSubmitTADataListener != null) {
            JSONObject jsonObject = new JSONObject();
            // The same customer-service entry event as showAllFAQSections.
            onSubmitTADataListener.submitTAUserInfo(0,"mj_customerservice",jsonObject);
        }
        // The conversation button is always shown from the single FAQ page.
        AIHelpSupport.showSingleFAQ(faqId, ShowConversationMoment.ALWAYS);
    }

    // aihelp
    public void showConversation() {
        if (onSubmitTADataListener != null) {
            // Reports mj_faq, then opens AIHelp at the customer-service entry id from the init
            // reply.
            JSONObject jsonObject = new JSONObject();
            onSubmitTADataListener.submitTAUserInfo(0,"mj_faq",jsonObject);
        }
        new ConversationConfig.Builder().setAlwaysShowHumanSupportButtonInBotPage(true);
        AIHelpSupport.show(kfEntranceId);
    }

    public void showLoginInvalidActivity(String account) {
        int loginType = (int) MKSharedPreferencesUtil.getParam(context, "third_login_type", 0);
        // A device account (type 0) is not shown the invalid-login screen; it silently logs in
        // again by device.
        if(loginType == 0) {
            goTouristLogin(context, account);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, MKLoginInvalidActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void showPrivacyActivity(String priUrl) {

        // A stored agreement skips the screen and finishes init at once.
        Boolean agree = (Boolean) MKSharedPreferencesUtil.getParam(context,"UserPolicyActivate",false);
        if (agree) {
            initSuccess();
        } else {
            if (onSubmitTADataListener != null) {
                // The agreement popup and privacy-dialog events are sent only when the screen will
                // actually be shown.
                onSubmitTADataListener.submitTAUserInfo(0,"mj_agreement_popup",new JSONObject());
                JSONObject jsonObject = new JSONObject();
                onSubmitTADataListener.submitTAUserInfo(5,"sdk_ShowPrivacyDialog",jsonObject);
            }
            Intent intent = new Intent();
            intent.setClass(this.context, MKPrivacyActivity.class);
            // The screen gets the language-specific policy URL built in initSettingParams.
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
        // The stored login type picks the label: 1 "GOGL", 2 "FCBK", 6 "Email", 8 "QooApp",
        // anything else "MVFN".
        int loginType = (int) MKSharedPreferencesUtil.getParam(context, "third_login_type", 0);
        String type;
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

        // An empty user name shows no toast; otherwise the text is the welcome string, the label,
        // ":" and the name, for example welcome text + "Email:name".
        if(!TextUtils.isEmpty(userName)) {
            View view = LayoutInflater.from(context).inflate(MKResourceUtil.getLayout(context, "mk_welcome_tips"), null);
            TextView mTV=  view.findViewById(MKResourceUtil.getId(context, "mk_tips_tv"));
            // The welcome string is read after setAppLanguage, so it follows the locale set there.
            mTV.setText(context.getResources().getString(MKResourceUtil.getString(context, "mk_welcome")) + type+":"+userName);
            mTV.setTextSize(14);
            view.setPadding(10,25,10,25);
            Toast toast = new Toast(context);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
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
            // Device accounts (type 0) get the tourist tip first; other accounts go straight to
            // the switch screen.
            if(loginType == 0) {
                getInstance().goSwitchAccountTouristTipActivity();
            } else {
                getInstance().goSwitchAccountActivity();
            }
        } else {
            // With the switch UI turned off only a toast is shown.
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
        // The switch_type preference picks the message; any other value leaves the text empty, and
        // the toast is still shown.
        if((int) MKSharedPreferencesUtil.getParam(context, "switch_type",  0) == 1) {
            failStr = context.getResources().getString(MKResourceUtil.getString( "mk_switch_account_fail_google"));
        } else if((int) MKSharedPreferencesUtil.getParam(context, "switch_type",  0) == 2) {
            failStr = context.getResources().getString(MKResourceUtil.getString("mk_switch_account_fail_facebook"));
        } else if((int) MKSharedPreferencesUtil.getParam(context, "switch_type",  0) == 6) {
            failStr = context.getResources().getString(MKResourceUtil.getString("mk_switch_account_fail_email"));
        } else if((int) MKSharedPreferencesUtil.getParam(context, "switch_type",  0) == 8) {
            failStr = context.getResources().getString(MKResourceUtil.getString("mk_switch_account_fail_qoo"));
        }

        Toast toast = mkToast(context, failStr);
        toast.show();
    }
}

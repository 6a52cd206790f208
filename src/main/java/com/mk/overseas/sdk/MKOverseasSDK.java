package com.mk.overseas.sdk;

import android.app.Activity;
import android.app.Application;

import com.facebook.CallbackManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mk.overseas.sdk.api.OnFirebaseTokenListener;
import com.mk.overseas.sdk.api.OnGooglePayDoneListener;
import com.mk.overseas.sdk.api.OnGoogleProductListener;
import com.mk.overseas.sdk.api.OnGoogleSubsRecoverListener;
import com.mk.overseas.sdk.api.OnInitListener;
import com.mk.overseas.sdk.api.OnLoginStateListener;
import com.mk.overseas.sdk.api.OnRefreshBindAccountUIListener;
import com.mk.overseas.sdk.api.OnRefreshEmailBindAccountUIListener;
import com.mk.overseas.sdk.api.OnRefreshPhoneCodeUIListener;
import com.mk.overseas.sdk.api.OnRefreshUserCenterUIListener;
import com.mk.overseas.sdk.api.OnSubmitTADataListener;
import com.mk.overseas.sdk.entity.MKGoogleOrderInfo;
import com.mk.overseas.sdk.entity.MKGoogleRecoverInfo;
import com.mk.overseas.sdk.entity.MKOverseaUserInfo;
import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.http.api.MKActivateMethod;
import com.mk.overseas.sdk.http.api.MKPushTokenCommitMethod;
import com.mk.overseas.sdk.pay.MKOverseasPay;
import com.mk.overseas.sdk.service.MKAdvertisingIdClient;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKMobileUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MKOverseasSDK {
	private static MKOverseasSDK instance;
	private JSONArray productJSONArray;
	private static Activity context;
	private static HashMap<String, String> paramsMap = new HashMap<String, String>();
    private static String TAG = MKOverseasSDK.class.getSimpleName();
    private MKGoogleOrderInfo googleOrderInfo;
    private MKGoogleOrderInfo mkGoogleOrderInfo;
    private String account;
	private JSONObject adjustEvent;
	private MKOverseaUserInfo mkOverseaUserInfo;
	private long delete_timestamp;
	private String delete_user_policy;
	private String user_policy;
	private String survryCallbackUrl;
	private String sdkID;
	private String sdkUrl;
	private String default_lang;
	private String productSkuType;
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
	private int screenOrientation = 0;
	private int googleOpenState;
	private int facebookOpenState;
	private int qooOpenState;
	private int bindGoogle = 0;
	private int bindFacebook = 0;
	private int bindEmail = 0;
	private int bindQoo = 0;
    private Boolean isBindGoogleBtn = false;
	private Boolean isLoginInvaildIn = false;
	private ArrayList<String> loginTypeSetting = new ArrayList<>();
	private String adid;
	private Application application;
    private Map<String, String> gameCommMap = new HashMap<>();
	private ArrayList<String> gameCommList = new ArrayList<>();;
	private CallbackManager callbackManager;
    private String company_entity = "1";
    private String googleAppID;
    private String facebookAppID;
    private String firebaseInstallappID;
	private int userSurveyOpen = 0;
    private String serverID ="0";
    private int isEnterGame = 0;
    private List<String[]> giftIcon = new ArrayList<>();
    private List<String[]> giftNum = new ArrayList<>();
    private List<String[]> giftOldIcon = new ArrayList<>();
    private List<String[]> giftOldNum = new ArrayList<>();
    private String roleID;
    private int activityState = 0;
	private Boolean isRetrievePsd = false;
	private Boolean isAccountPsd = false;
	private Boolean isBindRetrievePsd = false;
    private Boolean isEmailAccountBinded = false;  // 已绑定邮箱账号
    private int bindType = 0;  // 绑定状态
    private List<String> emailAccountList = new ArrayList<>();
	private Boolean isRoleNodata = false;
	private int emailOpenState;  // 邮箱开关
	private String googlePayType = "0";
	private int ironsource_server_callback_open = 0;
	private String[] userSurveyTime;
	private String[] userOldSurveyTime;
	private int userSurveyNum;
	private int userOldSurveyNum;
	private String[] userSurveyUrl;
	private int pic_code_open = 2;
	private String pic_code_url;
	private String pic_code_platform_id;
	private Boolean isOrderPaySuccess = false;
	private String pay_channel_order_id;  // 第三方渠道订单id
	private int orderPayCheckNum = 0;  // 支付二次校验累计
	private String order_token = "";
	private String phoneLanguage = "EN";  // 手机语言
	private int SwitchUIOpen = 1;
	private int payType = 5;
	private Boolean isUserCenterPrivacyOpen = true;  // 个人中心隐私政策开关:true开,false关
	private String aiHelpDomain;
	private String aiHelpAppKey;
	private String aiHelpAppID;
	private String aiHelpTagsLang;
    private Boolean isKFOpen = false;  // 客服中心界面开关:true开,false关
	private Boolean isFAQOpen = false;  // 自助问题界面开关:true开,false关
	private long current_timestamp;
	private long delete_time;
	private int delete_status = 0;
	private String kfEntranceId;
	private String faqEntranceId;
	private String hwPayWay = "5";
	private Boolean isFirst = true;  // SDK 首次调用标志

	/**
	 * The instance is created lazily on first call, without locking. All callers share this one
	 * object and all of its state.
	 */
	public static MKOverseasSDK getInstance() {
		if (instance == null) {
			instance = new MKOverseasSDK();
		}
		return instance;
	}

	/**
	 * Returns the static map itself, so changes made by one caller are seen by every other user.
	 */
	public static HashMap<String, String> getParamsMap() {
		return paramsMap;
	}

	/**
	 * This static activity is also the context used for every preference read and write in this
	 * class.
	 */
	public static Activity getContext() {
		return context;
	}

	private void initGoogleRecover(Activity activity, String recoverInfo, MKGoogleRecoverInfo mkGoogleRecoverInfo) {
		this.mkGoogleRecoverInfo = mkGoogleRecoverInfo;
		MKOverseasPay.getInstance().initGoogleRecover(activity, recoverInfo);
	}

	/**
	 * The activation request is sent until a success has been stored. After that, settings load
	 * straight away without a network call.
	 */
	private void activate() {
		MKLogger.i(TAG, "activate");
		Boolean isActivate = (Boolean) MKSharedPreferencesUtil.getParam(context, "MKSDKActivate", false);
		if (!isActivate) {
			MKActivateMethod activateMethod = new MKActivateMethod();
			activateMethod.post(new MKAsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String result) {
					super.onSuccess(result);
					MKLogger.i(TAG, "activate:" + result);
					// Settings are loaded on every server reply, so initialisation goes on even
					// when activation is refused or the body is not JSON.
					initSettingParams();
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(result);
					} catch (JSONException e) {
						initSettingParams();
					}
					if (jsonObject != null) {
						int error = jsonObject.optInt("error");
						// Only error 0 sets the activation flag. optInt yields 0 when "error" is
						// absent, so a reply without that key also counts as activated. Any other
						// code leaves the flag false, so the next start retries.
						if (error == 0) {
							MKSharedPreferencesUtil.setParam(context, "MKSDKActivate", true);
						} else {
							return;
						}
					}
				}

				@Override
				public void onFailure(Throwable t) {
					// A network failure still continues into settings. The flag stays false, so
					// activation is attempted again next time.
					initSettingParams();
				}
			});
		} else {
			initSettingParams();
		}
	}

	/**
	 * The adid is derived only when none is stored, or the stored value is empty.
	 */
	private void initADID(Activity activity) {
		adid = (String)MKSharedPreferencesUtil.getParam(context, "adid", "");
		MKLogger.i(TAG, "adid1:"+ adid );
		if(adid == null || adid.length() == 0){
			MKLogger.i(TAG, "adid:"+ adid );
			adid = MKMobileUtil.getAndroidId();
			// The thread only writes the field, and this method returns without waiting for it to
			// finish.
			if(adid.startsWith("0000")){
				// 设备 id 无效时在后台线程改取广告 id
				Thread th = new Thread(){
					@Override
					public void run() {
						try {
							adid = MKAdvertisingIdClient.getGoogleAdId(activity);
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				};
				th.start();
			}
			// Storing the value makes later calls take the cached branch above instead of deriving
			// it again.
			MKSharedPreferencesUtil.setParam(context,"adid", adid);
		}
	}

	/**
	 * Reports event code 5 with an empty property object to the analytics listener first, then
	 * notifies the init listener. Either listener may be unset.
	 */
	private void initFail() {
		if (null != onSubmitTADataListener) {
			JSONObject taProperties = new JSONObject();
			onSubmitTADataListener.submitTAUserInfo(5, "sdk_InitFail", taProperties);
		}
		if (null != onInitListener) {
			onInitListener.initFail();
		}
	}

	private void initGooglePay(Activity activity, String skuType, String oid, String login_token) {
		// An empty string is passed on when no uuid has been stored yet.
		String uuid = (String) MKSharedPreferencesUtil.getParam(context, "uuid", "");
		MKOverseasPay.getInstance().googlePay(activity, skuType, oid, login_token, uuid);
	}

    private void initFirebaseMsg() {
		MKLogger.i(TAG, "==initFirebaseMsg==");
		FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
			@Override
			public void onComplete(Task<String> task) {
				// A failed token fetch is only logged; no listener is told about it.
				if (!task.isSuccessful()) {
					MKLogger.i(TAG, "==initFirebaseMsg==onComplete==");
					return;
				}
				// The token is sent to the server and forwarded only when a token listener is
				// registered. Without one, the fetched token is dropped.
				if (null != onFirebaseTokenListener) {
					MKLogger.i(TAG, "==token==" + task.getResult());
					MKPushTokenCommitMethod mPushFCMTokenCommitMethod = new MKPushTokenCommitMethod();
					mPushFCMTokenCommitMethod.uuid = (String)MKSharedPreferencesUtil.getParam(context, "uuid", "");
					// This value comes from preferences, unlike deviceToken, which is the freshly
					// fetched result.
					mPushFCMTokenCommitMethod.token = (String)MKSharedPreferencesUtil.getParam(context, "token", "");
					mPushFCMTokenCommitMethod.deviceToken = task.getResult();
					// The handler is empty, so the server's reply to the token upload is ignored.
					mPushFCMTokenCommitMethod.post(new MKAsyncHttpResponseHandler() {
					});
					onFirebaseTokenListener.firebaseToken(task.getResult());
				}
			}
		});
	}
}

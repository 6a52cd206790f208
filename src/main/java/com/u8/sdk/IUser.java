/*
 * Declares the user-side operations a type 1 plugin must provide on top of IPlugin: login and
 * account handling, extra-data submission, ads, push data, surveys, comment boards, customer
 * service and product queries. Every method returns void, so any result can only travel back
 * through the listener argument where one is given. U8UserAdapter gives all of them empty bodies,
 * letting a concrete plugin override just the calls it backs.
 */
package com.u8.sdk;

import android.app.Activity;

import com.u8.sdk.ad.AccountBindListener;
import com.u8.sdk.ad.BannerAdInfo;
import com.u8.sdk.ad.BannerAdListener;
import com.u8.sdk.ad.CustomerSystemUnReadMessageListener;
import com.u8.sdk.ad.DJAccountLoginListener;
import com.u8.sdk.ad.DJChannelAccountSwitchListener;
import com.u8.sdk.ad.DJRealNameVerifyListener;
import com.u8.sdk.ad.FcmListener;
import com.u8.sdk.ad.GoogleProductListListener;
import com.u8.sdk.ad.InterstitialVideoAdListener;
import com.u8.sdk.ad.OnFirebasePushListener;
import com.u8.sdk.ad.OnGoogleCommentListener;
import com.u8.sdk.ad.OnInitUserSurverListener;
import com.u8.sdk.ad.OnU8AccountVirtualCoinNumListener;
import com.u8.sdk.ad.OpenCustomerSystemListener;
import com.u8.sdk.ad.RecoverySubListener;
import com.u8.sdk.ad.RewardVideoAdInfo;
import com.u8.sdk.ad.RewardVideoAdListener;
import com.u8.sdk.ad.ScreenRecordListener;

import java.util.Map;

import org.json.JSONObject;

public interface IUser extends IPlugin {

	/**
	 * Interface fields are implicitly public static final, so this is a compile-time constant of
	 * 1, read as IUser.PLUGIN_TYPE.
	 */
	int PLUGIN_TYPE = 1;
	
	void login();

	void logout();

	void loginCustom(String customParam);
	
	void switchLogin();
	
	void queryAntiAddiction();
	
	void submitExtraData(UserExtraData extraData);

	void exit();

	void share(ShareParams share);
	
	void getFirebasePushData(OnFirebasePushListener listener);

	void gameEvent(String eventName, Map<String, Object> params);

	void showAccountCenter(int curAccountMenuIndex);

	void postGiftCode(String giftCode);

	void openUserSurveyActivity();

	void setFirebaseUserID(String uid);

	void getComunityCenter(Activity activity, String url);

	/**
	 * The ad calls take the Activity to work in plus a listener. Whether that listener is ever
	 * invoked is left to each implementation, and the adapter's defaults never invoke it.
	 */
	void gameRewardVideoAd(Activity activity, RewardVideoAdInfo info, RewardVideoAdListener listener);

	void gameInterstitialVideoAd(Activity activity, InterstitialVideoAdListener listener);

	void gameBannerAd(Activity activity, BannerAdInfo info, BannerAdListener listener);

	void realNameVerify(DJRealNameVerifyListener listener);

	void djAccountLogin(DJAccountLoginListener listener);

	void gameTask(String taskName, int taskNumber, String param);

	void djChannelAccountSwitch(DJChannelAccountSwitchListener listener);

	void checkUnReadMessage(CustomerSystemUnReadMessageListener listener);

	void realNameRegister();

	void getAccountVirtualCoinNum(OnU8AccountVirtualCoinNumListener listener);

	void accountLogin(String account);

	void openCustomerSystem(Activity activity, OpenCustomerSystemListener listener);

	void queryProducts();

	void recoverySub(String productId, String type, RecoverySubListener listener);

	void screenRecordOperate(Activity activity, int type, ScreenRecordListener listener);

	void initUserSurver(String roleId, String serverId, String callbackUrl, OnInitUserSurverListener listener);

	void ttFcmListener(FcmListener listener);

	void accountBind(AccountBindListener listener);

	void getGoogleProductList(String serverId, GoogleProductListListener listener);

	void openGoogleComment(String reason, OnGoogleCommentListener listener);

	void startBrowser(Activity activity);

	/**
	 * data is an org.json object handed over as a mutable JSON tree rather than a string; the
	 * interface puts no constraint on null.
	 */
	void submitTAUserInfo(int eventType, String eventID, JSONObject data);

	void openNaverComment(Activity activity);

	void openNaverCommentBoard(Activity activity, int boardId);

	void openNaverCommentSorry(Activity activity);

	void openNotifications();

	void switchAccount();

	void showConversation();

	void bindAccount();

	void showFAQ();

	/**
	 * type is a plain int with no range declared here, so each implementation decides which values
	 * it accepts.
	 */
	void openMeMenuItem(int type);

}

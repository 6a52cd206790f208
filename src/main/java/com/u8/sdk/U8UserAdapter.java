/*
 * Base for user plugins that gives every IUser operation an empty body, so a subclass overrides
 * only the calls its SDK backs and every other call returns without effect. isSupportMethod alone
 * stays abstract, forcing each concrete plugin to answer which calls it handles. Listener
 * arguments passed to these defaults are never called, so a caller waiting on one gets no callback
 * unless the subclass overrides the method.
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

public abstract class U8UserAdapter implements IUser {


	/**
	 * Redeclared abstract so the compiler requires every concrete subclass to implement it.
	 */
	@Override
	public abstract boolean isSupportMethod(String methodName);

	/**
	 * The default login does nothing; a subclass that leaves it alone gives callers neither a
	 * login nor an error.
	 */
	@Override
	public void login() {
	}

	@Override
	public void logout() {

	}

	@Override
	public void loginCustom(String customParams) {

	}

	@Override
	public void switchLogin() {

	}

	@Override
	public void queryAntiAddiction() {

	}

	/**
	 * Extra data passed to this default is dropped.
	 */
	@Override
	public void submitExtraData(UserExtraData data) {

	}

	@Override
	public void exit() {

	}

	@Override
	public void share(ShareParams share) {
	}

	@Override
	public void getFirebasePushData(OnFirebasePushListener listener) {

	}

	@Override
	public void gameEvent(String eventName, Map<String, Object> params) {

	}

	@Override
	public void showAccountCenter(int curAccountMenuIndex) {

	}

	@Override
	public void postGiftCode(String giftCode) {

	}

	@Override
	public void setFirebaseUserID(String uid) {

	}

	@Override
	public void getComunityCenter(Activity activity, String url) {

	}

	/**
	 * The three ad defaults ignore their Activity and never notify their listeners, so an ad
	 * request without an override neither shows anything nor reports failure.
	 */
	@Override
	public void gameRewardVideoAd(Activity activity, RewardVideoAdInfo info, RewardVideoAdListener listener) {

	}

	@Override
	public void gameInterstitialVideoAd(Activity activity, InterstitialVideoAdListener listener) {

	}

	@Override
	public void gameBannerAd(Activity activity, BannerAdInfo info, BannerAdListener listener) {

	}

	@Override
	public void realNameVerify(DJRealNameVerifyListener listener) {

	}

	@Override
	public void djAccountLogin(DJAccountLoginListener listener) {

	}

	@Override
	public void gameTask(String taskName, int taskNumber, String param) {

	}

	@Override
	public void djChannelAccountSwitch(DJChannelAccountSwitchListener listener) {

	}

	@Override
	public void checkUnReadMessage(CustomerSystemUnReadMessageListener listener) {

	}

	@Override
	public void realNameRegister() {
	}

	@Override
	public void getAccountVirtualCoinNum(OnU8AccountVirtualCoinNumListener listener) {

	}

	@Override
	public void accountLogin(String account) {

	}

	@Override
	public void openCustomerSystem(Activity activity, OpenCustomerSystemListener listener) {

	}

	@Override
	public void queryProducts() {

	}

	/**
	 * The default drops both strings and never calls the listener.
	 */
	@Override
	public void recoverySub(String type, String productID, RecoverySubListener listener) {

	}

	@Override
	public void screenRecordOperate(Activity activity, int type, ScreenRecordListener listener) {

	}

	@Override
	public void initUserSurver(String roleId, String serverId, String callbackUrl, OnInitUserSurverListener listener) {

	}

	@Override
	public void openUserSurveyActivity() {

	}

	@Override
	public void ttFcmListener(FcmListener listener) {

	}

	@Override
	public void accountBind(AccountBindListener listener) {

	}

	@Override
	public void startBrowser(Activity activity) {

	}

	@Override
	public void getGoogleProductList(String serverId, GoogleProductListListener listener)
	{

	}

	@Override
	public void openGoogleComment(String reason, OnGoogleCommentListener listener)
	{

	}

	/**
	 * TA user info sent to a plugin without an override is discarded.
	 */
	@Override
	public void submitTAUserInfo(int eventType, String eventID, JSONObject data) {

	}

	@Override
	public void openNaverComment(Activity activity) {

	}

	@Override
	public void openNaverCommentSorry(Activity activity) {

	}

	@Override
	public void openNaverCommentBoard(Activity activity, int boardId) {

	}

	@Override
	public void openNotifications() {

	}

	@Override
	public void switchAccount() {

	}

	@Override
	public void showConversation() {

	}

	@Override
	public void bindAccount() {

	}

	@Override
	public void showFAQ() {

	}

	/**
	 * A new IUser method needs a matching empty body here, or every concrete subclass stops
	 * compiling until it implements that method itself.
	 */
	@Override
	public void openMeMenuItem(int type) {

	}
}

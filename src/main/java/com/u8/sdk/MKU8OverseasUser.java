/*
 * User plugin that forwards account, ad, comment, push and survey calls to the MKU8OverseasSDK
 * singleton, fetching it through getInstance on each call. Constructing the plugin initializes
 * that SDK with the parameters held by U8SDK, so initialization precedes any call made on the
 * instance. Only the calls overridden here do anything; others, such as logout or exit, fall back
 * to U8UserAdapter's empty bodies. Arguments are passed through unchanged, with no checks of their
 * own.
 */
package com.u8.sdk;

import android.app.Activity;

import com.u8.sdk.ad.GoogleProductListListener;
import com.u8.sdk.ad.OnFirebasePushListener;
import com.u8.sdk.ad.OnGoogleCommentListener;
import com.u8.sdk.ad.OnInitUserSurverListener;
import com.u8.sdk.ad.OnU8AccountVirtualCoinNumListener;
import com.u8.sdk.ad.RecoverySubListener;
import com.u8.sdk.ad.RewardVideoAdInfo;
import com.u8.sdk.ad.RewardVideoAdListener;

import java.util.Map;

import org.json.JSONObject;

public class MKU8OverseasUser extends U8UserAdapter 
{
	private String[] supportedMethods ={	
			"login",
			"submitExtraData",
			"showAccountCenter",
			"gameRewardVideoAd",
			"gameInterstitialVideoAd",
			"getGoogleProductList",
			"recoverySub",
			"accountLogin",
			"openGoogleComment",
			"getFirebasePushData",
			"submitTAUserInfo",
			"openNaverComment",
			"openNotifications",
			"openNaverCommentSorry",
			"openNaverCommentBoard",
			"initUserSurver",
			"openUserSurveyActivity",
			"switchAccount",
			"bindAccount",
			"setFirebaseUserID",
			"showConversation",
			"showFAQ",
			"getAccountVirtualCoinNum",
			"share",
			"openMeMenuItem"
	};
	
	/**
	 * The Activity argument is not used; the SDK parameters come from the U8SDK singleton instead.
	 */
	public MKU8OverseasUser(Activity context) 
	{
		MKU8OverseasSDK.getInstance().initSDK(U8SDK.getInstance().getSDKParams());
	}

	@Override
	public boolean isSupportMethod(String methodName) 
	{
		// Returns false for every methodName, null included.
		return false;
	}
	
	@Override
	public void login() 
	{
		MKU8OverseasSDK.getInstance().login();
	}
	
	@Override
	public void accountLogin(String account)
	{
		MKU8OverseasSDK.getInstance().accountLogin(account);
	}
	
	@Override
	public void switchLogin() 
	{
		// Switching login is served by the same SDK login call as login(), so both start the same
		// flow.
		MKU8OverseasSDK.getInstance().login();
	}
	
	@Override
	public void submitExtraData(UserExtraData userExtraData) 
	{
		// The extra data reaches the SDK exactly as received; null is not filtered here.
		MKU8OverseasSDK.getInstance().submitExtraData(userExtraData);
	}

	@Override
	public void share(ShareParams shareParams) 
	{
		MKU8OverseasSDK.getInstance().share(shareParams);
	}

	@Override
	public void showAccountCenter(int curAccountMenuIndex) 
	{
		MKU8OverseasSDK.getInstance().showAccountCenter(curAccountMenuIndex);
	}

	@Override
	public void gameEvent(String eventName, Map<String, Object> params)
	{
		// The event name and parameter map go to the SDK unchanged; an empty or null map is not
		// special-cased here.
		MKU8OverseasSDK.getInstance().gameEvent(eventName, params);
	}

	@Override
	public void getFirebasePushData(OnFirebasePushListener listener) {
		MKU8OverseasSDK.getInstance().getFirebasePushData(listener);
	}

	@Override
	public void submitTAUserInfo(int eventType, String eventID, JSONObject data) {
		// Forwarded to submitTAData on the SDK, with eventType, eventID and data passed
		// through as given.
		MKU8OverseasSDK.getInstance().submitTAData(eventType, eventID, data);
	}

	@Override
	public void openNaverComment(Activity activity) {
		MKU8OverseasSDK.getInstance().openNaverComment(activity);
	}

	@Override
	public void openNotifications() {
		MKU8OverseasSDK.getInstance().openNotifications();
	}

	@Override
	public void openNaverCommentSorry(Activity activity) {
		MKU8OverseasSDK.getInstance().openNaverCommentSorry(activity);
	}

	@Override
	public void openNaverCommentBoard(Activity activity, int boardId) {
		MKU8OverseasSDK.getInstance().openNaverCommentBoard(activity, boardId);
	}

	@Override
	public void initUserSurver(String roleId, String serverId, String callbackUrl, OnInitUserSurverListener listener)
	{
		MKU8OverseasSDK.getInstance().initUserSurver(roleId, serverId, callbackUrl, listener);
	}

	@Override
	public void openUserSurveyActivity()
	{
		MKU8OverseasSDK.getInstance().openUserSurveyActivity();
	}


	@Override
	public void setFirebaseUserID(String uid)
	{
		MKU8OverseasSDK.getInstance().setFirebaseUserID(uid);
	}

	@Override
	public void gameRewardVideoAd(Activity activity, RewardVideoAdInfo info, RewardVideoAdListener listener)
	{
		// Any outcome of the ad request can only reach the caller through listener, by way of the
		// SDK.
		MKU8OverseasSDK.getInstance().gameRewardVideoAd(activity, info,listener);
	}

	@Override
	public void recoverySub(String type, String productID, RecoverySubListener listener)
	{
		// type and productID are forwarded in the same order this method receives them.
		MKU8OverseasSDK.getInstance().recoverySub(type, productID, listener);
	}

	@Override
	public void bindAccount()
	{
		MKU8OverseasSDK.getInstance().bindAccount();
	}
	
	@Override
	public void openGoogleComment(String reason, OnGoogleCommentListener listener)
	{
		MKU8OverseasSDK.getInstance().openGoogleComment(reason, listener);
	}
	
	@Override
	public void getGoogleProductList(String serverId, GoogleProductListListener listener)
	{
		// serverId is not validated here; the listener is the only route for the product list back
		// to the caller.
		MKU8OverseasSDK.getInstance().getGoogleProductList(serverId, listener);
	}

	@Override
	public void switchAccount() {
		MKU8OverseasSDK.getInstance().switchAccount();
	}

	@Override
	public void getAccountVirtualCoinNum(OnU8AccountVirtualCoinNumListener listener) {
		MKU8OverseasSDK.getInstance().getAccountVirtualCoinNum(listener);
	}

	@Override
	public void showConversation() {
		MKU8OverseasSDK.getInstance().showConversation();
	}

	@Override
	public void showFAQ() {
		MKU8OverseasSDK.getInstance().showFAQ();
	}

	@Override
	public void openMeMenuItem(int type) {
		// type goes to the SDK untouched; which values are valid is decided there, not in this
		// class.
		MKU8OverseasSDK.getInstance().openMeMenuItem(type);
	}

}

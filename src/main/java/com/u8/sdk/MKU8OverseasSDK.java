/*
 * Connects the game-facing U8 layer to the MK overseas SDK, ThinkingData, Adjust, Firebase,
 * LevelPlay rewarded ads and Naver Cafe, all through one lazily created object. initSDK(SDKParams)
 * copies the configuration into fields and requests the server time. Both the success and the
 * failure reply lead into initOtherSDK, which starts the MK SDK and turns its callbacks into U8SDK
 * result codes; LevelPlay and Naver are started in the same initSDK call. Later calls such as
 * login, pay, submitExtraData and gameRewardVideoAd read those fields. Analytics go out through
 * gameEvent (Firebase plus Adjust) and through submitTAData (ThinkingData, chosen by a numeric
 * type). State shared across calls includes the Adjust token map loaded at MK init, the cached
 * server and role IDs, and the current rewarded ad with its listener and request info.
 */
package com.u8.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import cn.thinkingdata.analytics.TDAnalytics;
import cn.thinkingdata.analytics.TDFirstEvent;
import cn.thinkingdata.analytics.TDUpdatableEvent;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.OnAdidReadListener;
import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.api.OnAIHelpUnreadMessageListener;
import com.mk.overseas.sdk.api.OnAccountVirtualCoinNumListener;
import com.mk.overseas.sdk.api.OnFirebaseTokenListener;
import com.mk.overseas.sdk.api.OnGooglePayDoneListener;
import com.mk.overseas.sdk.api.OnGoogleProductListener;
import com.mk.overseas.sdk.api.OnGoogleSubsRecoverListener;
import com.mk.overseas.sdk.api.OnInitListener;
import com.mk.overseas.sdk.api.OnLoginStateListener;
import com.mk.overseas.sdk.api.OnShareStateListener;
import com.mk.overseas.sdk.api.OnSubmitTADataListener;
import com.mk.overseas.sdk.api.OnTimeListener;
import com.mk.overseas.sdk.entity.MKAIHelpInfo;
import com.mk.overseas.sdk.entity.MKGoogleOrderInfo;
import com.mk.overseas.sdk.entity.MKGoogleRecoverInfo;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;
import com.navercorp.nng.android.sdk.NNGLink;
import com.u8.sdk.ad.GoogleProductListListener;
import com.u8.sdk.ad.GoogleRewardCheckListener;
import com.u8.sdk.ad.OnFirebasePushListener;
import com.u8.sdk.ad.OnGoogleCommentListener;
import com.u8.sdk.ad.OnInitUserSurverListener;
import com.u8.sdk.ad.OnU8AccountVirtualCoinNumListener;
import com.u8.sdk.ad.RecoverySubListener;
import com.u8.sdk.ad.RewardVideoAdInfo;
import com.u8.sdk.ad.RewardVideoAdListener;
import com.u8.sdk.analytics.UDAgent;
import com.u8.sdk.platform.U8Platform;
import com.u8.sdk.utils.GUtils;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;
import com.unity3d.mediation.rewarded.LevelPlayReward;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MKU8OverseasSDK {
    public static final String TAG = "TFSDK";
    /**
     * Created by the first getInstance call; every field below belongs to this single object.
     */
    private static MKU8OverseasSDK instance = null;
    private String game_id; // 从游戏运营获取唯一标识
    private String game_key; // 从游戏运营获取唯一标识
    private String game_secret; // 从游戏运营获取唯一标识
    private String server_id; //收入的区服id
    private String role_id; //收入的角色id
    /**
     * If this is null or empty, submitTAData skips every ThinkingData call, but type 0 events
     * still go to the Google Play achievement report.
     */
    private String TA_APP_ID;
    private String TA_SERVER_URL;
    private String ironSourceAppkey; // IronSource应用密钥
    /**
     * When non-empty, this ad unit ID takes priority over any ID carried in a RewardVideoAdInfo
     * (see resolveRewardedAdUnitId).
     */
    private String ironSourceRewardedAdUnitId;
    private String adjustToken;
    /**
     * At most one rewarded ad object is held. createAndLoadRewardedAd replaces it when the unit ID
     * changes, and the display-failed and closed callbacks reload it.
     */
    private LevelPlayRewardedAd levelPlayRewardedAd;
    /**
     * Set by gameRewardVideoAd and read from the LevelPlay callbacks, so load, reward and close
     * events reach the listener of the latest show request; it is null until the first show
     * request.
     */
    private RewardVideoAdListener rewardVideoAdListener;
    /**
     * Passed to initMKOverseasSDK; parseSDKParams overwrites it with MK_SCREEN_ORIENTATION.
     */
    private int screenOrientation = 0; //默认为0
    /**
     * Maps game event IDs to Adjust event tokens. It stays null until MK init succeeds, so
     * gameEvent sends nothing to Adjust before that.
     */
    private JSONObject adjustEventToken;
    /**
     * Receives Firebase token and push message callbacks; it stays null, and those callbacks are
     * dropped, until getFirebasePushData is called.
     */
    private OnFirebasePushListener onFirebasePushListener;
    private String appsflyer;
    /**
     * Set in onCreate when the launch intent carries google.message_id; loginSuccess reads it to
     * log fbs_push_login.
     */
    private Boolean isFirebasePush = false;
    /**
     * The request info of the latest show call; the LevelPlay callbacks read its event data for
     * ads_type and af_showads.
     */
    private RewardVideoAdInfo rewardVideoAdInfo;
    /**
     * Copied from the MK SDK on every gameRewardVideoAd call; a value of 1 makes onAdClosed report
     * true to the listener.
     */
    private int ironsource_server_callback_open;
    private String naver_cafe_id;
    private String naver_app_id;
    private String naver_app_key;
    private String game_server_url; // 游戏服务器地址
    private String xsolla_project_id;
    private String xsolla_pay_settings;

    /**
     * Builds the instance on the first call and returns that same instance on every later call.
     */
    public static MKU8OverseasSDK getInstance() {
        if (instance == null) {
            instance = new MKU8OverseasSDK();
        }
        return instance;
    }




    /**
     * 初始化SDK
     *
     * @param params SDK配置参数
     */
    public void initSDK(SDKParams params) {
        // The fields must be filled before initSDK() runs, because the time request, LevelPlay
        // init and Naver init read them at once.
        parseSDKParams(params);
        //初始化
        initSDK();
    }

    /**
     * Sends the server-time request, then registers lifecycle hooks, LevelPlay, the AF ID and
     * Naver Cafe without waiting for the reply. The MK SDK itself only starts inside initOtherSDK,
     * once the time request has returned either way.
     */
    private void initSDK() {

        Log.e(TAG, "=======initSDK===");
        //获取服务器时间
        MKOverseasSDK.getInstance().getServerTime(U8SDK.getInstance().getContext(), game_server_url, new OnTimeListener() {
            @Override
            public void getTimeSuccess(String time) {
                // The server's time string is handed on, and on first launch it becomes
                // mj_device_active_time.
                initOtherSDK(time);

            }

            @Override
            public void getTimeFail() {
                // On failure the local clock is formatted by getTime instead, giving a string such
                // as 2020-01-01 08:00:00.000 in the same pattern.
                initOtherSDK(getTime(System.currentTimeMillis())); //如果失败等用本地时间
            }
        });
        // 生命周期监听回调
        U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onCreate() {
                super.onCreate();
                // When the launch intent has no extras, isFirebasePush keeps its previous value,
                // which is false unless an earlier onCreate set it.
                if (U8SDK.getInstance().getContext().getIntent().getExtras() != null) {
                    if (U8SDK.getInstance().getContext().getIntent().getExtras().containsKey("google.message_id")) {
                        Log.d(TAG, "onCreate: google.message_id");
                        isFirebasePush = true;
                        return;
                    }
                    // Extras without google.message_id clear the flag, so a later plain launch
                    // does not count as a push login.
                    isFirebasePush = false;
                }

            }

            @Override
            public void onNewIntent(Intent intent) {
                super.onNewIntent(intent);
                // A push tap that reaches a running activity is logged here at once, because
                // loginSuccess only looks at the flag set in onCreate.
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    if (bundle.containsKey("google.message_id")) {
                        Log.d("U8SDK", "onNewIntent==1:" + "google.message_id");
                        HashMap<String, Object> eventParams = new HashMap<>();
                        MKOverseasSDK.getInstance().commitFirebaseEvent("fbs_push_login", eventParams);
                    }
                }
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                //谷歌支付状态返回
                MKOverseasSDK.getInstance().onActivityResult(requestCode, resultCode, data);
            }

        });

        // This runs right after the time request is sent, so LevelPlay starts before the MK SDK
        // has finished initializing.
        initLevelPlaySDK();

        // The AF ID is set to the Android ID from getAndroidId.
        U8SDK.getInstance().setAfID(getAndroidId(U8SDK.getInstance().getContext()));

        // Naver Cafe sdk初始化
        NNGLink.initModule(
                U8SDK.getInstance().getContext(),
                naver_cafe_id,
                naver_app_id,
                naver_app_key
        );


    }

    /**
     * 初始化LevelPlay SDK
     */
    private void initLevelPlaySDK() {
        // With no app key, all LevelPlay setup is skipped and no ad is preloaded.
        // gameRewardVideoAd still tries to build an ad object on demand.
        if (ironSourceAppkey == null || ironSourceAppkey.length() == 0) {
            Log.e(TAG, "===initLevelPlaySDK skipped: empty appKey===");
            return;
        }

        // 验证SDK集成
        LevelPlay.validateIntegration(U8SDK.getInstance().getContext());

        // 构建初始化请求
        LevelPlayInitRequest initRequest = new LevelPlayInitRequest.Builder(ironSourceAppkey)
                .withUserId(TDAnalytics.getDistinctId())
                .build();

        // 初始化LevelPlay SDK
        LevelPlay.init(U8SDK.getInstance().getContext(), initRequest, new LevelPlayInitListener() {
            @Override
            public void onInitFailed(LevelPlayInitError error) {
                Log.e(TAG, "===LevelPlay onInitFailed===" + error.getErrorCode() + "==" + error.getErrorMessage());
            }

            @Override
            public void onInitSuccess(LevelPlayConfiguration configuration) {
                Log.e(TAG, "===LevelPlay onInitSuccess===");
                // 初始化成功后创建并加载激励视频广告
                createAndLoadRewardedAd(resolveRewardedAdUnitId(null));
            }
        });
    }

    /**
     * Returns the configured unit ID first, then the one in the request, and otherwise null, which
     * createAndLoadRewardedAd treats as a skip. Example: config empty and request ID "abc" gives
     * "abc"; config "xyz" gives "xyz" whatever the request holds.
     */
    private String resolveRewardedAdUnitId(RewardVideoAdInfo rewardVideoAdInfo) {
        // 优先使用 MK_IRONSOURCE_ADUNITID 配置的 adUnitId
        if (ironSourceRewardedAdUnitId != null && ironSourceRewardedAdUnitId.length() > 0) {
            return ironSourceRewardedAdUnitId;
        }

        if (rewardVideoAdInfo != null && rewardVideoAdInfo.getRewardVideoAdID() != null && rewardVideoAdInfo.getRewardVideoAdID().length() > 0) {
            return rewardVideoAdInfo.getRewardVideoAdID();
        }

        return null;
    }

    private void createAndLoadRewardedAd(String adUnitId) {
        // A null or empty unit ID leaves the current ad object, if any, untouched.
        if (adUnitId == null || adUnitId.length() == 0) {
            Log.e(TAG, "===createAndLoadRewardedAd skipped: empty adUnitId, please set MK_IRONSOURCE_ADUNITID===");
            return;
        }

        // Same unit ID: the existing object is reused, and it is loaded only if it is not ready,
        // so a ready ad is not discarded by a reload.
        if (levelPlayRewardedAd != null && adUnitId.equals(levelPlayRewardedAd.getAdUnitId())) {
            if (!levelPlayRewardedAd.isAdReady()) {
                levelPlayRewardedAd.loadAd();
            }
            return;
        }

        // A different unit ID, or no ad yet: a new object is built with a fresh listener, and the
        // previous object is no longer referenced.
        levelPlayRewardedAd = new LevelPlayRewardedAd(adUnitId);
        levelPlayRewardedAd.setListener(new LevelPlayRewardedAdListener() {
            @Override
            public void onAdLoaded(LevelPlayAdInfo adInfo) {
                Log.e(TAG, "===onAdLoaded===");
                // During a preload before any show request the listener is null, so only the log
                // records the load.
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onRequestADSuccess();
                }
            }

            @Override
            public void onAdLoadFailed(LevelPlayAdError error) {
                // A load failure is only logged. The listener is not told and nothing is retried,
                // so the next gameRewardVideoAd finds the ad not ready and reports 1000.
                Log.e(TAG, "===onAdLoadFailed===" + error.getErrorCode() + "==" + error.getErrorMessage());
            }

            @Override
            public void onAdDisplayed(LevelPlayAdInfo adInfo) {
                Log.e(TAG, "===onAdDisplayed===");
                JSONObject jsonObject = new JSONObject();
                // ads_type is copied from the request's event data. If the key is missing, put
                // receives null, which leaves the key out, and mj_ad_init goes out with no
                // properties.
                if (rewardVideoAdInfo != null && rewardVideoAdInfo.getEventData() != null) {
                    try {
                        jsonObject.put("ads_type", rewardVideoAdInfo.getEventData().get("ads_type"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                //上报广告展示事件
                submitTAData(0, "mj_ad_init", jsonObject);
            }

            @Override
            public void onAdDisplayFailed(LevelPlayAdError error, LevelPlayAdInfo adInfo) {
                Log.e(TAG, "===onAdDisplayFailed===" + error.getErrorCode() + "==" + error.getErrorMessage());
                // The LevelPlay error code goes to the game as the failure code, then a reload is
                // started for the next attempt.
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onRequestADFail(error.getErrorCode());
                }
                if (levelPlayRewardedAd != null) {
                    levelPlayRewardedAd.loadAd();
                }
            }

            @Override
            public void onAdClicked(LevelPlayAdInfo adInfo) {
                Log.e(TAG, "===onAdClicked===");
            }

            @Override
            public void onAdRewarded(LevelPlayReward reward, LevelPlayAdInfo adInfo) {
                Log.e(TAG, "===onAdRewarded===");
                JSONObject jsonObject = new JSONObject();
                if (rewardVideoAdInfo != null && rewardVideoAdInfo.getEventData() != null) {
                    try {
                        jsonObject.put("ads_type", rewardVideoAdInfo.getEventData().get("ads_type"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                //上报广告播放完事件
                submitTAData(0, "mj_ad_finish", jsonObject);
                // af_showads is sent only when both a listener and request info exist. It goes
                // through submitOtherData, which also adds device_id to the request's event data
                // map through gameEvent.
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onRewardVideoAdComplete();
                    if (rewardVideoAdInfo != null) {
                        submitOtherData(6, "af_showads", rewardVideoAdInfo.getEventData());
                    }
                }
            }

            @Override
            public void onAdClosed(LevelPlayAdInfo adInfo) {
                Log.e(TAG, "===onAdClosed===");
                if (rewardVideoAdListener != null) {
                    // The flag passed on close comes from ironsource_server_callback_open as read
                    // at the last show call, not from whether onAdRewarded fired.
                    if (ironsource_server_callback_open == 1) {
                        rewardVideoAdListener.onRewardVideoAdClose(true);
                    } else {
                        rewardVideoAdListener.onRewardVideoAdClose(false);
                    }
                }
                // 广告关闭后，重新加载广告以供下次使用
                if (levelPlayRewardedAd != null) {
                    // The reload runs whether or not a reward was granted.
                    levelPlayRewardedAd.loadAd();
                }
            }
        });
        levelPlayRewardedAd.loadAd();
    }

    /**
     * Runs once the time request returns, with the server time or a local fallback. It starts the
     * MK SDK with game, Xsolla and Naver credentials, then logs first-launch or version properties
     * to ThinkingData. The first-launch report does not wait for MK init to succeed.
     */
    private void initOtherSDK(String time) {
        Log.e(TAG, "==initOtherSDK==");

        //MYSDK初始化
        HashMap<String, String> gamePlatParams = new HashMap<String, String>();
        gamePlatParams.put("game_id", game_id);
        gamePlatParams.put("game_key", game_key);
        gamePlatParams.put("game_secret", game_secret);
        gamePlatParams.put("xsolla_project_id", xsolla_project_id);
        gamePlatParams.put("xsolla_pay_settings", xsolla_pay_settings);


        // naver cafe
        gamePlatParams.put("naverCafeID", naver_cafe_id);
        gamePlatParams.put("naverClientId", naver_app_id);
        gamePlatParams.put("naverClientSecret", naver_app_key);

        // Six listeners go to the MK SDK: init, login state, Google pay, Firebase token,
        // ThinkingData forwarding and AIHelp unread count. Each one relays into U8SDK or into
        // methods of this class.
        MKOverseasSDK.getInstance().initMKOverseasSDK(U8SDK.getInstance().getContext(), game_server_url, gamePlatParams, screenOrientation, new OnInitListener() {

            @Override
            public void initSuccess() {
                Log.e(TAG, "===initSuccess===" + MKOverseasSDK.getInstance().getCurrent_timestamp());
                // From here on, gameEvent can map event IDs to Adjust tokens.
                adjustEventToken = MKOverseasSDK.getInstance().getAdjustEvent();
                // The distinct ID is the Android ID, the same value used for the AF ID and for
                // device_id.
                U8SDK.getInstance().setDistinctID(getAndroidId(U8SDK.getInstance().getContext()));
                U8SDK.getInstance().setShowConversation(MKOverseasSDK.getInstance().getKFOpen()); // 是否开启客服入口
                U8SDK.getInstance().setShowFAQ(MKOverseasSDK.getInstance().getFAQOpen());
                U8SDK.getInstance().setPresetProperties(TDAnalytics.getPresetProperties().toEventPresetProperties().toString()); //获取TA预置属性
                // The U8SDK values are set before result code 1, so a game that reacts to
                // initSuccess can already read them.
                U8SDK.getInstance().onResult(1, "initSuccess");
                //校准ta时间
                TDAnalytics.calibrateTime(MKOverseasSDK.getInstance().getCurrent_timestamp());

            }

            @Override
            public void initFail() {
                Log.e(TAG, "===initFail===");
                // Result code 2 reports init failure; no retry is started here.
                U8SDK.getInstance().onResult(2, "initFail");
            }

            @Override
            public void exitAppCallBack() {
                Log.e(TAG, "===exitAppCallBack===");
                // The activity is finished and the process is ended with status 0.
                U8SDK.getInstance().getContext().finish();
                System.exit(0);
            }


        }, new OnLoginStateListener() {
            @Override
            public void loginSuccess(String account, Boolean isVisitor) {

                Log.e(TAG, "===loginSuccess===" + account + "==" + isVisitor);
                // fbs_push_login is sent to Firebase when this run began from a push intent.
                if (isFirebasePush) {
                    HashMap<String, Object> eventParams = new HashMap<>();
                    MKOverseasSDK.getInstance().commitFirebaseEvent("fbs_push_login", eventParams);
                }
                // The Adjust ID arrives asynchronously, so U8SDK may not hold it yet when
                // onLoginResult is called below.
                Adjust.getAdid(new OnAdidReadListener() {
                    @Override
                    public void onAdidRead(String adid) {
                        // 回调数据
                        Log.e(TAG, "===onAdidRead===" + adid);
                        U8SDK.getInstance().setAdid(adid);
                    }
                });
                U8SDK.getInstance().setIsVisitor(isVisitor);
                U8SDK.getInstance().setFbAppInstanceID(MKOverseasSDK.getInstance().getFirebaseInstallappID());
                // login_pid goes to UDAgent and gameEvent before the game receives onLoginResult
                // with JSON such as {"platformUserName":"acc"}. Any exception is only printed, and
                // then the game gets no login result.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("platformUserName", account);
                    HashMap<String, Object> eventParams = new HashMap<>();
                    submitOtherData(8, "login_pid", eventParams);
                    U8SDK.getInstance().onLoginResult(jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void loginFail() {
                Log.e(TAG, "===loginFail===");
                // Result code 5 reports login failure.
                U8SDK.getInstance().onResult(5, "loginFail");
            }

            @Override
            public void bindSuccess(int thirdChannel) {
                Log.e(TAG, "===bindSuccess===" + thirdChannel);
                // Result code 36 is sent before account_bind is reported; thirdChannel is only
                // logged.
                U8SDK.getInstance().onResult(36, "bindSuccess");
                HashMap<String, Object> eventParams = new HashMap<>();
                submitOtherData(9, "account_bind", eventParams);


            }

            @Override
            public void switchLoginSuccess(String account) {
                // A switched account is always marked as a non-visitor. Unlike loginSuccess, this
                // path does no push check and no Adjust ID fetch.
                U8SDK.getInstance().setIsVisitor(false);
                U8SDK.getInstance().setFbAppInstanceID(MKOverseasSDK.getInstance().getFirebaseInstallappID());
                Log.e(TAG, "===switchLoginSuccess===" + account);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("platformUserName", account);
                    HashMap<String, Object> eventParams = new HashMap<>();
                    submitOtherData(8, "login_pid", eventParams);
                    U8SDK.getInstance().onSwitchAccount(jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new OnGooglePayDoneListener() {
            @Override
            public void payDoneCallBack(int backType, MKGoogleOrderInfo info) {
                // Each pay result returns the extension that pay() saved under data_extension, or
                // an empty string if none was saved. backType 1 gives code 10, 2 gives 33 and 3
                // gives 11; any other value sends nothing.
                switch (backType) {
                    case 1:
                        U8SDK.getInstance().onResult(10, (String) MKSharedPreferencesUtil.getParam(U8SDK.getInstance().getContext(), "data_extension", ""));
                        break;
                    case 2:
                        U8SDK.getInstance().onResult(33, (String) MKSharedPreferencesUtil.getParam(U8SDK.getInstance().getContext(), "data_extension", ""));
                        break;
                    case 3:
                        U8SDK.getInstance().onResult(11, (String) MKSharedPreferencesUtil.getParam(U8SDK.getInstance().getContext(), "data_extension", ""));
                        break;
                }
            }
        }, new OnFirebaseTokenListener() {
            @Override
            public void firebaseToken(String token) {
                // Forwards to whatever listener getFirebasePushData last stored, and drops the
                // callback while that is null.
                if (onFirebasePushListener != null) {
                    onFirebasePushListener.firebaseToken(token);
                }
            }

            @Override
            public void firebasePushMsg(String msg) {
                if (onFirebasePushListener != null) {
                    onFirebasePushListener.firebasePushMsg(msg);
                }
            }
        }, new OnSubmitTADataListener() {
            @Override
            public void submitTAUserInfo(int eventType, String eventID, JSONObject jsonObject) {
                // ThinkingData requests from the MK SDK go through the same type switch as local
                // reports.
                submitTAData(eventType, eventID, jsonObject);
            }
        }, new OnAIHelpUnreadMessageListener() {
            @Override
            public void onUnreadMessageCount(int count) {
                // The AIHelp unread message count is passed to U8SDK unchanged.
                U8SDK.getInstance().onFaqPushCount(count);
            }
        });


        // The preference holds a non-empty marker once it has been written, so only an init with
        // no marker takes the first-launch branch.
        if (MKSharedPreferencesUtil.getParam(U8SDK.getInstance().getContext(), "device_active_time", "") == null || ((String) (MKSharedPreferencesUtil.getParam(U8SDK.getInstance().getContext(), "device_active_time", ""))).length() <= 0) {
            try {
                Log.e(TAG, "===device_active_time===1");
                // The marker is written before the reports, so a JSONException below still counts
                // the first launch as done.
                MKSharedPreferencesUtil.setParam(U8SDK.getInstance().getContext(), "device_active_time", "device_active_time");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mj_device_active_time", time);
                // Type 2 is userSetOnce, so the first activation time is not overwritten later.
                submitTAData(2, "", jsonObject);
                JSONObject jsonObjectVersion = new JSONObject();
                jsonObjectVersion.put("mj_channel_id", U8SDK.getInstance().getCurrChannel());
                // The same version literal appears in the else branch and in submitExtraData's
                // dataType 2 path; change all three together.
                jsonObjectVersion.put("mj_version_sdk", "4.1.2");
                submitTAData(2, "", jsonObjectVersion);

                // A TDFirstEvent with this name is tracked only once by ThinkingData.
                TDAnalytics.track(new TDFirstEvent("mj_device_active", new JSONObject()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                JSONObject jsonObjectVersion = new JSONObject();
                jsonObjectVersion.put("mj_channel_id", U8SDK.getInstance().getCurrChannel());
                jsonObjectVersion.put("mj_version_sdk", "4.1.2");
                // Later launches resend channel and version with userSetOnce, which does not
                // replace values that are already set.
                submitTAData(2, "", jsonObjectVersion);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e(TAG, "===device_active_time===");
        }

    }


    // 填写相关参数
    private void parseSDKParams(SDKParams params) {

        game_id = params.getString("MK_GAME_ID");
        game_key = params.getString("MK_GAME_KEY");
        game_secret = params.getString("MK_GAME_SECRET");
        game_server_url = params.getString("MK_SERVER_URL");
        TA_APP_ID = params.getString("MK_TA_APP_ID");


        // naver cafe
        naver_cafe_id = params.getString("NAVER_CAFE_ID");
        naver_app_id = params.getString("NAVER_APP_ID");
        naver_app_key = params.getString("NAVER_APP_KEY");

        TA_SERVER_URL = params.getString("MK_TA_SERVER_URL");
        // Unlike the other keys, orientation is read as an int.
        screenOrientation = params.getInt("MK_SCREEN_ORIENTATION");
        appsflyer = params.getString("MK_APPSFLYER_KEY");
        ironSourceAppkey = params.getString("MK_IRONSOURCE_APPKEY");
        ironSourceRewardedAdUnitId = params.getString("MK_IRONSOURCE_ADUNITID");
        adjustToken = params.getString("MK_ADJUST_TOEKN");
        xsolla_project_id = params.getString("XSOLLA_PROJECT_ID");
        xsolla_pay_settings = params.getString("XSOLLA_PAY_SETTINGS");

    }


    //返回firebaseToken和pushmsg
    public void getFirebasePushData(OnFirebasePushListener onFirebasePushListener) {
        // The listener is stored in the field used by the init-time token listener. A new MK token
        // listener is also registered that forwards to the same object.
        this.onFirebasePushListener = onFirebasePushListener;
        MKOverseasSDK.getInstance().setOnFirebaseTokenListener(new OnFirebaseTokenListener() {
            @Override
            public void firebaseToken(String token) {
                if (onFirebasePushListener != null) {
                    onFirebasePushListener.firebaseToken(token);
                }
            }

            @Override
            public void firebasePushMsg(String msg) {
                if (onFirebasePushListener != null) {
                    onFirebasePushListener.firebasePushMsg(msg);
                }
            }
        });
    }

    /**
     * 登陆接口
     */
    public void login() {
        Log.e(TAG, "==login==");
        //三方渠道登陆
        MKOverseasSDK.getInstance().goLogin(U8SDK.getInstance().getContext());

    }

    /**
     * 切换账号
     */
    public void switchAccount() {
        Log.e(TAG, "==switchAccount==");
        // Success is reported through switchLoginSuccess of the init-time login listener.
        MKOverseasSDK.getInstance().switchAccount();
    }

    /**
     * 绑定账号
     */
    public void bindAccount() {
        Log.e(TAG, "==bindAccount==");
        // Success is reported through bindSuccess, which sends code 36.
        MKOverseasSDK.getInstance().bindAccount();
    }

    /**
     * 更新metadata数据
     */
    public void accountLogin(String metaDataJsonStr) {
        // The metadata JSON string is passed to the MK SDK unchanged.
        MKOverseasSDK.getInstance().goDJLogin(U8SDK.getInstance().getContext(), metaDataJsonStr);
    }

    /**
     * 跳转用户中心
     *
     * @param desId
     */
    public void showAccountCenter(int desId) {
        Log.e(TAG, "==showAccountCenter==");
        MKOverseasSDK.getInstance().goUserCenterActivity(desId);
    }

    /**
     * Shares the image at shareParams' URL on Facebook. The result goes to U8SDK.onShareResult:
     * 0 success (with the URL as message), 1 fail, 2 cancel. onResult is not used, because its
     * codes 1 and 2 are the init results.
     */
    public void share(ShareParams shareParams) {
        Log.e(TAG, "==share==");
        // url is captured here so shareSuccess can return it as the message.
        final String url = shareParams.getUrl();
        MKOverseasSDK.getInstance().facebookShare(url, new OnShareStateListener() {
            @Override
            public void shareSuccess() {
                U8SDK.getInstance().onShareResult(0, url);
            }

            @Override
            public void shareCancel() {
                U8SDK.getInstance().onShareResult(2, "shareCancel");
            }

            @Override
            public void shareFail(String msg) {
                U8SDK.getInstance().onShareResult(1, msg);
            }
        });
    }

    /**
     * google评论功能
     *
     * @param reason
     * @param onGoogleCommentListener
     */
    public void openGoogleComment(String reason, OnGoogleCommentListener onGoogleCommentListener) {
        // The MK result is wrapped into the U8 listener type; a null listener drops both outcomes.
        MKOverseasSDK.getInstance().goCommentActivity(reason, new com.mk.overseas.sdk.api.OnGoogleCommentListener() {
            @Override
            public void googleCommentSuceess() {
                if (onGoogleCommentListener != null) {
                    onGoogleCommentListener.googleCommentSuceess();
                }
            }

            @Override
            public void googleCommentFail() {
                if (onGoogleCommentListener != null) {
                    onGoogleCommentListener.googleCommentFail();
                }
            }
        });
    }

    /**
     * 支付方法
     */
    public void pay(PayParams payParams) {
        Log.e(TAG, "==PAY==");
        // Copies the game's pay parameters into an MK order. The outcome arrives through
        // payDoneCallBack of the init-time pay listener, not here.
        MKGoogleOrderInfo orderInfo = new MKGoogleOrderInfo();
        orderInfo.setGame_order_id(payParams.getOrderID());
        orderInfo.setDesc(payParams.getProductDesc());
        orderInfo.setServer_id(payParams.getServerId());
        orderInfo.setRole_name(payParams.getRoleName());
        // Product IDs are lowercased with Locale.ROOT, so mixed-case IDs from the game match the
        // store IDs in lowercase whatever the device locale.
        orderInfo.setProduct_id(payParams.getProductId().toLowerCase(Locale.ROOT));
        orderInfo.setPrice(payParams.getPrice());
        orderInfo.setExtra(payParams.getExtension());
        orderInfo.setRole_id(payParams.getRoleId());
        orderInfo.setServer_name(payParams.getServerName());
        //产品信息详情
        orderInfo.setProduct_detail(payParams.getProduct_detail());
        orderInfo.setIsOpenCharge(payParams.getIsOpenCharge()); //使用会员中心开关
        orderInfo.setCurrentCountry(payParams.getCurrentCountry()); //当前商品的国家
        orderInfo.setRegisterCountry(payParams.getRegisterCountry()); //角色注册的国别


        Log.d(TAG, payParams.getOrderID() + "====" + orderInfo.getExtra());
        // Saved before payGoogle because payDoneCallBack reads data_extension back; a second pay
        // started before the first one finishes overwrites it.
        MKSharedPreferencesUtil.setParam(U8SDK.getInstance().getContext(), "data_extension", payParams.getExtension());
        // The SKU type goes with the order to the MK Google pay flow.
        MKOverseasSDK.getInstance().payGoogle(U8SDK.getInstance().getContext(), orderInfo, payParams.getSkuType());
    }

    /**
     * 获取产品列表
     */
    public void getGoogleProductList(String serverId, GoogleProductListListener googleProductListListener) {
        Log.e(TAG, "==getGoogleProductList==");
        // getBudanList is called before the list is forwarded. The listener must be non-null,
        // because it is called without a check.
        MKOverseasSDK.getInstance().getGoogleProductList(serverId, U8SDK.getInstance().getContext(), new OnGoogleProductListener() {
            @Override
            public void productCallback(String productList) {
                Log.d(TAG, "==getGoogleProductList==" + productList);
                MKOverseasSDK.getInstance().getBudanList();
                googleProductListListener.onGoogleProductList(productList);
            }
        });
    }

    /**
     * 补单
     *
     * @param serverId
     * @param extra
     */
    public void recoverySub(String serverId, String extra, RecoverySubListener recoverySubListener) {
        Log.d(TAG, "==recoverySub==" + extra);
        // Wraps the inputs as JSON, for example serverId "5" and extra "x" give
        // {"serverId":"5","extra":"x"}. Exceptions are only printed, and the listener is then
        // never called.
        try {
            JSONObject json = new JSONObject();
            json.put("serverId", serverId);
            json.put("extra", extra);
            Log.d(TAG, "====" + json.toString());
            MKGoogleRecoverInfo info = new MKGoogleRecoverInfo();
            info.setExtra(json.toString());
            info.setActivity(U8SDK.getInstance().getContext());
            info.setServerID(serverId);
            MKOverseasSDK.getInstance().payGoogleRecover(U8SDK.getInstance().getContext(), info, new OnGoogleSubsRecoverListener() {
                @Override
                public void OnRestoreCallback(int code) {
                    Log.d(TAG, "==OnRestoreCallback==" + code);
                    // Only code 0 counts as success; every other code calls onRecoverySubFail. The
                    // listener must be non-null.
                    if (code == 0) {
                        recoverySubListener.onRecoverySubSuccess();
                    } else {
                        recoverySubListener.onRecoverySubFail();
                    }
                }
            });



        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 游戏数据上报
     *
     * @param data
     */
    public void submitExtraData(UserExtraData data) {
        // The server and role IDs are cached for the reward ad server parameters; server ID 5 is
        // stored as "5".
        server_id = data.getServerID() + "";
        role_id = data.getRoleID();
        Log.e(TAG, data.getEventId() + "==");
        // Only positive server IDs are forwarded to the MK SDK.
        if (data.getServerID() > 0) {
            MKOverseasSDK.getInstance().setServerID(data.getServerID() + "");
        }
        // Every submission fires its event through gameEvent and starts the user survey init
        // before the per-type handling.
        gameEvent(data.getEventId(), data.getEventData());
        MKOverseasSDK.getInstance().initUserSurvey(data.getRoleID(), data.getServerID() + "");
        try {
            // dataType 3 logs the account into ThinkingData, sets device, login and active-day
            // properties, and configures AIHelp.
            if (data.getDataType() == 3) {
                // The account ID joins server and role, so server 5 and role "r1" give "5_r1";
                // Adjust gets the same value as a global callback parameter.
                TDAnalytics.login(data.getServerID() + "_" + data.getRoleID());
                Adjust.addGlobalCallbackParameter("ta_account_id", data.getServerID() + "_" + data.getRoleID());
                JSONObject jsonDevice = new JSONObject();
                jsonDevice.put("mj_unique_ID_AndroidID", getAndroidId(U8SDK.getInstance().getContext()));
                jsonDevice.put("mj_unique_ID_Mac", GUtils.getMacAddress(U8SDK.getInstance().getContext()));
                // A GAID that is empty or is the text "null" is left out of the device properties.
                if (U8SDK.getInstance().getGaid() != null && U8SDK.getInstance().getGaid().length() > 0 && !U8SDK.getInstance().getGaid().equals("null")) {
                    Log.e(TAG, U8SDK.getInstance().getGaid() + "=getGaid=");
                    jsonDevice.put("mj_unique_ID_GAID", U8SDK.getInstance().getGaid());
                }
                submitTAData(1, "", jsonDevice);

                submitTAData(0, "mj_login_role", new JSONObject());

                JSONObject jsonRegisterCountry = new JSONObject();
                jsonRegisterCountry.put("mj_register_country", U8SDK.getInstance().getMjRegisterCountry());
                // This goes through U8Platform, not directly through submitTAData.
                U8Platform.getInstance().submitTAUserInfo(2, "", jsonRegisterCountry);


                JSONObject jsonRoleActiveTime = new JSONObject();
                //切换时区
                long systemTime = System.currentTimeMillis();
                // Rounds down to the UTC day start, then subtracts the raw zone offset. Example:
                // now = 1000×86,400,000 + 5,000 and offset = 28,800,000 give 86,400,000,000 −
                // 28,800,000 = 86,371,200,000.
                long zeroTime = (systemTime / (24 * 60 * 60 * 1000) * (24 * 60 * 60 * 1000)) - TimeZone.getDefault().getRawOffset();
                // This starting object, with its "test" entry, is kept only when no
                // role_active_time is stored; otherwise the stored JSON replaces it.
                jsonRoleActiveTime.put("test", zeroTime);
                Log.d(TAG, "==jsonTime==" + data.getRoleID());

                // role_active_time holds JSON that maps each role ID to the day-start millis when
                // an active day was last counted.
                if (MKSharedPreferencesUtil.getParam(U8SDK.getInstance().getContext(), "role_active_time", "") != null && ((String) MKSharedPreferencesUtil.getParam(U8SDK.getInstance().getContext(), "role_active_time", "")).length() > 0) {
                    jsonRoleActiveTime = new JSONObject((String) MKSharedPreferencesUtil.getParam(U8SDK.getInstance().getContext(), "role_active_time", ""));
                    Log.d(TAG, "==jsonTime==1");

                    if (jsonRoleActiveTime.has(data.getRoleID())) {
                        Log.d(TAG, "==jsonTime2==");
                        Iterator<String> iterator = jsonRoleActiveTime.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            // A new active day counts once the stored mark is at least 86,400,000
                            // ms old. Stored 0 with now 86,400,000 counts; now 86,399,999 does
                            // not.
                            if (data.getRoleID().equals(key) && systemTime - jsonRoleActiveTime.getLong(key) >= 86400000L) {
                                Log.d(TAG, "==jsonTime3==");
                                JSONObject jsonDeviceActiveDays = new JSONObject();
                                jsonDeviceActiveDays.put("mj_activedays", 1);
                                // Type 3 is userAdd, so mj_activedays grows by 1, and the role's
                                // mark moves to today's start.
                                submitTAData(3, "", jsonDeviceActiveDays);
                                jsonRoleActiveTime.put(data.getRoleID(), zeroTime);
                            }

                        }


                    } else {
                        Log.d(TAG, "==jsonTime4==");
                        // A role missing from the stored JSON counts its first active day at once.
                        JSONObject jsonDeviceActiveDays = new JSONObject();
                        jsonDeviceActiveDays.put("mj_activedays", 1);
                        submitTAData(3, "", jsonDeviceActiveDays);
                        jsonRoleActiveTime.put(data.getRoleID(), zeroTime);
                    }
                    // The updated map is written back whether or not a day was counted.
                    MKSharedPreferencesUtil.setParam(U8SDK.getInstance().getContext(), "role_active_time", jsonRoleActiveTime.toString());
                } else {
                    Log.d(TAG, "==jsonTime5==");
                    JSONObject jsonDeviceActiveDays = new JSONObject();
                    jsonDeviceActiveDays.put("mj_activedays", 1);
                    submitTAData(3, "", jsonDeviceActiveDays);

                    jsonRoleActiveTime.put(data.getRoleID(), zeroTime);
                    MKSharedPreferencesUtil.setParam(U8SDK.getInstance().getContext(), "role_active_time", jsonRoleActiveTime.toString());


                }


                JSONObject jsonLastLogin = new JSONObject();
                // Adds the local millis since MK getTimestamp() to getCurrent_timestamp().
                // Example: current 1,000,000, timestamp 400,000 and now 460,000 give 1,060,000.
                jsonLastLogin.put("mj_last_login", getTime(MKOverseasSDK.getInstance().getCurrent_timestamp() + System.currentTimeMillis() - MKOverseasSDK.getInstance().getTimestamp()));
                submitTAData(1, "", jsonLastLogin);

                JSONObject jsonTotalLoginNum = new JSONObject();
                jsonTotalLoginNum.put("mj_total_login_num", 1);
                // userAdd raises mj_total_login_num by 1 on every dataType 3 submission.
                submitTAData(3, "", jsonTotalLoginNum);

                // AIHelp登录逻辑
                MKAIHelpInfo aiHelpInfo = new MKAIHelpInfo();
                aiHelpInfo.setAihelp_user_id(data.getRoleID()); //角色ID
                aiHelpInfo.setAihelp_user_name(data.getRoleName()); //角色名称
                aiHelpInfo.setAihelp_server_id(data.getServerID() + ""); //区服ID
                // Tags "a,b" with VIP "3" give "a,b,vip3"; no tags with VIP "3" give "vip3". A
                // non-numeric or empty VIP adds nothing, and with no tags and no usable VIP the
                // tags are not set.
                if (data.getUserTags() != null && data.getUserTags().length() != 0) {
                    if (data.getVip() != null && data.getVip().length() > 0 && isNumeric(data.getVip())) {
                        aiHelpInfo.setAihelp_user_tags(data.getUserTags() + ",vip" + data.getVip());

                    } else {
                        aiHelpInfo.setAihelp_user_tags(data.getUserTags());
                    }

                } else {
                    if (data.getVip() != null && data.getVip().length() > 0 && isNumeric(data.getVip())) {
                        aiHelpInfo.setAihelp_user_tags("vip" + data.getVip());

                    }
                }

                if (data.getVip() != null && data.getVip().length() > 0 && isNumeric(data.getVip())) {
                    JSONObject jsonVip = new JSONObject();
                    // A digit string too large for an int makes Integer.valueOf throw; the outer
                    // catch takes it, and the AIHelp user info is then not set.
                    jsonVip.put("mj_vip", Integer.valueOf(data.getVip()));
                    submitTAData(1, "", jsonVip);

                }

                // vipLevel such as "VIP3" and, when present, LastPayTime are put into this object
                // before it is serialized.
                JSONObject jsonCustomList = data.getCustomData() == null ? new JSONObject() : data.getCustomData();
                if (data.getVip() != null && data.getVip().length() > 0 && isNumeric(data.getVip())) {
                    jsonCustomList.put("vipLevel", "VIP" + data.getVip());
                }
                // Both branches store the serialized custom data; they differ only in whether
                // LastPayTime was added.
                if (U8SDK.getInstance().getLastChargeTime() != null && U8SDK.getInstance().getLastChargeTime().length() > 0) {
                    jsonCustomList.put("LastPayTime", U8SDK.getInstance().getLastChargeTime());
                    aiHelpInfo.setAihelp_custom_data(jsonCustomList.toString());
                } else {
                    aiHelpInfo.setAihelp_custom_data(jsonCustomList.toString());

                }

                // AIHelp is updated only on dataType 3 submissions.
                MKOverseasSDK.getInstance().setAIHelpUserInfo(aiHelpInfo);
            }

            // dataType 2 sets the role properties once with userSetOnce and tracks mj_create_role.
            if (data.getDataType() == 2) {
                TDAnalytics.login(data.getServerID() + "_" + data.getRoleID());
                Adjust.addGlobalCallbackParameter("ta_account_id", data.getServerID() + "_" + data.getRoleID());

                JSONObject jsonRole = new JSONObject();
                jsonRole.put("mj_role_id", data.getRoleID());
                jsonRole.put("mj_role_name", data.getRoleName());
                jsonRole.put("mj_rolename", data.getRoleName());
                // The passport value is the displayName preference, or "" when it is missing.
                jsonRole.put("mj_passport", MKSharedPreferencesUtil.getParam(U8SDK.getInstance().getContext(), "displayName", ""));

                jsonRole.put("mj_server_id", data.getServerID());
                jsonRole.put("mj_location", data.getServerName());
                jsonRole.put("mj_channel_id", U8SDK.getInstance().getCurrChannel());
                jsonRole.put("mj_version_sdk", "4.1.2");
                jsonRole.put("mj_version_game", GUtils.getVersionName());

                // The creation time uses the same server-adjusted arithmetic as mj_last_login.
                jsonRole.put("mj_role_create_time", getTime(MKOverseasSDK.getInstance().getCurrent_timestamp() + System.currentTimeMillis() - MKOverseasSDK.getInstance().getTimestamp()));
                submitTAData(2, "", jsonRole);
                submitTAData(0, "mj_create_role", new JSONObject());

            }

            // dataType 13 updates mj_role_name with userSetOnce, which does not replace a name
            // that is already set.
            if (data.getDataType() == 13) {
                try {
                    JSONObject jsonRoleName = new JSONObject();
                    jsonRoleName.put("mj_role_name", data.getRoleName());
                    submitTAData(2, "", jsonRoleName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        } catch (Exception e) {
            // Any exception stops the remaining steps of this call, including later dataType
            // blocks.
            e.printStackTrace();
        }

    }

    /**
     * Sends a bare event to UDAgent with the given type, ID and map; the other fields get fixed
     * values such as "1" and 0.
     */
    private void submitOtherData(int type, String eventId, Map<String, Object> map) {
        UserExtraData data = new UserExtraData();
        data.setDataType(type);
        data.setMoneyNum(0);
        data.setRoleCreateTime(0L);
        data.setRoleID("1");
        data.setRoleName("1");
        data.setRoleLevel("1");
        data.setRoleLevelUpTime(1L);
        data.setServerID(1);
        data.setServerName("1");
        data.setEventId(eventId);
        data.setEventData(map);
        UDAgent.getInstance().submitUserInfo(U8SDK.getInstance().getContext(), data);
        // The same event then goes to Firebase and Adjust through gameEvent, which adds device_id
        // to the given map.
        gameEvent(data.getEventId(), data.getEventData());
    }

    /**
     * 游戏内事件上报
     *
     * @param eventId
     * @param eventData
     */
    public void gameEvent(String eventId, Map<String, Object> eventData) {
        // Sends the event to Firebase and, when a token is mapped for this ID, to Adjust. A null
        // map is replaced by a new one; a non-null map is changed in place.
        Log.e(TAG, "=======gameEvent====" + eventId + "===");

        if (eventData == null) {
            eventData = new HashMap<>();
        }
        //添加安卓id
        eventData.put("device_id", getAndroidId(U8SDK.getInstance().getContext()));

        //上报game event
        MKOverseasSDK.getInstance().commitFirebaseEvent(eventId, eventData);
        //adjust上报
        if (adjustEventToken != null) {
            // optString gives "" for IDs with no mapping, and such events are skipped for Adjust.
            String adjustEvent = adjustEventToken.optString(eventId);
            Log.e(TAG, "=======gameEvent====" + eventId + "==adjustEvent=" + adjustEvent);
            if (adjustEvent != null && adjustEvent.length() > 0)
                Adjust.trackEvent(new AdjustEvent(adjustEvent));

        }


    }

    /**
     * 激励视频广告
     *
     * @param activity
     * @param rewardVideoAdInfo
     * @param rewardVideoAdListener
     */
    public void gameRewardVideoAd(Activity activity, RewardVideoAdInfo rewardVideoAdInfo, RewardVideoAdListener rewardVideoAdListener) {
        // Stores the listener and info first, because the LevelPlay callbacks read them. The info
        // and the listener must be non-null, since both are used without checks below.
        Log.e(TAG, "=======gameRewardVideoAd====");
        this.rewardVideoAdListener = rewardVideoAdListener;
        this.rewardVideoAdInfo = rewardVideoAdInfo;
        // Read again on every call, so a changed MK setting takes effect at the next show.
        ironsource_server_callback_open = MKOverseasSDK.getInstance().getIronsource_server_callback_open();

        // LevelPlay LevelPlay_Rewarded_Server_Params
        Map<String, Object> paramsMap = new HashMap<>();

        // The user ID and name come from the displayName and showName preferences, or "" when they
        // are missing.
        String mk_user_id = (String) MKSharedPreferencesUtil.getParam(activity, "displayName", "");
        String mk_user_name = (String) MKSharedPreferencesUtil.getParam(activity, "showName", "");
        paramsMap.put("mk_user_id", mk_user_id);
        paramsMap.put("mk_user_name", mk_user_name);
        paramsMap.put("sub_game_id", game_id);
        paramsMap.put("server_id", server_id);
        paramsMap.put("role_id", role_id);
        // callback_url is added only when it is non-empty, while extra is always added, even if
        // null.
        if (rewardVideoAdInfo.getCallbackUrl() != null && rewardVideoAdInfo.getCallbackUrl().length() > 0) {
            paramsMap.put("callback_url", rewardVideoAdInfo.getCallbackUrl());
        }
        paramsMap.put("extra", rewardVideoAdInfo.getExtra());


        Log.e(TAG, "=======gameRewardVideoAd1====" + paramsMap.toString());

        // 将 Map<String, Object> 转换为 List<String> （每个元素是 "key=value" 格式）
        List<String> lpMetaValue = new ArrayList<>();
        // Entries with null values are dropped; for example, server_id stays null until
        // submitExtraData has run. Example entry: "server_id=5".
        for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
            // Entries with null values are dropped; server_id and role_id stay null until
            // submitExtraData has run. Example entry: "role_id=r1".
            if (entry.getValue() != null) {
                lpMetaValue.add(entry.getKey() + "=" + entry.getValue());
            }
        }
        // 使用 LevelPlay.setMetaData 设置服务器回调参数
        LevelPlay.setMetaData("LevelPlay_Rewarded_Server_Params", lpMetaValue);

        // 确保广告已创建并加载，已就绪则直接展示
        createAndLoadRewardedAd(resolveRewardedAdUnitId(rewardVideoAdInfo));

        // If the ad object was just created or reloaded, its readiness depends on whether the load
        // has already finished. Otherwise code 1000 goes to the game and a reload starts, so a
        // later call can succeed.
        if (levelPlayRewardedAd != null && levelPlayRewardedAd.isAdReady()) {
            levelPlayRewardedAd.showAd(activity);
        } else {
            rewardVideoAdListener.onRequestADFail(1000); //广告未准备好
            if (levelPlayRewardedAd != null) {
                levelPlayRewardedAd.loadAd();
            }
            return;
        }



    }








    /**
     * 获取设备唯一标识
     *
     * @param context
     * @return
     */
    public static String getAndroidId(Context context) {
        // Reads the ANDROID_ID setting; this value is used as device_id, distinct ID, AF ID and
        // mj_unique_ID_AndroidID.
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * naver评论功能
     *
     * @param activity
     */
    public void openNaverComment(Activity activity) {
        // Opens the Naver Cafe home with the U8SDK context, then tracks mj_community with type
        // Home.
        Log.e(TAG, "==openNaverComment==");
        NNGLink.startHome(U8SDK.getInstance().getContext());

        try {
            JSONObject jsonCommunity = new JSONObject();
            jsonCommunity.put("mj_community_name", "Naver");
            jsonCommunity.put("mj_community_name_type", "Home");
            submitTAData(0, "mj_community", jsonCommunity);
        } catch (JSONException e) {
            e.printStackTrace();
        }



    }


    public void openNaverCommentSorry(Activity activity) {
        // Opens the Naver Cafe Sorry page and tracks mj_community with type Sorry.
        Log.e(TAG, "==openNaverCommentSorry==");
        NNGLink.startSorry(U8SDK.getInstance().getContext());

        try {
            JSONObject jsonCommunity = new JSONObject();
            jsonCommunity.put("mj_community_name", "Naver");
            jsonCommunity.put("mj_community_name_type", "Sorry");
            submitTAData(0, "mj_community", jsonCommunity);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    public void openNaverCommentBoard(Activity activity, int boardId) {
        // Opens the given board ID and tracks mj_community with type Board.
        Log.e(TAG, "==openNaverCommentBoard==");
        NNGLink.startBoard(U8SDK.getInstance().getContext(), boardId);

        try {
            JSONObject jsonCommunity = new JSONObject();
            jsonCommunity.put("mj_community_name", "Naver");
            jsonCommunity.put("mj_community_name_type", "Board");
            submitTAData(0, "mj_community", jsonCommunity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //判断字符串是否为数字
    public boolean isNumeric(String str){
        // Matches only ASCII digits across the whole string: "12" is true, while "-1", "1.5" and
        // "12a" are false. The empty string matches too, so callers check the length first.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ){
            return false;
        }
        return true;
    }

    /**
     * Formats millis as yyyy-MM-dd HH:mm:ss.SSS in the device's default time zone. The Long is
     * unboxed, so null throws.
     */
    public String getTime(Long timeMillis){
        Log.e(TAG, "getTime: "+timeMillis );
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
        Date date = new Date(timeMillis);
        return sdf.format(date);
    }

    /**
     * Routes one report by eventType. 0 also feeds the Google Play achievement report; 0 to 7 map
     * to track, userSet, userSetOnce, userAdd, super properties, gameEvent, first event and
     * updatable event. Other types do nothing. jsonObject must be non-null, because it is logged
     * first.
     */
    public void submitTAData(int eventType, String eventID, JSONObject jsonObject) {
        Log.e(TAG, "eventType: " + eventType + "=eventID: " + eventID+"=jsonObject: " + jsonObject.toString() );
        if (eventType == 0) {
            //上报Google成就
            MKOverseasSDK.getInstance().reportGooglePlayAchievement(eventID, jsonObject);
        }
        // Every ThinkingData call below, including type 5's gameEvent, is skipped when TA_APP_ID
        // is empty.
        if (TA_APP_ID != null && TA_APP_ID.length() > 0) {
            if (eventType == 0) {
                TDAnalytics.track(eventID, jsonObject);
            } else if (eventType == 1) {
                TDAnalytics.userSet(jsonObject);
            } else if (eventType == 2) {
                TDAnalytics.userSetOnce(jsonObject);
            } else if (eventType == 3) {
                TDAnalytics.userAdd(jsonObject);
            } else if (eventType == 4) {
                TDAnalytics.setSuperProperties(jsonObject);
            } else if (eventType == 5) {
                // eventID 作为事件ID，jsonObject 不使用
                gameEvent(eventID, null);
            } else if (eventType == 6) {
                // A first event is tracked only once per event name by ThinkingData.
                TDAnalytics.track(new TDFirstEvent(eventID, jsonObject));
            } else if (eventType == 7) {
                // eventID serves as both the event name and the updatable event ID, so later
                // reports with the same ID update the same event.
                TDAnalytics.track(new TDUpdatableEvent(eventID, jsonObject, eventID));
            }
        }
    }

    public void initUserSurver(String roleId, String serverId, String callbackUrl, OnInitUserSurverListener onInitUserSurverListener) {
        // The survey flag from the MK SDK is passed on; a null listener drops it.
        MKOverseasSDK.getInstance().isUserSurveyOpen(roleId, serverId, callbackUrl, new com.mk.overseas.sdk.api.OnInitUserSurverListener() {
            @Override
            public void initUserSurver(Boolean isOpenSurver) {
                if (onInitUserSurverListener != null) {
                    onInitUserSurverListener.initUserSurver(isOpenSurver);
                }
            }
        });
    }
    //打开user Survey 页面
    public void openUserSurveyActivity(){
        // Opens the survey page with the U8SDK activity.
        MKOverseasSDK.getInstance().getUserSurvey(U8SDK.getInstance().getContext());
    }

    /**
     * 检查Google Play奖励状态
     *
     * @param listener 回调接口
     */
    public void checkGoogleRewards(GoogleRewardCheckListener listener) {
        // The MK result is forwarded unchanged; a null listener drops it.
        MKOverseasSDK.getInstance().checkGoogleRewards(result -> {
            if (listener != null) {
                listener.onResult(result);
            }
        });
    }

    /**
     * 打开系统通知设置页面
     */
    public void openNotifications() {
        MKOverseasSDK.getInstance().goPostNotifications();
    }

    /**
     * 设置 Firebase 用户 ID
     * @param firebaseUserId 用户ID
     */
    public void setFirebaseUserID(String firebaseUserId) {
        MKOverseasSDK.getInstance().setFirebaseUserID(firebaseUserId);
    }

    /**
     * 显示 AIHelp Conversation 聊天页面
     */
    public void showConversation() {
        MKOverseasSDK.getInstance().showConversation();
    }

    /**
     * 显示 AIHelp FAQ 主页面 ( FAQ列表)
     */
    public void showFAQ() {
        MKOverseasSDK.getInstance().showAllFAQSections();
    }

    /**
     * 显示 AIHelp FAQ 主页面 单个FAQ
     * @param faqId 单个FAQ的ID
     */
    public void showSingleFAQ(String faqId) {
        MKOverseasSDK.getInstance().showSingleFAQ(faqId);
    }

    /**
     * 获取账户虚拟币数量
     * @param listener 回调接口
     */
    public void getAccountVirtualCoinNum(OnU8AccountVirtualCoinNumListener listener) {
        // The coin count arrives as a string and is forwarded unchanged; a null listener drops
        // both outcomes.
        MKOverseasSDK.getInstance().getAccountVirtualCoinNum(new OnAccountVirtualCoinNumListener() {
            @Override
            public void getAccountVirtualCoinNumSuccess(String virtualCoinNum) {
                if (listener != null) {
                    listener.getAccountVirtualCoinNumSuccess(virtualCoinNum);
                }
            }

            @Override
            public void getAccountVirtualCoinNumFail() {
                if (listener != null) {
                    listener.getAccountVirtualCoinNumFail();
                }
            }
        });
    }

    /**
     * 打开“我的”界面的各个页面
     * @param loginCaseType 页面类型
     */
    public void openMeMenuItem(int loginCaseType) {
        // The page type is passed to the MK SDK unchanged.
        MKOverseasSDK.getInstance().openMeMenuItem(loginCaseType);
    }



}

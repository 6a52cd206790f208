/*
 * Hosts the Unity player view and links it to the U8 SDK. Public methods such as Login,
 * StartPurchase and WatchRewardVideoAd forward their calls to the U8Account, U8Purchase and
 * U8Analytics helpers or to U8Platform. Results go back to the game as strings sent by
 * UnityPlayer.UnitySendMessage to GameApplication's OnUnityMessage, usually in the form
 * "event|payload". onCreate must run first, because it builds the helpers and the player that
 * later calls and lifecycle callbacks use. SDK initialization waits for InitalizeSdkInGameApp and
 * runs at most once per instance. Lifecycle, input and memory events are passed to both U8SDK and
 * the player, and a logcat child process copies its output to a file until onDestroy stops it.
 */
package com.obbevo.gap;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import com.u8.sdk.ProductQueryResult;
import com.u8.sdk.U8SDK;
import com.u8.sdk.ad.GoogleProductListListener;
import com.u8.sdk.ad.GoogleRewardCheckListener;
import com.u8.sdk.ad.OnFirebasePushListener;
import com.u8.sdk.ad.OnGoogleCommentListener;
import com.u8.sdk.ad.OnInitUserSurverListener;
import com.u8.sdk.ad.RewardVideoAdInfo;
import com.u8.sdk.ad.RewardVideoAdListener;
import com.u8.sdk.platform.U8InitListener;
import com.u8.sdk.platform.U8Platform;
import com.u8.sdk.verify.UToken;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IUnityPlayerLifecycleEvents so the UnityPlayer built in onCreate can report unload
 * and quit back through onUnityPlayerUnloaded and onUnityPlayerQuitted.
 */
public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents
{
    /**
     * Placed between the external storage root and the package name in getExpansionObbDirectory;
     * its leading and trailing slashes supply both separators.
     */
    private static final String EXP_PATH = "/Android/obb/";

    protected UnityPlayer mUnityPlayer;
    /**
     * Set to true at the start of doSdkInit, before the SDK reports any result, so a second call
     * returns at once even if the first initialization failed; nothing resets it.
     */
    protected boolean isInit = false;
    /**
     * All four helpers are created in onCreate. Account and purchase also receive the saved state
     * and this activity there, while analytics and push only get the activity later, in onDestroy
     * and onStop.
     */
    protected U8Account u8Account;
    protected U8Purchase u8Purchase;
    protected U8Analytics u8Analytics;
    protected U8RemotePush u8RemotePush;

    /**
     * Lower-cased language code of the first configured locale, for example "en". Because the
     * field is static, it is shared by every instance; it is filled in attachBaseContext or lazily
     * by GetLang.
     */
    private static String sSystemLang;

    // The logcat process that saveLogcatToFile started; onDestroy ends it.
    private static Process sLogcatProcess;

    // getting system language
    @Override
    protected void attachBaseContext(Context newBase) {
        // Locale.ROOT keeps the lower-casing independent of the device's own locale rules, so a
        // code such as "TR" always becomes "tr".
        sSystemLang = newBase.getResources().getConfiguration().getLocales().get(0)
                .getLanguage().toLowerCase(Locale.ROOT);
        super.attachBaseContext(newBase);

    }


    // ======== sdk procedure

    public void Prepare() {
        u8Account.prepare();
    }

    /**
     * purchaseInfo is handed to U8Purchase.Pay unchanged; any exception is logged under the Unity
     * tag and swallowed, so this method reports nothing back to the game on failure.
     */
    public void StartPurchase(String purchaseInfo) {
        try {
            u8Purchase.Pay(purchaseInfo);
        } catch (Exception e) {
            Log.e("Unity", String.valueOf(e));
        }
    }

    public void GotoUserCenter(String type) {
        // A non-numeric type throws NumberFormatException, which this method does not catch.
        int indexType = Integer.parseInt(type);
        U8Platform.getInstance().showAccountCenter(indexType);
    }

    public void Login() {
        u8Account.login();
    }

    public void Logout() {
        u8Account.logout();
    }

    public void UseSDKExitWindow() {
        u8Account.useSDKExitWindow();
    }

    /**
     * Always reports that an exit window exists, whatever the SDK state.
     */
    public boolean HasExitWindow() { return true;}

    /**
     * strMap must be a JSON object. parseJson turns every value into a string, so {"level":3} is
     * committed as level="3". Malformed JSON is logged and the event is not committed.
     */
    public void CommitCustomEvent(String event, String strMap) {
        Log.i("Unity", "=== commitCustomEvent: eventId="+event);
        try {
            u8Analytics.commitCustomEvent(event, parseJson(strMap));
        } catch (Exception e) {
            Log.e("Unity", String.valueOf(e));
        }
    }

    /**
     * Runs two independent SDK calls, each in its own try, so a failure in the survey setup still
     * lets the reward check run. The survey listener sends "hasSurver|1" or "hasSurver|0", while
     * the reward count is only logged.
     */
    public void InitUserSurver(String roleId, String serverId, String callbackUrl) {
        try {
            U8Platform.getInstance().initUserSurver(roleId, serverId, callbackUrl, new OnInitUserSurverListener() {
                @Override
                public void initUserSurver(Boolean hasSurver) {
                    Log.i("Unity", "=== 问卷初始化完毕");
                    UnityPlayer.UnitySendMessage("GameApplication","OnUnityMessage", "hasSurver|" + (hasSurver ? 1 : 0));
                }
            });
        } catch (Exception e) {
            Log.e("Unity", String.valueOf(e));
        }

        try {
            U8Platform.getInstance().checkGoogleRewards(new GoogleRewardCheckListener(){
                @Override
                public void onResult(int count) {
                    Log.i("Unity", "=== Google Play奖励检查完毕: count="+count);
                }
            });
        }
        catch (Exception e) {
            Log.e("Unity", String.valueOf(e));
        }
    }

    public void OpenUserSurver() {
        try {
            U8Platform.getInstance().openUserSurveyActivity();
        }
        catch (Exception e) {
            Log.e("Unity", String.valueOf(e));
        }
    }

    /**
     * Only success reaches the game, as "onCommentDone|" followed by the same reason string that
     * was passed in and captured by the listener; failure is only logged.
     */
    public void OpenGoogleComment(String reason) {
        try {
            U8Platform.getInstance().openGoogleComment(reason, new OnGoogleCommentListener() {

                @Override
                public void googleCommentSuceess() {
                    Log.i("Unity", "=== 评论成功 ===");
                    UnityPlayer.UnitySendMessage("GameApplication","OnUnityMessage", "onCommentDone|" + reason);
                }

                @Override
                public void googleCommentFail() {
                    Log.i("Unity", "=== 评论失败 ===");
                }
            });
        } catch (Exception e) {
            Log.e("Unity", String.valueOf(e));
        }
    }

    public void WatchRewardVideoAd(String param){
        try {
            // optString and optInt return "" and 0 for missing keys, so absent fields become empty
            // values rather than errors; only a malformed param string is logged and stops the
            // request.
            JSONObject json = new JSONObject(param);
            String gameRewardVideoAdId = json.optString("id");
            int orientation = json.optInt("orientation");
            String uid = json.optString("uid");
            String mediaExt = json.optString("mediaExt");
            String extra = json.optString("extra");
            String adsType = json.optString("adsType");
            String eventId = json.optString("eventId");

            Log.i("Unity", "=== AdID="+gameRewardVideoAdId);
            Log.i("Unity", "=== orientation="+orientation);
            Log.i("Unity", "=== uid="+uid);
            Log.i("Unity", "=== mediaExt="+mediaExt);
            Log.i("Unity", "=== extra="+extra);
            Log.i("Unity", "=== adsType="+adsType);

            RewardVideoAdInfo info = new RewardVideoAdInfo();
            info.setRewardVideoName(adsType);//设置展示的广告名称
            info.setOrientation(orientation);//广告方向
            info.setUserId(uid);
            info.setMediaExtra(mediaExt);   //透传参数
            info.setExtra(extra);

            // Event tracking is attached only when both adsType and eventId are non-empty, and the
            // event data then carries the ad type under "ads_type". For example, adsType "chest"
            // with eventId "" requests the ad with no event.
            if(!adsType.isEmpty() && !eventId.isEmpty()) {
                HashMap<String, Object> eventData = new HashMap<>();
                eventData.put("ads_type", adsType);
                info.setEventId(eventId);
                info.setEventData(eventData);
            }

            U8Platform.getInstance().gameRewardVideoAd(this, info, new RewardVideoAdListener() {
                // Each request gets its own flag, shared by the callbacks below. It turns true
                // only in onRewardVideoAdComplete and controls whether a close is reported.
                boolean isComplete = false;

                @Override
                public void onRequestADSuccess() {
                    Log.i("Unity", "=== 请求视频广告成功 ===");
                    UnityPlayer.UnitySendMessage("GameApplication","OnUnityMessage", "onRequestAdSuccess");
                }

                @Override
                public void onRequestADFail(int errorCode) {
                    Log.i("Unity", "=== 请求视频广告失败：" + errorCode + " ===");
                    UnityPlayer.UnitySendMessage("GameApplication","OnUnityMessage", "onRequestAdFail|" + errorCode);
                }

                @Override
                public void onRewardVideoAdComplete() {
                    Log.i("Unity", "=== 视频播放完成 ===");
                    isComplete = true;
                    UnityPlayer.UnitySendMessage("GameApplication","OnUnityMessage", "onRewardAdComplete");
                }

                @Override
                public void onRewardVideoAdSkipped() {
                    Log.i("Unity", "=== 视频跳过 ===");
                    UnityPlayer.UnitySendMessage("GameApplication","OnUnityMessage", "onWatchAdSkipped");
                }

                @Override
                public void onRewardVideoAdClose(Boolean rewarded) {
                    Log.i("Unity", "=== 视频播放完成，关闭视频回到游戏界面 ===");
                    // A close after a completed play sends "onRewardAdClose|" plus the id from
                    // param, for example "onRewardAdClose|daily". A close with no prior completion
                    // sends nothing, whatever the rewarded argument says.
                    if(isComplete) {
                        UnityPlayer.UnitySendMessage("GameApplication","OnUnityMessage", "onRewardAdClose|" + gameRewardVideoAdId);
                    }
                }

                @Override
                public void onRewardVideoAdCancel() {
                    Log.i("Unity", "=== 视频播放过程取消回调 ===");
                    UnityPlayer.UnitySendMessage("GameApplication","OnUnityMessage", "onRewardAdCancel");
                }
            });
        } catch (Exception e) {
            Log.e("Unity", String.valueOf(e));
        }
    }

    public void ShowConversatioin() {
        try {
            U8Platform.getInstance().showConversation();
        } catch (Exception e) {
            Log.e("Unity", String.valueOf(e));
        }
    }

    public void SysShare(String imagePath, String content) {
        try {
            // Both arguments are logged and then passed through unchanged.
            Log.i("Unity", "=== SysShare: filePath="+imagePath+", text="+content);
            U8Platform.getInstance().systemShare(this, imagePath, content);
        } catch (Exception e) {
            Log.e("Unity", String.valueOf(e));
        }
    }

    public String GetLang() {
        // Used when attachBaseContext has not yet filled the cache. Later calls return the cached
        // value unchanged, across instances as well, because the field is static.
        if(sSystemLang == null) {
            sSystemLang = getResources().getConfiguration().getLocales().get(0)
                    .getLanguage().toLowerCase(Locale.ROOT);
        }
        return sSystemLang;
    }

    // procedure end =======

    protected HashMap<String, String> parseJson(final String json) throws JSONException {
        // Flattens one level of a JSON object into a string map; nested objects or arrays become
        // their JSON text through getString. "{}" gives an empty map, and a parse failure
        // propagates as JSONException to the caller.
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject(json);
        Iterator<String> it = jsonObject.keys();
        while (it.hasNext()) {
            String key = it.next();
            hashMap.put(key, jsonObject.getString(key));
        }
        return hashMap;
    }

    /**
     * Only composes the path string; it does not check whether the file exists.
     */
    public String getExpansionObbDirectory() {
        String expansionFilePath = Environment.getExternalStorageDirectory().toString() + EXP_PATH + getPackageName();
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // For versionCode 12 this gives <external
            // storage>/Android/obb/com.obbevo.gap/main.12.com.obbevo.gap.obb. An empty string is
            // returned if the package info cannot be read.
            expansionFilePath += "/main." + info.versionCode + "." + getPackageName() + ".obb";
        } catch (PackageManager.NameNotFoundException ignored) {
            return "";
        }

        return expansionFilePath;
    }

    /**
     * Schedules the app's launch intent through AlarmManager and then kills this process, so the
     * app starts again about delay milliseconds later. Delays under 200 are raised to 200:
     * doRestart(50) schedules 200 ms ahead.
     */
    public void doRestart(int delay) {
        if (delay < 200)
            delay = 200;
        Log.d("Unity", "========restart " + delay);
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // Recent Android versions require an explicit mutability flag on every PendingIntent;
        // FLAG_IMMUTABLE satisfies that for this launch intent.
        PendingIntent restartIntent = PendingIntent.getActivity(
                this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake the device. The alarm is held by the system
        // service, so it still fires after killProcess ends this process.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + delay, restartIntent);
        finish();

        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void InitalizeSdkInGameApp() {
        // Repeated calls do nothing after the first, because of the isInit check in doSdkInit.
        doSdkInit();
    }

    /**
     * Starts a logcat child process and copies its output on a background thread into moreLog.txt,
     * under the app-specific external files directory, replacing any earlier file. The process is
     * kept in the static field so onDestroy can stop it, which ends the copy loop and lets the
     * finally block close the file. Failures to start the process are thrown to the caller;
     * failures on the thread are only logged.
     */
    public static void saveLogcatToFile(Context context) throws IOException
    {
        String[] cmds = {"logcat", "-s", "adb logcat *"};
        Process process = Runtime.getRuntime().exec(cmds);
        sLogcatProcess = process;
        final InputStream inputStream = process.getInputStream();
        new Thread() {
            @Override
            public void run() {
                int bytesRead;
                byte[] buffer = new byte[1024];
                FileOutputStream outputStream=null;
                try {
                    // getExternalFilesDir can return null when external storage is unavailable;
                    // requireNonNull then throws, the catch below logs it, and no file is written.
                    File file = new File(Objects.requireNonNull(context.getExternalFilesDir("")).getAbsolutePath() + "/moreLog.txt");
                    if (file.isFile()) {
                        file.delete();
                    }
                    file.exists();

                    outputStream = new FileOutputStream(Objects.requireNonNull(context.getExternalFilesDir("")).getAbsolutePath() + "/moreLog.txt");
                    // Copies in chunks of up to 1024 bytes and flushes after each chunk, so the
                    // file keeps up with the log; the loop blocks until the stream ends.
                    while((bytesRead=inputStream.read(buffer))!=-1){

                        outputStream.write(buffer,0,bytesRead);
                        outputStream.flush();
                    }



                } catch(Exception e) {
                    Log.d("writelog", "read logcat process failed. message: " + e.getMessage());

                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {

                        }
                    }
                }
            }
        }.start();
    }


    // Setup activity layout
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // A window feature must be requested before any content view is set, so this comes before
        // setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        // The unity extra goes through updateUnityCommandLineArguments and is written back into
        // the launch intent before the UnityPlayer is constructed.
        final String unity = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", unity);

        //开启日志打印
        try {
            // A failure to start logcat is logged here and does not stop creation.
            saveLogcatToFile(this);
        } catch (IOException e) {
            Log.i("Unity", String.valueOf(e));
        }


        // The helpers are built before the player so they exist for every later game call and
        // lifecycle callback.
        u8Account = new U8Account();
        u8Account.onCreate(savedInstanceState, this);

        u8Purchase = new U8Purchase();
        u8Purchase.onCreate(savedInstanceState, this);

        u8Analytics = new U8Analytics();
        u8RemotePush = new U8RemotePush();

        // 创建Unity游戏视图用于渲染
        mUnityPlayer = new UnityPlayer(this, this);
        // The activity is the player's context and also its lifecycle listener, and the player
        // view becomes the whole content.
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    /**
     * Runs only after a successful SDK init. The push token received is stored in u8RemotePush,
     * and push messages are ignored.
     */
    private void doFirebaseInit() {
        OnFirebasePushListener listener = new OnFirebasePushListener() {
            @Override
            public void firebaseToken(String token) {
                Log.i("Unity", "=== firebaseToken成功");
                u8RemotePush.setToken(token);
            }
            @Override
            public void firebasePushMsg(String message) {}
        };
        U8Platform.getInstance().getFirebasePushData(listener);
    }

    private void doSdkInit () {
        if(isInit) return;

        isInit = true;

        Log.i("Unity", "=== doSdkInit");

        // This listener receives every SDK outcome and forwards login, logout, account switch,
        // payment and share results to the helpers or to the game.
        U8Platform.getInstance().init(this, new U8InitListener() {
            @Override
            public void onInitResult(int ret, String msg) {
                Log.i("Unity", "=== sdk init result: code="+ret+", msg="+msg);
                // Code 1 means success: the account helper is told and push token retrieval
                // starts. Code 2 shows a failure toast, and any other code is only logged.
                switch (ret) {
                    case 1: {
                        Log.i("Unity", "=== U8初始化成功");
                        u8Account.InitDone();
                        doFirebaseInit();
                        break;
                    }
                    case 2:
                        Toast.makeText(UnityPlayerActivity.this, "U8初始化失败", Toast.LENGTH_LONG).show();
                        break;
                }
            }

            @Override
            public void onLoginResult(int ret, UToken token) {
                try {
                    u8Account.onLoginResult(ret, token);

                    // Login code 4 also requests the product list, after the account helper has
                    // handled the result. Exceptions are logged so they do not escape back into
                    // the SDK callback.
                    if(ret == 4) {
                        // 发起请求消耗品列表
                        RequestProductList();
                    }
                }catch (Exception e){
                    Log.e("Unity","异常信息[onLoginResult]:"+e.getMessage() + "  " + e.getLocalizedMessage());
                }
            }

            @Override
            public void onSwitchAccount(UToken token) {
                try {
                    Log.i("Unity", "=== U8切换账号");
                    // The payload is the string u8Account.onSwitchAccount returns for the new
                    // token.
                    UnityPlayer.UnitySendMessage("GameApplication", "OnUnityMessage", "onSwitchAccount|" + u8Account.onSwitchAccount(token));
                }catch (Exception e){
                    Log.e("Unity","异常信息[onSwitchAccount]:"+e.getMessage() + "  " + e.getLocalizedMessage());
                }
            }

            @Override
            public void onLogout() {
                try {
                    u8Account.onLogout();
                }catch (Exception e){
                    Log.e("Unity","异常信息[onLogout]:"+e.getMessage() + "  " + e.getLocalizedMessage());
                }
            }

            @Override
            public void onPayResult(int ret, String msg) {
                try {
                    u8Purchase.onPayResult(ret, msg);
                }catch (Exception e){
                    Log.e("Unity","异常信息[onPayResult]:"+e.getMessage() + "  " + e.getLocalizedMessage());
                }
            }

            // Bind results are ignored.
            @Override
            public void onBindAccountResult(int ret, String msg) {
            }

            @Override
            public void onShareResult(int ret, String msg) {
                Log.i("Unity", "=== U8分享: "+ret+", msg="+msg);
                // Code 0 sends "onShareSuccess|" plus msg, 1 sends "onShareFailed" and 2 sends
                // "onShareCancel"; any other code sends nothing.
                switch(ret){
                    case 0:
                        //分享成功
                        UnityPlayer.UnitySendMessage("GameApplication","OnUnityMessage", "onShareSuccess|" + msg);
                        break;
                    case 1:
                        //分享失败
                        UnityPlayer.UnitySendMessage("GameApplication","OnUnityMessage", "onShareFailed");
                        break;
                    case 2:
                        //分享取消
                        UnityPlayer.UnitySendMessage("GameApplication","OnUnityMessage", "onShareCancel");
                        break;
                }
            }

            // Product query results on this listener are ignored; the game gets products through
            // RequestProductList instead.
            @Override
            public void onProductQueryResult(List<ProductQueryResult> list) {}
        });
    }

    private void RequestProductList() {
        try {
            Log.i("Unity", "=== RequestProductList");
            // Requests the list with an empty first argument and forwards the returned string
            // unchanged, as "onRevProductList|" plus the list.
            U8Platform.getInstance().getGoogleProductList("", new GoogleProductListListener() {
                @Override
                public void onGoogleProductList(String productList) {
                    Log.i("Unity", "=== U8: "+productList);
                    UnityPlayer.UnitySendMessage("GameApplication", "OnUnityMessage", "onRevProductList|" + productList);
                }
            });
        } catch (Exception e) {
            Log.e("Unity", String.valueOf(e));
        }
    }

    // When Unity player unloaded move task to background
    @Override
    public void onUnityPlayerUnloaded() {
        // Keeps the task alive in the background instead of finishing the activity.
        moveTaskToBack(true);
    }

    // Callback before Unity player process quitted
    @Override
    public void onUnityPlayerQuitted() {}

    @Override
    protected void onNewIntent(Intent intent) {
        // To support deep linking, we need to make sure that the client can
        // get access to
        // the last sent intent. The clients access this through a JNI api that
        // allows them
        // to get the intent set on launch. To update that after launch we have
        // to manually
        // replace the intent with the one caught here.
        U8SDK.getInstance().onNewIntent(intent);
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
    }


    @Override
    protected void onDestroy()
    {
        // U8SDK is told before the player is destroyed, and u8Analytics only after
        // super.onDestroy.
        U8SDK.getInstance().onDestroy();
        mUnityPlayer.destroy();
        // Null if saveLogcatToFile has never started a process.
        if (sLogcatProcess != null) {
            sLogcatProcess.destroy();
        }
        super.onDestroy();
        u8Analytics.onDestroy(this);
    }

    @Override
    protected void onStop() {
        // The player is paused here as well as in onPause, and onStart resumes it to match.
        U8SDK.getInstance().onStop();
        super.onStop();
        u8RemotePush.onStop(this);
        mUnityPlayer.pause();
    }

    @Override
    protected void onStart() {
        U8SDK.getInstance().onStart();
        super.onStart();
        // The account helper receives the activity on each start.
        u8Account.onStart(this);
        mUnityPlayer.resume();
    }


    // onPause()/onResume() must be sent to UnityPlayer to enable pause and
    // resource recreation on resume.
    @Override
    protected void onPause()
    {
        U8SDK.getInstance().onPause();
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume()
    {
        U8SDK.getInstance().onResume();
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override
    protected void onRestart() {
        U8SDK.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    public void finish(){
        super.finish();
    }

    /**
     * The SDK sees each activity result before the base class does.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        U8SDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode,data);
    }

    //MARK: - Custom Back Button -
    private void onCustomBackPressed() {
        // Only dispatchKeyEvent calls this, once for each back press.
        UnityPlayer.UnitySendMessage("GameApplication","OnUnityMessage", "onCustomBackPressed");
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the critical running level counts as low memory; milder trim levels reach the base
        // class only.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // ACTION_MULTIPLE events go straight to the player and skip both the back-press check and
        // the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);

        // Ignoring the up action and key repeats reports each back press once. The event still
        // continues through super.dispatchKeyEvent afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            // 只响应第一个按键事件
             onCustomBackPressed();
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Key up, key down, touch and generic motion events go to the player, and its return value
     * decides whether the event counts as handled.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    /* API12 */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Sends the two-argument form through the three-argument override with
        // RECEIVER_NOT_EXPORTED, so receivers registered this way are not exported.
        return registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
    }

    // Receivers registered without an explicit export flag default to not exported
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {

        // Example: flags 0 become RECEIVER_NOT_EXPORTED, while flags that already contain
        // RECEIVER_EXPORTED or RECEIVER_NOT_EXPORTED pass through unchanged.
        boolean isExportedSet = (flags & RECEIVER_EXPORTED) != 0;
        boolean isNotExportedSet = (flags & RECEIVER_NOT_EXPORTED) != 0;

        try {
            if(isExportedSet || isNotExportedSet)
                return super.registerReceiver(receiver, filter, flags);

            return super.registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED | flags);
        } catch (Throwable e) {
            Log.e("Unity",String.valueOf(e));
        }
        return null;
    }

    /**
     * Hook for subclasses to rewrite the unity command-line extra before the player is created;
     * here it returns its input unchanged, null included.
     */
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        return cmdLine;
    }
}

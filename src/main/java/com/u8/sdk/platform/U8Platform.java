/*
 * Singleton facade that the game calls. init registers the listener and the activity with U8SDK
 * and, on the main thread, builds the user and pay plug-ins once. Every later call checks that the
 * user plug-in exists and forwards to it, and results travel back through U8SDK to the listener.
 * login and pay also refresh the activity held by U8SDK, which token building uses to read
 * preferences. systemShare works on its own, with a FileProvider URI and the system chooser.
 */
package com.u8.sdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.u8.sdk.IPay;
import com.u8.sdk.IUser;
import com.u8.sdk.MKU8OverseasPay;
import com.u8.sdk.MKU8OverseasSDK;
import com.u8.sdk.MKU8OverseasUser;
import com.u8.sdk.PayParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.ad.GoogleProductListListener;
import com.u8.sdk.ad.GoogleRewardCheckListener;
import com.u8.sdk.ad.OnFirebasePushListener;
import com.u8.sdk.ad.OnGoogleCommentListener;
import com.u8.sdk.ad.OnInitUserSurverListener;
import com.u8.sdk.ad.RewardVideoAdInfo;
import com.u8.sdk.ad.RewardVideoAdListener;

import java.io.File;

import org.json.JSONObject;

/**
 * The game's entry to the channel. init builds the two MK plug-ins once; every other call goes
 * straight to them (isSupportMethod is not consulted). Before init the plug-in calls are logged
 * and dropped.
 */
public class U8Platform {

    private static final String TAG = "U8SDK";
    private static U8Platform instance;

    /**
     * Both are set together in createPlugins and never cleared; volatile so that calls from any
     * thread see them once the main thread has built them.
     */
    private volatile IUser userPlugin;
    private volatile IPay payPlugin;

    public static synchronized U8Platform getInstance() {
        if (instance == null) {
            instance = new U8Platform();
        }
        return instance;
    }

    /**
     * Registers the listener, keeps the activity, builds the plug-ins (which start the MK SDK's
     * init) and fires U8SDK.onCreate. The result arrives as onInitResult(1|2); a throw here gives
     * onInitResult(2, message). Runs on the main thread.
     */
    public void init(Activity activity, U8InitListener listener) {
        U8SDK sdk = U8SDK.getInstance();
        // Listener and activity are stored before the main-thread work, so a failure inside that
        // work can already be delivered as onInitResult(2, ...).
        sdk.setInitListener(listener);
        sdk.setContext(activity);
        // When init is called off the main thread, the plug-ins are built later on it, and calls
        // made before then are dropped by ready.
        sdk.runOnMainThread(() -> {
            try {
                // A second init only swaps the listener and the activity: nothing is rebuilt,
                // U8SDK.onCreate does not fire again and no init result is sent.
                if (userPlugin != null) {
                    Log.w(TAG, "init: plug-ins already built");
                    return;
                }
                createPlugins(activity);
                sdk.onCreate();
            } catch (Exception e) {
                Log.e(TAG, "init failed", e);
                // An exception without a message reports its toString instead, for example
                // "java.lang.NullPointerException".
                sdk.onResult(2, e.getMessage() != null ? e.getMessage() : e.toString());
            }
        });
    }

    private void createPlugins(Activity activity) {
        // The user plug-in is built first, and ready checks only this one.
        userPlugin = new MKU8OverseasUser(activity);
        payPlugin = new MKU8OverseasPay(activity);
    }

    /**
     * Gate for every forwarded call: it logs and returns false while init has not yet built the
     * plug-ins.
     */
    private boolean ready(String call) {
        if (userPlugin == null) {
            Log.w(TAG, call + ": not initialised, dropped");
            return false;
        }
        return true;
    }

    public void login(Activity activity) {
        // The activity is updated even when the call is dropped, so U8SDK always holds the latest
        // one.
        U8SDK.getInstance().setContext(activity);
        if (ready("login")) {
            userPlugin.login();
        }
    }

    /**
     * Plug-in logout, then onLogout to the game.
     */
    public void logout() {
        if (ready("logout")) {
            userPlugin.logout();
        }
        // Runs even before init, so any stored token is cleared and, if a listener is set,
        // onLogout is posted.
        U8SDK.getInstance().onLogout();
    }

    /**
     * Plug-in exit, then listener.onGameExit on the main thread.
     */
    public void exitSDK(U8ExitListener listener) {
        if (ready("exit")) {
            userPlugin.exit();
        }
        // onGameExit fires even when the plug-ins are not built; on the main thread it runs at
        // once, before exitSDK returns.
        U8SDK.getInstance().runOnMainThread(listener::onGameExit);
    }

    /**
     * The stored user state as JSON; fails only when no user is logged in.
     */
    public void getUserInfo(U8GetUserInfoListener listener) {
        // Unlike the other results, this listener is called directly on the caller's thread, not
        // posted.
        String info = U8SDK.getInstance().getUserInfo();
        if (info == null) {
            listener.onGetUserInfoFail();
        } else {
            listener.onGetUserInfoSuccess(info);
        }
    }

    public void pay(Activity activity, PayParams params) {
        U8SDK.getInstance().setContext(activity);
        if (ready("pay")) {
            payPlugin.pay(params);
        }
    }

    public void submitExtraData(UserExtraData data) {
        if (ready("submitExtraData")) {
            userPlugin.submitExtraData(data);
        }
    }

    public void submitTAUserInfo(int eventType, String eventID, JSONObject data) {
        if (ready("submitTAUserInfo")) {
            userPlugin.submitTAUserInfo(eventType, eventID, data);
        }
    }

    public void showAccountCenter(int index) {
        if (ready("showAccountCenter")) {
            userPlugin.showAccountCenter(index);
        }
    }

    public void initUserSurver(String roleId, String serverId, String callbackUrl, OnInitUserSurverListener listener) {
        if (ready("initUserSurver")) {
            userPlugin.initUserSurver(roleId, serverId, callbackUrl, listener);
        }
    }

    /**
     * Not a plug-in call: goes to the MKU8OverseasSDK singleton.
     */
    public void checkGoogleRewards(GoogleRewardCheckListener listener) {
        if (ready("checkGoogleRewards")) {
            // Gated by ready even though it does not use the plug-ins, so it also needs init
            // first.
            MKU8OverseasSDK.getInstance().checkGoogleRewards(listener);
        }
    }

    public void openUserSurveyActivity() {
        if (ready("openUserSurveyActivity")) {
            userPlugin.openUserSurveyActivity();
        }
    }

    public void openGoogleComment(String reason, OnGoogleCommentListener listener) {
        if (ready("openGoogleComment")) {
            userPlugin.openGoogleComment(reason, listener);
        }
    }

    public void gameRewardVideoAd(Activity activity, RewardVideoAdInfo info, RewardVideoAdListener listener) {
        if (ready("gameRewardVideoAd")) {
            userPlugin.gameRewardVideoAd(activity, info, listener);
        }
    }

    public void showConversation() {
        if (ready("showConversation")) {
            userPlugin.showConversation();
        }
    }

    public void getFirebasePushData(OnFirebasePushListener listener) {
        if (ready("getFirebasePushData")) {
            userPlugin.getFirebasePushData(listener);
        }
    }

    public void getGoogleProductList(String serverId, GoogleProductListListener listener) {
        if (ready("getGoogleProductList")) {
            userPlugin.getGoogleProductList(serverId, listener);
        }
    }

    /**
     * Opens the system share sheet with the image and the text. onShareResult(0, text) once the
     * sheet is up, 1 when the image is not a readable file or the sheet cannot start. The image is
     * handed over through the FileProvider "<package>.u8.fileprovider", which the manifest declares.
     */
    public void systemShare(Activity activity, String imagePath, String text) {
        U8SDK sdk = U8SDK.getInstance();
        // A null path skips the file checks and reports "image not readable: null".
        File image = imagePath == null ? null : new File(imagePath);
        // isFile rejects directories and missing paths; canRead rejects files the app cannot open.
        if (image == null || !image.isFile() || !image.canRead()) {
            sdk.onShareResult(1, "image not readable: " + imagePath);
            return;
        }
        try {
            // For example, package x.y gives the authority x.y.u8.fileprovider; getUriForFile
            // throws IllegalArgumentException for a file outside the provider's configured paths,
            // and the catch turns that into code 1.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".u8.fileprovider", image);
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, uri);
            send.putExtra(Intent.EXTRA_TEXT, text);
            // Lets the app picked in the chooser read the content URI without any storage
            // permission of its own.
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // A null chooser title makes the system use its default title.
            activity.startActivity(Intent.createChooser(send, null));
            // Code 0 means only that the chooser started, not that anything was shared; the text
            // is echoed back as the message.
            sdk.onShareResult(0, text);
        } catch (Exception e) {
            Log.e(TAG, "systemShare failed", e);
            sdk.onShareResult(1, e.toString());
        }
    }
}

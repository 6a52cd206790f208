/*
 * Bridges the U8 SDK's account flow to Unity and drives the SDK exit flow. Login requests are
 * refused until InitDone has been called. Login, switch and logout results go to the Unity object
 * "GameApplication" as pipe-separated strings through OnUnityMessage. onCreate must run first,
 * because login, exit, dialogs and toasts all use the stored Activity. isLoginRequest blocks
 * repeat logins until prepare clears it, and isSwitch, set by onSwitchAccount, makes logout report
 * completion without calling the SDK until the next login clears it.
 */
package com.obbevo.gap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.u8.sdk.U8SDK;
import com.u8.sdk.platform.U8ExitListener;
import com.u8.sdk.platform.U8GetUserInfoListener;
import com.u8.sdk.platform.U8Platform;
import com.u8.sdk.verify.UToken;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * U8 账号
 */
@SuppressWarnings("unused")
public class U8Account {

    // 私有属性，是否登陆请求
    private boolean isLoginRequest = false;
    // 私有属性，是否切换账号
    private boolean isSwitch = false;
    // U8 distinctId
    private String distinctId = "";
    // 日志标签
    private static final String TAG = "Unity";
    // 界面对象
    private Activity mActivity;
    // SDK初始化
    private final AtomicBoolean isInitDone = new AtomicBoolean(false);

    /**
     * Asks the SDK to run its exit flow; when the SDK calls onGameExit, a confirmation dialog is
     * built on mActivity.
     */
    public void useSDKExitWindow() {
        Log.i(TAG, "=== useSDKExitWindow");
        U8Platform.getInstance().exitSDK(new U8ExitListener() {
            public void onGameExit() {
                Log.i(TAG, "=== onGameExit");
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle("Confirm to quit");
                builder.setMessage("Are you sure to quit the game?");
                builder.setCancelable(true);
                // The button labelled Cancel only dismisses the dialog; the neutral "Yes" button
                // is the one that quits.
                builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setNeutralButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i(TAG, "=== onGameExit Yes");
                        // finish() closes the Activity, and killProcess then ends the whole
                        // process.
                        mActivity.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
                builder.show();
            }
        });
    }

    // SDK初始化完成
    public void InitDone() {
        synchronized (isInitDone) {
            isInitDone.set(true);
        }
        // Unity learns that login is now allowed; login calls made before this point are dropped
        // with only a log line.
        UnityPlayer.UnitySendMessage("GameApplication", "OnUnityMessage", "didSdkInitDone");
    }

    // 账号预处理
    public void prepare() {
        Log.i(TAG, "=== U8Account prepare");
        // Clearing the flag is the only way to let login() reach the SDK again once a request has
        // been made.
        isLoginRequest = false;
    }

    // 生命周期回调
    public void onCreate(Bundle savedInstanceState, Activity activity) {
        this.mActivity = activity;
    }

    // 生命周期回调
    public void onStart(Activity activity) {
        // 重置distinctId
        String id = U8SDK.getInstance().getDistinctID();
        // A null or empty ID from the SDK leaves the earlier value in place; that value starts as
        // the empty string.
        if (id != null && !id.isEmpty()) {
            distinctId = id;
        }
    }

    // 请求登陆
    public void login() {
        // 登陆未初始化
        if (!isInitDone.get()) {
            // Unity gets no reply for a dropped request.
            Log.i(TAG, "=== U8初始化还未结束，无效的登陆请求");
            return;
        }
        // 优先处理切换账号
        if (isSwitch) {
            Log.i(TAG, "=== U8切换账号，无需再次请求登陆");
            // The switch flag is cleared but the method goes on, so a new login is still requested
            // if isLoginRequest is false.
            isSwitch = false;
        }
        // 已经请求,直接返回
        if (isLoginRequest) {
            // isLoginRequest stays true after both success and failure, so after a failed login a
            // second login() is ignored until prepare() runs.
            Log.i(TAG, "=== U8登陆已请求，此次请求无效");
            return;
        }
        // 请求登陆
        isLoginRequest = true;
        Log.i(TAG, "=== U8请求登陆");
        U8Platform.getInstance().login(mActivity);
    }

    // 请求登出
    public void logout() {
        // isSwitch stays true here because only login() clears it, so every logout until then
        // takes this short path.
        if (isSwitch) {
            // 切换账号,直接通知登出即可
            Log.i(TAG, "=== U8切换账号，忽略登出请求");
            notifyLogoutFinished();
            return;
        }
        // 请求登出
        Log.i(TAG, "=== U8请求登出");
        // Completion reaches Unity only when the SDK calls onLogout.
        U8Platform.getInstance().logout();
    }

    // 游戏退出
    public void applicationExit() {
        Log.i(TAG, "U8Account:applicationExit");
        // No confirmation is asked: the process ends as soon as the SDK reports onGameExit.
        U8Platform.getInstance().exitSDK(new U8ExitListener() {
            public void onGameExit() {
                Log.i(TAG, "applicationExit:onGameExit");
                mActivity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    // 登陆回调，4 为成功，5 为失败
    public void onLoginResult(int status, UToken token) {
        Log.i(TAG, "=== onLoginResult: code=" + status);
        // Only codes 4 and 5 have their own handling; any other code shows a toast with the raw
        // number.
        switch (status) {
            case 4:
                notifyLoginFinished("LoginSuccess", 0, switchAccount(token));
                break;
            case 5:
                // The toast is posted to the UI thread; on failure Unity gets no message.
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(mActivity, "登录失败", Toast.LENGTH_LONG).show();
                    }
                });
                break;
            default:
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(mActivity, "其他错误:" + status, Toast.LENGTH_LONG).show();
                    }
                });
                break;
        }
    }

    // 切换账号回调
    public String onSwitchAccount(UToken token) {
        Log.i(TAG, "=== U8切换账号");
        isSwitch = true;
        return switchAccount(token);
    }

    // 切换账号通用处理
    private String switchAccount(UToken token) {
        try {
            // User info goes to Unity in its own "onGetUserInfo|..." message when the listener
            // fires, separate from the string this method returns; a failure is only logged.
            U8Platform.getInstance().getUserInfo(new U8GetUserInfoListener() {
                public void onGetUserInfoSuccess(String userInfo) {
                    Log.i(TAG, "=== onGetUserInfoSuccess" + userInfo);
                    UnityPlayer.UnitySendMessage("GameApplication", "OnUnityMessage",
                            "onGetUserInfo|" + userInfo);
                }

                public void onGetUserInfoFail() {
                    Log.i(TAG, "=== onGetUserInfoFail");
                }
            });
        } catch (Exception e) {
            // An exception here is logged, and the login string is still built.
            Log.e(TAG, String.valueOf(e));
        }
        // 刷新distinctId
        String id = U8SDK.getInstance().getDistinctID();
        if (id != null && !id.isEmpty()) {
            distinctId = id;
        }
        // token must not be null, because its getters are called directly.
        String accountId = Integer.toString(token.getUserID());
        String sessionId = token.getToken();
        String sdkOpenId = token.getSdkUserID();
        // 通知Unity, 已经处理U8的登陆流程
        Log.i(TAG, "=== distinctId=" + distinctId);
        Log.i(TAG, "=== sdkOpenID=" + sdkOpenId);
        Log.i(TAG, "=== accountId=" + accountId);
        // The session token is masked in the log but sent in full in the returned string.
        Log.i(TAG, "=== sessionId=" + (sessionId == null ? "null" : "***"));
        // Builds five pipe-separated fields ending in a constant 0. For example, distinctId "d1",
        // user ID 42, token "abc" and SDK user "s9" give "d1|42|abc|s9|0"; a null token value
        // appears as the text "null".
        return distinctId + "|" + accountId + "|" + sessionId + "|" + sdkOpenId + "|0";
    }

    // 登出回调
    public void onLogout() {
        Log.i(TAG, "=== 登出成功!");
        notifyLogoutFinished();
    }

    /**
     * 通知登陆完毕|loginInfo
     */
    public void notifyLoginFinished(String method, int erroCode, String loginInfo) {
        // Unity receives "didLoginFinished|<erroCode>|<loginInfo>", for example
        // "didLoginFinished|0|d1|42|abc|s9|0".
        UnityPlayer.UnitySendMessage("GameApplication", "OnUnityMessage",
                "didLoginFinished|" + erroCode + "|" + loginInfo);
    }

    /**
     * 通知登出完毕
     */
    public void notifyLogoutFinished() {
        // This is sent both from onLogout and, during an account switch, directly from logout.
        UnityPlayer.UnitySendMessage("GameApplication", "OnUnityMessage", "didLogoutFinished");
    }
}

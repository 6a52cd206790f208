/*
 * Initializes Play Games services once and tracks whether a player is signed in. init calls
 * PlayGamesSdk.initialize, then checkAuth asks asynchronously whether the player is already
 * authenticated and starts an interactive sign-in only if not. Both success paths meet in onReady,
 * which sets ready and calls flushPending on MKGooglePlayAchievement and MKGooglePlayGameStats.
 */
package com.mk.overseas.sdk.util;

import android.app.Activity;

import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.tasks.Task;

/**
 * play games 初始化 + 登录态持有。
 * <ul>
 *   <li>{@link #init(Activity)} 只执行一次，执行后再调用不重复初始化。</li>
 *   <li>登录成功后刷新成就与统计模块中待处理的请求。</li>
 * </ul>
 */
public final class MKPlayGames {

    private static final String TAG = "MKOverseasSDK";

    /**
     * Set only after initialize returns, so an initialize that throws leaves it false and a later
     * init call tries again.
     */
    private static volatile boolean inited;
    private static volatile boolean ready;

    private MKPlayGames() {
    }

    /** 幂等；初始化 SDK 后异步检查登录态，未登录则发起登录，失败只记录日志，ready 保持 false。 */
    public static void init(Activity activity) {
        if (activity == null || inited) {
            return;
        }
        try {
            PlayGamesSdk.initialize(activity);
            inited = true;
            MKLogger.i(TAG, "PGS init success");
            checkAuth(activity);
        } catch (Throwable e) {
            MKLogger.e(TAG, "PGS init fail: " + e.getMessage());
            return;
        }
    }

    /** 登录成功后返回 true，之后不会再变回 false。 */
    public static boolean isReady() {
        return ready;
    }

    private static void checkAuth(Activity activity) {
        GamesSignInClient client = PlayGames.getGamesSignInClient(activity);
        // The same Activity drives both the check and the sign-in; a failed sign-in is only
        // logged, and ready stays false.
        client.isAuthenticated().addOnCompleteListener(t -> {
            if (!authed(t)) {
                PlayGames.getGamesSignInClient(activity).signIn().addOnCompleteListener(signIn -> {
                    if (authed(signIn)) {
                        onReady(activity);
                    } else {
                        MKLogger.e(TAG, "PGS login fail: " + (signIn.getException() == null ? "unknown" : signIn.getException().getMessage()));
                    }
                });
                return;
            }
            onReady(activity);
        });
    }

    private static void onReady(Activity activity) {
        ready = true;
        MKLogger.i(TAG, "PGS login success");
        MKGooglePlayAchievement.flushPending(activity);
        MKGooglePlayGameStats.flushPending(activity);
    }

    /**
     * Counts a task as authenticated only when it succeeded and its result is present and reports
     * authenticated; the short-circuit keeps getResult from being read on a failed task.
     */
    private static boolean authed(Task<AuthenticationResult> task) {
        return task.isSuccessful()
                && task.getResult() != null
                && task.getResult().isAuthenticated();
    }
}

// Stand-in for LevelPlay's rewarded ad (com.unity3d.mediation.rewarded.LevelPlayRewardedAd). No ad
// network is reachable here and no ad is shown. Every listener call is posted to the main thread:
// loadAd answers onAdLoaded, after which isAdReady() is true; showAd answers onAdDisplayed,
// onAdRewarded and onAdClosed, after which the ad is not ready until loaded again.
// Static test hooks change the next load or show: failNextLoad(code) -> onAdLoadFailed,
// failNextShow(code) -> onAdDisplayFailed, closeNextShowWithoutReward() -> displayed and closed
// without onAdRewarded.
package com.unity3d.mediation.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

public final class LevelPlayRewardedAd {

    /** Code of onAdDisplayFailed when showAd is called while no ad is ready. */
    public static final int ERROR_NOT_READY = 509;

    private static Integer nextLoadError;
    private static Integer nextShowError;
    private static boolean nextShowWithoutReward;

    private final String adUnitId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LevelPlayRewardedAdListener listener;
    private boolean loading;
    private boolean ready;

    public LevelPlayRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Test hook: the next loadAd (of any rewarded ad) fails with this code. */
    public static synchronized void failNextLoad(int errorCode) {
        nextLoadError = errorCode;
    }

    /** Test hook: the next showAd (of any rewarded ad) fails with this code. */
    public static synchronized void failNextShow(int errorCode) {
        nextShowError = errorCode;
    }

    /** Test hook: the next showAd is displayed and closed without onAdRewarded. */
    public static synchronized void closeNextShowWithoutReward() {
        nextShowWithoutReward = true;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void setListener(LevelPlayRewardedAdListener listener) {
        this.listener = listener;
    }

    /** A load already in progress is not started twice. */
    public void loadAd() {
        if (loading) {
            log("loadAd ignored: a load is already in progress");
            return;
        }
        loading = true;
        Integer error;
        synchronized (LevelPlayRewardedAd.class) {
            error = nextLoadError;
            nextLoadError = null;
        }
        log("loadAd" + (error == null ? "" : " -> will fail with " + error));
        mainHandler.post(() -> {
            loading = false;
            if (error != null) {
                ready = false;
                if (listener != null) {
                    listener.onAdLoadFailed(new LevelPlayAdError(error, "Load failed (stand-in test hook)"));
                }
            } else {
                ready = true;
                if (listener != null) {
                    listener.onAdLoaded(new LevelPlayAdInfo());
                }
            }
        });
    }

    public void showAd(Activity activity) {
        Integer error;
        boolean withoutReward;
        synchronized (LevelPlayRewardedAd.class) {
            error = nextShowError;
            nextShowError = null;
            withoutReward = nextShowWithoutReward;
            nextShowWithoutReward = false;
        }
        if (error == null && !ready) {
            error = ERROR_NOT_READY;
        }
        final Integer displayError = error;
        ready = false;
        log("showAd" + (displayError != null ? " -> display fails with " + displayError
                : withoutReward ? " -> closed without reward" : " -> displayed, rewarded, closed"));
        LevelPlayAdInfo info = new LevelPlayAdInfo();
        mainHandler.post(() -> {
            if (listener == null) {
                return;
            }
            if (displayError != null) {
                listener.onAdDisplayFailed(new LevelPlayAdError(displayError, "Show failed (stand-in)"), info);
                return;
            }
            // onAdClicked is never called by this stub, while the real ad reports clicks.
            listener.onAdDisplayed(info);
            // The reward always comes before onAdClosed here; the real SDK does not promise that
            // order, so a reward may arrive after the close.
            if (!withoutReward) {
                listener.onAdRewarded(new LevelPlayReward(), info);
            }
            listener.onAdClosed(info);
        });
    }

    private void log(String message) {
        System.out.println("[stand-in LevelPlay] rewarded " + adUnitId + ": " + message);
    }
}

// Stand-in for the LevelPlay (ironSource) ad mediation SDK's com.unity3d.mediation.LevelPlay. No ad
// network is reachable here: calls are printed and init answers onInitSuccess on the main thread.
// The rewarded ad itself is rewarded/LevelPlayRewardedAd.java.
package com.unity3d.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public final class LevelPlay {

    public static void validateIntegration(Context context) {
        System.out.println("[stand-in LevelPlay] validateIntegration: stand-in, nothing to validate");
    }

    public static void init(Context context, LevelPlayInitRequest request, LevelPlayInitListener listener) {
        System.out.println("[stand-in LevelPlay] init " + request);
        // Any app key succeeds here; the real init reports a bad key through onInitFailed.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitSuccess(new LevelPlayConfiguration()));
    }

    public static void setMetaData(String key, List<String> values) {
        System.out.println("[stand-in LevelPlay] setMetaData " + key + " " + values);
    }
}

// Stand-in for LevelPlay's com.unity3d.mediation.rewarded.LevelPlayReward (see
// LevelPlayRewardedAd.java); the callers only receive it.
package com.unity3d.mediation.rewarded;

/**
 * Empty; the real reward has a name and amount.
 */
public final class LevelPlayReward {
}

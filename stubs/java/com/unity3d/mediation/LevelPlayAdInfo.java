// Stand-in for LevelPlay's com.unity3d.mediation.LevelPlayAdInfo (see
// rewarded/LevelPlayRewardedAd.java); the callers only receive it.
package com.unity3d.mediation;

/**
 * Empty, whereas the real one carries ad details.
 */
public final class LevelPlayAdInfo {
}

// Stand-in for LevelPlay's com.unity3d.mediation.LevelPlayInitListener (see LevelPlay.java).
package com.unity3d.mediation;

public interface LevelPlayInitListener {
    void onInitFailed(LevelPlayInitError error);

    void onInitSuccess(LevelPlayConfiguration configuration);
}

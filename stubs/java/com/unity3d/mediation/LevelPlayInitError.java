// Stand-in for LevelPlay's com.unity3d.mediation.LevelPlayInitError (see LevelPlay.java). The
// stand-in's init never fails, so nothing makes one; the getters are what the callers read.
package com.unity3d.mediation;

public final class LevelPlayInitError {

    public int getErrorCode() {
        return 0;
    }

    public String getErrorMessage() {
        return null;
    }
}

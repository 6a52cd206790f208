// Stand-in for LevelPlay's com.unity3d.mediation.LevelPlayConfiguration (see LevelPlay.java); the
// callers only receive it.
package com.unity3d.mediation;

public final class LevelPlayConfiguration {
    LevelPlayConfiguration() {
    }
}

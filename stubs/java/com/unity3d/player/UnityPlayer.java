// Stand-in for Unity's com.unity3d.player.UnityPlayer (the Unity engine is not available here).
// It is a plain FrameLayout with a label instead of the game view. UnitySendMessage prints each
// message to stdout and records it in SENT_MESSAGES so tests can read what the game would receive.
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.InputEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer extends FrameLayout {

    /** Every line printed by UnitySendMessage, oldest first: "UnitySendMessage go method msg". */
    public static final List<String> SENT_MESSAGES = new CopyOnWriteArrayList<>();

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context);
        TextView label = new TextView(context);
        label.setText("Unity player stand-in");
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setFocusable(true);
        setFocusableInTouchMode(true);
        System.out.println("[stand-in Unity] UnityPlayer created");
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        String line = "UnitySendMessage " + gameObject + " " + methodName + " " + message;
        System.out.println(line);
        SENT_MESSAGES.add(line);
    }

    public void newIntent(Intent intent) {
        System.out.println("[stand-in Unity] newIntent " + intent);
    }

    /**
     * Only prints; the real destroy shuts down the engine.
     */
    public void destroy() {
        System.out.println("[stand-in Unity] destroy");
    }

    /**
     * Only prints; the real pause halts the engine's rendering and audio.
     */
    public void pause() {
        System.out.println("[stand-in Unity] pause");
    }

    public void resume() {
        System.out.println("[stand-in Unity] resume");
    }

    public void lowMemory() {
        System.out.println("[stand-in Unity] lowMemory");
    }

    public void configurationChanged(Configuration newConfig) {
        System.out.println("[stand-in Unity] configurationChanged " + newConfig);
    }

    public void windowFocusChanged(boolean hasFocus) {
        System.out.println("[stand-in Unity] windowFocusChanged " + hasFocus);
    }

    /** The stand-in has no game to feed input to, so no event is consumed. */
    public boolean injectEvent(InputEvent event) {
        return false;
    }
}

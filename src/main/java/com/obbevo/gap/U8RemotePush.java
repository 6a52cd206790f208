/*
 * Stores a push device token and passes it to Unity's GameApplication object; stopping the
 * activity clears the stored token.
 */
package com.obbevo.gap;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class U8RemotePush {

	protected String m_token = "";
	
	public void onStop(Activity activity)
    {
    	m_token = "";
    }

	public void setToken(String token)
	{
        Log.i("Unity", "=== Firebase 获取设备 token 为：" + token);

        m_token = token;
        // The Unity side receives one string: the command name, a pipe, then the token.
        UnityPlayer.UnitySendMessage("GameApplication", "OnUnityMessage", "getRemotePushToken|" + m_token);
	}
}

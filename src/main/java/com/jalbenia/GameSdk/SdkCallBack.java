package com.jalbenia.GameSdk;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

/**
 * Logs a payload and forwards it through UnityPlayer.UnitySendMessage to the named method on the
 * named game object.
 */
public class SdkCallBack {
    private static final String TAG = "Unity3DCallback";
	
	public static void unity3dSendMessage(String TargetGameObject, String CallbackMethod,String Content) {  
		
		Log.d(TAG, "send message to Unity3D, message data=" + Content);
		UnityPlayer.UnitySendMessage(TargetGameObject, CallbackMethod,Content);
		
    }  

}

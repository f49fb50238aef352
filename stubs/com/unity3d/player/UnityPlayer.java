/*
 * Stand-in for Unity's player (the engine is not rebuilt here): UnitySendMessage logs, under the tag
 * "UnityPlayer", what Unity would receive.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

	/**
	 * Unlike Unity, which hands content to the named method on the named GameObject, this stub
	 * calls no receiver.
	 */
	public static void UnitySendMessage(String object, String method, String content) {
		Log.i("UnityPlayer", object + "." + method + "(" + content + ")");
	}
}

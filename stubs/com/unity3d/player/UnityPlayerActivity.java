/*
 * Stand-in for Unity's player activity (the engine is not rebuilt here): a plain Activity that
 * renders nothing.
 */
package com.unity3d.player;

import android.app.Activity;

/**
 * Unlike Unity's activity, this stub has no mUnityPlayer field and forwards no lifecycle or input
 * events.
 */
public class UnityPlayerActivity extends Activity {
}

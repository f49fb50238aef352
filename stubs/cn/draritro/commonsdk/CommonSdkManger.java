/*
 * Stand-in for the channel SDK (sign-in and billing are not rebuilt here). It logs each call under
 * the tag "CommonSdk", answers through the callback handed to it at init (initOnFinish, a new token
 * for the login view, code 0 for the exit view) and keeps the role data it is sent.
 */
package cn.draritro.commonsdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cn.draritro.commonsdk.api.CommonSdkCallBack;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.entry.CommonSdkInitInfo;

import java.util.UUID;

public class CommonSdkManger {
	private static final String TAG = "CommonSdk";
	private static CommonSdkManger instance;

	private CommonSdkCallBack callBack;
	private CommonSdkExtendData extendData;

	public static CommonSdkManger getInstance() {
		if (instance == null) {
			instance = new CommonSdkManger();
		}
		return instance;
	}

	public void initCommonSdk(Activity activity, CommonSdkInitInfo initInfo, CommonSdkCallBack callBack) {
		Log.i(TAG, "initCommonSdk");
		this.callBack = callBack;
		callBack.initOnFinish("init finished", 0);
	}

	public void setDebug(boolean debug) {
		Log.i(TAG, "setDebug " + debug);
	}

	public void showLoginView(Activity activity, Object extra) {
		Log.i(TAG, "showLoginView");
		callBack.loginOnFinish("token-" + UUID.randomUUID(), 0);
	}

	/** Shows the exit view; the user confirms it at once. */
	public boolean ShowExitView(Activity activity) {
		Log.i(TAG, "ShowExitView");
		callBack.exitViewOnFinish("exit", 0);
		return true;
	}

	public void sendExtendData(Activity activity, CommonSdkExtendData data) {
		Log.i(TAG, "sendExtendData " + data);
		extendData = data;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
	}

	public void onNewIntent(Intent intent) {
		Log.i(TAG, "onNewIntent");
	}

	public void onWindowFocusChange() {
		Log.i(TAG, "onWindowFocusChange");
	}

	public void controlFlowView(Activity activity, boolean show) {
		Log.i(TAG, "controlFlowView " + show);
	}

	public void onStop() {
		Log.i(TAG, "onStop");
	}

	public void DoRelease(Activity activity) {
		Log.i(TAG, "DoRelease");
	}

	/** The callback handed in at init, through which the SDK's own answers (such as a relogin) come. */
	public CommonSdkCallBack getCallBack() {
		return callBack;
	}

	public CommonSdkExtendData getExtendData() {
		return extendData;
	}
}

/*
 * Exercises MainActivity between Unity's GameSdk calls and the channel SDK. Calls into the SDK are
 * read back as its CommonSdk log lines, and the SDK's answers are played by calling the callback
 * it holds directly. In these tests Unity's list starts with the launch's device-info message.
 */
package com.android.skyx.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import cn.draritro.commonsdk.CommonSdkManger;

import com.jalbenia.GameSdk.GameSdk;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Unity's GameSdk calls and the channel SDK's answers through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {

	private static List<String> sdkCalls() {
		return Host.logs("CommonSdk");
	}

	@Test
	public void loginForwardsOnlyASuccessfulTokenToUnity() throws Exception {
		Host.launch();
		GameSdk.kkkShowLoginView();
		Host.settle();
		List<String> unity = Host.unity();
		// There are two messages: the launch's device info, then the login callback carrying the
		// token.
		assertEquals(2, unity.size());
		assertTrue(unity.get(1), unity.get(1).matches("Main\\.KKKKLoginCallback\\(token-.+\\)"));

		// A login that finishes with code 1 sends nothing to Unity.
		CommonSdkManger.getInstance().getCallBack().loginOnFinish("refused", 1);
		assertEquals(2, Host.unity().size());
	}

	@Test
	public void roleDataReachesTheSdkInOrderWithVipLevelAndMoneyZero() throws Exception {
		Host.launch();
		GameSdk.LoginDataForSdk("11,Bob,22,123,S1");
		Host.settle();
		// The five comma-separated fields reach the SDK in order, followed by vip 0 and money 0.
		assertEquals("11,Bob,22,123,S1,vip 0,money 0", CommonSdkManger.getInstance().getExtendData().toString());
	}

	@Test
	public void logoutAndBackFinishThroughTheExitView() throws Exception {
		Activity activity = Host.launch().get();
		GameSdk.LogoutFromGame();
		Host.settle();
		assertTrue(activity.isFinishing());

		activity = Host.launch().get();
		// Back opens the SDK's exit view, which finishes the activity.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(sdkCalls().contains("ShowExitView"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aFailedExitViewLeavesTheGameRunning() throws Exception {
		Activity activity = Host.launch().get();
		// An exit view that finishes with code 1 leaves the activity running.
		CommonSdkManger.getInstance().getCallBack().exitViewOnFinish("cancelled", 1);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void reloginWithCodeZeroOrThreeLogsOutOfUnityAndOpensTheLoginView() throws Exception {
		Host.launch();
		// Codes 0 and 3 each send a logout with the message, then a fresh login token.
		for (int code : new int[] {0, 3}) {
			CommonSdkManger.getInstance().getCallBack().ReloginOnFinish("switched" + code, code);
			List<String> unity = Host.unity();
			assertEquals("Main.kkkLogoutCallback(switched" + code + ")", unity.get(unity.size() - 2));
			assertTrue(unity.get(unity.size() - 1).startsWith("Main.KKKKLoginCallback(token-"));
		}
		int received = Host.unity().size();
		// Code 1 sends nothing and opens no login view, so showLoginView was logged only for the
		// two earlier codes.
		CommonSdkManger.getInstance().getCallBack().ReloginOnFinish("other", 1);
		assertEquals(received, Host.unity().size());
		assertEquals(2, sdkCalls().stream().filter("showLoginView"::equals).count());
	}

	@Test
	public void lifecycleReachesTheSdkAndInitSdkOnlyLogs() throws Exception {
		ActivityController<MainActivity> controller = Host.launch();
		GameSdk.kkkInitSdk();
		Host.settle();
		// The expected list has initCommonSdk, setDebug true and controlFlowView true before the
		// calls here, and pause logs controlFlowView false. kkkInitSdk adds no SDK call and no
		// Unity message.
		controller.newIntent(new Intent()).windowFocusChanged(true).pause().stop();
		// RESULT_OK is -1, which gives the entry onActivityResult 1 -1.
		controller.get().onActivityResult(1, Activity.RESULT_OK, null);
		assertEquals(List.of("initCommonSdk", "setDebug true", "controlFlowView true", "onNewIntent",
				"onWindowFocusChange", "controlFlowView false", "onStop", "onActivityResult 1 -1"), sdkCalls());
		assertEquals(1, Host.unity().size());
	}
}

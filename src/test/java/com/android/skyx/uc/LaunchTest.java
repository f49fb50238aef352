/*
 * Checks what MainActivity does at launch. It registers itself with GameSdk and sends one
 * device-info message to Unity, whose operators and NetType fields come from the SIM operator code
 * and the active network.
 */
package com.android.skyx.uc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.jalbenia.GameSdk.GameSdk;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The launch of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void launchSetsUpGameSdkAndSendsTheDeviceInfoToUnity() throws Exception {
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("860000000000001");
		shadowOf(phone).setSimOperator("46001");
		// Only the device id and SIM operator are set, so IMSI and Numer come out as the text
		// null.
		MainActivity activity = Host.launch().get();

		assertEquals(activity, GameSdk.mMainActivity);
		assertEquals(List.of("Main.MobileMsgHandler({'IMEi':'860000000000001','IMSI':'null','Mtype':'robolectric',"
				+ "'Numer':'null','Mtyb':'robolectric','NetType':'1','Mac':'02:00:00:00:00:00','operators':'2'})"), Host.unity());
	}

	@Test
	public void operatorsComeFromTheSimOperatorCode() throws Exception {
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// 46000 and 46002 give 1, 46001 gives 2, 46003 gives 3 and 46011 gives 4. Each launch
		// appends a message, so only the last one is checked.
		String[][] cases = {{"46000", "1"}, {"46002", "1"}, {"46001", "2"}, {"46003", "3"}, {"46011", "4"}};
		for (String[] simAndOperators : cases) {
			shadowOf(phone).setSimOperator(simAndOperators[0]);
			Host.launch();
			List<String> unity = Host.unity();
			// The SIM code is the failure message, so a failure names the case that failed.
			assertEquals(simAndOperators[0], true, unity.get(unity.size() - 1).endsWith("'operators':'" + simAndOperators[1] + "'})"));
		}
	}

	@Test
	public void netTypeComesFromTheActiveNetwork() throws Exception {
		MainActivity activity = Host.launch().get();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Each row holds a type, a subtype and the expected NetType. WIFI gives 3, and mobile
		// gives 1 for EDGE, 2 for UMTS and 4 for LTE.
		int[][] cases = {{ConnectivityManager.TYPE_WIFI, 0, 3}, {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, 1},
				{ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, 2},
				{ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, 4}};
		for (int[] typeSubtypeAndNetType : cases) {
			shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					typeSubtypeAndNetType[0], typeSubtypeAndNetType[1], true, NetworkInfo.State.CONNECTED));
			assertEquals(String.valueOf(typeSubtypeAndNetType[2]), activity.getCurrentNetType(activity));
		}
		// With no active network, getCurrentNetType returns 4, the same as LTE.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals("4", activity.getCurrentNetType(activity));
	}
}

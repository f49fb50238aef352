/*
 * Hosts the Unity player and connects it to a channel SDK manager and an update checker. onCreate
 * stores the activity and a main-looper SdkHandler in GameSdk's static fields, initialises the
 * SDK, starts a background version check, and sends device details to the Unity object "Main".
 * Requests from the game arrive as SdkHandler messages, and SDK results come back through
 * sdkCallBack. The update path runs CheckVersionTask, the handler field, showUpdataDialog,
 * downLoadApk, hasSameSignature and installApk in that order, while lifecycle callbacks are
 * forwarded to the CommonSdkManger singleton.
 */
package com.android.skyx.uc;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.draritro.commonsdk.CommonSdkManger;
import cn.draritro.commonsdk.api.CommonSdkCallBack;
import cn.draritro.commonsdk.entry.CommonSdkChargeInfo;
import cn.draritro.commonsdk.entry.CommonSdkExtendData;
import cn.draritro.commonsdk.entry.CommonSdkInitInfo;

import com.jalbenia.GameSdk.GameSdk;
import com.jalbenia.GameSdk.SdkCallBack;
import com.jalbenia.alarm.UpdateAlarmHelper;
import com.jalbenia.utils.Logger;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {

	Context mContext = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		// SdkHandler runs on the main looper, which is busy with onCreate, so any message sent to
		// it is handled only after onCreate returns, by which point InitSdk has set manger.
		GameSdk.mMainActivity = this;
		GameSdk.sdkHandler = new SdkHandler();

		InitSdk();
		try {
			// localVersion is assigned before the thread starts so CheckVersionTask has a value to
			// compare; if reading the version throws, the check thread is never started.
			localVersion = getVersionName();
			CheckVersionTask cv = new CheckVersionTask();
			new Thread(cv).start();
		} catch (Exception e) {
			e.printStackTrace();
		}


		getInfo();
	}

	CommonSdkChargeInfo sdkinfo;
	public void InitSdk(){
		CommonSdkInitInfo initInfo = new CommonSdkInitInfo();
		initInfo.setLandScape(true);
		initInfo.setLocation(1);
		initInfo.setRate(10);
		initInfo.setProductName("元宝");
		initInfo.setDebug(true);
		// manger stays null until this line, so SdkHandler and onKeyDown depend on InitSdk having
		// run; sdkCallBack is a field initializer and is already set when it is passed here.
		manger= CommonSdkManger.getInstance();
		manger.initCommonSdk(this,initInfo,sdkCallBack);
		manger.setDebug(true);

		sdkinfo  = new CommonSdkChargeInfo();

		sdkinfo.setServerId("123");
		sdkinfo.setRoleId("11");
		sdkinfo.setRoleName("角色名");
		sdkinfo.setRate(10);
		sdkinfo.setProductName("元宝");
		sdkinfo.setServerName("服务器名");
		sdkinfo.setCallBackInfo("");
		sdkinfo.setProductId("1");
		sdkinfo.setCallbackURL("http://netgame.example/platform_api/notify.php");
		sdkinfo.setLastMoney("0");
		sdkinfo.setRoleLevel("22");
		sdkinfo.setSociaty("帮派名字");
		sdkinfo.setVipLevel("2");
	}
	/**
	 * Concatenates values as they are into a single-quoted, JSON-like string, so a null from the
	 * telephony manager appears as the text null.
	 */
	private void getInfo() {
		TelephonyManager mTm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);// 手机状态服务管理器
		String imei = mTm.getDeviceId();// 获取手机IMEI号
		String imsi = mTm.getSubscriberId();// 获取手机IMSI号
		String mtype = Build.MODEL; // 手机型号
		String mtyb = Build.BRAND;// 手机品牌

		String numer = mTm.getLine1Number(); // 获取手机号码
		String NetType = getCurrentNetType(mContext);//当前网络类型
		String Mac = getLocalMacAddress(); //MAC地址

		String operators = "4";  //移动联通还是电信  ==>1-移动，2-联通，3-电信，4-其他

		// Maps the SIM operator code to the carrier digit listed above: "46000" or "46002" give
		// "1", "46001" gives "2", "46003" gives "3", and null or any other code gives "4".
		String operatorString = mTm.getSimOperator();
		if (operatorString == null) {
			operators = "4";
		}else if (operatorString.equals("46000") || operatorString.equals("46002")) {
			operators = "1";
		}else if (operatorString.equals("46001")) {
			operators = "2";
		}else if (operatorString.equals("46003")) {
			operators = "3";
		}else{
			operators = "4";
		}

		String Msg = "{'IMEi':'"+ imei + "','IMSI':'"+ imsi + "','Mtype':'" + mtype +"','Numer':'"+ numer+ "','Mtyb':'" + mtyb +"','NetType':'"+ NetType+ "','Mac':'" + Mac +"','operators':'"+ operators +"'}";

		SdkCallBack.unity3dSendMessage("Main","MobileMsgHandler",Msg);
	}

	/**
	 * 说明:获取当前的网络类型
	 *
	 * 返回值:1-2G, 2-3G, 3-WiFi, 4-4G或无网络连接
	 */
	public String getCurrentNetType(Context context) {
		// type stays "" for an active network that is neither Wi-Fi nor mobile, and for mobile
		// subtypes not listed below, so callers can receive an empty string besides the documented
		// codes.
		String type = "";

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();

		// No active network gives "4", the same code as LTE, so the result cannot tell the two
		// apart.
		if (info == null) {
			type = "4";
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			type = "3";
		} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			int subType = info.getSubtype();
			if (subType == TelephonyManager.NETWORK_TYPE_CDMA
					|| subType == TelephonyManager.NETWORK_TYPE_GPRS
					|| subType == TelephonyManager.NETWORK_TYPE_EDGE) {
				type = "1";
			} else if (subType == TelephonyManager.NETWORK_TYPE_UMTS
					|| subType == TelephonyManager.NETWORK_TYPE_HSDPA
					|| subType == TelephonyManager.NETWORK_TYPE_EVDO_A
					|| subType == TelephonyManager.NETWORK_TYPE_EVDO_0
					|| subType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
				type = "2";
			} else if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
				type = "4";
			}
		}

		return type;
	}

	public String getLocalMacAddress() {
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	/**
	 * Bound to the main looper so the SDK calls made for game messages run on the UI thread,
	 * whichever thread sent the message.
	 */
	public class SdkHandler extends Handler {
		public SdkHandler() {
			super(MainActivity.this.getMainLooper());
		}

		private void sendExtData(String msg){
			// Expects roleId,roleName,roleLevel,serverId,serverName; for example
			// "11,Hero,22,123,S1" fills the fields in that order. Fewer than five parts throws
			// ArrayIndexOutOfBoundsException, and a comma inside a name shifts every later field.
			// VIP level and money are always sent as "0".
			String [] temp = msg.split(",");
			CommonSdkExtendData data = new CommonSdkExtendData();
			data.setRoleId(temp[0]);
			data.setRoleName(temp[1]);
			data.setRoleLevel(temp[2]);
			data.setServceId(temp[3]);
			data.setServceName(temp[4]);
			data.setVipLevel("0");
			data.setUserMoney("0");
			manger.sendExtendData(MainActivity.this,data);
		}

		/**
		 * 设置本地提醒
		 */
		private void setAlarm(String msg) {
			Logger.d(msg);
			// Expects two comma-separated booleans. parseBoolean gives true only for "true" in any
			// letter case, so "1" becomes false, and a message with no comma throws on temp[1].
			String [] temp = msg.split(",");
			Logger.d(Boolean.parseBoolean(temp[0]));
			UpdateAlarmHelper.getInstance().SetAlarm(MainActivity.this, Boolean.parseBoolean(temp[0]), Boolean.parseBoolean(temp[1]));

		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes not listed here are ignored. SDK_3K_INITSDK only logs.
			switch (msg.what) {
				case GameSdk.APP_NOTICE: // 设置本地提醒
					Logger.d("设置本地提醒");
					// msg.obj must be non-null for this case and SDK_3K_LOGINDATA, since toString
					// is called on it directly.
					setAlarm(msg.obj.toString());
					break;
				case GameSdk.SDK_3K_INITSDK: // SDK初始化
					Logger.d("SDK_3K_INITSDK");
					break;
				case GameSdk.SDK_3K_SHOWLOGINVIEW: // 登陆页面
					Logger.d("调用登陆页面");
					// The login result comes back through sdkCallBack.loginOnFinish.
					manger.showLoginView(MainActivity.this,null);
					break;
				case GameSdk.SDK_3K_LOGOUT: // 退出页面
					Logger.d("退出游戏页面");
					// The exit result comes back through exitViewOnFinish, which finishes the
					// activity only on code 0.
					manger.ShowExitView(MainActivity.this);
					break;
				case GameSdk.SDK_3K_LOGINDATA: // 角色数据
					Logger.d("回调数据");
					Logger.d(msg.obj.toString());
					sendExtData(msg.obj.toString());
					break;
			}
		}
	}

	/**
	 * SDK的回调处理，需自己实现
	 */
	private CommonSdkCallBack sdkCallBack = new CommonSdkCallBack() {
		@Override
		public void loginOnFinish(String returnCode, int msgCode) {
			Logger.d("---------------------loginOnFinish--------------------------");
			Logger.d("loginOnFinish:"+msgCode);
			Logger.d("loginOnFinish:"+returnCode);
			Logger.d("---------------------end--------------------------");
			Toast.makeText(MainActivity.this, returnCode, Toast.LENGTH_SHORT).show();
			System.out.println(returnCode);
			// Every code shows returnCode in a toast first, but only msgCode 0 forwards it to
			// Unity's KKKKLoginCallback.
			switch (msgCode) {
			case 0:// 获取到了token
				SdkCallBack.unity3dSendMessage("Main","KKKKLoginCallback", returnCode);
				break;

			}
		}

		@Override
		public void initOnFinish(String returnCode, int msgCode) {
			System.out.println(returnCode);
		}

		@Override
		public void getAdultOnFinish(String returnCode, int msgCode) {
			// Reads a result shaped as error_code plus content.ret[0].status; a missing key or an
			// empty ret array raises JSONException, which is only printed.
			if (msgCode == 0) {
				try {
					JSONObject resultJson = new JSONObject(returnCode);
					int error_code = resultJson.getInt("error_code");

					if (error_code == 0) {
						JSONObject contentJson = resultJson
								.getJSONObject("content");
						JSONArray retArray = contentJson.getJSONArray("ret");
						JSONObject ret0Json = retArray.getJSONObject(0);
						int status = ret0Json.getInt("status");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void exitViewOnFinish(String returnCode, int msgCode) {
			if (msgCode == 0)
				MainActivity.this.finish();
		}

		@Override
		public void chargeOnFinish(String returnCode, int msgCode) {
		}


		@Override
		public void logoutOnFinish(String returnCode, int msgCode) {
		}

		@Override
		public void ReloginOnFinish(String returnCode, int msgCode) {
			Logger.d("---------------------ReloginOnFinish--------------------------");
			Logger.d("ReloginOnFinish:"+msgCode);
			Logger.d("ReloginOnFinish:"+returnCode);
			Logger.d("---------------------end--------------------------");
			// Codes 0 and 3 take the same path: returnCode goes to Unity's kkkLogoutCallback and
			// the login view is reopened. All other codes are ignored.
			switch (msgCode) {
				case 0:
					Logger.d(returnCode);
					SdkCallBack.unity3dSendMessage("Main","kkkLogoutCallback", returnCode);
					manger.showLoginView(MainActivity.this,null);
					break;
				case 3:
					Logger.d(returnCode);
					SdkCallBack.unity3dSendMessage("Main","kkkLogoutCallback", returnCode);
					manger.showLoginView(MainActivity.this,null);
					break;
				default:
					break;

			}
		}
	};

	/**
	 * Set in InitSdk from CommonSdkManger.getInstance(); the lifecycle overrides below call
	 * getInstance() directly instead of reading this field.
	 */
	private CommonSdkManger manger;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed. If ShowExitView returns false the process exits at
		// once; otherwise closing is left to exitViewOnFinish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!manger.ShowExitView(MainActivity.this)) {
				exit();
			}
			return true;
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void exit() {
		finish();
		System.exit(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CommonSdkManger.getInstance().onActivityResult(requestCode, resultCode,
				data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		CommonSdkManger.getInstance().onNewIntent(intent);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		CommonSdkManger.getInstance().onWindowFocusChange();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// true here and false in onPause, so the two calls bracket the time the activity is in the
		// foreground.
		CommonSdkManger.getInstance().controlFlowView(this, true);

	}

	@Override
	protected void onPause() {
		super.onPause();
		CommonSdkManger.getInstance().controlFlowView(this, false);
	}

	@Override
	protected void onStop() {
		super.onStop();
		CommonSdkManger.getInstance().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Release is called before System.exit, because nothing after the exit call would run.
		CommonSdkManger.getInstance().DoRelease(this);
		System.exit(0);
	}

	/* 更新升级相关属性 */
	private UpdataInfo info;
	private String localVersion; // 本地版本
	/**
	 * Message codes 0 to 4 shared by CheckVersionTask, downLoadApk and the handler field; each
	 * must stay distinct for the switch to route correctly.
	 */
	private final int UPDATA_NONEED = 0;
	private final int UPDATA_CLIENT = 1;
	private final int GET_UNDATAINFO_ERROR = 2;
	private final int SDCARD_NOMOUNTED = 3;
	private final int DOWN_ERROR = 4;

	/**
	 * 获取当前客户端版本信息
	 **/
	private String getVersionName() throws Exception {

		// Reads the versionName of this app's own package, with flag 0 requesting no extra
		// details; a lookup failure propagates to onCreate's catch.
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		return packInfo.versionName;

	}

	public class CheckVersionTask implements Runnable {

		public void run() {
			try {
				// Runs off the main thread because the HTTP request blocks. Each outcome is posted
				// as a message to the handler field instead of touching the UI here.
				String path = getResources().getString(R.string.url_server);
				URL url = new URL(path);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// 5000 ms bounds only the connect step; no read timeout is set here.
				conn.setConnectTimeout(5000);
				InputStream is = conn.getInputStream();
				info = UpdataInfoParser.getUpdataInfo(is);
				System.out.println("VersionActivity            ----------->          info = " + info);
				Logger.d(info.getVersion());
				Logger.d(localVersion);

				//版本号检测
				if (info.getVersion().equals(localVersion)) {
					Logger.d("版本号相同无需升级");
					Message msg = new Message();
					msg.what = UPDATA_NONEED;
					handler.sendMessage(msg);
				} else {
					Logger.d("版本号不同 ,提示用户升级");
					Message msg = new Message();
					msg.what = UPDATA_CLIENT;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				// Any exception from the request, parsing or comparison ends here and is reported
				// as GET_UNDATAINFO_ERROR.
				Message msg = new Message();
				msg.what = GET_UNDATAINFO_ERROR;
				handler.sendMessage(msg);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Created in a field initializer on the main thread, so the no-argument constructor binds it
	 * to the main looper and its toasts and dialog run on the UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case UPDATA_NONEED:
					Toast.makeText(getApplicationContext(), "版本号相同无需升级",
							Toast.LENGTH_SHORT).show();
					break;
				case UPDATA_CLIENT:
					// 对话框通知用户升级程序
					showUpdataDialog();
					break;
				case GET_UNDATAINFO_ERROR:
					// 服务器超时
					Toast.makeText(getApplicationContext(), "获取服务器更新信息失败",
							Toast.LENGTH_LONG).show();
					break;
				case DOWN_ERROR:
					// 下载apk失败
					Toast.makeText(getApplicationContext(), "下载新版本失败",
							Toast.LENGTH_LONG).show();
					break;
				case SDCARD_NOMOUNTED:
					// sdcard不可用
					Toast.makeText(getApplicationContext(), "SD卡不可用",
							Toast.LENGTH_LONG).show();
					break;
			}
		}
	};

	/**
	 * 
	 * 弹出对话框通知用户更新程序
	 * 
	 * 弹出对话框的步骤： 1.创建alertDialog的builder. 2.要给builder设置属性, 对话框的内容,样式,按钮
	 * 3.通过builder 创建一个对话框 4.对话框show()出来
	 */
	protected void showUpdataDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("版本升级");
		// Reached only through UPDATA_CLIENT, which is sent after CheckVersionTask has assigned
		// info.
		builder.setMessage(info.getDescription());
		// 当点确定按钮时从服务器上下载 新的apk 然后安装
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Logger.d("下载apk,更新");
				downLoadApk();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/*
	 * 从服务器中下载APK
	 */
	protected void downLoadApk() {
		final ProgressDialog pd = new ProgressDialog(this); // 进度条对话框
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.setCancelable(false);

		// Downloads only when external storage is mounted; otherwise the handler shows the SD card
		// toast and nothing is fetched.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Message msg = new Message();
			msg.what = SDCARD_NOMOUNTED;
			handler.sendMessage(msg);
		} else {

			pd.show();
			new Thread() {
				@Override
				public void run() {
					try {
						File file = DownLoadManager.getFileFromServer(info.getUrl(), pd);
						sleep(1000);
						// The file is installed only if hasSameSignature accepts it. A rejected
						// file is deleted and reported as DOWN_ERROR, the same code as a failed
						// download.
						if (hasSameSignature(file)) {
							installApk(file);
						} else {
							file.delete();
							Message msg = new Message();
							msg.what = DOWN_ERROR;
							handler.sendMessage(msg);
						}
						pd.dismiss(); // 结束掉进度条对话框
					} catch (Exception e) {
						// Also dismissed on failure, because the dialog is not cancelable and
						// would otherwise stay on screen.
						pd.dismiss();
						Message msg = new Message();
						msg.what = DOWN_ERROR;
						handler.sendMessage(msg);
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	// 检查apk的包名和签名是否与当前应用一致
	private boolean hasSameSignature(File file) {
		// Rejects an archive that cannot be parsed, has no signatures, or names a package other
		// than this app's. Only after that are the signatures compared.
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Arrays.equals compares element by element in order, so the count and each signature
			// must match the installed package's.
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// 安装apk
	protected void installApk(File file) {
		// Hands the file to the system through ACTION_VIEW with the APK MIME type; the install
		// itself happens outside this app.
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}
}

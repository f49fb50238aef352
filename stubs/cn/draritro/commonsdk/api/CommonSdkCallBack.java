/*
 * Stand-in for the channel SDK's callback (sign-in and billing are not rebuilt here): the answers
 * the app implements.
 */
package cn.draritro.commonsdk.api;

public interface CommonSdkCallBack {
	void loginOnFinish(String returnCode, int msgCode);

	void initOnFinish(String returnCode, int msgCode);

	void getAdultOnFinish(String returnCode, int msgCode);

	void exitViewOnFinish(String returnCode, int msgCode);

	void chargeOnFinish(String returnCode, int msgCode);

	void logoutOnFinish(String returnCode, int msgCode);

	void ReloginOnFinish(String returnCode, int msgCode);
}

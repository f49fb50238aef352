/*
 * Static entry points that turn game-side SDK requests into Handler messages. Each method posts
 * one message to sdkHandler, with the what code choosing the action and sometimes a string
 * payload. sdkHandler must be assigned before any call.
 */
package com.jalbenia.GameSdk;

import android.os.Handler;
import android.os.Message;

import com.android.skyx.uc.MainActivity;

//游戏接口列表
public class GameSdk {
	
	public static MainActivity mMainActivity;
//登录事件
	public static final int SDK_3K_SHOWLOGINVIEW = 2000;//KKK GameSdk显示登录界面
	public static final int SDK_3K_PAY = 2001;//KKK GameSdk支付动作
	public static final int SDK_3K_LOGINDATA = 2002;//KKK GameSdk登录执行动作
	public static final int SDK_3K_LOGOUT = 2003;//KKK GameSdk退出登录
	public static final int success = 1; // 成功
    public static final int cancel = -1; // 取消
    public static final int error = -2; // 错误
    
//app通知
	public static final int APP_NOTICE = 3000; //小黑板通知信息
	
	//初始化SDK
	public static final int SDK_3K_INITSDK = 2004;//初始化SDK
	
	/**
	 * Receives every message sent from this class; while it is null, each method below throws a
	 * NullPointerException.
	 */
	public static Handler sdkHandler = null;
	
	/**
	 * Sends a bare message with the caller's code, e.g. SDK_3K_INITSDK (2004), and no payload.
	 */
	public static void sm(int data){
		sdkHandler.sendEmptyMessage(data);
	}
	//显示 登录接口
	public static void kkkShowLoginView()
	{
		Message msg = new Message();
		msg.what = SDK_3K_SHOWLOGINVIEW;
		sdkHandler.sendMessage(msg);
	}
	//	登录执行动作
	public static void LoginDataForSdk(String data)
	{
		Message msg = new Message();
		msg.what = SDK_3K_LOGINDATA;
		msg.obj = data;
		sdkHandler.sendMessage(msg);
	}
	//退出登录接口
	public static void LogoutFromGame()
	{
		Message msg = new Message();
		msg.what = SDK_3K_LOGOUT;
		sdkHandler.sendMessage(msg);
	}
	//设置通知小闹钟
	public static void SetNoticeTip(boolean isAble, boolean IsUpdate)
	{
		Message msg = new Message();
		msg.what = APP_NOTICE;
		// Packs both flags into one string in this order, e.g. true and false become "true,false".
		msg.obj = isAble + "," + IsUpdate;
		sdkHandler.sendMessage(msg);
	}
	//初始化SDK
	public static void kkkInitSdk()
	{
		Message msg = new Message();
		msg.what = SDK_3K_INITSDK;
		sdkHandler.sendMessage(msg);
	}
}

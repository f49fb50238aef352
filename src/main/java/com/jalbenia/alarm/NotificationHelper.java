package com.jalbenia.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.android.skyx.uc.MainActivity;
import com.android.skyx.uc.R;

/**
 * Posts a notification that, when tapped, opens MainActivity as a launcher start.
 */
public class NotificationHelper {

	   public static final int NOTIFICATION_ID = 1200;
   
	   /**
	    * 发送一个测试性质的Notification
	    * @param context
	    * @param message 提示信息
	    */
	   public static void testNotification(Context context, String message, long when) {
		   NotificationManager mNotificationManager =
				   (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		   // Uses the app icon and app name, with when as the event time shown.
		   Notification notification = new Notification(
				   R.drawable.app_icon, context.getResources().getString(R.string.app_name), when);
   
		   Intent notificationIntent = new Intent(context, MainActivity.class);
		   notificationIntent.setAction(Intent.ACTION_MAIN);
		   notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		   // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
		   // refreshes its intent.
		   PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				   notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
   
		   notification.setLatestEventInfo(context, context.getResources().getString(R.string.app_name), message, contentIntent);
		   // A fixed ID means each call replaces the previous notification instead of adding
		   // another.
		   mNotificationManager.notify(NOTIFICATION_ID, notification);
	   }
}

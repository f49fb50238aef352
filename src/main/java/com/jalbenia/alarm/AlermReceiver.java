/*
 * Handles each alarm broadcast, using the intent's message and when extras.
 */
package com.jalbenia.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm set by UpdateAlarmHelper: shows the notice, then lets AlarmBootService set the
 * next alarm.
 */
public class AlermReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing when extra falls back to the moment the broadcast arrives.
		NotificationHelper.testNotification(context, intent.getStringExtra("message"),
				intent.getLongExtra("when", System.currentTimeMillis()));
		// The notice is shown before the next alarm is requested.
		UpdateAlarmHelper.getInstance().StartAlarmServer(context);
	}
}

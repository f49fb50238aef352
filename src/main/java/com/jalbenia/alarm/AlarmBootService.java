package com.jalbenia.alarm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.jalbenia.datamode.AlarmModel;
import com.jalbenia.datamode.Database;

import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Started service that reads the stored alarms, picks the active one that is due first and
 * schedules it through UpdateAlarmHelper, or cancels the scheduled alarm when none is active. The
 * work happens in onStartCommand, and the database opened during that pass is closed in onDestroy.
 */
public class AlarmBootService extends Service {
	@Override
    public IBinder onBind(Intent intent) {
            return null;
    }
	@Override
    public void onCreate() {
            Log.d(getClass().getSimpleName(), "onCreate()");
           super.onCreate();
    }

	private AlarmModel getNext() {
		// Orders alarms by alarm time in milliseconds; two alarms with the same time compare
		// equal, so the set keeps only the first one added.
		Set<AlarmModel> alarmQueue = new TreeSet<AlarmModel>(new Comparator<AlarmModel>()
		{
	         public int compare(AlarmModel lhs, AlarmModel rhs) {
	             int result;
	             long diff = lhs.getAlarmTime().getTimeInMillis() - rhs.getAlarmTime().getTimeInMillis();
	             if (diff > 0l) {
	                 result = 1;
	             } else if (diff < 0l) {
	                 result = -1;
	             } else {
	                 result = 0;
	            }
	            return result;
	       }
		});
		
		Database.init(getApplicationContext());
		List<AlarmModel> alarms = Database.getAll();
		for(AlarmModel alarm : alarms) {
			if(alarm.getActive())
				alarmQueue.add(alarm);
		}
		// The set's first element is the earliest active alarm; with no active alarms the result
		// is null.
		if (alarmQueue.iterator().hasNext())
			return alarmQueue.iterator().next();
		else
			return null;
	}

	@Override
    public void onDestroy() {
    	Database.deactivate();
        super.onDestroy();
    }
	 
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(getClass().getSimpleName(), "onStartCommand()");
		AlarmModel alarm = getNext();
		
		if (alarm != null) {
			Log.e("jalbenia", alarm.getMessage());
			Log.e("jalbenia", alarm.getHour() + ":" + alarm.getMini());
			
			UpdateAlarmHelper.getInstance().UpdateAlarm(getApplicationContext(), alarm.getAlarmTime(), alarm.getMessage(), alarm.getAlarmTime().getTimeInMillis());
			
			Log.e("jalbenia", "alarm"+alarm.getAlarmTime());
		}
		else {
			
	        UpdateAlarmHelper.getInstance().CancelAlarm(getApplicationContext());
			Log.e("jalbenia", "alarm1");
		}
		// The system does not restart the service if it is killed, since each start works out the
		// schedule again from the database.
		return START_NOT_STICKY;
    }
}

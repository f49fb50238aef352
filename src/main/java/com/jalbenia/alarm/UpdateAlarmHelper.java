/*
 * Schedules and cancels the single wake-up alarm that fires AlermReceiver, and fills the alarm
 * database from a server list of notice tips. SetAlarm is the entry point: it cancels, fetches
 * tips on a background thread, or starts AlarmBootService directly when tips are already stored. A
 * fetch ends by starting that service, which picks the next alarm and calls UpdateAlarm or
 * CancelAlarm.
 */
package com.jalbenia.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jalbenia.datamode.AlarmModel;
import com.jalbenia.datamode.Database;
import com.jalbenia.datamode.GlobalConfig;
import com.jalbenia.utils.NetHelper;
import com.jalbenia.utils.StringUtil;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAlarmHelper {
	 
	/**
	 * Created lazily by getInstance; the class holds no other state.
	 */
	private static UpdateAlarmHelper uniqueInstance = null;
	
	private UpdateAlarmHelper() { }
	
	public static UpdateAlarmHelper getInstance() {
		if (uniqueInstance == null) {
			uniqueInstance = new UpdateAlarmHelper();
		}
		return uniqueInstance;
	}
	
	public void UpdateAlarm(Context cont, Calendar calendar, String message, long when) {
		Intent intent = new Intent(cont, AlermReceiver.class);
		intent.putExtra("message", message);
		intent.putExtra("when", when);
		intent.putExtra("music", true);
		// Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier alarm intent, so at most
		// one alarm is pending.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(cont, 0, intent,
			PendingIntent.FLAG_CANCEL_CURRENT);

		// A time already past moves one day later: with now at 09:30 and the calendar at 08:00 the
		// same day, it fires at 08:00 the next day. This changes the caller's Calendar, while the
		// when extra keeps the original time.
		if (calendar.before(Calendar.getInstance())) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		
		AlarmManager am = (AlarmManager) cont.getSystemService( Context.ALARM_SERVICE); 
	    am.set( AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);	   
	}
	
	public void CancelAlarm(Context cont) {
		Intent mIntent = new Intent(cont, AlermReceiver.class);
		// Intent matching ignores extras, so this intent identifies the one set in UpdateAlarm.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(cont, 0, mIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager  = (AlarmManager) cont.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}

	public void SetAlarm(Context cont, boolean isAble, boolean IsUpdate) {
        if (isAble) {
         	if(IsUpdate) {
         		GetNoticeTipTask task = new GetNoticeTipTask(cont);
         	    new Thread(task).start();
         	}
         	else {
         		Database.init(cont.getApplicationContext());
         	    List<AlarmModel> alarmlist = Database.getAll();
         		// When no update is asked for, only a null or empty store triggers a fetch.
         		if (alarmlist == null || alarmlist.isEmpty()) {
         			GetNoticeTipTask task = new GetNoticeTipTask(cont);
         	         new Thread(task).start();
         		}
         		else {
         			StartAlarmServer(cont);        			
         		}
         	}
        }
        else {
        	CancelAlarm(cont);
        }
	}
	
	public void StartAlarmServer(Context cont) {
		Intent i = new Intent(cont, AlarmBootService.class);
	    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    cont.startService(i);
	}
	
	public void GetNoticeTipList(Context cont, String url) {

		String result = NetHelper.getDateByHttpClient(url);
		
		Database.init(cont.getApplicationContext());
		
		try {
			JSONArray array = new JSONArray(result);
			
			Log.e("jalbenia", result);
			
			for(int i=0;i<array.length();i++) {
				
				AlarmModel alarm = new AlarmModel();
				JSONObject notice = array.getJSONObject(i);
				
				alarm.setId(notice.getString("_id"));
				// The stored key is the server id with a "gui" prefix, e.g. _id "5" gives "gui5".
				alarm.setAlarmid("gui"+notice.getString("_id"));
				alarm.setMessage(notice.getString("message"));
				alarm.setHour(StringUtil.toInt(notice.getString("hour")));
				alarm.setMini(StringUtil.toInt(notice.getString("mini")));
				
				// A tip stored by an earlier fetch is not stored again.
				if (!Database.isAlarmExist(alarm.getAlarmid())) {
					Database.create(alarm);
				}
			}
			Database.deactivate();
			// Starting the service after storing lets it choose the next alarm from the updated
			// list.
			StartAlarmServer(cont);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fetches tips from the server's GetNoticeTips endpoint, which keeps the network call off the
	 * caller's thread.
	 */
	public class GetNoticeTipTask implements Runnable {

     	Context cont;
 		
         public GetNoticeTipTask(Context cont) {
        	 this.cont = cont;   	
         }
 		 
         @Override
         public void run() { 
        	 GetNoticeTipList(this.cont, GlobalConfig.ServerUrl+"/api/user2/GetNoticeTips");
         }
    }
}

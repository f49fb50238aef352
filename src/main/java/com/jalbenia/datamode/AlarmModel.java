/*
 * Holds one stored notice alarm, with an id, an alarmid, a message and an hour and mini pair, and
 * derives the next Calendar instant that pair names.
 */
package com.jalbenia.datamode;

import java.util.Calendar;

public class AlarmModel {

	private String id;
	private String alarmid;
	// Nothing else sets it, and AlarmBootService schedules only active alarms.
	private boolean active = true;
	private String message;
	private int hour;
	private int mini;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAlarmid() {
		return alarmid;
	}

	public void setAlarmid(String alarmid) {
		this.alarmid = alarmid;
	}

	public boolean getActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMini() {
		return mini;
	}

	public void setMini(int mini) {
		this.mini = mini;
	}

	/**
	 * The next time hour:mini comes: today, or tomorrow once today's has passed.
	 */
	public Calendar getAlarmTime() {
		Calendar now = Calendar.getInstance();
		// Cloning now keeps today's date and time zone, so only the fields set below change.
		Calendar alarmTime = (Calendar) now.clone();
		// hour goes into HOUR_OF_DAY, which runs 0 to 23, and mini goes into MINUTE.
		alarmTime.set(Calendar.HOUR_OF_DAY, hour);
		alarmTime.set(Calendar.MINUTE, mini);
		// Seconds and milliseconds are zeroed, so the result lands exactly on the minute.
		alarmTime.set(Calendar.SECOND, 0);
		alarmTime.set(Calendar.MILLISECOND, 0);
		// A time equal to now also moves to tomorrow. At 10:00, an alarm of 9:30 or 10:00 gives
		// tomorrow's time, while 10:01 gives today's.
		if (!alarmTime.after(now)) {
			alarmTime.add(Calendar.DAY_OF_MONTH, 1);
		}
		return alarmTime;
	}
}

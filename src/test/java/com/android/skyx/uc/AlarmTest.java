/*
 * Drives the notice-tip flow end to end. A GameServer serves a tips array from a temporary folder,
 * GameSdk.SetNoticeTip fetches and stores it through Database, and ShadowAlarmManager shows which
 * alarm got set. Every expected time is built from the one instant captured in now, rounded down
 * to the minute, to match the hour and mini the app stores. After each test the server is stopped
 * and Database deactivated.
 */
package com.android.skyx.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.jalbenia.GameSdk.GameSdk;
import com.jalbenia.alarm.AlarmBootService;
import com.jalbenia.alarm.NotificationHelper;
import com.jalbenia.datamode.AlarmModel;
import com.jalbenia.datamode.Database;

import gameserver.GameServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Notice alarms, from GameSdk.SetNoticeTip on a launched MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	@Rule
	public TemporaryFolder www = new TemporaryFolder();

	private final Context app = RuntimeEnvironment.getApplication();
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	private final Calendar now = Calendar.getInstance();

	@After
	public void reset() {
		GameServer.stop();
		Database.deactivate();
	}

	/**
	 * With now at 10:58:41.250, minutes 2 gives 11:00:00.000 and minutes -2 gives 10:56:00.000.
	 */
	private Calendar minutesFromNow(int minutes) {
		Calendar time = (Calendar) now.clone();
		time.add(Calendar.MINUTE, minutes);
		time.set(Calendar.SECOND, 0);
		time.set(Calendar.MILLISECOND, 0);
		return time;
	}

	/**
	 * Builds one tip object with hour and mini as quoted strings. At 10:58, tip("2", "next", 2)
	 * gives {"_id":"2","message":"next","hour":"11","mini":"0"}. The message goes in unescaped, so
	 * it must hold no quotes.
	 */
	private String tip(String id, String message, int minutesFromNow) {
		Calendar time = minutesFromNow(minutesFromNow);
		return "{\"_id\":\"" + id + "\",\"message\":\"" + message + "\",\"hour\":\"" + time.get(Calendar.HOUR_OF_DAY)
				+ "\",\"mini\":\"" + time.get(Calendar.MINUTE) + "\"}";
	}

	/** Serves three tips: one later, one next, one already passed today. */
	private void serveTips(String body) throws Exception {
		// The body is written as the file api/user2/GetNoticeTips under the folder that
		// GameServer.start serves.
		Path api = www.getRoot().toPath().resolve("api/user2");
		Files.createDirectories(api);
		Files.writeString(api.resolve("GetNoticeTips"), body);
		GameServer.start(www.getRoot());
	}

	private void serveTips() throws Exception {
		// The array is not in time order, and the passed tip falls on tomorrow. So the alarm set
		// must be the earliest upcoming one, the tip two minutes out, not the first one listed.
		serveTips("[" + tip("1", "later", 3) + "," + tip("2", "next", 2) + "," + tip("3", "passed", -2) + "]");
	}

	private static List<AlarmModel> stored() {
		Database.init(RuntimeEnvironment.getApplication());
		return Database.getAll();
	}

	private String message(ShadowAlarmManager.ScheduledAlarm alarm) {
		// The message is read from the intent saved inside the alarm's PendingIntent, which is the
		// intent AlermReceiver gets.
		return shadowOf(alarm.operation).getSavedIntent().getStringExtra("message");
	}

	@Test
	public void fetchedTipsAreStoredOnceAndTheNextOneGoesOffAsANotification() throws Exception {
		// Two fetches of the same three tips still leave three rows. The second row holds alarmid
		// gui2, built from _id 2.
		serveTips();
		Host.launch();
		GameSdk.SetNoticeTip(true, true);
		Host.settle();
		GameSdk.SetNoticeTip(true, true);
		Host.settle();

		List<AlarmModel> rows = stored();
		assertEquals(3, rows.size());
		assertEquals("gui2", rows.get(1).getAlarmid());
		assertEquals(minutesFromNow(2).get(Calendar.HOUR_OF_DAY), rows.get(1).getHour());
		assertEquals(minutesFromNow(2).get(Calendar.MINUTE), rows.get(1).getMini());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(minutesFromNow(2).getTimeInMillis(), alarm.triggerAtTime);
		assertEquals("next", message(alarm));

		alarms.fireAlarm(alarm); // removes it from the scheduled alarms
		assertNull(alarms.peekNextScheduledAlarm());
		// Settling runs AlermReceiver and the service it starts, which sets the next alarm. The
		// test clock has not moved, so that alarm is the same tip again.
		Host.settle();
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(NotificationHelper.NOTIFICATION_ID);
		assertEquals("SkyX", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("next", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("next", message(alarms.peekNextScheduledAlarm()));
	}

	@Test
	public void withoutUpdateStoredTipsAreScheduledAndOnlyNoneStoredFetches() throws Exception {
		serveTips();
		Host.launch();
		GameSdk.SetNoticeTip(true, false);
		Host.settle();
		// With update false and nothing stored yet, the first call still fetches.
		assertEquals(3, stored().size());

		// getNextScheduledAlarm removes the alarm, unlike peek. So the alarm seen below must come
		// from the second call scheduling the stored tips without fetching again.
		alarms.getNextScheduledAlarm();
		GameSdk.SetNoticeTip(true, false);
		Host.settle();
		assertEquals(3, stored().size());
		assertEquals("next", message(alarms.peekNextScheduledAlarm()));
	}

	@Test
	public void disablingCancelsThePendingAlarm() throws Exception {
		serveTips();
		Host.launch();
		GameSdk.SetNoticeTip(true, true);
		Host.settle();
		assertNotNull(alarms.peekNextScheduledAlarm());

		// Passing false as the first argument cancels the alarm set above.
		GameSdk.SetNoticeTip(false, true);
		Host.settle();
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void anUnreachableServerOrAnswerThatIsNoJsonArrayStoresNothing() throws Exception {
		// No server is running yet, so the first call cannot connect. Then the server answers with
		// an object instead of an array.
		Activity activity = Host.launch().get();
		GameSdk.SetNoticeTip(true, true);
		Host.settle();
		serveTips("{\"error\":1}");
		GameSdk.SetNoticeTip(true, true);
		Host.settle();

		assertTrue(stored().isEmpty());
		assertNull(alarms.peekNextScheduledAlarm());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void alarmTimeIsTodayUntilItHasPassedThenTomorrow() {
		AlarmModel alarm = new AlarmModel();
		// One minute ahead stays today, and one minute back moves to the same minute tomorrow.
		for (int minutes : new int[] {1, -1}) {
			Calendar time = minutesFromNow(minutes);
			alarm.setHour(time.get(Calendar.HOUR_OF_DAY));
			alarm.setMini(time.get(Calendar.MINUTE));
			if (minutes < 0) {
				time.add(Calendar.DAY_OF_MONTH, 1);
			}
			assertEquals(time.getTimeInMillis(), alarm.getAlarmTime().getTimeInMillis());
		}
	}

	@Test
	public void bootServiceSetsTheEarliestActiveAlarmAndCancelsWhenNoneIsActive() {
		Database.init(app);
		String[] messages = {"inactive", "earliest", "later"};
		for (int i = 0; i < 3; i++) {
			AlarmModel alarm = new AlarmModel();
			// The alarms land 10, 11 and 12 minutes out. Only the first is inactive, so the
			// 11-minute alarm is the earliest active one.
			Calendar time = minutesFromNow(10 + i);
			alarm.setAlarmid("gui" + i);
			alarm.setActive(i > 0);
			alarm.setMessage(messages[i]);
			alarm.setHour(time.get(Calendar.HOUR_OF_DAY));
			alarm.setMini(time.get(Calendar.MINUTE));
			Database.create(alarm);
		}
		Robolectric.buildService(AlarmBootService.class).create().startCommand(0, 1);
		assertEquals("earliest", message(alarms.peekNextScheduledAlarm()));

		for (AlarmModel alarm : Database.getAll()) {
			alarm.setActive(false);
			Database.update(alarm);
		}
		// With every row inactive, the service leaves no alarm set.
		Robolectric.buildService(AlarmBootService.class).create().startCommand(0, 1);
		assertNull(alarms.peekNextScheduledAlarm());
	}
}

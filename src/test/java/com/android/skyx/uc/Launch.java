/*
 * After each step it prints only what is new since the last report. Counters and the last
 * notification seen remember how far earlier reports got. Steps run in order, and each is followed
 * by Host.settle, so threads, services and the main looper are done before the report reads them.
 */
package com.android.skyx.uc;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;

import com.jalbenia.GameSdk.GameSdk;
import com.jalbenia.alarm.NotificationHelper;

import gameserver.GameServer;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric plays Android. It starts the stand-in game server, launches MainActivity
 * as the launcher does, then plays each step of -Dsteps (";" between them): a GameSdk call as
 * Unity makes it, "back", "ok" / "cancel" as the user, "alarm" as Android. After launch and after
 * each step it prints what the app did. Run it with mvn -q test -Dtest=Launch -Dsteps="...".
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	private final Context app = RuntimeEnvironment.getApplication();
	private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
	private int unitySeen, toastsSeen, dialogsSeen;
	private Notification notificationSeen;

	@Test
	public void start() throws Exception {
		// ShadowLog output goes to the console, so the app's own logs appear between the reports.
		ShadowLog.stream = System.out;
		GameServer.start(GameServer.WWW);
		// Storage is marked mounted so that an accepted update can download.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity activity = Host.launch().get();
		report("launch", activity);
		// An unset steps property gives a single empty step, which is skipped like any blank one.
		for (String step : System.getProperty("steps", "").split(";")) {
			if (!step.trim().isEmpty()) {
				play(step.trim(), activity);
				Host.settle();
				report(step.trim(), activity);
			}
		}
		GameServer.stop();
	}

	private void play(String step, MainActivity activity) throws Exception {
		if (step.equals("back")) {
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		} else if (step.equals("ok") || step.equals("cancel")) {
			// ok and cancel act on the latest alert dialog, so one must be showing.
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			dialog.getButton(step.equals("ok") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		} else if (step.equals("alarm")) {
			// alarm fires the alarm that peekNextScheduledAlarm returns, so one must be set.
			shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
		} else {
			callGameSdk(step);
		}
	}

	/** Calls GameSdk as Unity does: the name, then a space and the arguments, split at commas where there are several. */
	private static void callGameSdk(String step) throws Exception {
		// For "SetNoticeTip true,false", the name is SetNoticeTip and the text true,false, split
		// into two booleans. For "LoginDataForSdk 11,Bob,22,123,S1", a method with one parameter,
		// the whole text stays one string, commas included.
		String name = step.split(" ", 2)[0];
		String text = step.substring(name.length()).trim();
		// The first public method with that name is called, whatever its parameter count, and
		// invoking it on null needs it to be static.
		for (Method method : GameSdk.class.getMethods()) {
			if (method.getName().equals(name)) {
				Class<?>[] types = method.getParameterTypes();
				String[] parts = types.length == 1 ? new String[] {text} : text.split(",");
				Object[] args = new Object[types.length];
				for (int i = 0; i < types.length; i++) {
					// Boolean and int parts are trimmed before parsing. String parts pass
					// untrimmed, and a parameter of any other type gets the raw string.
					args[i] = types[i] == boolean.class ? (Object) Boolean.parseBoolean(parts[i].trim())
							: types[i] == int.class ? (Object) Integer.parseInt(parts[i].trim()) : parts[i];
				}
				method.invoke(null, args);
				return;
			}
		}
		throw new IllegalArgumentException("No GameSdk method " + name);
	}

	private void report(String step, MainActivity activity) {
		System.out.println("==== after " + step);
		List<String> unity = Host.unity();
		// unitySeen carries over between reports, so each Unity message prints once.
		for (; unitySeen < unity.size(); unitySeen++) {
			System.out.println("Unity received: " + unity.get(unitySeen));
		}
		// If a step shows several toasts, only the latest text prints.
		if (ShadowToast.shownToastCount() > toastsSeen) {
			toastsSeen = ShadowToast.shownToastCount();
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		}
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
			ShadowAlertDialog dialog = shadowOf((AlertDialog) dialogs.get(dialogsSeen));
			System.out.println("Dialog: " + dialog.getTitle() + " / " + dialog.getMessage());
		}
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(notifications).getNotification(NotificationHelper.NOTIFICATION_ID);
		// A notification prints again only when a different object is posted under the same id.
		if (notification != null && notification != notificationSeen) {
			notificationSeen = notification;
			System.out.println("Notification 1200: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
					+ " / " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		// The alarm line prints every time, whether an alarm is set or not.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		System.out.println(alarm == null ? "Alarm: none set" : "Alarm set: " + new Date(alarm.triggerAtTime) + " / "
				+ shadowOf(alarm.operation).getSavedIntent().getStringExtra("message"));
		Intent started;
		// Taking each started activity removes it, so none prints twice.
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			System.out.println("Activity started: " + started.getAction() + " " + started.getData() + " " + started.getType());
		}
		if (activity.isFinishing()) {
			System.out.println("Activity finishing");
		}
	}
}

/*
 * Plays the Android side for tests. launch starts MainActivity against the test server, settle
 * runs everything the app left pending until nothing is left, and unity and logs read back what
 * the app logged under a tag.
 */
package com.android.skyx.uc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.jalbenia.datamode.GlobalConfig;

import gameserver.GameServer;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Android's part around the app, played with Robolectric by Launch and the tests. */
class Host {

	/** Starts MainActivity as the launcher intent does, with GlobalConfig.ServerUrl on this machine. */
	static ActivityController<MainActivity> launch() throws Exception {
		// A serverUrl system property, when set, points the app at that server instead of
		// GameServer.URL.
		GlobalConfig.ServerUrl = System.getProperty("serverUrl", GameServer.URL);
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		settle();
		return controller;
	}

	/** Lets the app's worker threads end, idles the main looper and runs the services it started. */
	@SuppressWarnings("unchecked")
	static void settle() throws Exception {
		boolean started;
		// Loops because a service started here may start more threads or services. It ends only
		// after a pass that started no service and left no worker alive.
		do {
			for (Thread worker : workers()) {
				worker.join();
			}
			shadowOf(Looper.getMainLooper()).idle();
			started = false;
			Intent service;
			while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
				// The intent must name its component, whose class name is loaded and run as a
				// service.
				Class<? extends Service> type = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
				Robolectric.buildService(type, service).create().startCommand(0, 1);
				started = true;
			}
		} while (started || !workers().isEmpty());
	}

	/** The app starts its workers as plain new Thread()s. */
	private static List<Thread> workers() {
		List<Thread> workers = new ArrayList<>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Thread-N is the name Java gives unnamed threads, so only those count, and a named
			// thread is never joined.
			if (thread.isAlive() && thread.getName().matches("Thread-\\d+")) {
				workers.add(thread);
			}
		}
		return workers;
	}

	/** What Unity received so far, as Object.Method(content). */
	static List<String> unity() {
		return logs("UnityPlayer");
	}

	/** The messages logged so far under tag. */
	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
}

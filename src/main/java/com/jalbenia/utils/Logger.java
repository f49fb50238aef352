/*
 * Writes any object's string form, including null, as a debug log under one fixed tag.
 */
package com.jalbenia.utils;

import android.util.Log;

public class Logger {
	private static final String TAG = "jalbenia";

	public static void d(Object msg) {
		Log.d(TAG, String.valueOf(msg));
	}
}

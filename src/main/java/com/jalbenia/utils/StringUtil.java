/*
 * Parses trimmed text, so " 12 " gives 12, and null also gives 0.
 */
package com.jalbenia.utils;

public class StringUtil {

	/**
	 * Text that holds no number gives 0.
	 */
	public static int toInt(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}

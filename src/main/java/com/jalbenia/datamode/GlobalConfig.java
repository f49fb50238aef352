/*
 * Holds the server base address as a shared, changeable static field.
 */
package com.jalbenia.datamode;

public class GlobalConfig {
    public static String ServerUrl = "http://203.0.113.10:8765";
}

package com.brivevik.util;

/**
 * The host app's package name, set by Fugu.init and read by the push code.
 */
public class AppInfo {
    public static String packageName;
}

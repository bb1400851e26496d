package com.brivevik.util;

/**
 * The host app's package name, set by Fugu.init and by the push handler, which reads it.
 */
public class AppInfo {
    public static String packageName;
}

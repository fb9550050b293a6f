package com.talvavia.rhsdk.utils;

import android.util.Log;

public class LogHelper {

    // SDK日志开关, 由 SdkInterface.initSdk 按 Config.SdkLog 设置
    public static boolean debug = false;

    public static void e(String tag, String msg) {
        if (debug) {
            Log.e(tag, msg == null ? "null" : msg);
        }
    }

    /**
     * Logs the exception's text with its stack trace, and "null" for a null exception. Both
     * overloads print nothing while debug is false.
     */
    public static void e(String tag, Exception e) {
        if (debug) {
            Log.e(tag, e == null ? "null" : e.toString(), e);
        }
    }
}

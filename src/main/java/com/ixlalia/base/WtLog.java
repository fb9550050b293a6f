/*
 * Wraps Android logging behind a global switch. d and every e overload print only after
 * setLog(true), and since mIsLog starts false, nothing is logged by default. Overloads without a
 * tag use the settable TAG. e prints any exception's stack trace to standard error after the
 * message.
 */
package com.ixlalia.base;

import android.util.Log;

/**
 * 日志打印
 */
public class WtLog {
    public static String TAG = "IxlaLia";

    public static boolean mIsLog;

    public static void setTag(String tag) {
        WtLog.TAG = tag;
    }

    public static void setLog(boolean isLog) {
        mIsLog = isLog;
    }

    public static void d(String tag, String msg) {
        if (mIsLog) {
            Log.d(tag, msg);
        }
    }

    public static void e(String msg) {
        e(TAG, msg, null);
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    public static void e(String msg, Exception e) {
        e(TAG, msg, e);
    }

    public static void e(String tag, String msg, Exception e) {
        if (mIsLog) {
            Log.e(tag, msg);
            if (e != null) {
                e.printStackTrace();
            }
        }
    }
}

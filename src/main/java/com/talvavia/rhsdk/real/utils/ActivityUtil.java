/*
 * Finds this app's launcher activity class name, and tests whether a given activity class sits on
 * top of the foreground task. Both methods keep no state and fall back to an empty string or false
 * when the context or input is missing.
 */
package com.talvavia.rhsdk.real.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public final class ActivityUtil {

    /**
     * 获取启动 activity
     * @param context
     * @return activity
     */
    public static String getLauncherActivity(Context context) {
        if (context != null) {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Scans activities from every installed package that answer MAIN with LAUNCHER, and
            // returns the first one whose package is this app's. If none matches, control falls
            // through to the empty string.
            for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
                if (info.activityInfo.packageName.equals(context.getPackageName())) {
                    return info.activityInfo.name;
                }
            }
        }
        return "";
    }

    /**
     * 判断 activity 是否在前台
     * @param context
     * @param activity
     * @return
     */
    public static boolean isForeground(Context context, String activity) {
        if (context != null && activity != null && !activity.trim().isEmpty()) {
            @SuppressWarnings("deprecation")
            List<ActivityManager.RunningTaskInfo> rti = ((ActivityManager)context
                    .getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
            // Only the single top task is requested, and its top activity's fully qualified class
            // name is compared, so a simple class name never matches.
            return rti != null && rti.size() > 0 && activity.equals(rti.get(0).topActivity.getClassName());
        }
        return false;
    }
}

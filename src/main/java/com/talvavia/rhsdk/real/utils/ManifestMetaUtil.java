/*
 * Reads the SDK's settings from this application's manifest meta-data: a channel number, an app
 * number, an app key and a main activity name. Each method repeats the same ApplicationInfo lookup
 * with GET_META_DATA. Every failure is printed and swallowed, so callers get a default value
 * instead of an exception.
 */
package com.talvavia.rhsdk.real.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class ManifestMetaUtil {

    /**
     * 获取渠道信息
     * @param context Context
     * @return int
     */
    @SuppressWarnings("WeakerAccess")
    public static int getChannelId(Context context) {
        int channel = 0;
        if (context != null) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // A missing key yields Bundle's default of 0. If the application declares no
                // meta-data at all, metaData is null, the resulting exception is caught and 0 is
                // returned. So 0 cannot be told apart from an unset channel.
                channel = info.metaData.getInt("TALVAVIA_SDK_CHANNEL_ID");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return channel;
    }

    /**
     * 获取 App id
     * @param context Context
     * @return int
     */
    @SuppressWarnings("SameReturnValue")
    public static int getAppId(Context context) {
        int appId = 0;
        if (context != null) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // Same defaults as getChannelId: 0 for a missing key, a null context, absent
                // meta-data or a failed lookup.
                appId = info.metaData.getInt("TALVAVIA_SDK_APPID");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appId;
    }

    /**
     * 获取 app key
     * @param context Context
     * @return String
     */
    @SuppressWarnings("SameReturnValue")
    public static String getAppKey(Context context) {
        String appKey = "";
        try {
            if (context != null) {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // Bundle.getString returns null for an absent key, so the result is null, not the
                // empty default, when the key is missing. An empty string comes back only for a
                // null context or a failed lookup.
                appKey = info.metaData.getString("TALVAVIA_SDK_APPKEY");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appKey;
    }

    /**
     * 根 活动
     * @param context Context
     * @return String
     */
    @SuppressWarnings("unused")
    public static String getMainActivity(Context context) {
        String mainActivity = "";
        try {
            if (context != null) {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // The same null-versus-empty rule as getAppKey applies to this key.
                mainActivity = info.metaData.getString("TALVAVIA_SDK_MAINACTIVITY");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mainActivity;
    }
}

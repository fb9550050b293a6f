/*
 * Reads application meta-data from the manifest through PackageManager, afresh on every call, and
 * turns missing values into empty strings or false.
 */
package com.talvavia.sdk.vivo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取 AndroidManifest 中 vivo 渠道的 meta-data
 */
public class ConfigUtils {

    /**
     * Any failure, such as the package not being found, is printed and an empty Bundle is
     * returned, so callers always get a Bundle to read from.
     */
    private static Bundle readMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Bundle();
    }

    // 数字形式的值在 meta-data 中读出为 Integer, 统一转为字符串
    private static String readString(Context context, String key) {
        Object value = readMetaData(context).get(key);
        // A missing key gives "", not null, so callers can use the result without a null check.
        return value == null ? "" : String.valueOf(value);
    }

    public static String readAppId(Context context) {
        return readString(context, "VIVO_APP_ID");
    }

    public static String readCpId(Context context) {
        return readString(context, "VIVO_CP_ID");
    }

    public static String readAppKey(Context context) {
        return readString(context, "VIVO_APP_KEY");
    }

    public static String readVivoVersion(Context context) {
        return readString(context, "VIVO_VERSION");
    }

    public static boolean showProtocol(Context context) {
        // A missing key gives false.
        return readMetaData(context).getBoolean("VIVO_SHOW_PROTOCOL", false);
    }
}

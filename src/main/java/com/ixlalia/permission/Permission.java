/*
 * Collects the permissions the app's manifest requests, keeps those not yet granted, and asks the
 * system for them. requestPermission calls getNotPermissions, which reads the requested list
 * through getAllPermissions and tests each entry with selfPermissionGranted. The count it returns
 * tells the caller whether a request was actually made.
 */
package com.ixlalia.permission;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;

import com.ixlalia.base.WtLog;

import java.util.ArrayList;
import java.util.List;

public class Permission {

    private static void loge(String log)
    {
        loge(log, null);
    }

    private static void loge(String log, Exception e)
    {
        WtLog.e("IxlaLia", "WtUtil: " + log, e);
    }

    /**
     * Returns how many permissions were asked for; with 0 nothing was missing, no request is
     * issued, and so no result for requestCode comes from this call.
     */
    public static int requestPermission(Activity activity, int requestCode)
    {
        List<String> list = getNotPermissions(activity);
        int size = list.size();
        if (size > 0) {
            String[] permissions = list.toArray(new String[size]);
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }

        return size;
    }

    /**
     * Keeps the manifest's order; gives an empty list when getAllPermissions returns null, which
     * happens when the lookup fails or the app requests nothing.
     */
    public static List<String> getNotPermissions(Activity activity)
    {
        List<String> list = new ArrayList<String>();

        String[] permissions = getAllPermissions(activity);
        if (permissions != null) {
            for(String str : permissions) {
                boolean granted = selfPermissionGranted(str, activity);
                loge("getNotPermissions permisson = " + str + " pergra = " + granted);
                if (!granted) {
                    list.add(str);
                }
            }
        }
        
        return list;
    }

    public static String[] getAllPermissions(Activity activity)
    {
        String[] permissons = null;
        try {
            String pckName = activity.getPackageName();
            PackageManager pckMan = activity.getPackageManager();
            // GET_PERMISSIONS is needed, otherwise requestedPermissions is left null.
            PackageInfo pckInfo = pckMan.getPackageInfo(pckName, PackageManager.GET_PERMISSIONS);
            permissons = pckInfo.requestedPermissions;

        }catch (Exception e) {
            loge("getAllPermissions error: " , e);
        }

        return permissons;
    }

    public static boolean selfPermissionGranted(String permission, Activity activity) {
        boolean flag = true;
        // For Android < Android M, self permissions are always granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int targetSdkVersion = activity.getApplicationInfo().targetSdkVersion;
            // For apps targeting below M on an M or later device, permissions are granted at
            // install, and PermissionChecker also reports app-op revocations that
            // checkSelfPermission would miss.
            if (targetSdkVersion >= Build.VERSION_CODES.M) {
                flag = activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            } else {
                flag = PermissionChecker.checkSelfPermission(activity, permission) == PermissionChecker.PERMISSION_GRANTED;
            }
        }

        return flag;

    }
}

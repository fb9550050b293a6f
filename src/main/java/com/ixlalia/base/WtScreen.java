/*
 * Gathers display metrics and device identifiers for an Activity and packs them into a JSON
 * object. Sizes come from the default display and from system dimension resources. The tall-screen
 * flag comes from the aspect ratio, and the notch flag comes from a chain of vendor-specific
 * probes that ends in the platform display-cutout query. Most probes use reflection or resource
 * lookups and turn any failure or absent resource into false or 0, so results degrade quietly on
 * devices that lack them.
 */
package com.ixlalia.base;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 屏幕信息
 */
public class WtScreen {

    private static void error(String msg) {
        error(msg, null);
    }

    /**
     * Always writes to the platform log, independent of WtLog's switch.
     */
    private static void error(String msg, Exception e) {
        Log.e("IxlaLia", "WtScreen " + msg, e);
    }

    /**
     * 获取屏幕信息
     *
     * @param activity Activity
     * @return 屏幕信息
     */
    public static JSONObject getScreenInfo(Activity activity) {
        // Any exception while gathering or storing values makes the whole result null instead of a
        // partial object.
        try {
            JSONObject info = new JSONObject();
            boolean full = hasFullScreen(activity);
            info.put("full", full);
            info.put("notch", hasNotchScreen(activity));
            // The top-level width and height use the real display size, which includes system
            // decorations, while the nested "screen" object uses getSize, the area available to
            // the app.
            Point size = getWindowSize(activity);
            info.put("width", size.x);
            info.put("height", size.y);
            size = getScreenSize(activity);
            JSONObject screen = new JSONObject();
            screen.put("width", size.x);
            screen.put("height", size.y);
            info.put("screen", screen);
            info.put("status", getStatusBarHeight(activity));
            // Navigation bar height is reported only when the aspect-ratio check marks the screen
            // as tall; otherwise 0 is stored, whether or not a bar is present.
            info.put("navigation", full ? getNavigationBarHeight(activity) : 0);
            JSONObject device = new JSONObject();
            device.put("id", Build.ID);
            device.put("display", Build.DISPLAY);
            device.put("manufacturer", Build.MANUFACTURER);
            device.put("brand", Build.BRAND);
            device.put("model", Build.MODEL);
            device.put("hardware", Build.HARDWARE);
            info.put("device", device);
            return info;
        } catch (Exception e) {
            error("getScreenInfo error: ", e);
            return null;
        }
    }

    /**
     * 获取窗口尺寸
     *
     * @param activity Activity
     * @return Size Size
     */
    public static Point getWindowSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        // getRealSize measures the whole display, including areas covered by system bars.
        display.getRealSize(point);
        return point;
    }

    /**
     * 获取屏幕尺寸
     *
     * @param activity Activity
     * @return Size Size
     */
    public static Point getScreenSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        // getSize reports the size the app can use, which can be smaller than getRealSize when
        // system bars take up space.
        display.getSize(point);
        return point;
    }

    /**
     * 获取顶部状态栏高度
     *
     * @return 顶部状态栏高度
     */
    public static int getStatusBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // Looks up the platform dimension by name; an id of 0 means the resource is absent, and
        // the height is reported as 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 获取底部虚拟键高度
     *
     * @return 底部虚拟键高度
     */
    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 是否是全面屏
     *
     * @return 是否是全面屏
     */
    public static boolean hasFullScreen(Activity activity) {
        boolean isFullDisplay = false;
        // Below Lollipop the check is skipped and false is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Point size = getWindowSize(activity);
            boolean isPortrait = size.x < size.y;
            // The longer side divided by the shorter side
            float maxAspectRatio = isPortrait ? ((float) size.y / size.x) : ((float) size.x / size.y);
            // With the 1.97 threshold, a 1080x2340 window gives 2340/1080 ≈ 2.17 and counts as
            // full, while 1080x1920 gives about 1.78 and does not. Orientation does not matter,
            // since the longer side is always divided by the shorter.
            isFullDisplay = maxAspectRatio >= 1.97f;
        }
        return isFullDisplay;
    }

    /**
     * 是否显示虚拟按键
     *
     * @return 是否显示虚拟按键
     */
    public static boolean hasNavigationBar() {
        boolean hasMenuKey = false;
        try {
            // Reads a system property through reflection. The result is true only when its value
            // is exactly "0", and any reflection failure gives false.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getMethod("get", String.class);
            Object[] params = {"qemu.hw.mainkeys"};
            String hasMenuKeyString = (String) getMethod.invoke(systemPropertiesClass, params);
            hasMenuKey = "0".equals(hasMenuKeyString);
        } catch (Exception ignored) {
        }
        return hasMenuKey;
    }

    /**
     * 是否显示虚拟按键
     *
     * @return 是否显示虚拟按键
     */
    public static boolean hasNavigationBar(Activity activity) {
        Resources resources = activity.getResources();
        // Uses the platform boolean resource when present; a missing resource counts as no
        // navigation bar.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            return resources.getBoolean(id);
        } else {
            return false;
        }
    }

    /**
     * 是否刘海屏
     *
     * @return 是否刘海屏
     */
    public static boolean hasNotchScreen(Activity activity) {
        // Short-circuits on the first probe that reports a notch, so later probes, including the
        // platform cutout query, run only when every earlier one returns false.
        return hasNotchAtHuawei(activity) || hasNotchAtXiaomi(activity) || hasNotchAtVivo(activity) ||
                hasNotchAtOppo(activity) || hasNotchAtSamsung(activity) || hasNotchAtNubia(activity) ||
                hasNotchAtMeizu(activity) || hasNotchAtLenovo(activity) || hasNotchAtOnePlus(activity) ||
                hasNotchAtAndroidP(activity);
    }

    /**
     * 是否刘海屏 [华为]
     *
     * @return 是否刘海屏
     */
    public static boolean hasNotchAtHuawei(Activity activity) {
        String model = android.os.Build.MODEL;
        // Two hard-coded model substrings answer true at once. Other devices fall through to a
        // reflective probe, and if its class or method is absent the result is false.
        if (model.contains("VOG-AL00") || model.contains("ELE-AL00")) {
            return true;
        }
        try {
            ClassLoader classLoader = activity.getClassLoader();
            Class hwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            Boolean flag = (Boolean) get.invoke(hwNotchSizeUtil);
            return flag != null && flag;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 是否刘海屏 [小米]
     *
     * @return 是否刘海屏
     */
    public static boolean hasNotchAtXiaomi(Activity activity) {
        // Runs only when the manufacturer string matches exactly. It reads an integer system
        // property with default 0 and reports a notch only for the value 1.
        if ("Xiaomi".equals(Build.MANUFACTURER)) {
            try {
                ClassLoader classLoader = activity.getClassLoader();
                Class systemProperties = classLoader.loadClass("android.os.SystemProperties");
                // Parameter type
                Class[] paramTypes = {String.class, int.class};
                Method method = systemProperties.getMethod("getInt", paramTypes);
                // parameter
                Object[] params = {"ro.miui.notch", 0};
                Integer result = (Integer) method.invoke(systemProperties, params);
                return result != null && result == 1;
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * 是否刘海屏 [vivo]
     *
     * @return 是否刘海屏
     */
    public static boolean hasNotchAtVivo(Activity activity) {
        try {
            ClassLoader classLoader = activity.getClassLoader();
            Class ftFeature = classLoader.loadClass("android.util.FtFeature");
            // Parameter type
            Class[] paramTypes = {int.class};
            // Calls a reflective feature query with a fixed flag argument; a missing class or
            // method, or a null result, gives false.
            Method method = ftFeature.getMethod("isFeatureSupport", paramTypes);
            // parameter
            Object[] params = {0x00000020};
            Boolean result = (Boolean) method.invoke(ftFeature, params);
            return result != null && result;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 是否刘海屏 [OPPO]
     *
     * @return 是否刘海屏
     */
    public static boolean hasNotchAtOppo(Activity activity) {
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 是否刘海屏 [三星]
     *
     * @return 是否刘海屏
     */
    public static boolean hasNotchAtSamsung(Activity activity) {
        boolean ret = false;
        try {
            Resources resources = activity.getResources();
            // Reports a notch when the platform cutout-specification string resource exists and is
            // non-empty.
            int resourceId = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
            String spec = resourceId > 0 ? resources.getString(resourceId) : null;
            ret = spec != null && !TextUtils.isEmpty(spec);
        } catch (Exception ignored) {
        }
        return ret;
    }

    /**
     * 是否刘海屏 [nubia]
     *
     * @return 是否刘海屏
     */
    public static boolean hasNotchAtNubia(Activity activity) {
        return android.os.Build.MODEL.contains("NX606J");
    }

    /**
     * 是否刘海屏 [魅族]
     *
     * @return 是否刘海屏
     */
    public static boolean hasNotchAtMeizu(Activity activity) {
        try {
            Class flymeFeature = Class.forName("flyme.config.FlymeFeature");
            Field isFringeDevice = flymeFeature.getDeclaredField("IS_FRINGE_DEVICE");
            // Reads a static boolean field reflectively, so get is passed null; a missing class or
            // field gives false.
            Boolean result = (Boolean) isFringeDevice.get(null);
            return result != null && result;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 是否刘海屏 [联想]
     *
     * @return 是否刘海屏
     */
    public static boolean hasNotchAtLenovo(Activity activity) {
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("config_screen_has_notch", "bool", "android");
        if (id > 0) {
            return resources.getBoolean(id);
        } else {
            return false;
        }
    }

    /**
     * 是否刘海屏 [一加]
     *
     * @return 是否刘海屏
     */
    public static boolean hasNotchAtOnePlus(Activity activity) {
        String model = android.os.Build.MODEL;
        // Matches the model against three fixed substrings and is true if any of them is
        // contained.
        boolean is = model.contains("ONEPLUS A6000");
        is = is || model.contains("ONEPLUS A6010");
        is = is || model.contains("GM1900");
        return is;
    }

    /**
     * 是否刘海屏 [Android P]
     *
     * @return 是否刘海屏
     */
    public static boolean hasNotchAtAndroidP(Activity activity) {
        // From API 28, the root window insets are asked for a display cutout through reflection.
        // The insets are null until the decor view is attached to a window, so calling this before
        // attachment returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                WindowInsets windowInsets = decorView.getRootWindowInsets();
                if (windowInsets != null) {
                    try {
                        Class windowInsetsClass = windowInsets.getClass();
                        Method method = windowInsetsClass.getMethod("getDisplayCutout");
                        Object displayCutout = method.invoke(windowInsets);
                        return displayCutout != null;
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return false;
    }
}

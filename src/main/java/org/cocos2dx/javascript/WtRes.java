/*
 * Looks up this app's resource ids by type and name at run time through Resources.getIdentifier,
 * instead of through generated constants. init stores a Context and its package name in static
 * state that every lookup reads, so it must run before any nested class is first touched. Each
 * nested class covers one resource type, and its int fields are filled once, when that nested
 * class is initialized.
 */
package org.cocos2dx.javascript;

import android.content.Context;

public class WtRes {
    private static Context mContext;
    private static String mPackageName;

    public static void init(Context context) {
        WtRes.mContext = context;
        WtRes.mPackageName = WtRes.mContext.getPackageName();
    }

    /**
     * Returns 0 when the package has no resource of that type and name, so a misspelt name gives 0
     * rather than an exception.
     */
    private static int getId(String resType, String resName) {
        return mContext.getResources().getIdentifier(resName, resType, mPackageName);
    }

    public static final class xml {
        private static int id(String name) {
            return getId("xml", name);
        }
    }

    public static final class layout {
        private static int id(String name) {
            return getId("layout", name);
        }
    }

    public static final class id {
        private static int id(String name) {
            return getId("id", name);
        }
    }

    public static final class style {
        private static int id(String name) {
            return getId("style", name);
        }
    }

    public static final class mipmap {
        private static int id(String name) {
            return getId("mipmap", name);
        }

        /**
         * Computed when mipmap is first used; if init has not run yet, mContext is null, the
         * lookup throws, and the class fails to initialize.
         */
        public static final int ixlalia_ic_launcher = id("ixlalia_ic_launcher");
    }

    public static final class drawable {
        private static int id(String name) {
            return getId("drawable", name);
        }
    }

    public static final class color {
        private static int id(String name) {
            return getId("color", name);
        }
    }

    public static final class string {
        private static int id(String name) {
            return getId("string", name);
        }

        public static final int ixlalia_tips = id("ixlalia_tips");
        public static final int ixlalia_sure = id("ixlalia_sure");
        public static final int ixlalia_cancel = id("ixlalia_cancel");
        public static final int ixlalia_end_tips = id("ixlalia_end_tips");
        public static final int ixlalia_exit_tips = id("ixlalia_exit_tips");
    }
}

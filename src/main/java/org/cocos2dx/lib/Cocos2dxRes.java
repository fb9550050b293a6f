/*
 * Resolves resource ids by type and name at run time with Resources.getIdentifier, keyed to the
 * package of the Context given to init. The static Context and package name are shared by every
 * lookup, so init must come before the nested string class loads, because its fields call getId
 * during class initialization.
 */
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxRes {
    private static Context mContext;
    private static String mPackageName;

    public static void init(Context context) {
        mContext = context;
        mPackageName = mContext.getPackageName();
    }

    /**
     * Gives 0 when no resource matches the name and type.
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

        /**
         * These fields are not final, so they can be reassigned after loading; each holds 0 if the
         * named string is absent.
         */
        public static int done = id("done");
        public static int next = id("next");
        public static int search = id("search");
        public static int go = id("go");
        public static int send = id("send");
    }
}

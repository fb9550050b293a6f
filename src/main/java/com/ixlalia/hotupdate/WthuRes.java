/*
 * Looks up Android resource ids by name at runtime through Resources.getIdentifier, using the
 * Context and package name stored by init. Each nested class resolves names of one resource type.
 * The layout, id and string classes compute their public fields in static initializers, so init
 * must run before any of them is first touched, or the lookup hits a null mContext and class
 * initialisation fails. getIdentifier yields 0 for a name the package lacks, so a missing resource
 * shows up as id 0 rather than as an error.
 */
package com.ixlalia.hotupdate;

import android.content.Context;

@SuppressWarnings("unused")
public class WthuRes {

    /**
     * Held statically for the life of the process; the Context passed to init stays referenced
     * here.
     */
    private static Context mContext;
    private static String mPackageName;

    /**
     * The public id fields are not final and are computed once when their class loads, so calling
     * init again later does not refresh ids already resolved.
     */
    public static void init(Context context) {
        mContext = context;
        mPackageName = mContext.getPackageName();
    }

    /**
     * getIdentifier takes the name first, then the type, then the package, which is why key comes
     * first here.
     */
    private static int getId(String type, String key) {
        return mContext.getResources().getIdentifier(key, type, mPackageName);
    }

    public static final class xml {

        private static int id(String key) {
            return getId("xml", key);
        }

    }

    public static final class layout {

        /**
         * Resolved when layout is first loaded, from the package name cached at that moment.
         */
        public static int ixlalia_wthu_activity = id("ixlalia_wthu_activity");

        private static int id(String key) {
            return getId("layout", key);
        }

    }

    public static final class id {

        public static int ixlalia_wthu_tips = id("ixlalia_wthu_tips");
        public static int ixlalia_wthu_speed = id("ixlalia_wthu_speed");
        public static int ixlalia_wthu_file_bar = id("ixlalia_wthu_file_bar");
        public static int ixlalia_wthu_file_num = id("ixlalia_wthu_file_num");
        public static int ixlalia_wthu_size_bar = id("ixlalia_wthu_size_bar");
        public static int ixlalia_wthu_size_num = id("ixlalia_wthu_size_num");
        public static int ixlalia_wthu_progress_view = id("ixlalia_wthu_progress_view");
        public static int ixlalia_wthu_progress_tips = id("ixlalia_wthu_progress_tips");

        private static int id(String key) {
            return getId("id", key);
        }

    }

    public static final class style {

        private static int id(String key) {
            return getId("style", key);
        }

    }

    public static final class mipmap {

        private static int id(String key) {
            return getId("mipmap", key);
        }

    }

    public static final class drawable {

        private static int id(String key) {
            return getId("drawable", key);
        }

    }

    public static final class color {

        private static int id(String key) {
            return getId("color", key);
        }

    }

    public static final class string {

        /**
         * Each string id below is fetched once, on first use of this class; a name absent from the
         * package becomes 0.
         */
        public static int ixlalia_wthu_sure = id("ixlalia_wthu_sure");
        public static int ixlalia_wthu_cancel = id("ixlalia_wthu_cancel");
        public static int ixlalia_wthu_net_tips = id("ixlalia_wthu_net_tips");
        public static int ixlalia_wthu_ver_tips = id("ixlalia_wthu_ver_tips");
        public static int ixlalia_wthu_exit_tips = id("ixlalia_wthu_exit_tips");
        public static int ixlalia_wthu_update_tips = id("ixlalia_wthu_update_tips");
        public static int ixlalia_wthu_update_end_tips = id("ixlalia_wthu_update_end_tips");
        public static int ixlalia_wthu_update_describe = id("ixlalia_wthu_update_describe");
        public static int ixlalia_wthu_update_progress_tips = id("ixlalia_wthu_update_progress_tips");
        public static int ixlalia_wthu_update_notification_finish = id("ixlalia_wthu_update_notification_finish");
        public static int ixlalia_wthu_update_notification_file_num = id("ixlalia_wthu_update_notification_file_num");
        public static int ixlalia_wthu_update_notification_size_num = id("ixlalia_wthu_update_notification_size_num");
        public static int ixlalia_wthu_update_notification_touch_start = id("ixlalia_wthu_update_notification_touch_start");
        public static int ixlalia_wthu_update_notification_channel_name = id("ixlalia_wthu_update_notification_channel_name");

        private static int id(String key) {
            return getId("string", key);
        }

    }

}

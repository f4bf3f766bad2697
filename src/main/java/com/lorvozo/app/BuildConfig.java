package com.lorvozo.app;

public final class BuildConfig {
    public static final boolean DEBUG = false;

    /** android.util.Log behind a flag: without one, BuildConfig.DEBUG decides. */
    public static final class Log {
        public static void v(String tag, String msg) {
            v(DEBUG, tag, msg);
        }

        public static void v(boolean debug, String tag, String msg) {
            if (debug) {
                android.util.Log.v(tag, msg);
            }
        }

        public static void e(String tag, String msg) {
            e(DEBUG, tag, msg);
        }

        public static void e(boolean debug, String tag, String msg) {
            if (debug) {
                android.util.Log.e(tag, msg);
            }
        }
    }
}

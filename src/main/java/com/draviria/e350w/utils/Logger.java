package com.draviria.e350w.utils;

import android.util.Log;

/**
 * Log output of the app, over android.util.Log.
 */
public final class Logger {

    private static final String TAG = "DashCam";

    /** true: the settings list hides the rows the connected model lacks. */
    public static boolean HIDE_UNUSE_SETTINGS = true;

    private Logger() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}

package com.galvezo.shared.util;

import android.util.Log;

/**
 * Log helper that tags each line with the calling class and method.
 */
public class XLog {
    private static final String TAG = "Galvezo";

    private static String caller() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        // [0] is caller(), [1] the XLog method, [2] the code that logged
        StackTraceElement e = trace.length > 2 ? trace[2] : trace[trace.length - 1];
        String cls = e.getClassName();
        return cls.substring(cls.lastIndexOf('.') + 1) + "." + e.getMethodName() + "()";
    }

    public static void d() {
        Log.d(TAG, caller());
    }

    public static void d(String msg) {
        Log.d(TAG, caller() + " " + msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, caller() + " " + msg);
    }

    public static void w(String msg) {
        Log.w(TAG, caller() + " " + msg);
    }

    public static void e(String msg) {
        Log.e(TAG, caller() + " " + msg);
    }
}

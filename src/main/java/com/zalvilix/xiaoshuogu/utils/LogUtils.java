/*
 * Writes error messages to the Android log under one fixed tag, so all of the app's messages can
 * be filtered together.
 */
package com.zalvilix.xiaoshuogu.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "XiaoShuoGu";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}

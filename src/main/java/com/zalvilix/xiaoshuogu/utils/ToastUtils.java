/*
 * Shows a short toast through the application context, so it can be called without an activity at
 * hand.
 */
package com.zalvilix.xiaoshuogu.utils;

import android.widget.Toast;

import com.zalvilix.xiaoshuogu.ReaderApplication;

public class ToastUtils {

    public static void showToast(String msg) {
        // Toast must be shown from a thread with a Looper, normally the main thread.
        Toast.makeText(ReaderApplication.getsInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}

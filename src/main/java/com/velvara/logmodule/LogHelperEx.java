/*
 * Thin wrapper that sends error-level messages to Android's Log.
 */
package com.velvara.logmodule;

import android.util.Log;

public class LogHelperEx {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

package com.obsadex.common;

import android.util.Log;

import com.obsadex.ltLibrary;

/**
 * 日志, ltLibrary.init 传入 isDebug=false 时不输出
 */
public class LogUtils {
    private static final String TAG = "ltLibrary";

    private static boolean isShow() {
        // Before init (isDebug null) logs are still written.
        return ltLibrary.isDebug == null || ltLibrary.isDebug;
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (!isShow()) {
            return;
        }
        Log.e(tag, String.valueOf(msg));
    }
}

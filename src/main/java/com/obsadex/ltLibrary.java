/*
 * Keeps the application context and the debug flag as statics; init must run before AppHelper's
 * version lookups.
 */
package com.obsadex;

import android.content.Context;

/**
 * Library初始化
 */
public class ltLibrary {
    public static Boolean isDebug;

    public static Context context;

    public static void init(Context context, boolean isDebug) {
        ltLibrary.context=context.getApplicationContext();
        ltLibrary.isDebug=isDebug;
    }
}

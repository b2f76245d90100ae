/*
 * Reads display metrics from ltLibrary.context on every call, so that field must be set before any
 * method here is used; otherwise a NullPointerException follows. Only dip2px needs the instance
 * held by the WeakReference.
 */
package com.obsadex.phone;

import android.util.DisplayMetrics;

import com.obsadex.ltLibrary;

import java.lang.ref.WeakReference;

/**
 * 屏幕尺寸与单位换算 (读 ltLibrary.context)
 */
public class ScreenHelper {
    private static WeakReference<ScreenHelper> _instance;

    private ScreenHelper() {
    }

    public static ScreenHelper Instance() {
        ScreenHelper helper = _instance == null ? null : _instance.get();
        if (helper == null) {
            helper = new ScreenHelper();
            _instance = new WeakReference<ScreenHelper>(helper);
        }
        return helper;
    }

    private static DisplayMetrics getMetrics() {
        return ltLibrary.context.getResources().getDisplayMetrics();
    }

    // dp 转 px, 四舍五入
    public int dip2px(float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 14 dp at density 2.75 is 38.5,
        // plus 0.5 gives 39.0, so the result is 39 px.
        return (int) (dpValue * getMetrics().density + 0.5f);
    }

    // 屏幕宽度 px
    public static int getScreenWidth() {
        return getMetrics().widthPixels;
    }

    // 屏幕高度 px
    public static int getScreenHeight() {
        return getMetrics().heightPixels;
    }
}

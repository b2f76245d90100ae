/*
 * Formats epoch-millisecond times as text in the device's time zone and default locale.
 */
package com.obsadex.system;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DateTimeHelper {
    private static WeakReference<DateTimeHelper> _instance;

    private DateTimeHelper() {
    }

    public static DateTimeHelper Instance() {
        DateTimeHelper helper = _instance == null ? null : _instance.get();
        if (helper == null) {
            helper = new DateTimeHelper();
            _instance = new WeakReference<DateTimeHelper>(helper);
        }
        return helper;
    }

    /**
     * 毫秒时间按 pattern 格式化(本机时区), 如 "yyyyMMdd"
     */
    public String formatSimpleTime(long time, String pattern) {
        // Building a new SimpleDateFormat per call means no instance of that non-thread-safe class
        // is shared between threads. An invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}

/*
 * Converts strings and objects to numbers or text and falls back to a default instead of throwing;
 * it also formats byte counts. It keeps no state, so the instance behind the WeakReference is only
 * a handle and is recreated once collected.
 */
package com.obsadex.common;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 类型转换, 转换失败时返回默认值
 */
public class ConvertHelper {
    private static WeakReference<ConvertHelper> _instance;

    private ConvertHelper() {
    }

    public static ConvertHelper Instance() {
        ConvertHelper helper = _instance == null ? null : _instance.get();
        if (helper == null) {
            helper = new ConvertHelper();
            _instance = new WeakReference<ConvertHelper>(helper);
        }
        return helper;
    }

    public double getDouble(String str) {
        return getDouble(str, 0);
    }

    public double getDouble(String str, double defValue) {
        if (StringUtils.isBlank(str)) {
            return defValue;
        }
        try {
            // Surrounding whitespace is trimmed first; text such as "NaN" or "Infinity" also
            // parses and is returned as is.
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public int getInt(Object obj) {
        return getInt(obj, 0);
    }

    // Number 直接取整, 其它按文字解析
    public int getInt(Object obj, int defValue) {
        if (obj == null) {
            return defValue;
        }
        if (obj instanceof Number) {
            // Floating values are truncated toward zero, so 3.9 gives 3 and -3.9 gives -3; a Long
            // beyond int range wraps.
            return ((Number) obj).intValue();
        }
        try {
            return Integer.parseInt(obj.toString().trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    // null 为 ""
    public String getStr(Object obj) {
        return obj == null ? "" : String.valueOf(obj);
    }

    /**
     * 文件大小, 如 512B、1.50K、2.25M、1.02G
     */
    public String simpleFormatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024L * 1024) {
            // Example: 1536 gives 1536 / 1024.0 = 1.5, shown as 1.50K. The decimal separator
            // follows the default locale, so some locales print 1,50K.
            return String.format(Locale.getDefault(), "%.2fK", size / 1024.0);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fM", size / 1024.0 / 1024);
        }
        return String.format(Locale.getDefault(), "%.2fG", size / 1024.0 / 1024 / 1024);
    }
}

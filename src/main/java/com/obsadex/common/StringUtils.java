/*
 * Null-tolerant string checks. Only equals needs an instance, which is kept behind a WeakReference
 * and recreated once collected.
 */
package com.obsadex.common;

import java.lang.ref.WeakReference;

/**
 * 字符串工具, 静态方法都可以传 null
 */
public class StringUtils {
    private static WeakReference<StringUtils> instance;

    private StringUtils() {
    }

    public static StringUtils Instance() {
        StringUtils helper = instance == null ? null : instance.get();
        if (helper == null) {
            helper = new StringUtils();
            instance = new WeakReference<StringUtils>(helper);
        }
        return helper;
    }

    // null 或 ""
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    // null、"" 或只有空白字符
    public static boolean isBlank(CharSequence str) {
        if (isEmpty(str)) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            // Character.isWhitespace does not count the no-break space U+00A0, so a string made
            // only of those is not blank.
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    // null 的长度为 0
    public static int length(CharSequence str) {
        return str == null ? 0 : str.length();
    }

    // 两个都是 null 时相等
    public boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        // Compares character content through toString, so a StringBuilder and a String with the
        // same characters are equal.
        return a.toString().equals(b.toString());
    }
}

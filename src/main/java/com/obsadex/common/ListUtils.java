/*
 * Null-tolerant list helpers: a null list counts as size 0 and as empty.
 */
package com.obsadex.common;

import java.util.List;

/**
 * 列表工具, 可以传 null
 */
public class ListUtils {

    public static int getSize(List<?> list) {
        return list == null ? 0 : list.size();
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}

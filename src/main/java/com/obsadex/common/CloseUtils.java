/*
 * Closes any number of streams in the given order and skips null entries; a close that throws
 * IOException is printed, and the remaining streams are still closed.
 */
package com.obsadex.common;

import java.io.Closeable;
import java.io.IOException;

/**
 * 关闭流
 */
public class CloseUtils {

    // null 跳过, 关闭失败只打印
    public static void closeIO(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable == null) {
                continue;
            }
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

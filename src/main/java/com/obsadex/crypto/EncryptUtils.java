package com.obsadex.crypto;

import java.nio.charset.Charset;

/**
 * 加密工具
 */
public class EncryptUtils {

    /**
     * 字符串按 UTF-8 取 MD5, 32 位小写; null 返回 null
     */
    public static String md5(String str) {
        if (str == null) {
            return null;
        }
        return MD5.getMessageDigest(str.getBytes(Charset.forName("UTF-8")));
    }
}

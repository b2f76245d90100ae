/*
 * Validates input formats with a precompiled static regex; the instance behind the WeakReference
 * holds no state.
 */
package com.obsadex.common;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class MatchHelper {
    private static WeakReference<MatchHelper> _instance;

    // 大陆手机号: 1 开头, 第二位 3-9, 共 11 位
    private static final Pattern MOBILE_S = Pattern.compile("^1[3-9]\\d{9}$");

    private MatchHelper() {
    }

    public static MatchHelper Instance() {
        MatchHelper helper = _instance == null ? null : _instance.get();
        if (helper == null) {
            helper = new MatchHelper();
            _instance = new WeakReference<MatchHelper>(helper);
        }
        return helper;
    }

    /**
     * 手机号(简单校验)
     */
    public boolean isMobileNO_S(String mobile) {
        if (StringUtils.isEmpty(mobile)) {
            return false;
        }
        // matches() must cover the whole string, so a leading "+86", spaces or dashes make an
        // otherwise valid number fail.
        return MOBILE_S.matcher(mobile).matches();
    }
}

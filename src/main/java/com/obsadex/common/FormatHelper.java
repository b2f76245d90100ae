/*
 * Formats numbers as display strings through a weakly held shared instance, always truncating
 * surplus digits toward zero instead of rounding.
 */
package com.obsadex.common;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * <p>
 * 数字格式化助手
 * </p>
 */
public class FormatHelper {
    //----------------------- singleton -----------------------------//
    private static WeakReference<FormatHelper> _instance;

    private FormatHelper() {
    }

    public static FormatHelper Instance() {
        FormatHelper helper = _instance == null ? null : _instance.get();
        if (helper == null) {
            helper = new FormatHelper();
            _instance = new WeakReference<FormatHelper>(helper);
        }
        return helper;
    }

    /**
     * patternCny always shows two decimals and groups thousands, so with truncation 1234.567 gives
     * "1,234.56"; patternCnyB drops trailing zero decimals, so 1234.5 gives "1,234.5".
     */
    public static final String patternCny = "#,###,##0.00";// 人民币表示
    public static final String patternCnyB = "#,###,###.##";// 人民币表示
    private static final RoundingMode mode = RoundingMode.DOWN;// 舍入方式

    // 格式化,精度截取。该方法可以截取小数点精度
    public String format(String pattern, double value) {
        // A new DecimalFormat is built per call, so no formatter state is shared between callers.
        DecimalFormat df = new DecimalFormat(pattern);
        df.setRoundingMode(mode);
        return df.format(value);
    }

    public String format(String pattern, BigDecimal value) {
        DecimalFormat df = new DecimalFormat(pattern);
        df.setRoundingMode(mode);
        return df.format(value);
    }

    //  格式化成人民币
    public String formatCny(double value) {
        return format(patternCny, value);
    }

    //  转为字符串, 最多保留8位小数, 小于 1e-8 时返回 "0"
    public String double2Str(Double number, boolean useGrouping) {
        // Every value below 1e-8, negatives included, returns "0". Otherwise up to 8 decimals are
        // kept by truncation in the default locale: 1234.123456789 with grouping on gives
        // "1,234.12345678" in an English locale.
        if (number < 0.00000001) {
            return "0";
        }
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(8);
        nf.setRoundingMode(mode);
        nf.setGroupingUsed(useGrouping);
        return nf.format(number);
    }
}

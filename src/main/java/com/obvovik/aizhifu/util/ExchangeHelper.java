/*
 * Formats money amounts for display, always rounding toward zero. It also parses amount strings
 * into BigDecimal and checks whether a balance covers a needed amount. A single instance is kept
 * behind a SoftReference and rebuilt whenever the garbage collector clears it. The instance holds
 * only constants, so a rebuilt instance formats the same way.
 */
package com.obvovik.aizhifu.util;

import java.lang.ref.SoftReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 一些转化信息的区域
 */

public class ExchangeHelper {

    private final String zero = "0";
    private final String zero_1 = "0.0";

    private static SoftReference<ExchangeHelper> _instance;

    private ExchangeHelper() {

    }

    public static ExchangeHelper Instance() {
        ExchangeHelper helper = _instance == null ? null : _instance.get();
        if (helper == null) {
            helper = new ExchangeHelper();
            _instance = new SoftReference<ExchangeHelper>(helper);
        }
        return helper;
    }

    public String double2Str(Double d) {
        return double2Str(d, false);
    }

    private final static double minValue = 1.0e-8;

    public String double2Str(Double d, boolean useGrouping) {
        // Anything below 1e-8, negatives included, prints "0". A null argument fails when it is
        // unboxed here.
        if (d < minValue) {
            return zero;
        }
        // Uses the default locale's number format with at most 8 decimals, truncated: 1.123456789
        // gives "1.12345678".
        NumberFormat ddf1 = NumberFormat.getNumberInstance();
        ddf1.setMaximumFractionDigits(8);
        ddf1.setRoundingMode(mode);
        ddf1.setGroupingUsed(useGrouping);
        return ddf1.format(d);
    }

    private final static String patternCny = "#,###,##0.00";
    private final static String patternEth = "#,###,###.########";
    private final static String patternAcce = "#,###,###.########";

    /**
     * Adds 0.01 to the parsed value before formatting: "1.5" gives "1.51". An unparsable string
     * returns "0.0".
     */
    public String acceAddTx(String src) {
        BigDecimal bigDecimal;
        try {
            bigDecimal = new BigDecimal(src);
        } catch (Exception e) {
            e.printStackTrace();
            return zero_1;
        }
        return formatAcce(bigDecimal.add(new BigDecimal("0.01")));


    }

    /**
     * 格式化 fb
     */
    public String formatAcce(BigDecimal src) {
        // No grouping and up to 8 decimals with trailing zeros dropped: 1.510 gives "1.51".
        return format(patternAcceN, src);
    }

    private final static String patternAcceN = "#.########";
    private final static RoundingMode mode = RoundingMode.DOWN;

    public String formatCny(double src) {
        // Exactly zero prints "0" rather than "0.00". Otherwise 1234.567 gives "1,234.56", because
        // DOWN truncates.
        if (src == 0)
            return zero;
        return format(patternCny, src);
    }

    public String formatCnyA(double src) {
        return "¥" + formatCny(src);
    }

    private String format(String pattern, double src) {
        DecimalFormat df = new DecimalFormat(pattern);
        df.setRoundingMode(mode);
        return df.format(src);
    }

    private String format(String pattern, BigDecimal src) {
        DecimalFormat df = new DecimalFormat(pattern);
        df.setRoundingMode(mode);
        return df.format(src);
    }

    //比较金额是否够
    public boolean isBalanceSufficient(String cny, BigDecimal needAcce) {
        try {
            BigDecimal credit = new BigDecimal(cny);
            credit = credit.add(new BigDecimal("0.01"));
            // Succeeds when cny + 0.01 >= needAcce. For example, "9.99" against 10 gives 10.00,
            // which compares equal, so the result is true. A parse failure, or a null needAcce,
            // makes the exception path return false.
            return credit.compareTo(needAcce) != -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}

/*
 * Wraps the map returned by the payment SDK's payV2 call by copying its resultStatus, result and
 * memo entries into fields. A null map leaves all three null, and keys absent from the map also
 * read as null. toString joins all three on one line.
 */
package com.obvovik.aizhifu.bean;

import java.util.Map;

/**
 * 支付 SDK payV2 返回的结果：resultStatus（9000 成功，6001 取消）、result、memo
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            // Only the null-map case returns early; an empty map gives the same all-null result.
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}

/*
 * Stand-in for the Alipay SDK's PayTask (alipaySdk, which no registry serves). No payment is
 * ever made: every order is answered as cancelled by the user (resultStatus "6001"), never as
 * paid ("9000").
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String TAG = "PayTask";

    public PayTask(Activity activity) {
    }

    /**
     * 支付，返回 resultStatus、result、memo
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Log.i(TAG, "payV2 " + orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}

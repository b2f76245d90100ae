package com.obvovik.aizhifu;

import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * Tests only: makes the payment stand-in answer with the given status ("9000" paid by default),
 * and notes the order string it was handed and whether it ran off the main thread. Used with
 * {@code @Config(shadows = ShadowPayTask.class, instrumentedPackages = "com.alipay.sdk.app")}.
 */
@Implements(PayTask.class)
public class ShadowPayTask {
    public static volatile String status = "9000";
    public static volatile String orderInfo;
    public static volatile boolean onWorker;

    /** Called before each test that uses the shadow. */
    public static void reset(String answer) {
        status = answer;
        orderInfo = null;
        onWorker = false;
    }

    @Implementation
    protected Map<String, String> payV2(String info, boolean isShowPayLoading) {
        orderInfo = info;
        onWorker = !Looper.getMainLooper().isCurrentThread();
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}

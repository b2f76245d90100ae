/*
 * Wraps Umeng analytics. init configures the SDK for a phone, turns its logging on or off, and
 * enables capture of uncaught exceptions. reportError writes a tagged message to the log and to
 * Umeng. onResume and onPause pass lifecycle events through.
 */
package com.obvovik.aizhifu.util;

import android.content.Context;

import com.obsadex.common.LogUtils;
import com.obsadex.common.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class UmUtils {


    /**
     * 统计初始化
     */
    public static void init(Context context, Boolean isLog) {
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled(isLog);
        MobclickAgent.setCatchUncaughtExceptions(true);
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    /**
     * 报错
     */
    public static void reportError(Context mContext, String tag, String message) {
        // A null context returns early, so nothing is logged either.
        if (mContext == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isEmpty(tag)) {
            // The message is joined directly after the tag without a separator: tag "A" and
            // message "x" give "TAG:Ax".
            sb.append("TAG:").append(tag);
        }
        sb.append(message);
        LogUtils.e(sb.toString());
        MobclickAgent.reportError(mContext, sb.toString());
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}

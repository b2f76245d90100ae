/*
 * Application entry point. On process start it stores itself in a static field and initializes
 * ltLibrary and UmUtils with a debug flag read from the manifest. It also creates, on first
 * request, the one NotificationCenter it hands to callers.
 */
package com.obvovik.aizhifu;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.obsadex.app.NotificationCenter;
import com.obsadex.ltLibrary;
import com.obvovik.aizhifu.util.UmUtils;

/**
 * 程序入口：初始化工具库和统计，持有全局通知中心
 */
public class App extends Application {

    /**
     * Set in onCreate and null before that runs.
     */
    public static App app;

    private NotificationCenter mNotificationCenter;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // Debug follows the manifest's debuggable flag, since the build writes no BuildConfig.
        boolean debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        ltLibrary.init(this, debug);
        UmUtils.init(this, debug);
    }

    public NotificationCenter getNotificationCenter() {
        // Created on the first call and returned on later calls; this path has no locking.
        if (mNotificationCenter == null) {
            mNotificationCenter = new NotificationCenter();
        }
        return mNotificationCenter;
    }
}

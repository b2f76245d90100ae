/*
 * Reads the app's version and manifest meta-data through the PackageManager. The version getters
 * use the static context set by ltLibrary.init and fall back to defaults on failure, while
 * getMetaDataValue uses the caller's context and throws instead. One instance is cached behind a
 * soft reference and can be rebuilt after the collector clears it.
 */
package com.obsadex.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.obsadex.common.StringUtils;
import com.obsadex.ltLibrary;

import java.lang.ref.SoftReference;

/**
 * 获取APP的信息
 */
public class AppHelper {

    private static SoftReference<AppHelper> instance;

    public static AppHelper Instance(){
        AppHelper helper = instance == null ? null : instance.get();
        // A new helper is built when none is cached or the reference was cleared; it holds no
        // state, so a fresh one behaves the same.
        if (helper == null) {
            helper = new AppHelper();
            instance = new SoftReference<>(helper);
        }
        return helper;
    }


    /**
     * 获得应用版本
     */
    public String getAppVersionName() {
        String vsName = null;
        try {
            PackageManager pm = ltLibrary.context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ltLibrary.context.getPackageName(), 0);
            vsName = pi.versionName;
        } catch (Exception ne) {
            ne.printStackTrace();
        }
        // A failed lookup and a blank versionName both yield "UNKNOWN".
        if (StringUtils.isBlank(vsName)) {
            vsName = "UNKNOWN";
        }
        return vsName;
    }

    /**
     * 获得应用版本Code
     */
    public int getAppVersionCode() {
        int ver = 0;
        try {
            PackageManager pm = ltLibrary.context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ltLibrary.context.getPackageName(), 0);
            ver = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns 0 when the lookup throws.
        return ver;
    }

    /**
     * 获取metaData
     */
    public String getMetaDataValue(Context context, String key) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        Object api_value = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                api_value = applicationInfo.metaData.get(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not read the name in the manifest file.", e);
        }
        // A missing key or one mapped to null throws. Any other value, such as an integer, is
        // returned through toString.
        if (api_value == null) {
            throw new RuntimeException("The name '" + key + "' is not defined in the manifest file's meta data.");
        }
        return api_value.toString();
    }
}

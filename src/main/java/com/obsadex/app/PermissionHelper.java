/*
 * Wraps runtime permission checks. Requests go through an RxPermissions instance bound to the
 * activity given to the constructor, and results are handed to a listenerResult callback. The
 * static methods use the library-wide ltLibrary.context instead of the activity. Below Android 6.0
 * the requests and isHavePermission report success without asking, since permissions there are
 * granted at install time.
 */
package com.obsadex.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.obsadex.listener.listenerResult;
import com.obsadex.ltLibrary;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class PermissionHelper {
    private Activity act;
    private RxPermissions rxPermissions;
    public PermissionHelper(AppCompatActivity activity){
        act = activity;
        rxPermissions = new RxPermissions(activity);
    }

    public void requestPermission(final listenerResult listener, String... permissions) {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            // RxPermissions emits one Boolean for the whole request, true only when every listed
            // permission is granted. With a null listener the result is simply dropped.
            rxPermissions.request(permissions)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if(listener!=null){
                                listener.isSuccess(aBoolean);
                            }
                        }
                    });
        }else{
            if(listener!=null){
                listener.isSuccess(true);
            }
        }
    }

    public void sdCard(listenerResult listener){
        requestPermission(listener,Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void camera(listenerResult listener){
        requestPermission(listener,Manifest.permission.CAMERA);
    }

    public boolean isGranted(String permission){
        return rxPermissions.isGranted(permission);
    }
    /**
     * Opens this app's details screen in system settings, where the user can grant permissions by
     * hand; the package: URI picks the app by its package name.
     */
    private static void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + ltLibrary.context.getPackageName()));
        ltLibrary.context.startActivity(intent);
    }

    public static boolean isHavePermission(String strPermission){
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || (ltLibrary.context.checkCallingOrSelfPermission(strPermission) == PackageManager.PERMISSION_GRANTED);
    }


    /**
     * 是否有安装应用权限
     *  android 8.0 以上要申请权限
     */
    public boolean haveInstallPermission() {
        boolean res;
        // 先判断是否有安装未知来源应用的权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8.0 the user must allow this app as a source of installs. Earlier
            // versions have no such per-app check here, so true is returned.
            res = act.getPackageManager().canRequestPackageInstalls();
        }
        else {
            res = true;
        }
        return res;
    }

}

package com.obsadex.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.obsadex.listener.InstallCallBack;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.SoftReference;

/**
 * 常用的系统 Intent.
 * Android 7.0 起文件通过 FileProvider 分享, 清单里需声明 authority 为 "包名.fileprovider" 的
 * androidx.core.content.FileProvider.
 */
public class IntentHelper {

    private static SoftReference<IntentHelper> instance;

    public static IntentHelper Instance() {
        IntentHelper helper = instance == null ? null : instance.get();
        if (helper == null) {
            helper = new IntentHelper();
            instance = new SoftReference<>(helper);
        }
        return helper;
    }

    private IntentHelper() {
    }

    private static String getFileProviderAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    // 7.0 起用 content://, 之前用 file://
    private Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FileProvider throws IllegalArgumentException when the file lies outside the paths
            // configured for this authority; in installAPK that ends in onFail.
            return FileProvider.getUriForFile(context, getFileProviderAuthority(context), file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 打开系统安装界面安装 apk; 界面打开后回调 onSuccess, 文件不存在或无法打开时回调 onFail
     */
    public void installAPK(Activity act, String path, InstallCallBack callBack) {
        try {
            File file = new File(path);
            if (!file.exists()) {
                throw new FileNotFoundException(path);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Starts the installer in a separate task from the calling activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(getUriForFile(act, file), "application/vnd.android.package-archive");
            act.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            if (callBack != null) callBack.onFail(e);
            return;
        }
        // onSuccess only means the installer screen was started, not that the package got
        // installed.
        if (callBack != null) callBack.onSuccess();
    }

    /**
     * 打开相机拍照, 照片存到 outPath, 结果在 onActivityResult(requestCode) 返回
     */
    public void openCameraForResult(Activity act, String outPath, int requestCode) {
        File file = new File(outPath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // An old photo must not be taken for the new one.
        if (file.exists()) {
            file.delete();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(act, file));
        // The camera app writes the photo through this Uri, so it needs write permission as well
        // as read.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开"安装未知应用"设置页(Android 8.0 起), 返回时回调 onActivityResult(requestCode)
     */
    @TargetApi(Build.VERSION_CODES.O)
    public void startInstallPermissionSettingActivity(Activity act, int requestCode) {
        // @TargetApi only silences the lint check, so callers must confirm that SDK_INT is at
        // least 26 before calling this.
        Uri packageURI = Uri.parse("package:" + act.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        act.startActivityForResult(intent, requestCode);
    }
}

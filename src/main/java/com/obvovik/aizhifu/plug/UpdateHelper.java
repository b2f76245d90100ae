/*
 * Runs an in-app upgrade. update stores the download URL, version and release notes. On Android O
 * and later it checks whether this app may install packages: if it may not, it opens the system
 * settings screen; otherwise it starts the download. download shows a progress dialog and an
 * InstallHelper download, whose callbacks start, advance and complete that dialog. Once the
 * download completes, the APK's file mode is changed and the APK is handed to the installer. A
 * successful install ends the process; a failed download or install closes the dialogs and shows
 * an error dialog.
 */
package com.obvovik.aizhifu.plug;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;

import com.obsadex.app.InstallHelper;
import com.obsadex.app.IntentHelper;
import com.obsadex.common.FileHelper;
import com.obsadex.common.LogUtils;
import com.obsadex.listener.InstallCallBack;
import com.obsadex.listener.OnDialogClickListener;
import com.obsadex.system.ToastFactory;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.l.onDialogCountDownListener;
import com.obvovik.aizhifu.util.UmUtils;
import com.obvovik.aizhifu.view.DialogFactory;
import com.obvovik.aizhifu.view.DialogFileDown;

import java.io.IOException;

/**
 * 应用内升级
 */

public class UpdateHelper {

    /**
     * Used as the tag in the error report sent when installation fails.
     */
    private final String TAG = getClass().getSimpleName();
    private Activity act;
    private ToastFactory mToastFactory;
    private String url;
    private String version;
    private String content;

    private DialogFactory mDialogFactory;
    /**
     * Created anew on each download. Every callback checks isShowing, so progress arriving after
     * the dialog has closed is dropped.
     */
    private DialogFileDown mDialogFileDown;

    public UpdateHelper(Activity activity) {
        this.act = activity;
        mToastFactory = new ToastFactory(act);
    }

    public void update(String url, String version, String content) {
        this.url = url;
        this.version = version;
        this.content = content;
        // From API 26 the right to install packages is granted per app, so it must be checked
        // before downloading. Older versions skip this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (act.getPackageManager().canRequestPackageInstalls()) {
                download();
            } else {
                // Installing is allowed in the system settings, not asked at run time; ActIndex
                // retries the upgrade when that screen returns (GET_UNKNOWN_APP_SOURCES).
                IntentHelper.Instance().startInstallPermissionSettingActivity(act, 10020);
                mToastFactory.show(R.string.tip_install_8);
            }
        } else {
            download();
        }
    }

    private void download() {
        // The version and notes stored by update are shown here, so update must set them before
        // download runs.
        mDialogFileDown = new DialogFileDown(act);
        mDialogFileDown.show(version, content, new onDialogCountDownListener() {
            @Override
            public void onTimeOver() {

            }

            @Override
            public void onClickLeftButton() {

            }

            @Override
            public void onClickRightButton() {

            }

            @Override
            public void onClose() {

            }
        });
        // The APK is saved under a fixed file name in the app's internal cache directory, joined
        // with a trailing "/".
        InstallHelper installHelper = new InstallHelper(act, url, FileHelper.Instance().getInternalCacheDirectory().getAbsolutePath() + "/", "whale.apk", new InstallHelper.DownloadCallBack() {
            @Override
            public void onStart() {
                if (mDialogFileDown != null && mDialogFileDown.isShowing()) {
                    mDialogFileDown.start();
                }
            }

            @Override
            public void onComplete(String apkPath) {
                LogUtils.e("apk path:" + apkPath);
                if (mDialogFileDown != null && mDialogFileDown.isShowing()) {
                    mDialogFileDown.complete();
                }
                //安装应用
                String[] perms = {"chmod", "644", apkPath};
                // chmod 644 leaves the owner read-write and gives everyone else read access.
                // start() returns without waiting for chmod to exit, and an IOException is only
                // printed, so installAPK runs in every case.
                ProcessBuilder processBuilder = new ProcessBuilder(perms);
                try {
                    processBuilder.start();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                IntentHelper.Instance().installAPK(act, apkPath, new InstallCallBack() {
                    @Override
                    public void onSuccess() {
                        closeAllDialog();
                        mToastFactory.show(R.string.upgrade_install);
                        // After the installer reports success, the whole process is ended.
                        System.exit(0);
                    }

                    @Override
                    public void onFail(Exception e) {
                        closeAllDialog();
                        // The exception text is both reported to analytics and shown to the user.
                        UmUtils.reportError(act, TAG, "安装失败：" + e.getMessage());
                        showDialog("升级出现错误，安装失败：" + e.getMessage());
                    }
                });
            }

            @Override
            public void onLoading(long total, long current) {
                if (mDialogFileDown != null && mDialogFileDown.isShowing()) {
                    // The callback passes (total, current), but updateView takes (current, total),
                    // so the arguments are swapped on purpose.
                    mDialogFileDown.updateView(current, total);
                }
            }

            @Override
            public void onFail(Exception e) {
                closeAllDialog();
                // A download failure shows a fixed message without the exception detail.
                showDialog("升级出现错误，下载失败");
            }
        });
        installHelper.downloadAPK();
    }

    /**
     * Does nothing if the activity is finishing. It reuses one DialogFactory and closes any
     * visible dialog first, so at most one message dialog is open.
     */
    private void showDialog(String title, String content, String left, String right, int gravity, OnDialogClickListener listener) {
        if (act == null || act.isFinishing()) {
            return;
        }
        if (mDialogFactory == null) {
            mDialogFactory = new DialogFactory(act);
        }
        if (mDialogFactory.isShow()) {
            mDialogFactory.close();
        }
        mDialogFactory.show(title, content, left, right, gravity, listener);
    }

    private void showDialog(String content) {
        // Message-only dialog: no title, no button labels and no listener, with the text centred
        // horizontally.
        showDialog(null, content, null, null, Gravity.CENTER_HORIZONTAL, null);
    }

    /**
     * Called before showing errors and on success, so neither the progress dialog nor an old
     * message dialog stays on screen.
     */
    private void closeAllDialog() {
        if (mDialogFactory != null && mDialogFactory.isShow()) {
            mDialogFactory.close();
        }
        if (mDialogFileDown != null && mDialogFileDown.isShowing()) {
            mDialogFileDown.closeSelf();
        }
    }
}

/*
 * Shows a download dialog at the bottom of the screen that the user cannot dismiss. show fills in
 * the version and description text and keeps the listener. updateView turns byte counts into a
 * whole percentage for the bar and writes the total size once. start and complete set the bar to 0
 * and 100, and closeSelf dismisses the dialog. The context must be an Activity, because show and
 * isShow cast it to check whether it is finishing.
 */
package com.obvovik.aizhifu.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsadex.common.ConvertHelper;
import com.obsadex.common.StringUtils;
import com.obsadex.phone.ScreenHelper;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.l.onDialogCountDownListener;

public class DialogFileDown extends AlertDialog {
    private final String TAG = "DialogFileDown";
    private Context mContext;
    private RelativeLayout rl_main;
    private TextView tv_version;
    private TextView tv_content;
    private TextView tv_size;
    private ProgressBar progressBar;
    private onDialogCountDownListener listener = null;
    private long finishedSize = 0;
    /**
     * Holds the first nonzero total seen; neither show nor closeSelf resets it, so the size label
     * keeps that value for the life of this object.
     */
    private long totalSize = 0;
    /**
     * The last percentage written to the bar, kept so repeated values skip the redraw.
     */
    int progress = 0;

    public DialogFileDown(Context context) {
        super(context, R.style.dialog_my);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        getWindow().setContentView(R.layout.dialog_file_down);
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ScreenHelper.getScreenWidth();
        // Height keeps a 300:420 ratio to the screen width; 1080 px wide gives 1080*300/420 = 771
        // px after integer division.
        lp.height = lp.width * 300 / 420;
        getWindow().setAttributes(lp);
        init();
    }

    private void init() {
        tv_size = (TextView) findViewById(R.id.tv_size);

        rl_main = (RelativeLayout) findViewById(R.id.rl_main);
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_content = (TextView) findViewById(R.id.tv_content);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }

    public void show(String version, String content, onDialogCountDownListener onCountDownListener) {
        if (((Activity) mContext).isFinishing()) {
            return;
        }
        // A dialog that is already visible is dismissed and shown again before its text is
        // replaced.
        if (isShow()) {
            dismiss();
        }
        show();
        // An empty or missing value shows the placeholder 未知 instead of a blank line.
        if (StringUtils.isEmpty(version)) {
            tv_version.setText("未知");
        } else {
            tv_version.setText(version);
        }

        if (StringUtils.isEmpty(content)) {
            tv_content.setText("未知");
        } else {
            tv_content.setText(content);
        }
        listener = onCountDownListener;
    }

    public void closeSelf() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void updateView(long finishedSize, long totalSize) {
        if (!isShow()) {
            return;
        }

        // While the stored total is still 0, each call tries again, so a first call with a total
        // of 0 leaves the size label unset.
        if (this.totalSize == 0) {
            this.totalSize = totalSize;
            if (tv_size != null) {
                tv_size.setText(ConvertHelper.Instance().simpleFormatSize(totalSize));
            }
        }

        if (totalSize != 0) {
            // Uses the total passed in, not the stored one; 512 of 2048 bytes gives 51200/2048 =
            // 25.
            int p = (int) (finishedSize * 100 / totalSize);

            if (progress != p) {
                progress = p;
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                }
            }
        }
    }

    private boolean isShow() {
        if (((Activity) mContext).isFinishing()) {
            return false;
        }
        if (!isShowing()) {
            return false;
        }
        return true;
    }

    public void start() {
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
    }

    public void complete() {
        if (progressBar != null) {
            progressBar.setProgress(100);
        }
    }
}

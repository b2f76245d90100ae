/*
 * Shows a 150 dp square loading dialog with a spinning image and an optional message. show starts
 * the animation and sets the cancel listener. close stops the animation before the base class
 * closes the dialog.
 */
package com.obvovik.aizhifu.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsadex.Base.BaseDialog;
import com.obsadex.common.ConvertHelper;
import com.obsadex.phone.ScreenHelper;
import com.obvovik.aizhifu.R;

public class DialogProgress extends BaseDialog {
    private ImageView loadingImage;
    private TextView msgTt;
    Animation loadingAnimation;

    public DialogProgress(Activity mActivity) {
        super(mActivity, R.style.dialog_no_border);
        this.mActivity = mActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(true);
        setCancelable(true);
        getWindow().setContentView(R.layout.progress_dialog);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ScreenHelper.Instance().dip2px(150);
        lp.height = ScreenHelper.Instance().dip2px(150);
        getWindow().setAttributes(lp);
        init();
    }

    private void init() {
        loadingImage = (ImageView) findViewById(R.id.img);
        msgTt = (TextView) findViewById(R.id.message);
        // mActivity is assigned in the constructor, so it is already set when onCreate loads the
        // animation.
        loadingAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.load_animation);
    }

    public void show(Object message, DialogInterface.OnCancelListener listener) {
        if (!showDialog()) {
            return;
        }

        loadingImage.startAnimation(loadingAnimation);
        // A null message keeps the previous text; an Integer is read as a string resource id, and
        // anything else goes through ConvertHelper.getStr.
        if (message != null) {
            if (message instanceof Integer) {
                msgTt.setText((int) message);
            } else {
                msgTt.setText(ConvertHelper.Instance().getStr(message));
            }
        }

        // Replaces any earlier cancel listener; passing null removes it.
        setOnCancelListener(listener);
    }

    @Override
    public void close() {
        // loadingImage stays null until onCreate runs, so close can be called before the dialog's
        // views exist.
        if (loadingImage != null)
            loadingImage.clearAnimation();
        super.close();
    }
}

/*
 * Builds a reusable two-button message dialog from the common layout. onCreate sizes the window
 * and binds the title, content and button views. show fills those views from Integer resource ids
 * or other values, picks which parts are visible and stores the listener. Each button tap and each
 * cancel calls close() and then the listener from the latest show call, so show needs the views
 * that onCreate binds.
 */
package com.obvovik.aizhifu.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obsadex.Base.BaseDialog;
import com.obsadex.common.ConvertHelper;
import com.obsadex.listener.OnDialogClickListener;
import com.obsadex.phone.ScreenHelper;
import com.obvovik.aizhifu.R;

public class DialogFactory extends BaseDialog {
    TextView tv_title;
    TextView tv_content;
    TextView tv_left;
    TextView tv_right;
    View line;
    View view_left;
    View view_right;

    /**
     * Replaced on each show call, so taps and cancels report to the latest caller; null means no
     * callback runs.
     */
    private OnDialogClickListener listener = null;

    public DialogFactory(Activity mActivity) {
        super(mActivity, R.style.dialog_my);
        this.mActivity = mActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setContentView(R.layout.dialog_common);
        // Width is the screen width minus 70 dp of margin; on a 1080 px screen where 70 dp is 210
        // px, that gives 870 px.
        setDialogSize(ScreenHelper.getScreenWidth() - ScreenHelper.Instance().dip2px(70), 0);
        // A back press or an outside touch cancels the dialog; this closes it and reports onClose,
        // apart from the button callbacks.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                close();
                if(listener!=null){
                    listener.onClose();
                }
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);

        view_left = findViewById(R.id.view_left);
        view_right = findViewById(R.id.view_right);
        line = findViewById(R.id.line);

        // The label and the surrounding view of each side share one handler, so a tap anywhere on
        // a button counts.
        tv_left.setOnClickListener(clickListener);
        tv_right.setOnClickListener(clickListener);
        view_left.setOnClickListener(clickListener);
        view_right.setOnClickListener(clickListener);
    }

    /**
     * @param title        标题
     * @param content      内容
     * @param button_left  左按钮文字
     * @param button_right 右按钮文字
     * @param gravity      内容对齐方式，-1 表示不修改
     * @param listener     监听器
     */
    public DialogFactory show(Object title, Object content, Object button_left, Object button_right,int gravity, OnDialogClickListener listener) {
        // When showDialog() returns false, the views are left as they were and no listener is
        // stored.
        if (!showDialog()) {
            return this;
        }
        if (title == null) {
            tv_title.setVisibility(View.GONE);
        } else {
            // An Integer is read as a string resource id; any other value goes through
            // ConvertHelper.getStr.
            if (title instanceof Integer) {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText((int) title);
            } else {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(ConvertHelper.Instance().getStr(title));
            }
        }

        // A null content keeps the text from an earlier show; a value that is not an Integer must
        // be a CharSequence, or the cast throws.
        if (content != null) {
            if (content instanceof Integer) {
                tv_content.setText((int)content);
            }else {
                tv_content.setText((CharSequence)content);
            }
        }

        if(gravity!=-1){
            tv_content.setGravity(gravity);
        }

        // A null left label does not hide the left button; its visibility and text stay as they
        // were.
        if (button_left != null) {
            view_left.setVisibility(View.VISIBLE);
            if (button_left instanceof Integer) {
                tv_left.setText((int)button_left);
            }else {
                tv_left.setText((CharSequence) button_left);
            }
        }

        // The divider line is hidden along with the right button, which leaves a single button.
        if (button_right == null) {
            line.setVisibility(View.GONE);
            view_right.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
            view_right.setVisibility(View.VISIBLE);
            if (button_right instanceof Integer) {
                tv_right.setText((int) button_right);
            }else {
                tv_right.setText((CharSequence) button_right);
            }
        }
        this.listener = listener;
        return this;
    }



    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener is read at tap time, so one replaced by a later show call gets the
            // event.
            switch (v.getId()) {
                case R.id.tv_left:
                case R.id.view_left:
                    close();
                    if (listener != null) {
                        listener.onClickLeftButton();
                    }
                    break;
                case R.id.tv_right:
                case R.id.view_right:
                    close();
                    if (listener != null) {
                        listener.onClickRightButton();
                    }
                    break;

            }
        }
    };
}

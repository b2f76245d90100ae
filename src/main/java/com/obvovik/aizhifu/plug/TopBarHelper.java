/*
 * Binds a top bar layout: a left image button, a right image button and a title text. Clicks on
 * both buttons go through onClick to an optional onBarClickBack. Without a callback, the left
 * button finishes the activity and the right button does nothing. Every setter checks for null, so
 * a null view passed to the constructor turns them all into no-ops.
 */
package com.obvovik.aizhifu.plug;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsadex.app.ResHelper;
import com.obvovik.aizhifu.R;

/**
 * 常用bar
 */
public class TopBarHelper implements View.OnClickListener {

    private Activity mActivity;
    private View mView;

    private ImageView iv_bar_left;
    private ImageView iv_bar_right;
    private TextView tv_bar_title;

    private onBarClickBack mBarClickBack;

    /**
     * view may be null. In that case every child field stays null and the bar is inert.
     */
    public TopBarHelper(Activity activity, View view) {
        this.mActivity = activity;
        init(view);
    }

    private void init(View view) {
        if (view != null) {
            mView = view;
            // The ids are looked up inside the given bar view, not in the whole activity layout.
            iv_bar_left = (ImageView) mView.findViewById(R.id.iv_bar_left);
            iv_bar_right = (ImageView) mView.findViewById(R.id.iv_bar_right);
            tv_bar_title = (TextView) mView.findViewById(R.id.tv_bar_title);
            iv_bar_left.setOnClickListener(this);
            iv_bar_right.setOnClickListener(this);
        }
    }

    /**
     * An Integer is treated as a string resource id. Any other object is shown through
     * String.valueOf, so for example 12L displays "12".
     */
    public void setTitle(Object title) {
        if (tv_bar_title != null && title != null) {
            if (title instanceof Integer) {
                tv_bar_title.setText((Integer) title);
            } else {
                tv_bar_title.setText(String.valueOf(title));
            }
        }
    }

    public void setTitleColor(int color) {
        if (tv_bar_title != null) {
            tv_bar_title.setTextColor(color);
        }
    }

    /**
     * Applies the blue theme in one step: blue background drawable, white back arrow and white
     * title colour.
     */
    public void setBgBlue() {
        if (mView != null) {
            mView.setBackgroundResource(R.drawable.bg_blue_title);
        }
        setLeftImage(R.drawable.img_back_w);
        setTitleColor(ResHelper.Instance().getColor(R.color.White));
    }

    public void setCallBack(onBarClickBack callBack) {
        this.mBarClickBack = callBack;
    }

    public interface onBarClickBack {
        void onLeft();

        void onRight();
    }

    public void setLeftVisibility(int visibility) {
        if (iv_bar_left != null) {
            iv_bar_left.setVisibility(visibility);
        }
    }

    public void setRightVisibility(int visibility) {
        if (iv_bar_right != null) {
            iv_bar_right.setVisibility(visibility);
        }
    }

    public void setLeftImage(int res) {
        if (iv_bar_left != null) {
            iv_bar_left.setImageResource(res);
        }
    }

    public void setRightImage(int res) {
        if (iv_bar_right != null) {
            iv_bar_right.setImageResource(res);
        }
    }

    /**
     * The argument goes to setBackgroundColor, so it must be a colour value, not a resource id.
     */
    public void setBg(int res) {
        if (mView != null) {
            mView.setBackgroundColor(res);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, because one listener serves both buttons.
        switch (v.getId()) {
            case R.id.iv_bar_left:
                // With no callback set, the left button acts as back and closes the hosting
                // activity.
                if (mBarClickBack == null) {
                    mActivity.finish();
                } else {
                    mBarClickBack.onLeft();
                }
                break;
            case R.id.iv_bar_right:
                // A right click without a callback is ignored.
                if (mBarClickBack != null) {
                    mBarClickBack.onRight();
                }
                break;
        }
    }
}

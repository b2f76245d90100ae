/*
 * Android view utilities behind a lazily made, weakly referenced single instance. One method tests
 * whether a touch falls within a view's on-screen bounds; the others set a view's size or margins
 * in pixels. The size setters write into the view's existing layout params, or build plain
 * ViewGroup.LayoutParams when none are attached. Margins are applied only when the attached params
 * already support them.
 */
package com.obsadex.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * View 尺寸、边距与触摸位置
 */
public class ViewHelper {
    /**
     * A weak reference lets the garbage collector drop the helper once no caller holds it, and
     * Instance() then makes a new one.
     */
    private static WeakReference<ViewHelper> _instance;

    private ViewHelper() {
    }

    public static ViewHelper Instance() {
        // The reference may be empty in two ways: it was never made, or its referent was cleared.
        ViewHelper helper = _instance == null ? null : _instance.get();
        if (helper == null) {
            helper = new ViewHelper();
            _instance = new WeakReference<ViewHelper>(helper);
        }
        return helper;
    }

    /**
     * 触摸点是否落在 view 上(屏幕坐标); null 或不可见的 view 返回 false
     */
    public boolean inRangeOfView(View view, MotionEvent ev) {
        if (view == null || ev == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        // The view's screen position is compared with getRawX/getRawY, which are also
        // screen-based, so the test works whatever parent the view sits in. Edges are inclusive: a
        // view at x 100 that is 50 wide matches rawX from 100 to 150.
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        float rawX = ev.getRawX();
        float rawY = ev.getRawY();
        return rawX >= x && rawX <= x + view.getWidth() && rawY >= y && rawY <= y + view.getHeight();
    }

    // 高度 px
    public void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            // With no params attached yet, the width defaults to MATCH_PARENT.
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        lp.height = height;
        view.setLayoutParams(lp);
    }

    // 宽高 px
    public void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        }
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);
    }

    // 外边距 px, 父布局的 LayoutParams 需支持 margin
    public void setMargins(View view, int left, int top, int right, int bottom) {
        // With any other params type, the call does nothing.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.setMargins(left, top, right, bottom);
            // Changing the params in place does not schedule a layout pass, so one is requested
            // here.
            view.requestLayout();
        }
    }
}

/*
 * Shows and hides the soft keyboard through InputMethodManager, which is looked up from the given
 * activity or view context on every call.
 */
package com.obsadex.system;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.ref.WeakReference;

/**
 * 系统功能: 软键盘
 */
public class SystemHelper {
    private static WeakReference<SystemHelper> _instance;

    private SystemHelper() {
    }

    public static SystemHelper Instance() {
        SystemHelper helper = _instance == null ? null : _instance.get();
        if (helper == null) {
            helper = new SystemHelper();
            _instance = new WeakReference<SystemHelper>(helper);
        }
        return helper;
    }

    /**
     * 隐藏软键盘, 返回是否隐藏了(没有焦点 view 时返回 false)
     */
    public boolean hideInput(Activity activity) {
        if (activity == null) {
            return false;
        }
        // The keyboard is hidden through the focused view's window token; without a focused view
        // there is no token to pass.
        View view = activity.getCurrentFocus();
        if (view == null) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow also returns false when the keyboard was not showing.
        return imm != null && imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 给 view 焦点并弹出软键盘
     */
    public void openInput(View view) {
        if (view == null) {
            return;
        }
        // showSoftInput acts on the focused view, so focus is requested first; if the view cannot
        // take focus, the keyboard may not open.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}

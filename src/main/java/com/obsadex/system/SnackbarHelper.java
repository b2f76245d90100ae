/*
 * Shows a message as a TextView laid over the bottom of the page that holds the given view, and
 * removes it after DURATION milliseconds. findParent picks the container. show then dismisses any
 * message still tracked in current, adds the new one and posts its removal. When no FrameLayout is
 * found above the view, a Toast is shown instead. View changes must happen on the UI thread, so
 * show must be called there.
 */
package com.obsadex.system;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obsadex.phone.ScreenHelper;

import java.lang.ref.WeakReference;

/**
 * 底部短消息(不依赖 Material): 一条文字盖在所给 view 所在页面的底部, 过一会自动消失.
 * 用法: SnackbarHelper.make(view, "已保存").messageCenter().show();
 */
public class SnackbarHelper {
    private static final long DURATION = 2000;
    // 同一时间只显示一条, 新的替换旧的
    private static WeakReference<TextView> current;

    private final View view;
    private final String message;
    private int gravity = Gravity.START | Gravity.CENTER_VERTICAL;

    private SnackbarHelper(View view, String message) {
        this.view = view;
        this.message = message;
    }

    public static SnackbarHelper make(View view, String message) {
        return new SnackbarHelper(view, message);
    }

    // 文字居中
    public SnackbarHelper messageCenter() {
        gravity = Gravity.CENTER;
        return this;
    }

    public void show() {
        FrameLayout parent = findParent(view);
        if (parent == null) {
            // Not attached to any FrameLayout: fall back to a toast.
            Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
            return;
        }
        // Removes the previous message at once so two never overlap; that message's own delayed
        // removal later finds no parent and does nothing.
        dismiss(current == null ? null : current.get());

        ScreenHelper sh = ScreenHelper.Instance();
        final TextView tv = new TextView(view.getContext());
        tv.setText(message);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setGravity(gravity);
        // Padding is converted from dp to px through dip2px, so ltLibrary.context must already be
        // set.
        tv.setPadding(sh.dip2px(16), sh.dip2px(14), sh.dip2px(16), sh.dip2px(14));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xE6323232);
        bg.setCornerRadius(sh.dip2px(4));
        tv.setBackground(bg);
        // Swallows taps so they do not reach the views underneath.
        tv.setClickable(true);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        // Gravity.BOTTOM in the layout params plus the 8 dp margins keep the bar off the screen
        // edges. FrameLayout honours this gravity, which is why the parent must be one.
        lp.setMargins(sh.dip2px(8), 0, sh.dip2px(8), sh.dip2px(8));
        parent.addView(tv, lp);
        current = new WeakReference<TextView>(tv);

        tv.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss(tv);
            }
        }, DURATION);
    }

    private static void dismiss(TextView tv) {
        if (tv != null && tv.getParent() instanceof ViewGroup) {
            ((ViewGroup) tv.getParent()).removeView(tv);
        }
    }

    /**
     * 向上找 android.R.id.content, 没有时用最外层的 FrameLayout
     */
    private static FrameLayout findParent(View view) {
        FrameLayout fallback = null;
        View v = view;
        while (v != null) {
            if (v instanceof FrameLayout) {
                if (v.getId() == android.R.id.content) {
                    return (FrameLayout) v;
                }
                // Each FrameLayout passed while walking up replaces the previous fallback, so when
                // there is no content frame the outermost FrameLayout is used.
                fallback = (FrameLayout) v;
            }
            ViewParent p = v.getParent();
            v = p instanceof View ? (View) p : null;
        }
        return fallback;
    }
}

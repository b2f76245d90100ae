package com.obvovik.aizhifu.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 把一个已布局的 View 画成图片
 */
public class Snapshot {

    private View mView;

    public Snapshot(View view) {
        this.mView = view;
    }

    /**
     * Returns null when the view has no size yet or the bitmap cannot be made.
     */
    public Bitmap apply() {
        if (mView == null || mView.getWidth() <= 0 || mView.getHeight() <= 0) {
            return null;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(mView.getWidth(), mView.getHeight(), Bitmap.Config.ARGB_8888);
            mView.draw(new Canvas(bitmap));
            return bitmap;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Keeps one Toast per factory: show cancels the previous Toast before making a new one, so rapid
 * calls replace the message instead of queueing it.
 */
package com.obsadex.system;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast, 同一个工厂只保留一个 Toast, 新的消息替换旧的
 */
public class ToastFactory {
    private Context context;
    private Toast toast;

    public ToastFactory(Context context) {
        // Holding the application context means the factory does not keep an Activity alive.
        this.context = context.getApplicationContext();
    }

    public void show(String msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    // 字符串资源
    public void show(int resId) {
        show(context.getString(resId));
    }
}

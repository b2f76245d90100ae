/*
 * Splash screen that asks isShowLoading whether to show its background image. If the last display
 * was more than 10 minutes ago, it shows the image for 2 seconds and then opens the index screen;
 * otherwise it opens the index screen at once. Both paths finish this activity, so Back does not
 * return to it.
 */
package com.obvovik.aizhifu.act;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.act.index.ActIndex;
import com.obvovik.aizhifu.util.GlideLoader;
import com.obvovik.aizhifu.xySetting;

public class ActLoading extends BaseActivity {

    @BindView(R.id.iv_bg)
    ImageView iv_bg;

    private final Handler mHandler = new Handler();

    Runnable runnable = () -> {
        //跳转到首页
        startAct(ActIndex.class);
        finish();
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_loading);
        init();
    }

    private void init() {
        if (xySetting.Instance().isShowLoading()) {
            // Views are bound only in this branch, because it is the only one that uses iv_bg.
            ButterKnife.bind(this);
            GlideLoader.load(this, R.drawable.img_bg_loading, iv_bg);
            mHandler.postDelayed(runnable, 2000);
        } else {
            //跳转到首页
            startAct(ActIndex.class);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Left during the splash: the index screen is not opened.
        mHandler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    protected void receiveMessage(Message msg) {

    }
}

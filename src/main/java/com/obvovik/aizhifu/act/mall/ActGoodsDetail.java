/*
 * Goods detail screen. It reads the GoodsInfo stored in DataHolder, shows its title in the top bar
 * and loads its detail URL into a web view. The page's load progress drives a progress bar. The
 * operate button writes the goods back under the same key and opens ActGoodsPay. onDestroy tears
 * down the web view before the base class's onDestroy runs.
 */
package com.obvovik.aizhifu.act.mall;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obsadex.app.DataHolder;
import com.obsadex.common.StringUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.obvovik.aizhifu.R;
import com.obvovik.aizhifu.act.BaseActivity;
import com.obvovik.aizhifu.bean.GoodsInfo;

/**
 * 商品详情：网页显示商品详情页，按钮进入下单支付。
 * 商品由商城列表放在 DataHolder 的 "ActGoodsDetail" 下，下单页用同一个键读取。
 */
public class ActGoodsDetail extends BaseActivity {

    @BindView(R.id.tbsWebView)
    WebView mWebView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.bt_operate)
    TextView bt_operate;

    // DataHolder keeps values weakly, so the screen holds the goods itself.
    private GoodsInfo mGoodsInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the entry is missing, the screen shows an error toast and finishes before any
        // layout is set, so init() and the bound views are never reached.
        mGoodsInfo = (GoodsInfo) DataHolder.Instance().getData(ActGoodsDetail.class.getSimpleName());
        if (mGoodsInfo == null) {
            showToast(R.string.error_app);
            finish();
            return;
        }

        setContentView(R.layout.act_goods_detail);
        init();
    }

    private void init() {
        ButterKnife.bind(this);
        // An empty title falls back to a fixed label.
        getTopBarHelper().setTitle(StringUtils.isEmpty(mGoodsInfo.getTitle()) ? "商品详情" : mGoodsInfo.getTitle());

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        // A plain client keeps links inside the view.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(mWebChromeClient);
        // With an empty URL the view stays blank and the progress bar gets no updates.
        if (!StringUtils.isEmpty(mGoodsInfo.getDetailUrl())) {
            mWebView.loadUrl(mGoodsInfo.getDetailUrl());
        }
    }

    private final WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            // At 100 the bar hides. Below 100 it is made visible again if hidden, so a later page
            // load inside the view shows it anew.
            if (progress >= 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(progress);
            }
            super.onProgressChanged(view, progress);
        }
    };

    @OnClick(R.id.bt_operate)
    public void clickOpt() {
        // Put back under the key the checkout screen reads, in case the weak entry was dropped.
        DataHolder.Instance().setData(ActGoodsDetail.class.getSimpleName(), mGoodsInfo);
        startAct(ActGoodsPay.class);
    }

    @Override
    protected void onDestroy() {
        try {
            if (mWebView != null) {
                // Loading stops and the client is detached before destroy, so no page callbacks
                // reach the screen while it is being torn down. Setting the field to null makes
                // the null check skip any second teardown.
                mWebView.stopLoading();
                mWebView.setWebViewClient(null);
                mWebView.destroy();
                mWebView = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            super.onDestroy();
        }
    }

    /**
     * Every message is ignored here.
     */
    @Override
    protected void receiveMessage(Message msg) {

    }
}

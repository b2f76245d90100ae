/*
 * Shows a web page inside an embedded WebView, with a progress bar and a title bar. Callers use
 * startAct, which passes the URL and an optional title through the shared DataHolder instead of
 * the Intent, and onCreate reads them back; with no URL, the screen shows an error toast and
 * finishes. Links to .apk files go to the system as a view intent instead of loading in the page.
 * A title given to startAct takes priority; without one, the page's own title replaces the
 * default.
 */
package com.obvovik.aizhifu.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsadex.app.DataHolder;
import com.obsadex.common.StringUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.obvovik.aizhifu.R;

/**
 * webView
 */
public class ActWebView extends BaseActivity {

    @BindView(R.id.tbsWebView)
    WebView mWebView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private static final String apk = ".apk";
    public static final String webUrl = "webUrl";
    public static final String webTitle = "WebTitle";

    private String url;
    private String title;


    /**
     * The title is stored only when it is non-empty, but the URL is always stored, even when null,
     * and a null URL makes onCreate close the screen.
     */
    public static void startAct(Activity activity, String title, String url) {
        if (!StringUtils.isEmpty(title))
            DataHolder.Instance().setData(webTitle, title);
        DataHolder.Instance().setData(webUrl, url);
        activity.startActivity(new Intent(activity, ActWebView.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values come from the shared holder, so if startAct is called twice before this
        // runs, the last call wins.
        url = (String) DataHolder.Instance().getData(webUrl);
        if (StringUtils.isEmpty(url)) {
            showToast(R.string.error_app);
            finish();
            return;
        }
        title = (String) DataHolder.Instance().getData(webTitle);

        setContentView(R.layout.act_webview);
        init();
    }

    private void init() {
        ButterKnife.bind(this);
        initWebView();
        // The title entry is removed after use, so a later launch without a title does not show
        // this one; the URL entry stays in the holder.
        if(StringUtils.isEmpty(title)) {
            getTopBarHelper().setTitle("网页浏览");
        }else{
            getTopBarHelper().setTitle(title);
            DataHolder.Instance().remove(webTitle);
        }
        mWebView.loadUrl(url);
    }

    private void initWebView() {
        // Turns on JavaScript, DOM storage, zoom gestures without on-screen buttons, and the app
        // cache; cache, database and geolocation data are kept in private app directories.
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSupportMultipleWindows(false);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setGeolocationEnabled(true);
        mWebView.getSettings().setAppCacheMaxSize(Long.MAX_VALUE);
        mWebView.getSettings().setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE).getPath());
        mWebView.getSettings().setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
        mWebView.getSettings()
                .setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE).getPath());
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
    }

    private final WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isApk(url)) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling rejects the connection, so pages with certificate errors do not load.
            handler.cancel();
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
        }
    };

    private final WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            // At 100 the bar is hidden; below that it is made visible if needed and set to the
            // current value, so 40 shows a bar at 40.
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

        @Override
        public void onReceivedTitle(WebView webView, String pageTitle) {
            // The page's title is shown only when no title was passed in.
            if (StringUtils.isEmpty(title))
                getTopBarHelper().setTitle(pageTitle);
            super.onReceivedTitle(webView, pageTitle);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null)
            mWebView.onResume();
    }

    @Override
    protected void onPause() {
        // Pauses the WebView while the activity is hidden; onResume resumes it.
        if (mWebView != null)
            mWebView.onPause();
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        // Any error during teardown is only logged, and finally makes sure super.onDestroy always
        // runs; mWebView is set to null so later null checks skip it.
        try {
            if (mWebView != null) {
                mWebView.stopLoading();
                mWebView.removeAllViewsInLayout();
                mWebView.removeAllViews();
                mWebView.setWebViewClient(null);
                CookieSyncManager.getInstance().stopSync();
                mWebView.destroy();
                mWebView = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            super.onDestroy();
        }
    }

    // 判断地址是否指向 apk 文件（忽略查询参数）
    private boolean isApk(String url) {
        // Example: "x/a.apk?v=2" fails endsWith, but it contains both ".apk" and "?", and the part
        // before "?" is "x/a.apk", so the result is true. "x/a.apk.zip" has no "?" and gives
        // false.
        if (StringUtils.isBlank(url)) {
            return false;
        }
        if (url.endsWith(apk)) {
            return true;
        } else {
            if (url.contains(".apk") && url.contains("?")) {
                // The string is cut at the first "?", so only the path before the query is tested.
                return url.substring(0, url.indexOf("?")).endsWith(apk);
            } else {
                return false;
            }
        }
    }

    @Override
    protected void receiveMessage(Message msg) {

    }
}

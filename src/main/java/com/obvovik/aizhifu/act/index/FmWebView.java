/*
 * Hosts a WebView in a fragment that reloads a fixed start page on every resume, shows a progress
 * bar while a page loads, and shows a back arrow once a finished page has history to return to.
 * onCreateView inflates the layout, onViewCreated calls init to find the views and configure
 * settings and clients, and onDestroy tears the view down. mWebView is null before init and after
 * onDestroy, which is why the lifecycle methods and back() check it. URLs whose path ends in .apk
 * are handed to an ACTION_VIEW intent instead of being loaded.
 */
package com.obvovik.aizhifu.act.index;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obsadex.common.LogUtils;
import com.obsadex.common.StringUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.obvovik.aizhifu.R;

public class FmWebView extends Fragment {

    /**
     * Null until init runs and again after onDestroy; every lifecycle callback and back() checks
     * for that.
     */
    WebView mWebView;
    ProgressBar progressBar;
    ImageView iv_bar_left;
    /**
     * Suffix that isApk tests against the whole URL and against the part before the query string.
     */
    private static final String apk=".apk";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_help, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    @Override
    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();

            // Runs on every resume, so returning to the fragment replaces whatever page the user
            // had navigated to with the start page.
            mWebView.loadUrl("http://www.baidu.com");
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Any Throwable from the teardown steps is printed, so the super.onDestroy call in finally
        // always runs.
        try {

            if (mWebView != null) {
                mWebView.stopLoading();
                mWebView.removeAllViewsInLayout();
                mWebView.removeAllViews();
                mWebView.setWebViewClient((WebViewClient) null);
                CookieSyncManager.getInstance().stopSync();
                mWebView.destroy();
                // Cleared so that back() and the lifecycle guards see null instead of a destroyed
                // view.
                mWebView = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            super.onDestroy();
        }
    }

    public void init(View view) {
        mWebView = view.findViewById(R.id.tbsWebView);
        progressBar = view.findViewById(R.id.progressBar);
        iv_bar_left = view.findViewById(R.id.iv_bar_left);

        // The arrow navigates only when history exists; onProgressChanged decides whether it is
        // visible at all.
        iv_bar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
        });
        initWebView();
    }

    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);

        // These paths need an attached activity, so they are set only when getActivity() is
        // non-null; otherwise they are left unset.
        if (getActivity() != null) {
            settings.setAppCachePath(this.getActivity().getDir("appcache", 0).getPath());
            settings.setDatabasePath(this.getActivity().getDir("databases", 0).getPath());
            settings.setGeolocationDatabasePath(this.getActivity().getDir("geolocation", 0).getPath());
        }
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // Both clients are final fields created with the fragment, so they already exist when init
        // runs.
        mWebView.setWebViewClient(this.mWebViewClient);
        mWebView.setWebChromeClient(this.mWebChromeClient);

    }

    private final WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // APK links are handed to the system instead of being loaded in the page
            if(isApk(url)){
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

                // Returning true tells the WebView the URL was handled here, so the page does not
                // navigate to it.
                return true;
            }
            LogUtils.e(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error aborts the load.
            handler.cancel();

            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    };

    private final WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // While the fragment is hidden, progress updates are ignored and the bar and arrow
            // keep their last state.
            if (isHidden())
                return;
            // At 100 the bar is hidden and the arrow is shown only with history; for example,
            // after one link is followed from the start page, canGoBack is true and the arrow
            // appears.
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
                if (mWebView.canGoBack())
                    iv_bar_left.setVisibility(View.VISIBLE);
                else
                    iv_bar_left.setVisibility(View.GONE);
            } else {

                // Shows the bar again when a new load starts after a previous load hid it.
                if (View.VISIBLE != progressBar.getVisibility()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }

            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    };

    /**
     * A blank or null URL is never treated as a download.
     */
    private boolean isApk(String url){
        if(StringUtils.isBlank(url)){
            return false;
        }

        if(url.endsWith(apk))
            return true;
        // For example, a/app.apk?v=2 fails endsWith, contains both ".apk" and "?", and its prefix
        // a/app.apk ends in .apk, so it returns true; a/page?f=x.apk returns false because its
        // prefix is a/page.
        if(url.contains(apk)&&url.contains("?")){
            String pattern= url.substring(0,url.indexOf("?"));
            if(pattern.endsWith(apk)) return true;
        }

        return false;
    }

    /**
     * Lets the host step back through page history; it does nothing before init, after onDestroy
     * or when there is no history.
     */
    public void back() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }

}

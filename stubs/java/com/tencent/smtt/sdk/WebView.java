/*
 * Stand-in for the X5 browser engine's WebView (Tencent TBS SDK, which no registry serves). It
 * renders nothing. loadUrl first lets the WebViewClient take the address over (the only way
 * addresses reach this view, as there are no links to tap), then keeps it as history
 * (canGoBack/goBack), fetches the page with HttpURLConnection on a worker thread and reports,
 * on the main thread, the start, progress, the page's <title> (the address when there is none)
 * and the finish through the clients. A newer load, stopLoading or destroy drops an older one.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLException;

public class WebView extends FrameLayout {

    private static final String TAG = "WebView";
    private static final int MAX_READ = 256 * 1024;
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern CHARSET = Pattern.compile("charset=[\"']?([\\w-]+)", Pattern.CASE_INSENSITIVE);

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final WebSettings mSettings = new WebSettings();
    private final List<String> mHistory = new ArrayList<>();
    private WebViewClient mWebViewClient;
    private WebChromeClient mWebChromeClient;
    /**
     * Raised by each load, stopLoading and destroy; a result whose number is no longer current is
     * dropped.
     */
    private int mLoadId;

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebSettings getSettings() {
        return mSettings;
    }

    public void setWebViewClient(WebViewClient client) {
        mWebViewClient = client;
    }

    public void setWebChromeClient(WebChromeClient client) {
        mWebChromeClient = client;
    }

    public void loadUrl(String url) {
        if (mWebViewClient != null && mWebViewClient.shouldOverrideUrlLoading(this, url)) {
            return;
        }
        // Loading the address already shown reloads it in place instead of adding history.
        if (mHistory.isEmpty() || !mHistory.get(mHistory.size() - 1).equals(url)) {
            mHistory.add(url);
        }
        load(url);
    }

    public boolean canGoBack() {
        return mHistory.size() > 1;
    }

    public void goBack() {
        if (canGoBack()) {
            mHistory.remove(mHistory.size() - 1);
            load(mHistory.get(mHistory.size() - 1));
        }
    }

    /**
     * Nothing runs in the background between loads, so there is nothing to pause or resume.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void stopLoading() {
        mLoadId++;
    }

    public void destroy() {
        stopLoading();
        mHistory.clear();
        mWebViewClient = null;
        mWebChromeClient = null;
    }

    private void load(final String url) {
        final int id = ++mLoadId;
        mHandler.post(() -> {
            if (id != mLoadId) {
                return;
            }
            if (mWebViewClient != null) {
                mWebViewClient.onPageStarted(this, url, null);
            }
            if (mWebChromeClient != null) {
                mWebChromeClient.onProgressChanged(this, 10);
            }
        });
        new Thread(() -> fetch(id, url)).start();
    }

    /**
     * Runs on the worker thread and posts its outcome to the main thread.
     */
    private void fetch(final int id, final String url) {
        String title = null;
        try {
            title = readTitle(url);
        } catch (SSLException e) {
            Log.w(TAG, url + ": " + e);
            mHandler.post(() -> sslError(id, url));
            return;
        } catch (Exception e) {
            Log.w(TAG, url + ": " + e);
        }
        final String pageTitle = title == null || title.isEmpty() ? url : title;
        mHandler.post(() -> finish(id, url, pageTitle));
    }

    private void sslError(final int id, final String url) {
        if (id != mLoadId) {
            return;
        }
        SslErrorHandler handler = new SslErrorHandler() {
            private boolean answered;

            @Override
            public void cancel() {
                // The page is given up: it ends with its address as the title.
                if (!answered) {
                    answered = true;
                    finish(id, url, url);
                }
            }
        };
        if (mWebViewClient != null) {
            mWebViewClient.onReceivedSslError(this, handler, new SslError() {
            });
        } else {
            handler.cancel();
        }
    }

    private void finish(int id, String url, String title) {
        if (id != mLoadId) {
            return;
        }
        if (mWebChromeClient != null) {
            mWebChromeClient.onReceivedTitle(this, title);
            mWebChromeClient.onProgressChanged(this, 100);
        }
        if (mWebViewClient != null) {
            mWebViewClient.onPageFinished(this, url);
        }
    }

    /**
     * The page's <title>, or null for an address that is not http(s) or a page without one.
     */
    @SuppressWarnings("deprecation")
    private static String readTitle(String url) throws Exception {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return null;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = conn.getInputStream();
            byte[] buf = new byte[8192];
            int n;
            while (out.size() < MAX_READ && (n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            String charset = "UTF-8";
            String contentType = conn.getContentType();
            Matcher cm = CHARSET.matcher(contentType == null ? "" : contentType);
            if (cm.find()) {
                charset = cm.group(1);
            } else {
                // Without a charset in the header, the page's own <meta> may name one.
                cm = CHARSET.matcher(new String(out.toByteArray(), "ISO-8859-1"));
                if (cm.find()) {
                    charset = cm.group(1);
                }
            }
            Matcher m = TITLE.matcher(new String(out.toByteArray(), charset));
            if (!m.find()) {
                return null;
            }
            return Html.fromHtml(m.group(1)).toString().trim();
        } finally {
            conn.disconnect();
        }
    }
}

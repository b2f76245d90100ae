/*
 * Stand-in for the X5 browser engine's WebChromeClient (Tencent TBS SDK, which no registry
 * serves). The stand-in WebView calls these on the main thread.
 */
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}

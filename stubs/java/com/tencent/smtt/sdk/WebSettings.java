/*
 * Stand-in for the X5 browser engine's WebSettings (Tencent TBS SDK, which no registry serves).
 * It keeps what the app sets; the stand-in engine renders nothing, so nothing reads them back.
 */
package com.tencent.smtt.sdk;

public class WebSettings {

    /**
     * Only NARROW_COLUMNS is defined in this stub, while the SDK's LayoutAlgorithm also has other
     * layouts such as NORMAL and SINGLE_COLUMN.
     */
    public enum LayoutAlgorithm {
        NARROW_COLUMNS
    }

    /**
     * Only ON_DEMAND is defined here, while the SDK's PluginState also has ON and OFF.
     */
    public enum PluginState {
        ON_DEMAND
    }

    private boolean allowFileAccess;
    private LayoutAlgorithm layoutAlgorithm;
    private boolean supportZoom;
    private boolean builtInZoomControls;
    private boolean displayZoomControls;
    private boolean useWideViewPort;
    private boolean supportMultipleWindows;
    private boolean appCacheEnabled;
    private boolean domStorageEnabled;
    private boolean javaScriptEnabled;
    private boolean geolocationEnabled;
    private long appCacheMaxSize;
    private String appCachePath;
    private String databasePath;
    private String geolocationDatabasePath;
    private PluginState pluginState;

    WebSettings() {
    }

    public void setAllowFileAccess(boolean allow) {
        allowFileAccess = allow;
    }

    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        layoutAlgorithm = algorithm;
    }

    public void setSupportZoom(boolean support) {
        supportZoom = support;
    }

    public void setBuiltInZoomControls(boolean enabled) {
        builtInZoomControls = enabled;
    }

    public void setDisplayZoomControls(boolean enabled) {
        displayZoomControls = enabled;
    }

    public void setUseWideViewPort(boolean use) {
        useWideViewPort = use;
    }

    public void setSupportMultipleWindows(boolean support) {
        supportMultipleWindows = support;
    }

    public void setAppCacheEnabled(boolean flag) {
        appCacheEnabled = flag;
    }

    public void setDomStorageEnabled(boolean flag) {
        domStorageEnabled = flag;
    }

    public void setJavaScriptEnabled(boolean flag) {
        javaScriptEnabled = flag;
    }

    public void setGeolocationEnabled(boolean flag) {
        geolocationEnabled = flag;
    }

    public void setAppCacheMaxSize(long appCacheMaxSize) {
        this.appCacheMaxSize = appCacheMaxSize;
    }

    public void setAppCachePath(String appCachePath) {
        this.appCachePath = appCachePath;
    }

    public void setDatabasePath(String databasePath) {
        this.databasePath = databasePath;
    }

    public void setGeolocationDatabasePath(String databasePath) {
        geolocationDatabasePath = databasePath;
    }

    public void setPluginState(PluginState state) {
        pluginState = state;
    }
}

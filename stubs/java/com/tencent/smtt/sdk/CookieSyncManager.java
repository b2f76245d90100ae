/*
 * Stand-in for the X5 browser engine's CookieSyncManager (Tencent TBS SDK, which no registry
 * serves). The stand-in engine keeps no cookies, so there is nothing to sync.
 */
package com.tencent.smtt.sdk;

public class CookieSyncManager {

    private static CookieSyncManager instance;

    private CookieSyncManager() {
    }

    public static synchronized CookieSyncManager getInstance() {
        if (instance == null) {
            instance = new CookieSyncManager();
        }
        return instance;
    }

    public void stopSync() {
    }
}

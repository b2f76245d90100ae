/*
 * Carries upgrade details: a version name and code, a download address, a description, and force
 * and needUpgrade flags that both default to false.
 */
package com.obvovik.aizhifu.bean;

public class UpgradeInfo {
    public String versionName;
    public String downUrl;
    public String detail;
    public int appVersion;
    /**
     * 强制升级
     */
    public boolean force = false;
    /**
     * 有无升级信息
     */
    public boolean needUpgrade = false;
}

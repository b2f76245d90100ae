/*
 * Holds one banner image address with its getter and setter.
 */
package com.obvovik.aizhifu.bean;

/**
 * 首页广告图
 */
public class BannerInfo {
    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}

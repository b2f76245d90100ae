/*
 * Help article record read by AdapterNews: a title, an article page address and an already
 * formatted insert time string.
 */
package com.obvovik.aizhifu.bean;

/**
 * 帮助文章：标题、发布时间和文章页地址
 */
public class NewsInfo {
    private String title;
    private String newsUrl;
    private String insertTimeStr;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public String getInsertTimeStr() {
        return insertTimeStr;
    }

    public void setInsertTimeStr(String insertTimeStr) {
        this.insertTimeStr = insertTimeStr;
    }
}

/*
 * Goods record: id, title, detail text, price, thumbnail address and detail page address. The
 * price is held in hundredths and returned in whole units. AdapterGoods reads the title, thumbnail
 * and price, and ActGoodsDetail reads the title and detail URL.
 */
package com.obvovik.aizhifu.bean;

/**
 * 商品；price 以分存放，读取时除以 100。detailUrl 是商品详情页地址。
 */
public class GoodsInfo {
    private int id;
    private String title;
    private String detail;
    /**
     * A double, so dividing by 100 keeps the fraction instead of truncating it.
     */
    private double price;
    private String thumb;
    private String detailUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public double getPrice() {
        // Stored in hundredths, e.g. 1990 becomes 19.9.
        return price / 100;
    }

    /**
     * Takes the hundredths value, the same unit the field holds, not the value getPrice returns.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }
}

/*
 * Carries one goods order: an id, a status, an insert time text, the ordered GoodsInfo and a
 * quantity. The total and unit price are stored raw and divided by 100 when read.
 */
package com.obvovik.aizhifu.bean;

public class GoodsOrderInfo {
    private String id;
    private int orderStatus;
    private String insertTimeStr;
    private double totalAmount;
    private double orderPrice;
    /**
     * The nested goods record is held by reference and returned as is by its getter.
     */
    private GoodsInfo goodsInfo;
    private int buyNum;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getInsertTimeStr() {
        return insertTimeStr;
    }

    public void setInsertTimeStr(String insertTimeStr) {
        this.insertTimeStr = insertTimeStr;
    }

    public double getTotalAmount() {
        // A stored 2990 reads as 29.9, but the setter stores its argument unchanged, so
        // round-tripping through the getter divides by 100 again.
        return totalAmount / 100;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getOrderPrice() {
        // Scales the same way: a stored 999 reads as 9.99.
        return orderPrice / 100;
    }

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public GoodsInfo getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(GoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }
}

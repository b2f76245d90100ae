/*
 * Delivery address record: receiver name and phone, street detail, postal code, and three region
 * levels: province, city and the field regionCountry. Every field is a string except the int id.
 * Getters and setters pass values through unchanged.
 */
package com.obvovik.aizhifu.bean;

/**
 * 收货地址；id 为 0 表示新地址
 */
public class RecAddressInfo {
    /**
     * An instance built with new and never given an id stays at 0, the value that marks an unsaved
     * address.
     */
    private int id;
    private String receiver;
    private String receiverPhone;
    private String addressDetail;
    private String zipCode;
    private String regionProvince;
    private String regionCity;
    /**
     * The third region level after province and city, stored as a plain string like the other two.
     */
    private String regionCountry;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getRegionProvince() {
        return regionProvince;
    }

    public void setRegionProvince(String regionProvince) {
        this.regionProvince = regionProvince;
    }

    public String getRegionCity() {
        return regionCity;
    }

    public void setRegionCity(String regionCity) {
        this.regionCity = regionCity;
    }

    public String getRegionCountry() {
        return regionCountry;
    }

    public void setRegionCountry(String regionCountry) {
        this.regionCountry = regionCountry;
    }
}

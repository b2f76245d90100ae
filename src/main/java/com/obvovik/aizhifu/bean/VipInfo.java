/*
 * Describes one VIP level with an id, a name, a price and a picture field that may list several
 * image addresses joined by "|". getImageUrls() splits that field into an array.
 */
package com.obvovik.aizhifu.bean;

import com.obsadex.common.StringUtils;

public class VipInfo {

    private int id;
    private String vipName;
    private String appViewPic;
    private double vipPrice;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVipName() {
        return vipName;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    public String getAppViewPic() {
        return appViewPic;
    }

    public void setAppViewPic(String appViewPic) {
        this.appViewPic = appViewPic;
    }

    public double getVipPrice() {
        // Returned as stored, with no division by 100.
        return vipPrice;
    }

    public void setVipPrice(double vipPrice) {
        this.vipPrice = vipPrice;
    }

    /**
     * appViewPic 以 "|" 分隔多个图片地址
     */
    public String[] getImageUrls() {
        // A blank appViewPic returns this empty array rather than null.
        String[] urls = new String[0];
        if (StringUtils.isBlank(appViewPic)) return urls;
        // The pipe is escaped because split takes a regular expression. "a|b" gives two entries,
        // and trailing empty pieces such as the one after "a|b|" are dropped by String.split.
        urls = getAppViewPic().split("\\|");
        return urls;
    }
}

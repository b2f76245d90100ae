/*
 * Holds a user's profile, connection, token and commission data as private fields behind getters
 * and setters. Most fields are returned exactly as stored. The exceptions are commission,
 * commissionDeposit and commissionPaid, whose getters divide the stored value by 100. The nested
 * vipInfo class carries only a VIP name and is a separate type from the top-level VipInfo in this
 * package.
 */
package com.obvovik.aizhifu.bean;

public class UserInfo {

    /**
     * Several fields start with a capital letter, so their setters assign them without "this.",
     * because the lower-case parameter names do not shadow them.
     */
    private int CurConnections;
    private String LastActiveTime;
    private String headImgUrl;
    private String nickName;
    private long RemainTime;

    private String LastDialIP;
    private double commission;
    private double commissionDeposit;
    private double commissionPaid;
    private double commissionPaying;
    private String officialServiceNumberView;
    private String vipTypeName;
    /**
     * The field type is the nested lowercase vipInfo class declared below, not the top-level
     * VipInfo.
     */
    private vipInfo vipInfo;
    private String userName;

    private int vipType;
    /**
     * 接收透传code
     */
    private String pushCode;

    private String token;

    /**
     * A static nested holder with a single vipName property. Its lowercase name shares the
     * spelling of the field that uses it.
     */
    public static class vipInfo {
        public String getVipName() {
            return vipName;
        }

        public void setVipName(String vipName) {
            this.vipName = vipName;
        }

        private String vipName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getLastActiveTime() {
        return LastActiveTime;
    }

    public void setLastActiveTime(String lastActiveTime) {
        // The parameter differs from the field in case, so the bare field name on the left refers
        // to the field.
        LastActiveTime = lastActiveTime;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public String getPushCode() {
        return pushCode;
    }

    public void setPushCode(String pushCode) {
        this.pushCode = pushCode;
    }

    public int getCurConnections() {
        return CurConnections;
    }

    public void setCurConnections(int curConnections) {
        // Assigns the capitalised field directly; its parameter name starts lower-case.
        CurConnections = curConnections;
    }

    public String getLastDialIP() {
        return LastDialIP;
    }

    public void setLastDialIP(String lastDialIP) {
        LastDialIP = lastDialIP;
    }


    public long getRemainTime() {
        // Returned as stored, without any unit conversion.
        return RemainTime;
    }

    public void setRemainTime(long remainTime) {
        RemainTime = remainTime;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public double getCommission() {
        // Divides by 100, so a stored 12345 reads as 123.45. The setter stores its argument
        // unscaled.
        return commission / 100;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public double getCommissionDeposit() {
        // Scaled by 100 on read like commission; a stored 800 reads as 8.0.
        return commissionDeposit / 100;
    }

    public void setCommissionDeposit(double commissionDeposit) {
        this.commissionDeposit = commissionDeposit;
    }

    public double getCommissionPaid() {
        // Also divides by 100 on read.
        return commissionPaid / 100;
    }

    public void setCommissionPaid(double commissionPaid) {
        this.commissionPaid = commissionPaid;
    }

    public double getCommissionPaying() {
        // Unlike the three getters above, this one returns the stored value without dividing it.
        return commissionPaying;
    }

    public void setCommissionPaying(double commissionPaying) {
        this.commissionPaying = commissionPaying;
    }

    public String getOfficialServiceNumberView() {
        return officialServiceNumberView;
    }

    public void setOfficialServiceNumberView(String officialServiceNumberView) {
        this.officialServiceNumberView = officialServiceNumberView;
    }

    public String getVipTypeName() {
        return vipTypeName;
    }

    public void setVipTypeName(String vipTypeName) {
        this.vipTypeName = vipTypeName;
    }

    /**
     * Fully qualified to name the nested vipInfo class, whose spelling differs from the top-level
     * VipInfo only in case.
     */
    public com.obvovik.aizhifu.bean.UserInfo.vipInfo getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(com.obvovik.aizhifu.bean.UserInfo.vipInfo vipInfo) {
        this.vipInfo = vipInfo;
    }

}

/*
 * Carries one cash record: an amount, a pay status, a time text and the bank name and account. The
 * amount is stored as given and scaled down whenever it is read.
 */
package com.obvovik.aizhifu.bean;

public class CashInfo {
    private double totAmount;
    private int payStatus;
    private String logTimeStr;
    private String bankName;
    private String bankAccount;


    /**
     * Returns the stored value divided by 100, so a stored 1250 reads as 12.5. Because the setter
     * does not scale, setTotAmount(getTotAmount()) leaves the value 100 times smaller.
     */
    public double getTotAmount() {
        return totAmount / 100;
    }

    public void setTotAmount(double totAmount) {
        this.totAmount = totAmount;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getLogTimeStr() {
        return logTimeStr;
    }

    public void setLogTimeStr(String logTimeStr) {
        this.logTimeStr = logTimeStr;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }
}

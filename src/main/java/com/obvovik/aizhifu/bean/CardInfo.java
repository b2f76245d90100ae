/*
 * Data holder for a withdrawal bank card: four strings with getters and setters. DialogCard builds
 * it from trimmed input and checks that each field is non-empty before passing it on.
 */
package com.obvovik.aizhifu.bean;

/**
 * 提现银行卡：持卡人、卡号、开户银行、开户支行
 */
public class CardInfo {
    private String userName;
    /**
     * The card number is kept as a string, so leading zeros and long digit runs pass through
     * unchanged.
     */
    private String bankAccount;
    private String bankName;
    private String bankBranchName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankBranchName() {
        return bankBranchName;
    }

    public void setBankBranchName(String bankBranchName) {
        this.bankBranchName = bankBranchName;
    }
}

/*
 * Carries one commission record: a grade type, a time text, a total amount and a commission. Both
 * money fields are stored raw and divided by 100 when read.
 */
package com.obvovik.aizhifu.bean;

public class CommissionInfo {
    private int gradeType;
    private String logTimeStr;
    private double totalAmount;
    private double commissioin;

    public int getGradeType() {
        return gradeType;
    }

    public void setGradeType(int gradeType) {
        this.gradeType = gradeType;
    }

    public String getLogTimeStr() {
        return logTimeStr;
    }

    public void setLogTimeStr(String logTimeStr) {
        this.logTimeStr = logTimeStr;
    }

    public double getTotalAmount() {
        // A stored 5000 reads as 50.0, and the setter stores its argument unscaled.
        return totalAmount / 100;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getCommissioin() {
        // Divides by 100 as well, so passing this getter's result back to the setter shrinks the
        // stored value.
        return commissioin / 100;
    }

    public void setCommissioin(double commissioin) {
        this.commissioin = commissioin;
    }
}

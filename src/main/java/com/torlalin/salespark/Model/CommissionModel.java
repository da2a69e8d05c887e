/*
 * Holds one commission entry as three plain String fields with getters and setters; nothing is
 * parsed or checked, so an amount or date-time reaches callers exactly as it was set, and any
 * field never set reads null.
 */
package com.torlalin.salespark.Model;

/**
 * One commission entry: amount, narration and date-time, all as Strings.
 */
public class CommissionModel {

    /**
     * The accessors keep this same spelling: getCommisionamount and setCommisionamount.
     */
    String commisionamount;
    String commissionnarration;
    String commissiondatetime;

    public String getCommisionamount() {
        return commisionamount;
    }

    public void setCommisionamount(String commisionamount) {
        this.commisionamount = commisionamount;
    }

    public String getCommissionnarration() {
        return commissionnarration;
    }

    public void setCommissionnarration(String commissionnarration) {
        this.commissionnarration = commissionnarration;
    }

    public String getCommissiondatetime() {
        return commissiondatetime;
    }

    public void setCommissiondatetime(String commissiondatetime) {
        this.commissiondatetime = commissiondatetime;
    }
}

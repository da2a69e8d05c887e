/*
 * Holds one activity record as plain String values, with a getter and setter for each. Nothing is
 * computed or checked: every setter stores its argument as given, including null or empty, and
 * every getter returns it unchanged. There is no explicit constructor, so a new instance starts
 * with all fields null and is filled by setter calls in any order.
 */
package com.torlalin.salespark.Model;

/**
 * Fields have package access, so other classes in this package can read or write them directly
 * without going through the accessors.
 */
public class DisplayAllActivityModel {
    String activitypersonname;
    String actvitymobile;
    String actvitydesignation;
    String activityschoolname;
    String actvityschoolid;
    String actvitypersonid;
    String activitydate;
    String activitydesc;
    String activityid;
    String activityschoolstar;
    String currentLocation;
    /**
     * order_received, paymentreceived, no_of_copies and amount are kept as String, so any
     * arithmetic or comparison needs parsing by the caller, and a null or non-numeric value
     * reaches the caller unchanged.
     */
    String order_received;
    String paymentreceived;
    String no_of_copies;
    String amount;
    String receiptno;
    String paymenttype;
    String actvitylocation;
    String actvitypdfurl;
    /**
     * activityreadstatus and read_by are separate fields; setting one does not change the other.
     */
    String activityreadstatus;
    /**
     * receiptid and receiptno are likewise independent, each set by its own setter.
     */
    String receiptid;
    String form_type;

    /**
     * read_by and form_id are declared below their accessors; Java lets a method body use a field
     * declared later in the class, so the position has no effect.
     */
    public String getRead_by() {
        return read_by;
    }

    public void setRead_by(String read_by) {
        this.read_by = read_by;
    }

    String read_by;

    public String getForm_id() {
        return form_id;
    }

    public void setForm_id(String form_id) {
        this.form_id = form_id;
    }

    String form_id;


    public String getActivityreadstatus() {
        return activityreadstatus;
    }

    public void setActivityreadstatus(String activityreadstatus) {
        this.activityreadstatus = activityreadstatus;
    }

    public String getActvitypdfurl() {
        return actvitypdfurl;
    }

    public void setActvitypdfurl(String actvitypdfurl) {
        this.actvitypdfurl = actvitypdfurl;
    }

    public String getReceiptid() {
        return receiptid;
    }

    public void setReceiptid(String receiptid) {
        this.receiptid = receiptid;
    }

    public String getForm_type() {
        return form_type;
    }

    public void setForm_type(String form_type) {
        this.form_type = form_type;
    }

    public String getActivityschoolname() {
        return activityschoolname;
    }

    public void setActivityschoolname(String activityschoolname) {
        this.activityschoolname = activityschoolname;
    }

    public String getActvityschoolid() {
        return actvityschoolid;
    }

    public void setActvityschoolid(String actvityschoolid) {
        this.actvityschoolid = actvityschoolid;
    }

    public String getActvitypersonid() {
        return actvitypersonid;
    }

    public void setActvitypersonid(String actvitypersonid) {
        this.actvitypersonid = actvitypersonid;
    }

    public String getOrder_received() {
        return order_received;
    }

    public void setOrder_received(String order_received) {
        this.order_received = order_received;
    }

    public String getPaymentreceived() {
        return paymentreceived;
    }

    public void setPaymentreceived(String paymentreceived) {
        this.paymentreceived = paymentreceived;
    }

    public String getNo_of_copies() {
        return no_of_copies;
    }

    public void setNo_of_copies(String no_of_copies) {
        this.no_of_copies = no_of_copies;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getReceiptno() {
        return receiptno;
    }

    public void setReceiptno(String receiptno) {
        this.receiptno = receiptno;
    }

    public String getPaymenttype() {
        return paymenttype;
    }

    public void setPaymenttype(String paymenttype) {
        this.paymenttype = paymenttype;
    }

    public String getActvitylocation() {
        return actvitylocation;
    }

    public void setActvitylocation(String actvitylocation) {
        this.actvitylocation = actvitylocation;
    }

    public String getActivitypersonname() {
        return activitypersonname;
    }

    public void setActivitypersonname(String activitypersonname) {
        this.activitypersonname = activitypersonname;
    }

    public String getActvitymobile() {
        return actvitymobile;
    }

    public void setActvitymobile(String actvitymobile) {
        this.actvitymobile = actvitymobile;
    }

    public String getActvitydesignation() {
        return actvitydesignation;
    }

    public void setActvitydesignation(String actvitydesignation) {
        this.actvitydesignation = actvitydesignation;
    }

    public String getActivitydate() {
        return activitydate;
    }

    public void setActivitydate(String activitydate) {
        this.activitydate = activitydate;
    }

    public String getActivitydesc() {
        return activitydesc;
    }

    public void setActivitydesc(String activitydesc) {
        this.activitydesc = activitydesc;
    }

    public String getActivityid() {
        return activityid;
    }

    public void setActivityid(String activityid) {
        this.activityid = activityid;
    }

    public String getActivityschoolstar() {
        return activityschoolstar;
    }

    public void setActivityschoolstar(String activityschoolstar) {
        this.activityschoolstar = activityschoolstar;
    }

    /**
     * The accessor names do not match the field name currentLocation; callers must use
     * getActivityCurrentLocation and setActivityCurrentLocation, and no getCurrentLocation or
     * setCurrentLocation exists.
     */
    public String getActivityCurrentLocation() {
        return currentLocation;
    }

    /**
     * No this. prefix is needed because the parameter name differs from the field, so nothing is
     * shadowed.
     */
    public void setActivityCurrentLocation(String activityCurrentLocation) {
        currentLocation = activityCurrentLocation;
    }
}

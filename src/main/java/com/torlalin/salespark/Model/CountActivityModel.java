/*
 * Mutable holder for one activity record, kept entirely as String fields: school and person names
 * and ids, a description and date, read state, contact and location details, payment, receipt and
 * order values, a school star, a GPS location and a PDF link. Each getter returns its field, and
 * each setter stores the given value unchanged with no parsing or checks. Every field reads null
 * until set, and numeric-looking values such as amounts stay text that callers must convert.
 */
package com.torlalin.salespark.Model;

public class CountActivityModel {

    String activityschoolname;
    String activitypersonname;
    String activitydesc;
    String activitydate;
    String activityid;
    /**
     * readstatus and read_by are separate values; the class does not keep them in step.
     */
    String readstatus;
    String read_by;
    String actvitymobile;
    String actvitydesignation;
    String actvitylocation;
    /**
     * amount, receiptno, paymenttype and paymentreceived are independent strings; setting one
     * never updates another.
     */
    String amount;
    String receiptno;
    String paymenttype;
    /**
     * no_of_copies is text, so a count such as "3" must be parsed by the caller before any
     * arithmetic.
     */
    String no_of_copies;
    String paymentreceived;
    /**
     * order_id, order_amount and order_received are kept apart from the payment fields above, each
     * with its own accessors.
     */
    String order_id;
    String order_amount;
    String order_received;
    /**
     * actvitypersonid and actvityschoolid hold ids as text beside the person and school names;
     * nothing here links an id to its name.
     */
    String actvitypersonid;
    String actvityschoolid;
    String schoolStar;
    /**
     * gpsLocation is a separate field from actvitylocation; each has its own getter and setter.
     */
    String gpsLocation;
    String receiptid;
    /**
     * The PDF link is stored as given, with no format check.
     */
    String actvitypdfurl;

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

    public String getActivityschoolname() {
        return activityschoolname;
    }

    public void setActivityschoolname(String activityschoolname) {
        this.activityschoolname = activityschoolname;
    }

    /**
     * This getter and the setter further down read and write the same actvityschoolid field, even
     * though the order_amount accessors sit between them.
     */
    public String getActvityschoolid() {
        return actvityschoolid;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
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

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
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

    public String getRead_by() {
        return read_by;
    }

    public void setRead_by(String read_by) {
        this.read_by = read_by;
    }

    public String getReadstatus() {
        return readstatus;
    }

    public void setReadstatus(String readstatus) {
        this.readstatus = readstatus;
    }

    public String getSchoolStar() {
        return schoolStar;
    }

    public void setSchoolStar(String schoolStar) {
        this.schoolStar = schoolStar;
    }

    public String getGpsLocation() {
        return gpsLocation;
    }

    public void setGpsLocation(String gpsLocation) {
        this.gpsLocation = gpsLocation;
    }
}

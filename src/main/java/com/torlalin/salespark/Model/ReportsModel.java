/*
 * Describes one submitted business report as eight mutable String fields with plain getters and
 * setters; nothing is parsed, so dates stay as text in whatever form they were set, and any field
 * never set reads null.
 */
package com.torlalin.salespark.Model;

/**
 * One submitted business report in the report list. Every value is kept as a String.
 */
public class ReportsModel {

    String reportType;
    /**
     * Kept as text even if it holds digits, so two ids compare as strings, not numbers.
     */
    String formId;
    String schoolName;
    /**
     * Set on its own, apart from createdAt; neither date is worked out from the other.
     */
    String submitDate;
    String address;
    String createdAt;
    /**
     * Name and number of the contact are set separately; nothing here keeps them paired.
     */
    String contactPerson;
    String contactNumber;

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }
}

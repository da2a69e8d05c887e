/*
 * Holds one report form and the address of its PDF in four Strings fixed at construction; with no
 * setters, a changed entry means building a new model.
 */
package com.torlalin.salespark.Model;

/**
 * One report form with its PDF. The constructor takes the school name first.
 */
public class ReportListModel {

    String schoolName;
    String formType;
    String createdAt;
    String pdfUrl;

    /**
     * All four arguments are Strings, so swapping two of them still compiles.
     */
    public ReportListModel(String schoolName, String formType, String createdAt, String pdfUrl) {
        this.schoolName = schoolName;
        this.formType = formType;
        this.createdAt = createdAt;
        this.pdfUrl = pdfUrl;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getFormType() {
        return formType;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }
}

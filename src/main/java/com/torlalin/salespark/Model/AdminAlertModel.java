/*
 * Plain holder for one admin alert: an int id that reads 0 until set, plus title, description and
 * date strings that read null until set; each setter stores its value unchanged.
 */
package com.torlalin.salespark.Model;

public class AdminAlertModel {

    int id;
    String alerttitle, alertdescription, alertdate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAlerttitle() {
        return alerttitle;
    }

    public void setAlerttitle(String alerttitle) {
        this.alerttitle = alerttitle;
    }

    public String getAlertdescription() {
        return alertdescription;
    }

    public void setAlertdescription(String alertdescription) {
        this.alertdescription = alertdescription;
    }

    public String getAlertdate() {
        return alertdate;
    }

    public void setAlertdate(String alertdate) {
        this.alertdate = alertdate;
    }

}

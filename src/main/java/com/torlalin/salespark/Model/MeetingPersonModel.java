/*
 * Carries one meeting person between the person table and the screens: DatabaseHandler stores all
 * five fields from it and fills all five back from a row, keyed by id.
 */
package com.torlalin.salespark.Model;

/**
 * One meeting person of a school. mobil holds the mobile number.
 */
public class MeetingPersonModel {

    String id;
    /**
     * Ties the person to a school; DatabaseHandler.getpersonlistdata selects persons by this exact
     * text.
     */
    String schoolid;
    String name;
    String mobil;
    String designation;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSchoolid() {
        return schoolid;
    }

    public void setSchoolid(String schoolid) {
        this.schoolid = schoolid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobil() {
        return mobil;
    }

    public void setMobil(String mobil) {
        this.mobil = mobil;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }
}

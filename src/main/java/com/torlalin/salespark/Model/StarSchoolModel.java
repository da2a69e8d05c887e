/*
 * Pairs a school with a member and with sename and seid, all as Strings set through the single
 * constructor and changeable through setters afterwards.
 */
package com.torlalin.salespark.Model;

/**
 * No no-argument constructor is declared, so every instance must be created with all nine values.
 */
public class StarSchoolModel {
    String starschoolname;
    String memberid;
    String membername;
    String starschoolid;
    String membercontactno;
    String memberdesignation;
    String schoolcode;
    String sename,seid;

    /**
     * All parameters are String, so argument order matters and is not checked: the school id comes
     * fourth after the member id and name, and seid comes before sename although the fields are
     * declared the other way round. For example, passing "5" and then "East" as the last two
     * values sets seid to "5" and sename to "East".
     */
    public StarSchoolModel(String starschoolname, String memberid, String membername, String starschoolid, String membercontactno, String memberdesignation, String schoolcode, String seid, String sename) {
        this.starschoolname = starschoolname;
        this.memberid = memberid;
        this.membername = membername;
        this.starschoolid = starschoolid;
        this.membercontactno = membercontactno;
        this.memberdesignation = memberdesignation;
        this.schoolcode = schoolcode;
        // The assignments are by name, so their order here has no effect.
        this.sename=sename;
        this.seid=seid;
    }

    public String getStarschoolname() {
        return starschoolname;
    }

    public void setStarschoolname(String starschoolname) {
        this.starschoolname = starschoolname;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getMembername() {
        return membername;
    }

    public void setMembername(String membername) {
        this.membername = membername;
    }

    public String getStarschoolid() {
        return starschoolid;
    }

    public void setStarschoolid(String starschoolid) {
        this.starschoolid = starschoolid;
    }

    public String getMembercontactno() {
        return membercontactno;
    }

    public void setMembercontactno(String membercontactno) {
        this.membercontactno = membercontactno;
    }

    public String getMemberdesignation() {
        return memberdesignation;
    }

    public void setMemberdesignation(String memberdesignation) {
        this.memberdesignation = memberdesignation;
    }

    public String getSchoolcode() {
        return schoolcode;
    }

    public void setSchoolcode(String schoolcode) {
        this.schoolcode = schoolcode;
    }

    public String getSename() {
        return sename;
    }

    public void setSename(String sename) {
        this.sename = sename;
    }

    public String getSeid() {
        return seid;
    }

    public void setSeid(String seid) {
        this.seid = seid;
    }
}

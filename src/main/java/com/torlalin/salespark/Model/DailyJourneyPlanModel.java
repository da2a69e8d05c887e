package com.torlalin.salespark.Model;

/**
 * One planned school visit in a daily journey plan. All values are strings and this eight-argument
 * constructor is the only one, so every field is supplied up front in the order id, school id,
 * school name, location, date, status, sign, time. Only the row's delete tick starts unset.
 */
public class DailyJourneyPlanModel {

    String journeyid;

    String journey_schoolid;

    String journey_schoolname;

    String journey_location;

    String journeydate;

    String journey_status;
    String sign;
    String journey_time;
    boolean checked;

    public DailyJourneyPlanModel( String journeyid, String journey_schoolid, String journey_schoolname, String journey_location,  String journeydate, String journey_status, String sign, String journey_time) {
        this.journeyid = journeyid;
        this.journey_schoolid = journey_schoolid;
        this.journey_schoolname = journey_schoolname;
        this.journey_location = journey_location;
        this.journeydate = journeydate;
        this.journey_status= journey_status;
        this.sign = sign;
        this.journey_time = journey_time;
    }

    public String getJourneyid() {
        return journeyid;
    }

    public void setJourneyid(String journeyid) {
        this.journeyid = journeyid;
    }

    public String getJourney_schoolid() {
        return journey_schoolid;
    }

    public void setJourney_schoolid(String journey_schoolid) {
        this.journey_schoolid = journey_schoolid;
    }

    public String getJourney_schoolname() {
        return journey_schoolname;
    }

    public void setJourney_schoolname(String journey_schoolname) {
        this.journey_schoolname = journey_schoolname;
    }

    public String getJourney_location() {
        return journey_location;
    }

    public void setJourney_location(String journey_location) {
        this.journey_location = journey_location;
    }

    public String getJourneydate() {
        return journeydate;
    }

    public void setJourneydate(String journeydate) {
        this.journeydate = journeydate;
    }

    public String getJourney_status() {
        return journey_status;
    }

    public void setJourney_status(String journey_status) {
        this.journey_status = journey_status;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * The accessor pair is named JourneyTime but reads and writes journey_time.
     */
    public String getJourneyTime() {
        return journey_time;
    }

    public void setJourneyTime(String journey_time) {
        this.journey_time = journey_time;
    }

    /**
     * Whether the row's delete box is ticked; false until the user ticks it.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

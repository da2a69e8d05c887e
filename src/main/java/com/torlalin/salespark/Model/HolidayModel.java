package com.torlalin.salespark.Model;

/**
 * One holiday: its name and date as the server gives them.
 */
public class HolidayModel {

    String holidayname;
    String holidaydate;

    public String getHolidayname() {
        return holidayname;
    }

    public void setHolidayname(String holidayname) {
        this.holidayname = holidayname;
    }

    public String getHolidaydate() {
        return holidaydate;
    }

    public void setHolidaydate(String holidaydate) {
        this.holidaydate = holidaydate;
    }
}

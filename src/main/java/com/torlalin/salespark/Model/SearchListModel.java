package com.torlalin.salespark.Model;

/**
 * One working zone (region) in the search list: its name and id.
 */
public class SearchListModel {

    String regionname;
    String regionid;

    public SearchListModel(String regionname, String regionid) {
        this.regionname = regionname;
        this.regionid = regionid;
    }

    public String getRegionname() {
        return regionname;
    }

    public String getRegionid() {
        return regionid;
    }
}

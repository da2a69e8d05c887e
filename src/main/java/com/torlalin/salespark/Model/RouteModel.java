package com.torlalin.salespark.Model;

/**
 * One route (locality) and the working zone it belongs to. The constructor takes the name first.
 */
public class RouteModel {

    String name;
    String id;
    String locality;

    public RouteModel(String name, String id, String locality) {
        this.name = name;
        this.id = id;
        this.locality = locality;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getLocality() {
        return locality;
    }
}

package com.torlalin.salespark.Model;

/**
 * One designation a meeting person can have.
 */
public class DesignationModel {

    String name;

    public DesignationModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

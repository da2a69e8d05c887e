package com.torlalin.salespark.Model;

/**
 * One choice of the number of leave days, as text ("01"...).
 */
public class NoOfLeavesModel {

    String name;

    public NoOfLeavesModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

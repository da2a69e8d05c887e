package com.torlalin.salespark.Model;

/**
 * One contact person of a school or seller, with a numeric id.
 */
public class ContactPersonModel {

    int id;
    String name;
    String number;

    public ContactPersonModel(int id, String name, String number) {
        this.id = id;
        this.name = name;
        this.number = number;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}

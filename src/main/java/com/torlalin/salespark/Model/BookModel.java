package com.torlalin.salespark.Model;

/**
 * One book of a publication: id and name.
 */
public class BookModel {

    String id;
    String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Holds one gender choice as two plain String fields; an unset field reads null.
 */
package com.torlalin.salespark.Model;

/**
 * One gender choice: id and name.
 */
public class GenderlistModel {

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

/*
 * Holds one standard as an id and a name, stored and read back in the standard table.
 */
package com.torlalin.salespark.Model;

/**
 * One standard (class) from the login reply: id and name.
 */
public class StandardModel {

    String id;
    String name;

    /**
     * Leaves both fields null for filling through the setters.
     */
    public StandardModel() {
    }

    /**
     * DatabaseHandler.getstandardlistdata builds each row with this form, id first.
     */
    public StandardModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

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

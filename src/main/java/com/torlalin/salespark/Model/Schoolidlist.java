/*
 * Wraps a single String id, set through the constructor or setId.
 */
package com.torlalin.salespark.Model;

public class Schoolidlist {
    String id;

    public Schoolidlist(String id) {
        this.id = id;
    }

    public Schoolidlist() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

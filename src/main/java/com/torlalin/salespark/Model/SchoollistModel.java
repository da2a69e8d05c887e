/*
 * Holds the name, id, code, location and star value of a school as Strings; its five constructors
 * fill different subsets, leaving the rest null until a setter runs.
 */
package com.torlalin.salespark.Model;

public class SchoollistModel {
    String name;
    String id;
    String schoollocation;
    String schoolstar;
    String schoolcode;

    public SchoollistModel(String name) {
        this.name = name;
    }

    public SchoollistModel(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public SchoollistModel(String name, String id, String schoolcode) {
        this.name = name;
        this.id = id;
        this.schoolcode = schoolcode;
    }

    /**
     * Unlike the two- and three-argument constructors, this one takes id first and name second;
     * for example new SchoollistModel("12", "North", ...) sets id to "12" and name to "North".
     */
    public SchoollistModel(String id, String name, String schoolcode, String location, String schoolstar) {
        this.name = name;
        this.id = id;
        this.schoolcode = schoolcode;
        this.schoollocation = location;
        this.schoolstar = schoolstar;
    }

    public String getSchoolcode() {
        return schoolcode;
    }

    public void setSchoolcode(String schoolcode) {
        this.schoolcode = schoolcode;
    }

    /**
     * Every field stays null.
     */
    public SchoollistModel() {

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSchoollocation() {
        return schoollocation;
    }

    public void setSchoollocation(String schoollocation) {
        this.schoollocation = schoollocation;
    }

    public String getSchoolstar() {
        return schoolstar;
    }

    public void setSchoolstar(String schoolstar) {
        this.schoolstar = schoolstar;
    }
}

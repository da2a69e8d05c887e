/*
 * Holds the logged-in user's details as mutable fields with getters and setters.
 * DatabaseHandler.addProfileUrl and updateurl read only userid and profilepic from it, and geturl
 * fills only those two, so a model from geturl has every other field null.
 */
package com.torlalin.salespark.Model;

/**
 * The logged-in user as the login reply gives it. Saved as Gson JSON under "MyObject" in the
 * SaleSparkApp preferences, so the field names are the JSON keys; userid is the numeric user id.
 */
public class UserDetailsModel {

    /**
     * An int, so a model that never had it set reads 0, which is also what geturl gives back when
     * no user is stored.
     */
    int userid;
    String apitoken;
    String name;
    String email;
    String address;
    String priphone;
    String sphone;
    String usertype;
    String gender;
    String city;
    String profilepic;
    String working_zone;
    /**
     * Text like the other values, so no arithmetic is done on it here.
     */
    String salary;
    String created_at;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getApitoken() {
        return apitoken;
    }

    public void setApitoken(String apitoken) {
        this.apitoken = apitoken;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPriphone() {
        return priphone;
    }

    public void setPriphone(String priphone) {
        this.priphone = priphone;
    }

    public String getSphone() {
        return sphone;
    }

    public void setSphone(String sphone) {
        this.sphone = sphone;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProfilepic() {
        return profilepic;
    }

    /**
     * addProfileUrl and updateurl store whatever this holds, null included, so set it before
     * calling either.
     */
    public void setProfilepic(String profilepic) {
        this.profilepic = profilepic;
    }

    public String getWorking_zone() {
        return working_zone;
    }

    public void setWorking_zone(String working_zone) {
        this.working_zone = working_zone;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}

/*
 * Bundles four String values for one salary entry, filled either through the four-argument
 * constructor or through setters after the empty constructor.
 */
package com.torlalin.salespark.Model;

public class SalaryInfoModel {
    String salarymonthyear;
    String salarydatetime;
    String salary,salaryid;

    /**
     * All four parameters are String, so the compiler will not catch swapped arguments; they must
     * come as month-year, date-time, salary, id.
     */
    public SalaryInfoModel(String salarymonthyear, String salarydatetime, String salary, String salaryid) {
        this.salarymonthyear = salarymonthyear;
        this.salarydatetime = salarydatetime;
        this.salary = salary;
        this.salaryid = salaryid;
    }

    /**
     * Leaves all four fields null.
     */
    public SalaryInfoModel() {
    }

    public String getSalarymonthyear() {
        return salarymonthyear;
    }

    public void setSalarymonthyear(String salarymonthyear) {
        this.salarymonthyear = salarymonthyear;
    }

    public String getSalarydatetime() {
        return salarydatetime;
    }

    public void setSalarydatetime(String salarydatetime) {
        this.salarydatetime = salarydatetime;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getSalaryid() {
        return salaryid;
    }

    public void setSalaryid(String salaryid) {
        this.salaryid = salaryid;
    }
}

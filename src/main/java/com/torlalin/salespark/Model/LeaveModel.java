/*
 * Carries one leave entry as nine String fields with paired getters and setters and no logic
 * between them. Only the implicit no-argument constructor exists, so every field is null until its
 * setter runs.
 */
package com.torlalin.salespark.Model;

public class LeaveModel {
    /**
     * leavefromdate and leavetodate are plain text; nothing here parses them or checks that the
     * start comes before the end.
     */
    String leavefromdate;
    String leavetodate;
    String leavetype;
    String leavereason;
    String leavestatus;
    /**
     * medicalleave and annualleave are also stored as text, so callers that need numbers must
     * parse them and handle null.
     */
    String medicalleave;
    String annualleave;
    String leave_readstatus;
    String leave_readby;

    public String getLeave_readby() {
        return leave_readby;
    }

    public void setLeave_readby(String leave_readby) {
        this.leave_readby = leave_readby;
    }

    public String getLeave_readstatus() {
        return leave_readstatus;
    }

    public void setLeave_readstatus(String leave_readstatus) {
        this.leave_readstatus = leave_readstatus;
    }

    public String getLeavefromdate() {
        return leavefromdate;
    }

    public void setLeavefromdate(String leavefromdate) {
        this.leavefromdate = leavefromdate;
    }

    public String getLeavetodate() {
        return leavetodate;
    }

    public void setLeavetodate(String leavetodate) {
        this.leavetodate = leavetodate;
    }

    public String getLeavetype() {
        return leavetype;
    }

    public void setLeavetype(String leavetype) {
        this.leavetype = leavetype;
    }

    public String getLeavereason() {
        return leavereason;
    }

    public void setLeavereason(String leavereason) {
        this.leavereason = leavereason;
    }

    public String getLeavestatus() {
        return leavestatus;
    }

    public void setLeavestatus(String leavestatus) {
        this.leavestatus = leavestatus;
    }

    public String getMedicalleave() {
        return medicalleave;
    }

    public void setMedicalleave(String medicalleave) {
        this.medicalleave = medicalleave;
    }

    public String getAnnualleave() {
        return annualleave;
    }

    public void setAnnualleave(String annualleave) {
        this.annualleave = annualleave;
    }

}

/*
 * Holds the fixed endpoint addresses the app calls, as public static final String constants with
 * no methods or state. Most are built by appending a path segment to URL_DOMAIN. VERSION_CHECK,
 * PROGRESS_URL and TRAINING_LIST are written out in full on other hosts. Every value is a
 * compile-time constant, so the Java compiler copies it into each class that reads it, and
 * changing one means recompiling those classes too.
 */
package com.torlalin.salespark.util;

public class UrlConfig {
    /**
     * Base for the appended endpoints. It ends with a slash, so each segment added to it must not
     * start with one; for example "login" yields the base followed directly by login.
     */
    public static final String URL_DOMAIN = "https://api.portal.example/public/api1/";
     /**
      * A complete address on a separate host, not built from URL_DOMAIN, so changing the base
      * leaves this one unchanged.
      */
     public static final String VERSION_CHECK = "https://appstore.vendor.example/api/downloadapk";

    public static final String NEWDASHBOARD_URL = URL_DOMAIN + "newdashboard";
    public static final String LOGIN_URL =URL_DOMAIN +  "login";
    public static final String FORGOTPASSWORD_URL = URL_DOMAIN + "forgotpassword";
    public static final String DASHBOARD_URL = URL_DOMAIN + "dashboard";
    public static final String LOGOUT_URL = URL_DOMAIN + "logout";
    public static final String SCHOOLLIST_URL = URL_DOMAIN + "getschools";
    /**
     * Points at the training host rather than URL_DOMAIN, like TRAINING_LIST further down, so
     * moving the main API does not move these two.
     */
    public static final String PROGRESS_URL = "https://training.portal.example/api/total_progress";
    public static final String LEAVEHISTORY_URL = URL_DOMAIN + "leavehistory";
    public static final String ADDLEAVE_URL = URL_DOMAIN + "addleave";
    public static final String GETSTARSCHOOLLIST = URL_DOMAIN + "starschools";
    public static final String EDITPROFILE_URL = URL_DOMAIN + "edituserprofile";
    public static final String TASKHISTORY_URL = URL_DOMAIN + "taskhistory";
    public static final String ADDCOMMISSION_URL = URL_DOMAIN + "addcommission";
    public static final String SUPPORT_URL = URL_DOMAIN + "support";
    public static final String LOCALITYLIST_URL = URL_DOMAIN + "localitylist";
    public static final String HOLIDAYLIST_URL = URL_DOMAIN + "holidaylist";
    public static final String STANDARDLIST_URL = URL_DOMAIN + "getstandard";
    public static final String GETPUBLICATIONLIST = URL_DOMAIN + "getpublication";
    /**
     * Publication constants use three different segments: getpublication, publication and
     * addpublication, with publication info added through addpublicationinfo below.
     */
    public static final String GETPUBLICATIONLISTANDBOOKLIST = URL_DOMAIN + "publication";
    public static final String ADDNEWPUBLISHER_URL = URL_DOMAIN + "addpublication";
    public static final String GETALERTS_URL = URL_DOMAIN + "getalerts";
    public static final String GETCOMMISSIONLIST_URL = URL_DOMAIN + "getcommission";
    public static final String SALARYINFOLIST_URL = URL_DOMAIN + "salarylist";
    public static final String SALARYPDF_URL = URL_DOMAIN + "salarypdf";
    public static final String COUNTACTIVITYLISRT_URL = URL_DOMAIN + "dashboardactivitylist";
    public static final String ADDNEWBOOK_URL = URL_DOMAIN + "addbook";
    public static final String ADDLOCALITY_URL = URL_DOMAIN + "addlocality";
    public static final String ADDOTHERPUBLICATIONINFO_URL = URL_DOMAIN + "addpublicationinfo";
    /**
     * Here the constant names and segments differ: ADDTASK_URL and EDITTASK_URL reach the activity
     * segments addnewactivity and editactivity, not task ones.
     */
    public static final String ADDTASK_URL = URL_DOMAIN + "addnewactivity";
    public static final String EDITTASK_URL = URL_DOMAIN + "editactivity";
    /**
     * STARTDAYLIST_URL resolves to workingzone, while attendance for the day starts and ends
     * through the startattendance and endattendance segments.
     */
    public static final String STARTDAYLIST_URL = URL_DOMAIN + "workingzone";
    public static final String GETMEETINGPERSONLIST = URL_DOMAIN + "getmeetingperson";
    public static final String ADDNEWMEETINGPERSON_URL = URL_DOMAIN + "addperson";
    public static final String ADDEDITACTVITYLIST = URL_DOMAIN + "activity";
    public static final String CLOSEDAY_URL = URL_DOMAIN + "endattendance";
    /**
     * The constants named with DJP resolve to segments containing wjp, so a search by segment text
     * finds them under that spelling.
     */
    public static final String EDITDJP = URL_DOMAIN + "editwjp";
    public static final String DJPLIST = URL_DOMAIN + "listwjp";
    public static final String DELETEDJP = URL_DOMAIN + "deletewjp";
    public static final String ADDDJP_URL = URL_DOMAIN + "addwjp";
    public static final String UPLOADSIGNATURE_URL = URL_DOMAIN + "signature";
    public static final String SPLASHSCREEN_URL = URL_DOMAIN + "splash";
    public static final String GENERATERECEIPT_URL = URL_DOMAIN + "paymentpdf";
    public static final String ADDCAPACITY_URL = URL_DOMAIN + "addcapacity";
    public static final String USERPROFILE_URL = URL_DOMAIN + "userprofile";
    public static final String STARTDAYATTENDENCE_URL = URL_DOMAIN + "startattendance";
    public static final String TRAINING_LIST = "https://training.portal.example/api/training_list_sales_park_api";



//APIS for report--------------------------

//   formname School/Classes/Seller
public static final String SCHOOL_FORM_SUBMIT_URL = URL_DOMAIN + "schoolform";
    /**
     * Holds the same kind of full address as its school and seller neighbours, though its name
     * lacks the _URL suffix.
     */
    public static final String CLASSES_FORM_SUBMIT = URL_DOMAIN + "classesform";
    public static final String SELLER_FORM_SUBMIT_URL = URL_DOMAIN + "sellerform";


    /**
     * The report group starts here. Stats, copies in PDF form, the school lists and report details
     * are each read from their own segment.
     */
    public static final String SUBMITTED_REPORTS = URL_DOMAIN + "business_report_stats";
    public static final String SUBMITTED_REPORTS_COPIES_PDF = URL_DOMAIN + "business_pdf_stats";
    public static final String SCHOOL_SUBMITTED_NOT_SUBMITTED = URL_DOMAIN + "submit-notsumbit-schoollist";
    public static final String SCHOOL_REPORT_DETAILS = URL_DOMAIN + "report-detail";
    public static final String FETCH_REPORT_LIST = URL_DOMAIN + "list-report";
//    Edit-view-confirm_date
    public static final String CONFIRM_REPORT = URL_DOMAIN + "submit_biz_confirm_date";
    public static final String EDIT_SCHOOL_FORM = URL_DOMAIN + "edit-school-form";
    /**
     * CHECK_EDIT_DATE and CHECK_SELLER_EDIT_DATE hold the same string, so both reach one endpoint
     * and compare equal.
     */
    public static final String CHECK_EDIT_DATE = URL_DOMAIN + "check-date";
    public static final String EDIT_CLASSES_FORM = URL_DOMAIN + "edit-classes-form";
    public static final String EDIT_SELLER_FORM = URL_DOMAIN + "seller-edit-report";
    public static final String CHECK_SELLER_EDIT_DATE = URL_DOMAIN + "check-date";



    /**
     * The three view endpoints follow the view-…-form pattern, matching the edit endpoints above
     * only for school and classes.
     */
    public static final String VIEW_SCHOOL_FORM = URL_DOMAIN + "view-school-form";
    public static final String VIEW_CLASSES_FORM = URL_DOMAIN + "view-classes-form";
    public static final String VIEW_SELLER_FORM = URL_DOMAIN + "view-seller-form";
    public static final String CONTACT_PERSONS = URL_DOMAIN + "contectpersonlist";


//    Day Close
    public static final String CLOSE_DAY_WORK_DETAILS = URL_DOMAIN + "enddayrules";
}

/*
 * Sends synchronous HTTP POST requests to a remote API for the app's screens and returns each
 * reply body as raw text for the caller to parse. Most public methods first copy their arguments
 * into instance fields. Each then builds a form-encoded body, or a multipart body for the profile
 * picture and signature uploads, posts it to a fixed endpoint through the one OkHttpClient the
 * instance owns, and returns the reply text, or "" when the call fails with an IOException. The
 * fields and result belong to the instance, so each call overwrites what the previous call on the
 * same object left there. Because execute() blocks until the whole reply is read, callers must run
 * these methods off the Android main thread, where network access throws
 * NetworkOnMainThreadException. Most endpoints are on one host; the two training calls and the
 * version check go to two other hosts.
 */
package com.torlalin.salespark.util;

import android.util.Log;

import com.torlalin.salespark.Activity.StarSchoolActivity;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * There is no setup step beyond construction and no session kept between calls apart from the HTTP
 * client. Credentials such as the user id and API token are passed in again on every call that
 * needs them, so the methods can be called in any order as far as this class is concerned.
 */
public class ParsingData {


    /**
     * Request values last written by a call, plus result, which holds the last reply text or "".
     * They start as "" so that a field read before any method assigns it, as several log
     * statements do, yields empty text rather than null. Nothing ever clears them, so a value set
     * by one call stays visible to later calls on the same instance until another method
     * overwrites that field.
     */
    private String email_id = "", username = "", password = "", fcmid = "", result = "", taskid = "",
            p_id = "", price = "", bookid = "", no_of_book = "", no_of_students = "", standardid = "",
            reason = "", noofleaves = "", fromdate = "", type = "", asoid = "", seid = "", no_of_copies = "",
            payment_received = "", order_received = "", meeting_date = "", receiptno = "", month = "",
            paymenttype = "", personid = "", location = "", personname = "", mobile = "", designation = "",
            description = "", kms_driven = "", apitoken = "", userid = "", locality = "", name = "",
            year = "", priphone = "", school_id = "", sphone = "", working_zone = "", address = "", amount = "",
            narration = "", desc = "", gender = "", journeyidlist = "", journeyid = "", schoolStar = "", currentLocation = "";
    /**
     * Unlike the fields above, these start as null. SplashScreenApiCAll fills them from its
     * arguments and sends them under email and app_version. FormBody.Builder.add does not accept a
     * null value, so a null email or version name ends that call with a NullPointerException
     * instead of a request, and that exception is not caught by the IOException handler.
     */
    private String userEmail, appVersionName;
    /**
     * The last files passed to the two multipart uploads. They start as null, and each upload
     * reads its file's name with getName() while it builds the body, so a null File fails with a
     * NullPointerException before any request is made.
     */
    private File profilepic, signfile;
    /**
     * These start as null and are set only by the task methods (latitude, longitude) and by
     * AddLeaveApiCall (medicalleavetype). Each of those calls sends the value it has just stored
     * from its own arguments, so a null argument reaches the form builder as null and throws
     * there.
     */
    private String latitude, longitude, medicalleavetype;
    /**
     * Created once per instance and reused by every call, so requests made through the same
     * ParsingData share OkHttp's connection pool and dispatcher. Each new ParsingData builds a
     * separate client with its own pools.
     */
    private OkHttpClient httpClient;

    /**
     * The constructor only builds the client; every other field keeps its declared initial value
     * until a call assigns it.
     */
    public ParsingData() {

        httpClient = new OkHttpClient();
    }



    /**
     * Starts password recovery for one email address. Unlike almost every other call it sends
     * neither a user id nor an API token, only the address under the key email.
     */
    public String ForgotPasswordApiCall(String email_id) throws IOException {

        this.email_id = email_id;
        Log.d("forgotPasswordApi", this.email_id + " 123");
        // The field just set from the argument is what goes out, and email_id then keeps this
        // address until EditProfileApiCall, EditProfile2ApiCall or SupportApiCall store another
        // one.
        RequestBody formbody = new FormBody.Builder().add("email", this.email_id).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/forgotpassword").post(formbody).build();
        // Pattern shared by every method below. Try-with-resources closes the Response only after
        // string() has read the whole body. Any HTTP status, 4xx and 5xx included, counts as a
        // reply here, and its body is returned unchanged. An IOException from the call or from
        // reading the body is logged and swallowed, and result is set to "", so a failed call
        // returns "" and never the body of an earlier call on this instance. The declared
        // IOException is never thrown from this path, so callers cannot tell a failed request from
        // a reply by catching it; they see the empty text.
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("RESPONSEforgotPassApi ", "" + e);
        }
        Log.d("RESPONSEforgotPassApi", result);
        return result;
    }

    /**
     * Posts the username, password and push token under the keys username, password and fcm_id.
     * Apart from result, nothing from the reply is kept in this object, so later calls get their
     * user id and API token only from their own arguments.
     */
    public String LoginApiCall(String username, String password, String fcmid) throws IOException {
        this.username = username;
        this.password = password;
        this.fcmid = fcmid;
        Log.d("loginapi", this.username + " " + this.fcmid);
        // Unlike SplashScreenApiCAll, this method has no null check on fcmid, so a null push token
        // makes FormBody.Builder.add throw a NullPointerException before any request is sent.
        RequestBody formbody = new FormBody.Builder()
                .add("username", this.username)
                .add("password", this.password)
                .add("fcm_id", this.fcmid).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/login").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("RESPONSEloginApi ", "" + e);
        }
        Log.e("RESPONSEloginApi", "" + result);
        return result;
    }

    /**
     * Fetches dashboard data with the id and api_token pair that most calls in this class send
     * first. The reply is returned unparsed; a failure is logged at error level and the reply at
     * debug level.
     */
    public String DashboardApiCall(String userid, String apitoken) throws IOException {
        this.apitoken = apitoken;
        this.userid = userid;
        Log.d("dashboardapi", this.apitoken + "  " + this.userid);
        RequestBody formbody = new FormBody.Builder()
                .add("id", this.userid)
                .add("api_token", this.apitoken).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/newdashboard").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.e("RESPONSEdashboardApi", "" + e);
        }
        Log.d("RESPONSEdashboardApi", result);
        return result;
    }


    /**
     * Sends the credentials together with the device's push token, the user's email and the app
     * version to the splash endpoint. Only fcmid gets a null check; the other four values go to
     * the builder as given, so each must be non-null.
     */
    public String SplashScreenApiCAll(String userid, String apitoken, String fcmid,String userEmail,String versionName) throws IOException {
        this.apitoken = apitoken;
        this.userid = userid;
        this.fcmid = fcmid;
        this.userEmail = userEmail;
        this.appVersionName = versionName;
        Log.d("splashapi::----", this.apitoken + "  " + this.userid + "  " + this.fcmid +" "+this.userEmail+" "+this.appVersionName);
        // FormBody.Builder.add rejects null values, so a device with no push token sends fcm_id as
        // empty text: fcmid null becomes "", and the body then carries fcm_id with an empty value.
        // The field keeps "" afterwards.
        if (this.fcmid == null) {
            this.fcmid = "";
        }
        RequestBody formbody = new FormBody.Builder()
                .add("id", this.userid)
                .add("api_token", this.apitoken)
                .add("fcm_id", this.fcmid)
                .add("email", this.userEmail)
                .add("app_version",this.appVersionName).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/splash").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.e("RESPONSEsplashApi", "" + e);
        }
        Log.e("RESPONSEsplashApi", result);
        return result;
    }

    /**
     * Ends the session on the server for this user id and token. Nothing in this object is reset
     * afterwards; userid and apitoken keep the values just sent until another call overwrites
     * them.
     */
    public String LogoutApiCAll(String userid, String apitoken) throws IOException {
        this.apitoken = apitoken;
        this.userid = userid;
        Log.d("logoutapi", this.apitoken + "  " + this.userid);
        RequestBody formbody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/logout").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.e("RESPONSElogoutApi", "" + e);
        }
        Log.e("RESPONSElogoutApi", result);
        return result;
    }


    /**
     * Opens the working day. Besides the credentials it sends the chosen locality and working
     * zone, and both values stay in the shared fields that RouteListApicall and CloseDayApiCall
     * also write.
     */
    public String StartDayAttendanceApiCall(String userid, String apitoken, String locality,
                                            String working_zone) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        this.locality = locality;
        this.working_zone = working_zone;
        Log.d("startdayapi", this.userid + "  " + this.apitoken + " " + this.locality + " " + working_zone);
        // The working zone goes out under the key area, not working_zone, while locality keeps its
        // own name. For example, locality "A" and zone "B" produce a body with locality=A and
        // area=B after id and api_token.
        RequestBody formbody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken)
                .add("locality", this.locality)
                .add("area", this.working_zone).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/startattendance").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("RESPONSEstartdayApi ", "" + e);
        }
        Log.e("RESPONSEstartdayApi", "" + result);
        return result;
    }

    /**
     * Reads the user's profile with the two credentials. The reply is not cached anywhere; the
     * next call on this instance replaces result with its own reply.
     */
    public String UserProfileApiCall(String userid, String apitoken) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        Log.d("userprofileapi", this.userid + "  " + this.apitoken);
        RequestBody formbody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/userprofile").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.e("RESPONSEuserprofileApi", "" + e);
        }
        Log.e("RESPONSEuserprofileApi", result);
        return result;
    }

    /**
     * Uploads profile changes and a new picture as one multipart/form-data request to
     * edituserprofile. Every text part is added with addFormDataPart(name, value), which needs a
     * non-null value, and profilepic must be non-null because its name is read while the body is
     * built.
     */
    public String EditProfileApiCall(String userid, String apitoken, String name,
                                     String email_id, String priphone, String sphone,
                                     String working_zone, String address, String gender, File profilepic
    ) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        this.name = name;
        this.email_id = email_id;
        this.priphone = priphone;
        this.sphone = sphone;
        this.working_zone = working_zone;
        this.address = address;
        this.profilepic = profilepic;
        this.gender = gender;
        Log.d("editprofileapi", this.userid + "  " + this.priphone + " " + this.sphone + "  " + this.working_zone
                + " " + this.address + "  " + this.profilepic + " " + this.gender);
        // The part is labelled with this type whatever the file really holds, since the file bytes
        // are sent unchanged.
        MediaType MEDIA_TYPE = MediaType.parse("image/jpg");
        // MultipartBody.FORM sets the content type to multipart/form-data, which lets text fields
        // and the file travel in one body. The parts are sent in the order they are added here.
        RequestBody formbody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("id", this.userid)
                .addFormDataPart("api_token", this.apitoken)
                .addFormDataPart("email", this.email_id)
                .addFormDataPart("address", this.address)
                .addFormDataPart("primary_mobile", this.priphone)
                .addFormDataPart("profile_pic", this.profilepic.getName(), RequestBody.create(MEDIA_TYPE, profilepic))
                .addFormDataPart("working_zone", this.working_zone)
                .addFormDataPart("gender", this.gender)
                .addFormDataPart("secondary_mobile", this.sphone).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/edituserprofile").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("RESPONSEstartdayApi ", "" + e);
        }
        Log.e("RESPONSEstartdayApi", "" + result);
        return result;
    }



    /**
     * Sends the same profile fields as EditProfileApiCall to the same edituserprofile endpoint,
     * but as a plain form body, so it needs no File and sends no profile_pic field.
     */
    public String EditProfile2ApiCall(String userid, String apitoken, String name,
                                      String email_id, String priphone, String sphone,
                                      String working_zone, String address, String gender
    ) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        this.name = name;
        this.email_id = email_id;
        this.priphone = priphone;
        this.sphone = sphone;
        this.working_zone = working_zone;
        this.address = address;

        this.gender = gender;
        Log.d("editprofileapi", this.userid + "  " + this.priphone + " " + this.sphone + "  " + this.working_zone
                + " " + this.address + "  " + profilepic + " " + this.gender);
        MediaType MEDIA_TYPE = MediaType.parse("image/jpg");
        // The keys match the multipart version (email, address, gender, primary_mobile,
        // secondary_mobile, working_zone), so the server gets the same set of keys from either
        // edit method, minus the picture. Every value here comes from this call's arguments
        // through the fields just set.
        RequestBody formbody = new FormBody.Builder()
                .add("id", this.userid)
                .add("api_token", this.apitoken)
                .add("email", this.email_id)
                .add("address", this.address)
                .add("gender", this.gender)
                .add("primary_mobile", this.priphone)
                .add("secondary_mobile", this.sphone)
                .add("address", this.address)
                .add("working_zone", this.working_zone).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/edituserprofile").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("RESPONSEeditprofile2 ", "" + e);
        }
        Log.e("RESPONSEeditprofile2", "" + result);
        return result;
    }


    /**
     * Reads the user's commission list. Only the two credentials are sent; any filtering is left
     * to the server.
     */
    public String CommisionListApiCall(String userid, String apitoken) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        Log.d("commsionlistapi", this.userid + "  " + this.apitoken);
        RequestBody formbody = new FormBody.Builder().add("id", this.userid)
                .add("api_token", this.apitoken).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/getcommission").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.e("RESPONSEcommssionlist", "" + e);
        }
        Log.e("RESPONSEcommssionlist", result);
        return result;
    }

    /**
     * Posts the two credentials to the publication endpoint. PublicationListApiCall sends the
     * identical body to getpublication instead, so the endpoint is the only difference between the
     * two calls.
     */
    public String PublicationAndBookListApiCall(String userid, String apitoken) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        Log.d("publication&booklistapi", this.userid + "  " + this.apitoken);
        RequestBody formbody = new FormBody.Builder().add("id", this.userid)
                .add("api_token", this.apitoken).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/publication").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.e("RESpublication&booklist", "" + e);
        }
        Log.e("RESpublication&booklist", result);
        return result;
    }

    /**
     * Posts the two credentials to the workingzone endpoint and returns its reply as text, without
     * storing anything from it.
     */
    public String StartDayListApiCall(String userid, String apitoken) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        Log.d("startdaylistapi", this.userid + "  " + this.apitoken);
        RequestBody formbody = new FormBody.Builder().add("id", this.userid)
                .add("api_token", this.apitoken).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/workingzone").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.e("RESPONSEstartdaylist", "" + e);
        }
        Log.e("RESPONSEstartdaylist", result);
        return result;
    }

    /**
     * Reads the list from getpublication with the standard credentials; see
     * PublicationAndBookListApiCall for the same body sent to a different endpoint.
     */
    public String PublicationListApiCall(String userid, String apitoken) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        Log.d("publicationlistapi", this.userid + "  " + this.apitoken);
        RequestBody formbody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/getpublication").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.e("RESPONSEpublicationlist", "" + e);
        }
        Log.e("RESPONSEpublicationlist", result);
        return result;
    }

    /**
     * Adds a commission entry. amount and narration are sent as given, as text, so any number
     * format is up to the caller; nothing here checks that amount is numeric or positive.
     */
    public String AddCommssionApiCall(String userid, String apitoken, String amount, String narration) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        this.amount = amount;
        this.narration = narration;
        Log.d("addcommssionapi", this.userid + "  " + this.apitoken + " " + this.amount + " " + this.narration);
        RequestBody formbody = new FormBody.Builder().add("id", this.userid)
                .add("api_token", this.apitoken).add("amount", this.amount)
                .add("narration", this.narration).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/addcommission").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("RESPONSEaddcommission ", "" + e);
        }
        Log.e("RESPONSEaddcommission", "" + result);
        return result;
    }

    /**
     * Records a school's capacity for one standard and publication. All five values are strings
     * passed through without checks, and each is also stored in its shared field.
     */
    public String AddSchoolCapacityApiCall(String userid, String apitoken, String school_id,
                                           String no_of_students, String no_of_book,
                                           String standardid, String p_id) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        this.school_id = school_id;
        this.no_of_students = no_of_students;
        this.no_of_book = no_of_book;
        this.standardid = standardid;
        this.p_id = p_id;
        Log.d("addschoolcapacity", this.userid + "  " + this.apitoken + " " + this.school_id + " " + this.no_of_book
                + " " + this.standardid + " " + this.p_id);
        // Several keys differ from the field names: no_of_book goes out as no_of_books and
        // standardid as standard_id. For example, students "12" and books "40" give a body
        // containing no_of_students=12 and no_of_books=40.
        RequestBody formbody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken)
                .add("school_id", this.school_id).add("no_of_students", this.no_of_students)
                .add("no_of_books", this.no_of_book).add("standard_id", this.standardid)
                .add("p_id", this.p_id).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/addcapacity").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("RESPONSEaddcapacity ", "" + e);
        }
        Log.e("RESPONSEaddcapacity", "" + result);
        return result;
    }

    /**
     * Sends price information for one book of a publication at a given standard. The values are
     * also written to the shared p_id, standardid, bookid and price fields that
     * AddSchoolCapacityApiCall partly shares.
     */
    public String AddPublicationInfoApiCall(String userid, String apitoken, String p_id,
                                            String standardid, String bookid, String price) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        this.p_id = p_id;
        this.standardid = standardid;
        this.bookid = bookid;
        this.price = price;
        Log.d("addpublicationinfo", this.userid + "  " + this.apitoken + " " + this.p_id + " " + this.standardid + " " + this.bookid
                + " " + this.price);
        // bookid goes out under the short key b_id and standardid under standard_id. The price is
        // sent as text, exactly as passed.
        RequestBody formbody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken)
                .add("p_id", this.p_id).add("no_of_students", this.no_of_students)
                .add("standard_id", this.standardid)
                .add("b_id", this.bookid).add("price", this.price).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/addpublicationinfo").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("RESaddotherpublication ", "" + e);
        }
        Log.e("RESaddotherpublication", "" + result);
        return result;
    }

    /**
     * Creates a publisher from a single name. The body has three fields, id, api_token and name.
     */
    public String AddNewPublisherApiCall(String userid, String apitoken, String name) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        this.name = name;
        Log.d("addpublisherapi", this.userid + "  " + this.apitoken + " " + this.name);
        RequestBody formbody = new FormBody.Builder().add("id", this.userid)
                .add("api_token", this.apitoken).add("name", this.name).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/addpublication").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("RESaddnewpublisher ", "" + e);
        }
        Log.e("RESaddnewpublisher", "" + result);
        return result;
    }

    /**
     * Builds the same three-field body as AddNewPublisherApiCall but posts it to addbook, so the
     * endpoint is the only difference between adding a publisher and adding a book. Even the
     * request log tag is the same.
     */
    public String AddNewBookApiCall(String userid, String apitoken, String name) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        this.name = name;
        Log.d("addpublisherapi", this.userid + "  " + this.apitoken + " " + this.name);
        RequestBody formbody = new FormBody.Builder().add("id", this.userid)
                .add("api_token", this.apitoken).add("name", this.name).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/addbook").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("RESaddnewbook ", "" + e);
        }
        Log.e("RESaddnewbook", "" + result);
        return result;
    }

    /**
     * Sends a support message. desc goes out under description, and the email given here also
     * replaces email_id, the field the profile calls write.
     */
    public String SupportApiCall(String userid, String apitoken,
                                 String email_id, String desc) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        this.email_id = email_id;
        this.desc = desc;
        Log.d("supportapi", this.userid + "  " + this.apitoken + " " + this.email_id + " " + this.desc);
        RequestBody formbody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken)
                .add("email", this.email_id).add("description", this.desc).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/support").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.e("RESPONSEsupport", "" + e);
        }
        Log.e("RESPONSEsupport", result);
        return result;
    }

    /**
     * Reads alerts for one year. The year string is sent as is under the key year and stored in
     * the year field.
     */
    public String AlertListApiCall(String userid, String apitoken, String year) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        this.year = year;
        Log.d("alertapi", this.userid + "  " + this.apitoken + " " + this.year);
        RequestBody formbody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken)
                .add("year", this.year).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/getalerts").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.e("RESPONSEalerts", "" + e);
        }
        Log.e("RESPONSEalerts", result);
        return result;
    }

    /**
     * Pages through task history. The year argument goes out under the key date, not year. page is
     * sent but kept in no field, so each page request has to pass its own page number, for example
     * "1" and then "2" on the next call.
     */
    public String TaskHistoryApiCall(String userid, String apitoken, String year, String page) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        this.year = year;
        Log.d("taskhistoryapi", this.userid + "  " + this.apitoken + " " + this.year + " " + page);
        RequestBody formbody = new FormBody.Builder().add("id", this.userid)
                .add("api_token", this.apitoken).add("date", this.year).add("page", page).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/taskhistory").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.e("RESPONSEtaskhistory7658", "" + e);
        }
        Log.e("RESPONSEtaskhistory098", result);
        return result;
    }

    /**
     * Reads the schools visible to this user with the standard credentials and returns the text
     * unparsed.
     */
    public String SchoolListApiCall(String userid, String apitoken) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        Log.d("schoollistapi", this.userid + "  " + this.apitoken);
        RequestBody formbody = new FormBody.Builder().add("id", this.userid)
                .add("api_token", this.apitoken).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/getschools").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.e("RESPONSEschoollist", "" + e);
        }
        Log.e("RESPONSEschoollist", result);
        return result;
    }

    /**
     * Posts the two credentials to the submit-notsumbit-schoollist endpoint. Its log tags are
     * plain text instead of the RESPONSE prefix used elsewhere.
     */
    public String SchoolSubmittedNotSubmittedApiCall(String userid, String apitoken) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        Log.d("SchoolSubmitted123", this.userid + "  " + this.apitoken);
        RequestBody formbody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/submit-notsumbit-schoollist").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.e("SchoolSubmitted", "" + e);
        }
        Log.e("SchoolSubmitted", result);
        return result;
    }

    /**
     * Reads the activity list from the activity endpoint; only the credentials are sent.
     */
    public String AddEditActvityListApiCall(String userid, String apitoken) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        Log.d("addeditactivity", this.userid + "  " + this.apitoken);
        RequestBody formbody = new FormBody.Builder().add("id", this.userid)
                .add("api_token", this.apitoken).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/activity").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.e("RESPONSEADDEDITLIST", "" + e);
        }
        Log.e("RESPONSEADDEDITLIST", result);
        return result;
    }

    /**
     * Lists contact persons for one school. The school id is sent first under school_id and,
     * unlike in MeetingPersonListApiCall, is not copied into the school_id field, so that field
     * keeps whatever an earlier call set.
     */
    public String ContactPersonApiCall(String schoolId, String userid, String apitoken) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        Log.d("contact_person_api", schoolId + " " + this.userid + "  " + this.apitoken);
        RequestBody formbody = new FormBody.Builder().add("school_id", schoolId)
                .add("id", this.userid).add("api_token", this.apitoken).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/contectpersonlist").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.e("CONTACT_PERSON", "" + e);
        }
        // The reply is logged at debug level under the tag constant declared by StarSchoolActivity
        // instead of a tag of its own.
        Log.d(StarSchoolActivity.TAG, "ContactPersonApiCall: " + result + " 123 ");
        return result;
    }

    /**
     * Submits a school or classes visit report together with the meeting it records. Two arguments
     * steer the request: contact_person_id decides how the contact is identified, and
     * contactButton decides the endpoint. Only the credentials are stored in fields; every other
     * sent value comes straight from the arguments and must be non-null unless handled below.
     */
    public String SchoolFormSubmit(String userid, String apitoken, String school_id, String contact_person_id,
                                   String challenges, String solutions, String class_std_details,
                                   String contactButton, String contact_person_name, String contact_person_number,

                                   String meetingScreen_schoolId, String personId, String reason,
                                   String location, String meeting_date, String order_received,
                                   String no_of_copies, String payment_received, String amount, String payment_type,
                                   String sStar,String odFile,String aspId,String currentPlace, String lastMeeting) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        Log.d("SchoolFormSubmit", this.userid + "  " + this.apitoken + " " + school_id + " " + contact_person_id + " " + challenges + " " + solutions + " " + contactButton
                + " " + contact_person_name + " " + contact_person_number);
        Log.d("SchoolFormSubmit", class_std_details);
        Log.d("SchoolFormSubmit-", contact_person_number);
        Log.d("SchoolFormSubmit-", meetingScreen_schoolId + " " + personId + " " + reason + "  " + location + " " + meeting_date + " " + order_received + " " + no_of_copies + " " + payment_received + " " + amount + " " + payment_type+" "+aspId+" "+sStar+" "+currentPlace);
        // A null last-meeting date is sent as an empty previous_date, because the form builder
        // does not accept null.
        String previousMeeting = lastMeeting == null ?"" : lastMeeting;

        // A null currentPlace becomes "-". Both contact branches then always send
        // current_location with some text.
        if(currentPlace == null){
            currentPlace = "-";
        }

        if(currentLocation == null){
            currentLocation = "-";
        }

        RequestBody formbody;

        // With a null contact id, the typed name and number go out as contact_person and
        // contact_number and no contact_id key is sent. Otherwise only contact_id identifies the
        // contact, and the name and number arguments are left out of the body.
        if (contact_person_id == null) {

             // aspId+"" turns a null aspId into the text "null" instead of throwing, so se_id
             // always has a value. For example, aspId null gives se_id=null in the body. sStar and
             // the other values have no such guard.
             formbody = new FormBody.Builder().add("id", this.userid)
                    .add("api_token", this.apitoken).add("school_id", school_id)
                    .add("contact_person", contact_person_name)
                    .add("contact_number", contact_person_number)
                    .add("challenges", challenges).add("solutions", solutions)
                    .add("std_details", class_std_details).add("activity_school_id", meetingScreen_schoolId)
                    .add("person_id", personId).add("reason", reason)
                    .add("location", location).add("meeting_date_time", meeting_date)
                    .add("order_received", order_received).add("no_of_copies", no_of_copies)
                    .add("payment_received", payment_received)
                    .add("amount", amount).add("payment_type", payment_type)
                    .add("se_id", aspId+"").add("s_star", sStar)
                    .add("current_location",currentPlace)
                    .add("previous_date",previousMeeting)
                     .build();
        } else {
            // This branch carries the same activity, payment and location keys in the same order
            // as the first; only the contact keys differ. A key added to one branch has to be
            // added to the other for both report shapes to match.
            formbody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken)
                    .add("school_id", school_id).add("contact_id", contact_person_id)
                    .add("challenges", challenges).add("solutions", solutions)
                    .add("std_details", class_std_details).add("activity_school_id", meetingScreen_schoolId)
                    .add("person_id", personId).add("reason", reason)
                    .add("location", location).add("meeting_date_time", meeting_date)
                    .add("order_received", order_received)
                    .add("no_of_copies", no_of_copies)
                    .add("payment_received", payment_received)
                    .add("amount", amount).add("payment_type", payment_type)
                    .add("se_id", aspId+"").add("s_star", sStar).add("current_location",currentPlace)
                    .add("previous_date",previousMeeting)
                     .build();
        }
        Request request;
        // Objects.equals accepts a null contactButton. Only the exact text "yes" selects
        // classesform; anything else, including null or "Yes", falls through to schoolform.
        if (Objects.equals(contactButton, "yes")) {
            request = new Request.Builder().url("https://portal.example/public/api1/classesform").post(formbody).build();
        } else {
            request = new Request.Builder().url("https://portal.example/public/api1/schoolform").post(formbody).build();
        }

        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("RESaddotherpublication ", "" + e);
        }
        Log.e("RESaddotherpublication", "" + result);
        return result;
    }



    /**
     * Posts id and api_token to check-date and returns the reply text. form_id is written only to
     * the log line.
     */
    public String CheckEditDate(String userid, String apitoken, String form_id) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        Log.d("CheckEditDate", this.userid + "  " + this.apitoken + " " + form_id);
        RequestBody formbody = new FormBody.Builder().add("id", this.userid)
                .add("api_token", this.apitoken).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/check-date").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("CheckEditDate ", "" + e);
        }
        Log.e("CheckEditDate", "" + result);
        return result;
    }

    /**
     * Sends the same two-field body to the same check-date endpoint as CheckEditDate; the two
     * differ only in their log tags.
     */
    public String CheckSellerEditDate(String userid, String apitoken, String form_id) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        Log.d("CheckSellerEditDate", this.userid + "  " + this.apitoken + " " + form_id);
        RequestBody formbody = new FormBody.Builder().add("id", this.userid)
                .add("api_token", this.apitoken).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/check-date").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("CheckSellerEditDate ", "" + e);
        }
        Log.e("CheckSellerEditDate", "" + result);
        return result;
    }


    /**
     * Seller counterpart of SchoolFormSubmit. It always posts to sellerform and uses the same
     * contact_id versus contact_person/contact_number split. As in SchoolFormSubmit, a null
     * currentPlace goes out as "-".
     */
    public String SellerFormSubmit(String userid, String apitoken, String school_id, String contact_person_id,
                                   String alankar_turn_over, String challenges, String solutions, String publication_detail,
                                   String contact_person_name, String contact_person_no, String meetingScreen_schoolId,
                                   String personId, String reason, String user_current_location, String meeting_date,
                                   String order_received, String no_of_copies, String payment_received, String payment_amount, String payment_type,
                                   String sStar,String odFileSeller,String aspId,String currentPlace, String seller_lastMeeting) throws IOException {
        // As in SchoolFormSubmit, only the credentials are kept in fields; every report value is
        // used straight from the arguments.
        this.userid = userid;
        this.apitoken = apitoken;
        Log.d("SellerFormSubmit", this.userid + "  " + this.apitoken + " " + school_id + " " + contact_person_id +
                " " + challenges + " " + solutions + " " + alankar_turn_over);
        Log.d("SellerFormSubmit", publication_detail);
        Log.d("SellerFormSubmit", contact_person_name + " - " + contact_person_no+" "+currentPlace);
        String previousMeeting = seller_lastMeeting == null ?"" : seller_lastMeeting;

        if(currentPlace == null){
            currentPlace = "-";
        }

        RequestBody formbody;

            if (contact_person_id == null) {

                // Where the school form sends std_details, seller reports send alankar_turn_over
                // and publication_detail. user_current_location goes out as location and
                // currentPlace as current_location, and aspId+"" again turns a null into the text
                // "null" for se_id.
                formbody = new FormBody.Builder().add("id", this.userid)
                        .add("api_token", this.apitoken)
                        .add("school_id", school_id)
                        .add("contact_person", contact_person_name)
                        .add("contact_number", contact_person_no).add("alankar_turn_over", alankar_turn_over)
                        .add("challenges", challenges).add("solutions", solutions)
                        .add("publication_detail", publication_detail).add("activity_school_id", meetingScreen_schoolId)
                        .add("person_id", personId).add("reason", reason)
                        .add("location", user_current_location).add("meeting_date_time", meeting_date)
                        .add("order_received", order_received)
                        .add("no_of_copies", no_of_copies)
                        .add("payment_received", payment_received)
                        .add("amount", payment_amount)
                        .add("payment_type", payment_type).add("se_id", aspId+"").add("s_star", sStar)
                        .add("current_location",currentPlace)
                        .add("previous_date",previousMeeting)
                        .build();
            } else {
                // Mirrors the branch above key for key except that contact_id replaces
                // contact_person and contact_number, so any change to the report keys belongs in
                // both branches.
                formbody = new FormBody.Builder().add("id", this.userid)
                        .add("api_token", this.apitoken).add("school_id", school_id)
                        .add("contact_id", contact_person_id)
                        .add("alankar_turn_over", alankar_turn_over).add("challenges", challenges)
                        .add("solutions", solutions)
                        .add("publication_detail", publication_detail)
                        .add("activity_school_id", meetingScreen_schoolId)
                        .add("person_id", personId).add("reason", reason)
                        .add("location", user_current_location).add("meeting_date_time", meeting_date)
                        .add("order_received", order_received)
                        .add("no_of_copies", no_of_copies)
                        .add("payment_received", payment_received)
                        .add("amount", payment_amount)
                        .add("payment_type", payment_type).add("se_id", aspId+"").add("s_star", sStar)
                        .add("current_location",currentPlace)
                        .add("previous_date",previousMeeting)
                        .build();
            }

            Request request = new Request.Builder().url("https://portal.example/public/api1/sellerform").post(formbody).build();

        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("RESaddotherpublication ", "" + e);
        }
        Log.e("RESaddotherpublication", "" + result);
        return result;
    }




    /**
     * Edits an existing seller report, identified by selected_sellerFormId and sent as form_id.
     * Only the report fields and the contact are sent; none of the meeting, payment or location
     * keys that SellerFormSubmit adds are part of an edit.
     */
    public String SellerFormEdit(String selected_sellerFormId,String userid, String apitoken, String school_id, String contact_person_id,
                                 String alankar_turn_over, String challenges, String solutions, String publication_detail,
                                 String contact_person_name, String contact_person_no,  String previousMeeting) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        Log.d("SellerFormEdit", this.userid + "  " + this.apitoken + " " + school_id + " " + contact_person_id + " " + challenges + " " + solutions);
        Log.d("SellerFormEdit", publication_detail);
        RequestBody formbody;
        // A null previous meeting date is replaced by "" before the builder sees it; the
        // replacement changes only this local parameter.
        if(previousMeeting == null){
            previousMeeting = "";
        }

        // Same contact split as the submit path: a null id sends the typed name and number, and a
        // present id sends contact_id alone. form_id is sent in both branches.
        if (contact_person_id == null) {
            formbody = new FormBody.Builder().add("id", this.userid)
                    .add("api_token", this.apitoken).add("school_id", school_id)
                    .add("contact_person", contact_person_name).add("contact_number", contact_person_no)
                    .add("form_id", selected_sellerFormId)
                    .add("alankar_turn_over", alankar_turn_over)
                    .add("challenges", challenges).add("solutions", solutions)
                    .add("publication_detail", publication_detail)
                    .add("previous_date",previousMeeting)
                    .build();
        } else {
            formbody = new FormBody.Builder().add("id", this.userid)
                    .add("api_token", this.apitoken).add("school_id", school_id)
                    .add("contact_id", contact_person_id)
                    .add("form_id", selected_sellerFormId)
                    .add("alankar_turn_over", alankar_turn_over)
                    .add("challenges", challenges).add("solutions", solutions)
                    .add("publication_detail", publication_detail)
                    .add("previous_date",previousMeeting)
                    .build();
        }

        Request request = new Request.Builder().url("https://portal.example/public/api1/seller-edit-report").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("SellerFormEdit ", "" + e);
        }
        Log.e("SellerFormEdit", "" + result);
        return result;
    }

    /**
     * Fetches one saved report by its form id. Only the credentials are stored; form_id and
     * form_type are used once and not kept.
     */
    public String ViewSchoolForm(String userid, String apitoken, String form_id, String form_type) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;

        RequestBody formbody = new FormBody.Builder().add("id", this.userid)
                .add("api_token", this.apitoken).add("form_id", form_id).build();
        Request request;
        // Only the exact text "business" selects view-school-form; any other value, null included,
        // requests view-classes-form. Note that this selector differs from the "yes" test used by
        // SchoolFormSubmit and SchoolFormEdit.
        if (Objects.equals(form_type, "business")) {
            request = new Request.Builder().url("https://portal.example/public/api1/view-school-form").post(formbody).build();
        } else {
            request = new Request.Builder().url("https://portal.example/public/api1/view-classes-form").post(formbody).build();
        }
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("ViewSchoolForm ", "" + e);
        }
        Log.e("ViewSchoolForm", "" + result);
        return result;
    }


    /**
     * Requests report details for one school from report-detail. form_type is passed through
     * unchanged, so the caller must supply a value the server understands, and the school id is
     * not stored in the school_id field.
     */
    public String SchoolFormDetails(String userid, String apitoken, String school_id, String formtype) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        Log.d("SchoolFormDetails", this.userid + "  " + this.apitoken + " " + school_id +" "+formtype);
        RequestBody formbody = new FormBody.Builder().
                add("id", this.userid).
                add("api_token", this.apitoken).
                add("school_id", school_id).
                add("form_type", formtype).build();
        Request request;
        request = new Request.Builder().url("https://portal.example/public/api1/report-detail").post(formbody).build();

        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("SchoolFormDetails ", "" + e);
        }
        Log.e("SchoolFormDetails", "" + result);
        return result;
    }

    /**
     * Fetches one seller report by id from view-seller-form. The credentials are stored in the
     * same fields every other call uses.
     */
    public String ViewSellerForm(String user_id, String api_token, String selected_sellerFormId) throws IOException {
        this.userid = user_id;
        this.apitoken = api_token;
        Log.d("ViewSellerForm", this.userid + "  " + this.apitoken + " " + selected_sellerFormId);
        RequestBody formbody = new FormBody.Builder().add("id", this.userid)
                .add("api_token", this.apitoken).add("form_id", selected_sellerFormId).build();

        Request request = new Request.Builder().url("https://portal.example/public/api1/view-seller-form").post(formbody).build();

        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("ViewSellerForm ", "" + e);
        }
        Log.e("ViewSellerForm", "" + result);
        return result;
    }

    /**
     * Lists reports for one month and year. Both go out as given and are not stored, unlike
     * SalaryPdfApiCall, which writes the month and year fields.
     */
    public String FetchReportList(String user_id, String api_token,String month,String year) throws IOException {
        this.userid = user_id;
        this.apitoken = api_token;
        Log.d("FetchReportList", this.userid + "  " + this.apitoken + " " + school_id +" "+month+" "+year);
        RequestBody formbody = new FormBody.Builder().
                add("id", this.userid)
                .add("api_token", this.apitoken)
                .add("month", month)
                .add("year", year).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/list-report").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("FetchReportList ", "" + e);
        }
        Log.e("FetchReportList", "" + result);
        return result;
    }


    /**
     * Posts one report's id and type to submit_biz_confirm_date. The reply text is returned for
     * the caller to check whether the server accepted it.
     */
    public String ConfirmReport(String user_id, String api_token,String form_id,String form_type) throws IOException {
        this.userid = user_id;
        this.apitoken = api_token;
        Log.d("ConfirmReport", this.userid + "  " + this.apitoken + " " + form_id+" "+form_type);
        RequestBody formbody = new FormBody.Builder().add("id", this.userid)
                .add("api_token", this.apitoken).add("form_id", form_id).add("form_type", form_type).build();

        Request request = new Request.Builder().url("https://portal.example/public/api1/submit_biz_confirm_date").post(formbody).build();

        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("ConfirmReport ", "" + e);
        }
        Log.e("ConfirmReport", "" + result);
        return result;
    }


    /**
     * Edits an existing school or classes report identified by selectedSchoolformId, sent as
     * form_id. As with seller edits, only the report and contact fields are sent, without the
     * meeting or payment keys of SchoolFormSubmit.
     */
    public String SchoolFormEdit(String selectedSchoolformId,String userid, String apitoken, String school_id, String contact_person_id,
                                 String challenges, String solutions, String class_std_details, String contactbuttonValue,
                                 String contact_person_name, String contact_person_number, String previousDate) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        Log.d("SchoolFormEdit", this.userid + "  " + this.apitoken + " " + school_id + " " + contact_person_id + " " + challenges + " " + solutions+" "+contactbuttonValue+" "+contact_person_name+" -"+contact_person_number+" - "+selectedSchoolformId);
        Log.d("SchoolFormEdit", class_std_details);
        String prevmeetingDate;
        // A null previous date becomes "" in a separate local, so the form builder never receives
        // null for previous_date.
        if(previousDate == null){
            prevmeetingDate ="";
        }else{
            prevmeetingDate =previousDate;
        }
        RequestBody formbody;
        // A null contact id sends contact_person and contact_number; otherwise contact_id alone
        // identifies the contact. Both branches send form_id and previous_date.
        if (contact_person_id == null) {
             formbody = new FormBody.Builder().add("id", this.userid)
                    .add("api_token", this.apitoken).add("school_id", school_id)
                    .add("form_id", selectedSchoolformId)
                    .add("contact_person", contact_person_name)
                    .add("contact_number", contact_person_number)
                    .add("challenges", challenges).add("solutions", solutions)
                    .add("std_details", class_std_details)
                    .add("previous_date",prevmeetingDate)
                    .build();
        } else {
            formbody = new FormBody.Builder().add("id", this.userid)
                    .add("api_token", this.apitoken).add("school_id", school_id)
                    .add("form_id",selectedSchoolformId).add("contact_id", contact_person_id)
                    .add("challenges", challenges).add("solutions", solutions)
                    .add("std_details", class_std_details)
                    .add("previous_date",prevmeetingDate)
                    .build();
        }
        Request request;
        // Uses the same exact "yes" test as SchoolFormSubmit, here choosing between
        // edit-classes-form and edit-school-form; null or any other text selects edit-school-form.
        if (Objects.equals(contactbuttonValue, "yes")) {
            request = new Request.Builder().url("https://portal.example/public/api1/edit-classes-form").post(formbody).build();
        } else {
            request = new Request.Builder().url("https://portal.example/public/api1/edit-school-form").post(formbody).build();
        }
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("SchoolFormEdit ", "" + e);
        }
        Log.e("SchoolFormEdit", "" + result);
        return result;
    }




    /**
     * Reads the class standards list from getstandard with the two credentials.
     */
    public String StandardListApiCall(String userid, String apitoken) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        Log.d("schoollistapi", this.userid + "  " + this.apitoken);
        RequestBody formbody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/getstandard").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.e("RESPONSEStandardlist", "" + e);
        }
        Log.e("RESPONSEStandardlist", result);
        return result;
    }

    /**
     * Lists meeting persons for a school and, unlike ContactPersonApiCall, stores the school id in
     * the shared school_id field before sending it.
     */
    public String MeetingPersonListApiCall(String userid, String apitoken,
                                           String school_id) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        this.school_id = school_id;
        Log.d("personlistapi", this.userid + "  " + this.apitoken + this.school_id);
        RequestBody formbody = new FormBody.Builder().add("id", this.userid)
                .add("api_token", this.apitoken).add("school_id", this.school_id).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/getmeetingperson").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("RESpersonlist ", "" + e);
        }
        Log.e("RESpersonlist", "" + result);
        return result;
    }

    /**
     * Records a new activity at addnewactivity with all meeting, order and payment details. Every
     * argument is copied into a field first and sent from there, and asoid is included under
     * aso_id. The log line also prints receiptno, which only GenerateReceiptApiCall sets, so it
     * shows "" until that call has run.
     */
    public String AddTaskApiCall(String userid, String apitoken, String school_id, String reason,
                                 String personid, String location, String meeting_date, String order_received,
                                 String no_of_copies, String payment_received, String amount,
                                 String paymenttype, String asoid, String sStar, String currentLocation, String latitude
            , String longitude) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        this.school_id = school_id;
        this.reason = reason;
        this.personid = personid;
        this.location = location;
        this.meeting_date = meeting_date;
        this.order_received = order_received;
        this.no_of_copies = no_of_copies;
        this.payment_received = payment_received;
        this.amount = amount;
        this.paymenttype = paymenttype;
        this.asoid = asoid;
        this.schoolStar = sStar;
        this.currentLocation = currentLocation;
        this.latitude = latitude;
        this.longitude = longitude;
        Log.d("AddTaskapi", "AddTaskApiCall" + this.userid + "  " + this.apitoken + "  " + this.school_id + "  " + this.reason + "  " +
                this.personid + "  " + this.location + "  " + this.meeting_date + "  " + this.order_received + "  " + this.no_of_copies +
                "  " + this.payment_received + "  " + this.amount + "  " + this.receiptno + "  " + this.paymenttype + " " + this.asoid + " " + this.schoolStar + " " + this.currentLocation
                + " " + this.latitude + " " + this.longitude);
        // The location argument goes out under current_location and currentLocation under
        // location; keep this pairing in mind when passing values. latitude and longitude are sent
        // as text and must be non-null.
        RequestBody formbody = new FormBody.Builder().add("id", this.userid)
                .add("api_token", this.apitoken).add("school_id", this.school_id)
                .add("reason", this.reason).add("person_id", this.personid)
                .add("current_location", this.location).add("meeting_date_time", this.meeting_date)
                .add("order_received", this.order_received).add("no_of_copies", this.no_of_copies)
                .add("payment_received", this.payment_received).add("amount", this.amount)
                .add("payment_type", this.paymenttype).add("aso_id", this.asoid)
                .add("s_star", this.schoolStar).add("location", this.currentLocation).add("latitude", this.latitude)
                .add("longitude", longitude).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/addnewactivity").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("RESADDtask ", "" + e);
        }
        Log.e("RESADDtask", "" + result);
        return result;
    }

    /**
     * Same request as AddTaskApiCall to the same addnewactivity endpoint, except that the id
     * argument is sent as se_id instead of aso_id and stored in the seid field.
     */
    public String AddTaskApiCall1(String userid, String apitoken, String school_id, String reason,
                                  String personid, String location, String meeting_date,
                                  String order_received, String no_of_copies,
                                  String payment_received, String amount,
                                  String paymenttype, String seid, String sStar, String currentLocation, String latitude, String longitude) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        this.school_id = school_id;
        this.reason = reason;
        this.personid = personid;
        this.location = location;
        this.meeting_date = meeting_date;
        this.order_received = order_received;
        this.no_of_copies = no_of_copies;
        this.payment_received = payment_received;
        this.amount = amount;
        this.paymenttype = paymenttype;
        this.seid = seid;
        this.schoolStar = sStar;
        this.currentLocation = currentLocation;
        this.latitude = latitude;
        this.longitude = longitude;
        Log.d("AddTaskapi", "AddTaskApiCall1" + this.userid + "  " + this.apitoken + "  " + this.school_id + "  " + this.reason +
                "  " + this.personid + "  " + this.location + "  " + this.meeting_date + "  " + this.order_received + "  " + this.no_of_copies
                + "  " + this.payment_received + "  " + this.amount + "  " + this.receiptno + "  " + this.paymenttype + " " + this.seid + " " + this.schoolStar + " " + this.currentLocation + " " + this.latitude + "" +
                " " + this.longitude);
        // Same key order and the same location pairing as AddTaskApiCall; only the se_id entry
        // differs.
        RequestBody formbody = new FormBody.Builder().add("id", this.userid)
                .add("api_token", this.apitoken)
                .add("school_id", this.school_id).add("reason", this.reason)
                .add("person_id", this.personid)
                .add("current_location", this.location).add("meeting_date_time", this.meeting_date)
                .add("order_received", this.order_received)
                .add("no_of_copies", this.no_of_copies)
                .add("payment_received", this.payment_received)
                .add("amount", this.amount)
                .add("payment_type", this.paymenttype).add("se_id", this.seid)
                .add("s_star", this.schoolStar).add("location", this.currentLocation).add("latitude", this.latitude)
                .add("longitude", longitude).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/addnewactivity").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("RESADDtask ", "" + e);
        }
        Log.e("RESADDtask", "" + result);
        return result;
    }


    /**
     * The third variant of the activity call: same endpoint and keys as the two above but without
     * any aso_id or se_id entry at all.
     */
    public String AddTaskApiCall2(String userid, String apitoken, String school_id, String reason, String personid, String location, String meeting_date, String order_received, String no_of_copies, String payment_received, String amount, String paymenttype, String sStar, String currentLocation, String latitude, String longitude) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        this.school_id = school_id;
        this.reason = reason;
        this.personid = personid;
        this.location = location;
        this.meeting_date = meeting_date;
        this.order_received = order_received;
        this.no_of_copies = no_of_copies;
        this.payment_received = payment_received;
        this.amount = amount;
        this.paymenttype = paymenttype;
        this.schoolStar = sStar;
        this.currentLocation = currentLocation;
        this.latitude = latitude;
        this.longitude = longitude;
        Log.d("AddTaskapi", "AddTaskApiCall2" + this.userid + "  " + this.apitoken + "  " + this.school_id + "  " + this.reason +
                "  " + this.personid + "  " + this.location + "  " + this.meeting_date + "  " + this.order_received + "  " + this.no_of_copies
                + "  " + this.payment_received + "  " + this.amount + "  " + this.receiptno + "  " + this.paymenttype + " " + this.schoolStar + " " + this.currentLocation + " " + this.latitude + " " + this.longitude);
        // The remaining keys match AddTaskApiCall one for one, including location under
        // current_location and currentLocation under location.
        RequestBody formbody = new FormBody.Builder().add("id", this.userid)
                .add("api_token", this.apitoken)
                .add("school_id", this.school_id).add("reason", this.reason)
                .add("person_id", this.personid)
                .add("current_location", this.location).add("meeting_date_time", this.meeting_date)
                .add("order_received", this.order_received)
                .add("no_of_copies", this.no_of_copies)
                .add("payment_received", this.payment_received)
                .add("amount", this.amount)
                .add("payment_type", this.paymenttype)
                .add("s_star", this.schoolStar).add("location", this.currentLocation).add("latitude", this.latitude)
                .add("longitude", longitude).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/addnewactivity").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("RESADDtask ", "" + e);
        }
        Log.e("RESADDtask", "" + result);
        return result;
    }

    /**
     * Updates an existing activity at editactivity. The body is the AddTaskApiCall2 body plus
     * task_id, which identifies the activity being changed.
     */
    public String EditTaskApiCall(String userid, String apitoken, String taskid, String school_id,
                                  String reason, String personid, String location, String meeting_date,
                                  String order_received, String no_of_copies, String payment_received,
                                  String amount, String
                                          paymenttype, String sStar, String currentLocation, String
                                          latitude, String longitude) throws IOException {

        this.userid = userid;
        this.apitoken = apitoken;
        this.taskid = taskid;
        this.school_id = school_id;
        this.reason = reason;
        this.personid = personid;
        this.location = location;
        this.meeting_date = meeting_date;
        this.order_received = order_received;
        this.no_of_copies = no_of_copies;
        this.payment_received = payment_received;
        this.amount = amount;
        this.paymenttype = paymenttype;
        this.schoolStar = sStar;
        this.currentLocation = currentLocation;
        this.latitude = latitude;
        this.longitude = longitude;
        Log.d("editTaskapi", this.userid + "  " + this.apitoken + "  " + this.taskid + "  " + this.school_id + "  " + this.reason +
                "  " + this.personid + "  " + this.location + "  " + this.meeting_date + "  " + this.order_received + "  " + this.no_of_copies
                + "  " + this.payment_received + "  " + this.amount + "    " + this.paymenttype + " " + this.schoolStar + " " + this.currentLocation + " " + this.latitude + " " + this.longitude);
        // task_id is placed directly after api_token, and the location pairing is the same as in
        // the add calls.
        RequestBody formbody = new FormBody.Builder().add("id", this.userid)
                .add("api_token", this.apitoken)
                .add("task_id", this.taskid).add("school_id", this.school_id)
                .add("reason", this.reason).add("person_id", this.personid)
                .add("current_location", this.location).add("meeting_date_time", this.meeting_date)
                .add("order_received", this.order_received).add("no_of_copies", this.no_of_copies)
                .add("payment_received", this.payment_received)
                .add("amount", this.amount)
                .add("payment_type", this.paymenttype)
                .add("s_star", this.schoolStar).add("location", this.currentLocation).add("latitude", this.latitude)
                .add("longitude", longitude).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/editactivity").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("RESedittask ", "" + e);
        }
        Log.e("RESedittask", "" + result);
        return result;
    }

    /**
     * Closes the working day at endattendance with locality, distance driven, a description and a
     * restriction flag. restrictionFlag is sent but not stored, and all values must be non-null.
     */
    public String CloseDayApiCall(String userid, String apitoken, String locality,
                                  String kms_driven, String description, String restrictionFlag) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        this.locality = locality;
        this.kms_driven = kms_driven;
        this.description = description;
        Log.d("closedayapi", this.userid + "  " + this.apitoken + "  " + this.locality +
                "  " + this.kms_driven + "  " + this.description+" "+restrictionFlag);
        RequestBody formbody = new FormBody.Builder().add("id", this.userid)
                .add("api_token", this.apitoken).add("locality", this.locality)
                .add("kms_driven", this.kms_driven)
                .add("description", this.description).add("restriction_flag", restrictionFlag).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/endattendance").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("REScloseday ", "" + e);
        }
        Log.e("REScloseday", "" + result);
        return result;
    }

    /**
     * Posts to the same endattendance endpoint as CloseDayApiCall but without a description key;
     * both pass the restriction flag straight through.
     */
    public String CloseDay2ApiCall(String userid, String apitoken, String locality, String kms_driven, String restrictionFlag) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        this.locality = locality;
        this.kms_driven = kms_driven;
        Log.d("closedayapi",
                this.userid + "  " + this.apitoken + "  " + this.locality + "  " + this.kms_driven+" "+restrictionFlag);
        RequestBody formbody = new FormBody.Builder().add("id", this.userid).
                add("api_token", this.apitoken).
                add("locality", this.locality).add("kms_driven", this.kms_driven).add("restriction_flag", restrictionFlag).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/endattendance").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("REScloseday ", "" + e);
        }
        Log.e("REScloseday", "" + result);
        return result;
    }

    /**
     * Adds a meeting person for a school. The parameter order here is userid, school_id, apitoken,
     * unlike most methods where the token comes second, so callers must pass the school id second.
     */
    public String AddNewMeetingPersonApiCall(String userid, String school_id, String apitoken, String personname,
                                             String mobile, String designation) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        this.school_id = school_id;
        this.personname = personname;
        this.mobile = mobile;
        this.designation = designation;
        // The body is built before the log line. personname goes out under name, and school_id is
        // placed before api_token.
        RequestBody formbody = new FormBody.Builder().add("id", this.userid)
                .add("school_id", this.school_id)
                .add("api_token", this.apitoken)
                .add("name", this.personname).add("mobile", this.mobile)
                .add("designation", this.designation).build();
        Log.d("Addpersonapi", this.userid + "  " + this.apitoken + "  " + this.school_id + "  " + this.personname + "  " + this.mobile + "  " + this.designation);
        Request request = new Request.Builder().url("https://portal.example/public/api1/addperson").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("RESaddmeetingperson ", "" + e);
        }
        Log.e("RESaddmeetingperson", "" + result);
        return result;
    }

    /**
     * Reads business report statistics with the two credentials. Its log tags are the same as
     * AddNewMeetingPersonApiCall's, so logs alone do not tell these two calls apart.
     */
    public String SubmittedBusinessReports(String userid, String apitoken) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        RequestBody formbody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/business_report_stats").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("RESaddmeetingperson ", "" + e);
        }
        Log.e("RESaddmeetingperson", "" + result);
        return result;
    }

    /**
     * Reads copy-count statistics from business_pdf_stats with the standard credentials.
     */
    public String SubmittedCopiesReports(String userid, String apitoken) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        RequestBody formbody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/business_pdf_stats").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("SubmittedCopiesReports ", "" + e);
        }
        Log.e("SubmittedCopiesReports", "" + result);
        return result;
    }

    /**
     * Requests a payment receipt from paymentpdf. The amount, payment type, school id and receipt
     * number are also stored in the shared fields, and receiptno is the field the add-task logs
     * print.
     */
    public String GenerateReceiptApiCall(String userid, String apitoken, String amount,
                                         String paymenttype, String school_id, String receiptno
    ) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        this.school_id = school_id;
        this.amount = amount;
        this.paymenttype = paymenttype;
        this.receiptno = receiptno;
        // receiptno goes out under receipt_id and paymenttype under payment_type. For example,
        // receiptno "R1" sends receipt_id=R1.
        RequestBody formbody = new FormBody.Builder().add("id", this.userid)
                .add("api_token", this.apitoken)
                .add("amount", this.amount).add("payment_type", this.paymenttype)
                .add("school_id", this.school_id).add("receipt_id", this.receiptno).build();
        Log.d("generatereceiptapi", this.userid + "  " + this.apitoken + "  " + this.school_id + "  " + this.amount +
                "  " + this.paymenttype + " " + this.receiptno);
        Request request = new Request.Builder().url("https://portal.example/public/api1/paymentpdf").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("RESgeneratereceipt ", "" + e);
        }
        Log.e("RESgeneratereceipt", "" + result);
        return result;
    }

    /**
     * Reads the salary list with the two credentials; the credentials are stored before logging,
     * in the opposite order from most methods, with no effect on the request.
     */
    public String SalaryInfoApicall(String userid, String apitoken) throws IOException {
        this.apitoken = apitoken;
        this.userid = userid;
        Log.d("salaryinfoapi", this.apitoken + "  " + this.userid);
        RequestBody formbody = new FormBody.Builder().add("id", this.userid)
                .add("api_token", this.apitoken).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/salarylist").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.e("RESsalaryinfolistApi", "" + e);
        }
        Log.e("RESsalaryinfolistApi", result);
        return result;
    }

    /**
     * Reads leave history with the standard credentials and returns the text unparsed.
     */
    public String LeaveHistoryApiCall(String userid, String apitoken) throws IOException {
        this.apitoken = apitoken;
        this.userid = userid;
        Log.d("leavehistoryapi", this.apitoken + "  " + this.userid);
        RequestBody formbody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/leavehistory").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.e("RESleavehistoryapi", "" + e);
        }
        Log.e("RESleavehistoryapi", result);
        return result;


    }

    /**
     * Reads the end-of-day rules from enddayrules. The reply is logged at debug level.
     */
    public String CloseDayWorkDetails(String userid, String apitoken) throws IOException {
        this.apitoken = apitoken;
        this.userid = userid;
        Log.d("CloseDayWorkDetails", this.apitoken + "  " + this.userid);
        RequestBody formbody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/enddayrules").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.e("CloseDayWorkDetails", "" + e);
        }
        Log.d("CloseDayWorkDetails", result);
        return result;
    }

    /**
     * Requests a salary document for one month and year, which are stored in the month and year
     * fields and sent under those keys.
     */
    public String SalaryPdfApiCall(String userid, String apitoken, String month, String year) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        this.month = month;
        this.year = year;
        Log.d("salarypdfapi", this.userid + "  " + this.apitoken + "  " + this.month + "  " + this.year);
        RequestBody formbody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken)
                .add("month", this.month).add("year", this.year).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/salarypdf").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("RESsalalrypdfapi ", "" + e);
        }
        Log.e("RESsalarypdfapi", "" + result);
        return result;

    }

    /**
     * Applies for leave. Every argument is stored before the body is built, and medicalleavetype,
     * which starts as null, must be non-null for the builder to accept it.
     */
    public String AddLeaveApiCall(String userid, String apitoken,
                                  String noofleaves, String fromdate, String reason, String type, String medicalleavetype) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        this.noofleaves = noofleaves;

        this.fromdate = fromdate;
        this.reason = reason;
        this.type = type;
        this.medicalleavetype = medicalleavetype;

        // noofleaves goes out as no_of_leaves, fromdate as from_date and medicalleavetype as
        // leave_type; reason and type keep their names.
        RequestBody formbody = new FormBody.Builder().add("id", this.userid).add("api_token", this.apitoken)
                .add("no_of_leaves", this.noofleaves).add("from_date", this.fromdate).add("reason", this.reason).add("type", this.type).add("leave_type", this.medicalleavetype).build();
        Log.d("Addleaveapi", this.userid + "  " + this.apitoken + "  " + this.noofleaves + "  " + this.fromdate +
                "  " + this.reason + "  " + this.type + " " + this.medicalleavetype);
        Request request = new Request.Builder().url("https://portal.example/public/api1/addleave").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("RESaddleave ", "" + e);
        }
        Log.e("RESaddleave", "" + result);
        return result;

    }

    /**
     * Lists localities for one working zone. The zone goes out under the key w_id and is stored in
     * working_zone.
     */
    public String RouteListApicall(String userid, String apitoken, String working_zone) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        this.working_zone = working_zone;
        Log.d("routelistapi", this.userid + "  " + this.apitoken + "  " + this.working_zone);
        RequestBody formbody = new FormBody.Builder().add("id", this.userid)
                .add("api_token", this.apitoken).add("w_id", this.working_zone).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/localitylist").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.e("RESPONSEroutelist", "" + e);
        }
        Log.e("RESPONSEroutelist", result);
        return result;

    }


    /**
     * Adds a locality. The name argument is sent under the key locality, and the locality argument
     * under w_id, the key RouteListApicall uses for a working zone.
     */
    public String AddNewRoute(String userid, String apitoken, String name, String locality) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        this.name = name;
        this.locality = locality;
        Log.d("addnewrouteapi", this.userid + "  " + this.apitoken + " " + this.name + " " + this.locality);
        RequestBody formbody = new FormBody.Builder().add("id", this.userid)
                .add("api_token", this.apitoken).add("locality", this.name)
                .add("w_id", this.locality).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/addlocality").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("RESaddnewrouteapi ", "" + e);
        }
        Log.e("RESaddnewrouteapi", "" + result);
        return result;

    }

    /**
     * Uploads a signature image as a multipart form with the credentials and one file part.
     * signfile must be non-null because its name is read while the body is built.
     */
    public String UploadSignatureAPICall(String userid, String apitoken, File signfile) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        this.signfile = signfile;
        Log.d("uploadsigapi", this.userid + "  " + this.apitoken + " " + this.signfile);
        // The part is labelled image/jpg whatever the file's real format; the bytes are read from
        // disk only when execute() writes the request.
        MediaType MEDIA_TYPE = MediaType.parse("image/jpg");
        RequestBody formbody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("id", this.userid)
                .addFormDataPart("api_token", this.apitoken)
                .addFormDataPart("signature", this.signfile.getName(), RequestBody.create(MEDIA_TYPE, signfile)).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/signature").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();

        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("RESPONSEuploadsignapi ", "" + e);
        }
        Log.e("RESPONSEuploadsignapi", "" + result);
        return result;
    }

    /**
     * Reads the holiday list with the two credentials.
     */
    public String HolidayApicall(String userid, String apitoken) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        Log.d("holidayapi", this.userid + "  " + this.apitoken);
        RequestBody formbody = new FormBody.Builder().add("id", this.userid)
                .add("api_token", this.apitoken).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/holidaylist").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("RESholidaylistapi ", "" + e);
        }
        Log.e("RESholidaylistapi", "" + result);
        return result;
    }

    /**
     * Reads one dashboard activity list, chosen by type, which goes out under the key type and is
     * stored in the shared type field that AddLeaveApiCall also writes.
     */
    public String CountActivityListAPIcall(String userid, String apitoken, String type) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        this.type = type;
        Log.d("countactivity", this.userid + "  " + this.apitoken + " " + this.type);
        RequestBody formbody = new FormBody.Builder().add("id", this.userid)
                .add("api_token", this.apitoken).add("type", this.type).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/dashboardactivitylist").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.e("REScountactivity", "" + e);
        }
        Log.e("REScountactivity", result);
        return result;

    }

    /**
     * Adds a school to the journey plan for one date. fromdate goes out under the key date, and
     * both values are stored in fields shared with the leave and edit-plan calls.
     */
    public String AddDailyJourneyPlanApi(String userid, String apitoken, String school_id, String fromdate) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        this.school_id = school_id;

        this.fromdate = fromdate;
        Log.d("adworkplanapi", this.userid + "  " + this.apitoken + " " + this.school_id + " " + this.fromdate);
        RequestBody formbody = new FormBody.Builder().add("id", this.userid)
                .add("api_token", this.apitoken).add("school_id", this.school_id)
                .add("date", this.fromdate).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/addwjp").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("RESadworkplanapi ", "" + e);
        }
        Log.e("RESadworkplanapi", "" + result);
        return result;

    }

    /**
     * Reads one page of the journey plan list from listwjp. page is sent but not stored, so each
     * page request must pass its own number.
     */
    public String dailyJourneyPlanAPI(String userid, String apitoken,String page) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        Log.d("weeklyjournyplanapi", this.userid + "  " + this.apitoken+"send_page"+page);
        RequestBody formbody = new FormBody.Builder().add("id", this.userid)
                .add("api_token", this.apitoken).add("page",page).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/listwjp").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {

            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("RESweeklyjournyplanapi ", "" + e);
        }
        Log.e("RESweeklyjournyplanapi", "" + result);
        return result;

    }


    /**
     * Deletes journey plan entries. The id text is sent as given under jp_id, so any list format
     * is up to the caller.
     */
    public String DeleteJourneyPlanApiCall(String userid, String apitoken, String journeyidlist) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        this.journeyidlist = journeyidlist;
        Log.d("deleteworkplanapi", this.userid + "  " + this.apitoken + " " + this.journeyidlist);
        RequestBody formbody = new FormBody.Builder().add("id", this.userid)
                .add("api_token", this.apitoken).add("jp_id", this.journeyidlist).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/deletewjp").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("RESdeleteworkplanapi ", "" + e);
        }
        Log.e("RESdeleteworkplanapi", "" + result);
        return result;

    }

    /**
     * Changes the school or date of one journey plan entry; journeyid goes out as jp_id and
     * fromdate as date.
     */
    public String EditDailyJourneyplanApiCall(String userid, String apitoken, String journeyid, String school_id, String fromdate) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        this.journeyid = journeyid;
        this.school_id = school_id;

        this.fromdate = fromdate;
        Log.d("editworkplan", this.userid + "  " + this.apitoken + " " + this.school_id + " " + this.fromdate + " " + this.journeyid);
        RequestBody formbody = new FormBody.Builder().add("id", this.userid)
                .add("api_token", this.apitoken)
                .add("school_id", this.school_id)
                .add("date", this.fromdate)
                .add("jp_id", this.journeyid).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/editwjp").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("RESeditworkplan ", "" + e);
        }
        Log.e("RESeditworkplan", "" + result);
        return result;

    }


    /**
     * Reads the starred schools list from starschools with the standard credentials.
     */
    public String StarSchoollistApi(String userid, String apitoken) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        Log.d("Starschoollistapi", this.userid + "  " + this.apitoken);
        RequestBody formbody = new FormBody.Builder().add("id", this.userid)
                .add("api_token", this.apitoken).build();
        Request request = new Request.Builder().url("https://portal.example/public/api1/starschools").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.d("RESstarschoollistapi ", "" + e);
        }
        Log.e("RESstarschoollistapi", "" + result);
        return result;

    }


    /**
     * Reads training progress from the training host. The user id goes out under user_id there,
     * not id as on the main API.
     */
    public String GetTrainingProgress(String userid, String apitoken) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        Log.d("GetTrainingProgress", this.userid + "  " + this.apitoken);
        RequestBody formbody = new FormBody.Builder().add("user_id", this.userid)
                .add("api_token", this.apitoken)
                .build();
        Request request = new Request.Builder().url("https://training.example/api/total_progress").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.e("RESPONSEprogress", "" + e);
        }
        Log.e("RESPONSEprogress", result);
        return result;

    }

    /**
     * Reads training alerts from the same training host and with the same user_id and api_token
     * keys as GetTrainingProgress; it also shares its log tags.
     */
    public String GetTrainingAlerts(String userid, String apitoken) throws IOException {
        this.userid = userid;
        this.apitoken = apitoken;
        Log.d("GetTrainingAlerts", this.userid + "  " + this.apitoken);
        RequestBody formbody = new FormBody.Builder().add("user_id", this.userid)
                .add("api_token", this.apitoken)
                .build();
        Request request = new Request.Builder().url("https://training.example/api/training_list_sales_park_api").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.e("RESPONSEprogress", "" + e);
        }
        Log.e("RESPONSEprogress", result);
        return result;

    }

    /**
     * Asks the update service about a package by name. It sends no credentials, writes no request
     * fields, and only sets result, like every other call.
     */
    public String GetLatestVersion(String packageName) throws IOException {

        Log.d("GetPackageName", packageName);
        RequestBody formbody = new FormBody.Builder()
                .add("package_name", packageName)
                .build();
        Request request = new Request.Builder().url("https://updates.example/api/downloadapk").post(formbody).build();
        try (Response response = httpClient.newCall(request).execute()) {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            Log.e("RESPONSEprogress", "" + e);
        }
        Log.e("RESPONSEprogress", result);
        return result;

    }
}

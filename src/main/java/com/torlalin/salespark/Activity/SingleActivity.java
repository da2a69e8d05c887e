/*
 * Shows one recorded sales activity passed in through Intent extras, and lets the user edit it,
 * open a linked report form, or download its receipt PDF. onCreate runs allocatememory before
 * SetEvents. allocatememory binds the views and reads every extra into fields, and the listeners
 * wired by SetEvents later read those same fields. allocatememory also loads the user id from
 * shared preferences and writes the activity's values back into the same preferences under
 * activity_data. The receipt button enqueues a DownloadManager job and polls its status on a
 * Handler, closing a progress dialog when the job ends and offering a Snackbar to open the PDF.
 */
package com.torlalin.salespark.Activity;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.torlalin.salespark.Model.UserDetailsModel;
import com.torlalin.salespark.R;
import com.torlalin.salespark.util.CheckInternetConnection;

import java.io.File;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class SingleActivity extends AppCompatActivity {

    TextView txta_schoolname, txta_personname, txta_designation, txta_location, txta_reason, txta_date, txta_mobile, txta_orderreceived, txta_noofcopies;
    TextView txta_paymentreceived, txta_amount, txta_receiptno, txta_paymenttype, txteditactivity, txta_current_location, txta_label_gps_location;
    /**
     * Values copied from the launching Intent's extras in allocatememory; the edit click forwards
     * most of them to EditActivity, and pdfurl drives the receipt download.
     */
    String schoolname, personnm, location, reason, date, designation, mobile, taskid, orderreceived, noof_copies, payment_received, amount, receiptno, paymenttype, pdfurl;
    String personid, actvityschoolid, currentLocation;
    LinearLayout linorderreceived, linpaymentreceived, lingeneratereceipt, linsingleactvitymain;
    ImageView backsingleactivity;
    Context ctx = this;
    /**
     * Opened on PREF_NAME in private mode; it supplies the stored user under MyObject and receives
     * the activity_data array.
     */
    SharedPreferences mPrefs;
    private static final String PREF_NAME = "SaleSparkApp";
    String userid, schoolstar, gpsLocation, form_id, form_type;

    CheckInternetConnection chkconnection;
    UserDetailsModel userdetails;


    /**
     * Id returned by DownloadManager.enqueue for the latest receipt download; the polling runnable
     * queries the status with it, and a second click overwrites it.
     */
    long downloadid;
    /**
     * Updated on each online poll with whether the destination file exists yet.
     */
    Boolean fileexists = false;
    Button btnViewForm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single);
        // allocatememory must run first, since it binds the views and fills the fields that the
        // listeners set up in SetEvents use.
        allocatememory();
        SetEvents();
    }

    private void SetEvents() {

        backsingleactivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        txteditactivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The edit screen opens only when CheckInternetConnection reports a connection;
                // offline, the click does nothing.
                if (chkconnection.CheckInternetConnection()) {
                    Intent screendata = new Intent(ctx, EditActivity.class);
                    // screentype tells EditActivity it was started from this screen; the remaining
                    // extras mirror the values received here, including schoolstar.
                    screendata.putExtra("screentype", "Singleactivity");
                    screendata.putExtra("taskid", taskid);
                    screendata.putExtra("schoolname", schoolname);
                    screendata.putExtra("actvityschoolid", actvityschoolid);
                    screendata.putExtra("datetime", date);
                    screendata.putExtra("reason", reason);
                    screendata.putExtra("personname", personnm);
                    screendata.putExtra("personid", personid);
                    screendata.putExtra("designation", designation);
                    screendata.putExtra("location", location);
                    screendata.putExtra("personmobile", mobile);
                    screendata.putExtra("orderrecevied", orderreceived);
                    screendata.putExtra("noofcopies", noof_copies);
                    screendata.putExtra("paymentreceived", payment_received);
                    screendata.putExtra("amount", amount);
                    screendata.putExtra("receiptno", receiptno);
                    screendata.putExtra("pdfurl", pdfurl);
                    screendata.putExtra("paymenttype", paymenttype);
                    screendata.putExtra("schoolstar", schoolstar);

                    startActivity(screendata);
                }

            }
        });

        btnViewForm.setOnClickListener(v -> {


            // form_type picks the report screen and form_id says which saved form to show; any
            // other form_type, including null, leaves the click with no effect, and Objects.equals
            // tolerates a null form_type.
            if (Objects.equals(form_type, "Classes Report")) {

                final Intent schoolbusiness = new Intent(ctx, SchoolBusinessReport.class);
                schoolbusiness.putExtra("report_type", "classes");
                schoolbusiness.putExtra("is_view", "view");
                schoolbusiness.putExtra("form_id", form_id);
                ctx.startActivity(schoolbusiness);
            } else if (Objects.equals(form_type, "School Report")) {

                final Intent schoolbusiness = new Intent(ctx, SchoolBusinessReport.class);
                schoolbusiness.putExtra("report_type", "business");
                schoolbusiness.putExtra("is_view", "view");
                schoolbusiness.putExtra("form_id", form_id);
                ctx.startActivity(schoolbusiness);
            } else if (Objects.equals(form_type, "Seller Report")) {

                final Intent sellerbusiness = new Intent(ctx, SellerBusinessReport.class);
                // Here is_view is passed as a boolean, while the two SchoolBusinessReport cases
                // pass the string view.
                sellerbusiness.putExtra("is_view", true);
                sellerbusiness.putExtra("form_id", form_id);
                startActivity(sellerbusiness);
            }

        });

        lingeneratereceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A non-cancelable, untitled dialog with a transparent window covers the screen
                // while the receipt downloads.
                final Dialog di = new Dialog(ctx);
                di.requestWindowFeature(Window.FEATURE_NO_TITLE);
                di.setContentView(R.layout.dialog);
                di.setCancelable(false);
                di.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                di.show();


                Handler handler = new Handler();
                // Fallback: if polling has not closed the dialog within 60000 ms, for example
                // because the download is still running, it is dismissed here.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (di != null && di.isShowing()) {
                            di.dismiss();
                        }
                    }
                }, 60000);

                DownloadManager downloadManager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);

                // The last path segment of pdfurl becomes the local file name, so a URL ending in
                // /r12.pdf is saved as r12.pdf in the app's external Downloads directory.
                Uri uri = Uri.parse(pdfurl);

                DownloadManager.Request req = new DownloadManager.Request(uri);
                // The system shows its own notification when the download completes, and the job
                // may use Wi-Fi or mobile data.
                req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                req.allowScanningByMediaScanner();
                req.setDestinationUri(Uri.fromFile(new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/", uri.getLastPathSegment())));
                req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                downloadid = downloadManager.enqueue(req);
                downloadManager.getMimeTypeForDownloadedFile(downloadid);

                // file1 names the same destination as the request so its existence can be checked,
                // and pathstoredfile wraps it in a content URI from the package's .provider
                // FileProvider for the PDF viewer.
                File file1 = new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + uri.getLastPathSegment());
                final Uri pathstoredfile = FileProvider.getUriForFile(ctx, ctx.getApplicationContext().getPackageName() + ".provider", file1);


                // polls the download every 500 ms on the main looper until it has completed, so
                // the UI thread is never held
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                    // Stays 0 unless the online branch queries a real status, and 0 matches
                    // neither STATUS_SUCCESSFUL nor STATUS_FAILED.
                    int downloadStatus = 0;

                    // Offline, polling stops.
                    if (chkconnection.CheckInternetConnection()) {

                        // Status is a DownloadManager constant, or -1 when the id is not found; a
                        // running job (STATUS_RUNNING, 2) passes both checks below untouched and
                        // is polled again.
                        downloadStatus = getDownloadStatus(downloadManager, downloadid);
                        fileexists = file1.exists();
                        Log.d("pathstoredfile123", downloadStatus + "");

                        // On failure the dialog closes without any message, and the check at the
                        // bottom then stops polling.
                        if (downloadStatus == DownloadManager.STATUS_FAILED) {
                            if (di.isShowing()) {
                                di.dismiss();
                            }

                        }


                        if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
                            if (di.isShowing()) {
                                di.dismiss();
                            }
                            // The Snackbar duration is given directly in milliseconds, keeping the
                            // View action available for 30 seconds.
                            Snackbar snk = Snackbar.make(linsingleactvitymain, R.string.snackmessage, 30000)
                                    .setAction("View", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            Log.d("pathstoredfile123", "123");

                                            // The file is checked again at tap time, so the viewer
                                            // starts only while the download is still on disk.
                                            if (file1.exists()) {
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setDataAndType(pathstoredfile, "application/pdf");
                                                // The read grant lets the receiving PDF app open
                                                // this app's FileProvider content URI.
                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                ctx.startActivity(intent);
                                            }

                                        }
                                    });

                            snk.setActionTextColor(getResources().getColor(R.color.colorAccent));
                            snk.show();
                        }

                    } else {
                        if (di.isShowing()) {
                            di.dismiss();
                        }
                        return;
                    }

                    // Pending, paused, running or not-found (-1) states reschedule the runnable
                    // after 500 ms; success or failure ends the loop.
                    if (downloadStatus != DownloadManager.STATUS_SUCCESSFUL && downloadStatus != DownloadManager.STATUS_FAILED) {
                        handler.postDelayed(this, 500);
                    }
                    }
                });


            }

        });


    }

    /**
     * Looks up one DownloadManager row by id and returns its COLUMN_STATUS, or -1 when no row
     * matches; the cursor is closed on both paths.
     */
    public static int getDownloadStatus(DownloadManager downloadManager, long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            c.close();
            Log.i("DOWNLOAD_STATUS", String.valueOf(status));
            return status;
        } else {
            c.close();
            Log.i("AUTOMATION_DOWNLOAD", "DEFAULT");
            return -1;
        }
    }


    private void allocatememory() {

        backsingleactivity = findViewById(R.id.backsingleactivty);

        txteditactivity = findViewById(R.id.txteditactvity);
        txta_schoolname = findViewById(R.id.txtaschoolname);
        txta_personname = findViewById(R.id.txta_personname);
        txta_designation = findViewById(R.id.txta_designation);
        txta_location = findViewById(R.id.txta_location);
        txta_reason = findViewById(R.id.txta_reason);
        txta_date = findViewById(R.id.txta_date);
        txta_mobile = findViewById(R.id.txta_mobile);
        txta_orderreceived = findViewById(R.id.txta_orderreceived);
        txta_noofcopies = findViewById(R.id.txta_noofcopies);
        txta_paymentreceived = findViewById(R.id.txta_paymentreceived);
        txta_amount = findViewById(R.id.txta_amount);
        txta_receiptno = findViewById(R.id.txta_receiptno);
        txta_paymenttype = findViewById(R.id.txta_paymenttype);
        txta_current_location = findViewById(R.id.txta_current_location);
        txta_label_gps_location = findViewById(R.id.txta_label_gps_location);


        linorderreceived = findViewById(R.id.linorderreceived);
        linpaymentreceived = findViewById(R.id.linpaymentreceived);
        lingeneratereceipt = findViewById(R.id.lingeneratereceipt);
        linsingleactvitymain = findViewById(R.id.linsingleactvitymain);

        btnViewForm = findViewById(R.id.btn_view_form_activity);


        chkconnection = new CheckInternetConnection(ctx);

        // Every value is read through getExtras(), so the launching Intent is expected to carry an
        // extras bundle; a key that is absent leaves its field null.
        schoolname = getIntent().getExtras().getString("schoolname");
        personnm = getIntent().getExtras().getString("personname");
        designation = getIntent().getExtras().getString("designation");
        location = getIntent().getExtras().getString("location");
        Log.d("location123", location);
        reason = getIntent().getExtras().getString("reason");
        date = getIntent().getExtras().getString("datetime");
        mobile = getIntent().getExtras().getString("personmobile");
        taskid = getIntent().getExtras().getString("taskid");
        orderreceived = getIntent().getExtras().getString("orderrecevied");
        noof_copies = getIntent().getExtras().getString("noofcopies");
        payment_received = getIntent().getExtras().getString("paymentreceived");
        amount = getIntent().getExtras().getString("amount");
        receiptno = getIntent().getExtras().getString("receiptno");
        pdfurl = getIntent().getExtras().getString("pdfurl");
        paymenttype = getIntent().getExtras().getString("paymenttype");
        personid = getIntent().getExtras().getString("personid");
        actvityschoolid = getIntent().getExtras().getString("actvityschoolid");
        form_id = getIntent().getExtras().getString("form_id");
        form_type = getIntent().getExtras().getString("form_type");

        Log.d(DisplayAllActivity.TAG, "allocatememory_froms - "+form_id+" -"+form_type);


        // The user record saved as JSON under MyObject is parsed with Gson only to obtain userid
        // for activity_data.
        mPrefs = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        Gson gson = new Gson();
        String json = mPrefs.getString("MyObject", "");
        userdetails = gson.fromJson(json, UserDetailsModel.class);
        userid = String.valueOf(userdetails.getUserid());

        // The view-form button appears only when form_id is present, is not "-" and is not empty;
        // for example form_id "-" hides it.
        if (form_id!=null &&  !Objects.equals(form_id, "-") && !form_id.isEmpty()){
            btnViewForm.setVisibility(View.VISIBLE);
        }else {
            btnViewForm.setVisibility(View.GONE);
        }

        schoolstar = getIntent().getExtras().getString("schoolstar");



        // The screen extra selects which key holds the GPS text: gps_location when opened from
        // CountActivityList, current_location otherwise.
        if (getIntent().getStringExtra("screen").equals("CountActivityList")) {
            gpsLocation = getIntent().getExtras().getString("gps_location");
        } else {
            gpsLocation = getIntent().getExtras().getString("current_location");
        }


        Log.d("data", " schoolstar " + schoolstar);


        Log.d("paymentReceiveddata", payment_received + amount + receiptno + paymenttype + personid + actvityschoolid + schoolstar);


        txta_schoolname.setText(schoolname);
        txta_personname.setText(personnm);
        txta_designation.setText(designation);
        txta_location.setText(location);
        txta_reason.setText(reason);
        txta_date.setText(date);
        txta_mobile.setText(mobile);


        // Both GPS views are shown in either case; a null gpsLocation only skips setting the text.
        if (gpsLocation != null) {
            txta_label_gps_location.setVisibility(View.VISIBLE);
            txta_current_location.setVisibility(View.VISIBLE);
            txta_current_location.setText(gpsLocation);
        } else {
            txta_label_gps_location.setVisibility(View.VISIBLE);
            txta_current_location.setVisibility(View.VISIBLE);

        }

        // Order details take precedence: when orderreceived is set, only the order section is made
        // visible here, and the payment values are not shown even if present.
        if (orderreceived != null) {
            linorderreceived.setVisibility(View.VISIBLE);

            txta_orderreceived.setText(orderreceived);
            txta_noofcopies.setText(noof_copies);
        } else if (payment_received != null) {

            linpaymentreceived.setVisibility(View.VISIBLE);

            txta_paymentreceived.setText(payment_received);
            txta_amount.setText(amount);
            txta_receiptno.setText(receiptno);
            txta_paymenttype.setText(paymenttype);

        } else {
            linpaymentreceived.setVisibility(View.GONE);
            linorderreceived.setVisibility(View.GONE);
        }

        // schoolstar "1" marks a star school, shown by appending a space and the ★ character to
        // the name; any other value shows the plain name.
        if (schoolstar.equals("1")) {
            txta_schoolname.setText(schoolname + " \u2605");
        } else {
            txta_schoolname.setText(schoolname);
        }


        // stores the activity fields in preferences as a JSON array
        String[] Values = {actvityschoolid, reason, personid, location, date, orderreceived, noof_copies, payment_received, amount, paymenttype, schoolstar, null, userid, currentLocation};


        SharedPreferences.Editor Ed = mPrefs.edit();
        JSONArray ja = new JSONArray();
        // Null entries become JSONObject.NULL so every value keeps its index when the string is
        // parsed back.
        for (int i = 0; i < Values.length; i++) {
            if (Values[i] != null)
                ja.put(Values[i]);
            else
                ja.put(JSONObject.NULL);
        }
        // apply writes asynchronously and replaces any earlier activity_data value.
        Ed.putString("activity_data", ja.toString());
        Ed.apply();
    }

}

/*
 * Shows a read-only summary of a submitted report, taken from Intent extras. The View button opens
 * the matching report screen in view mode, choosing it by the form_type extra. init requires a
 * prior login: it reads the user id and API token from the Gson JSON stored under "MyObject" in
 * the "SaleSparkApp" preferences. The inner task posts a report confirmation with a progress
 * dialog. On success it returns to the report list; otherwise it shows the server message.
 */
package com.torlalin.salespark.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.torlalin.salespark.Model.UserDetailsModel;
import com.torlalin.salespark.R;
import com.torlalin.salespark.util.ParsingData;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportAlertDetails extends AppCompatActivity {
    ImageView backButton;
    TextView etschool, etContactPerson, etContactNumber, txtAddress;
    ParsingData parsingData;
    String schoolName, address, contactPerson, contactNumber, api_token, userId;

    /**
     * Received from the launching screen; form_type selects the target screen and form_id is
     * forwarded to it.
     */
    String form_type,form_id,submit_date,month,year;

    Button btnView;
    Dialog dialog;
    private static final String PREF_NAME = "SaleSparkApp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_alert_details);
        getSupportActionBar().hide();
        init();
        setevents();
    }

    void init() {
        backButton = findViewById(R.id.back_report_detail_list);
        etschool = findViewById(R.id.report_school);
        etContactPerson = findViewById(R.id.report_contact_person);
        etContactNumber = findViewById(R.id.report_contact_number);
        txtAddress = findViewById(R.id.report_address);
        btnView = findViewById(R.id.btn_view_form);
        parsingData = new ParsingData();

        SharedPreferences sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        String userDetailsJson = sharedPreferences.getString("MyObject", "");
        Gson gson = new Gson();
        // Assumes "MyObject" holds the user JSON written at login; the next line dereferences the
        // result without a check.
        UserDetailsModel userDetailsModel = gson.fromJson(userDetailsJson, UserDetailsModel.class);
        userId = String.valueOf(userDetailsModel.getUserid());
        api_token = userDetailsModel.getApitoken();

        schoolName = getIntent().getStringExtra("school");
        address = getIntent().getStringExtra("address");
        contactPerson = getIntent().getStringExtra("contact_person");
        contactNumber = getIntent().getStringExtra("contact_number");
        form_type = getIntent().getStringExtra("form_type");
        form_id = getIntent().getStringExtra("form_id");
        submit_date = getIntent().getStringExtra("submit_date");
        month = getIntent().getStringExtra("month");
        year = getIntent().getStringExtra("year");

        Log.d(DisplayAllActivity.TAG, "Bottom_sheet_args: " + month + " "+ year);
        Log.d(DisplayAllActivity.TAG, "init_date -" + submit_date);


        etschool.setText(schoolName);
        etContactPerson.setText(contactPerson);
        etContactNumber.setText(contactNumber);
        txtAddress.setText(address);
        // The fields are disabled so the passed-in values are shown for display only.
        etschool.setEnabled(false);
        etContactNumber.setEnabled(false);
        etContactPerson.setEnabled(false);
    }

    void setevents() {
        backButton.setOnClickListener(v -> {
            onBackPressed();
        });
        btnView.setOnClickListener(v -> {
            Log.d(DisplayAllActivity.TAG, "setevents_form_type -" + form_type);
            // Matching is exact and case-sensitive. A null or unrecognised form_type makes the
            // button do nothing.
            if (Objects.equals(form_type, "classes report")){
                Intent intent = new Intent(ReportAlertDetails.this, SchoolBusinessReport.class);
                // Classes and school reports open the same screen and are told apart only by
                // report_type.
                intent.putExtra("report_type", "classes");
                intent.putExtra("is_view", "view");
                intent.putExtra("form_id", form_id);
                intent.putExtra("from_report_list", "1");
                startActivity(intent);

            } else if (Objects.equals(form_type, "school report")) {
                Intent intent = new Intent(ReportAlertDetails.this, SchoolBusinessReport.class);
                intent.putExtra("report_type", "business");
                intent.putExtra("is_view", "view");
                intent.putExtra("form_id", form_id);
                intent.putExtra("from_report_list", "1");
                startActivity(intent);

            }else if (Objects.equals(form_type, "seller report")) {
                Intent intent = new Intent(ReportAlertDetails.this, SellerBusinessReport.class);
                // Here is_view is a boolean extra, while the SchoolBusinessReport branches send
                // the string "view". Each receiving screen must read it with the matching getter.
                intent.putExtra("is_view", true);
                intent.putExtra("form_id", form_id);
                intent.putExtra("from_report_list", "1");
                startActivity(intent);

            }
        });

    }
    /**
     * Posts four values to ConfirmReport off the main thread, behind a non-cancelable progress
     * dialog, then handles the JSON reply on the main thread.
     */
    private class APICall extends AsyncTask<String,String,String> {
        String result = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(ReportAlertDetails.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @SuppressLint("SuspiciousIndentation")
        @Override
        protected String doInBackground(String... strings) {

            try {
                // The four arguments are forwarded in the order the caller passes them to execute.
                result = parsingData.ConfirmReport(strings[0],strings[1],strings[2],strings[3]);

            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("ConfirmReport", "APICall: " + result + " 123");
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // If the reply cannot be parsed, success stays "" and the else branch shows an empty
            // message.
            String success = "", message = "";
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            try {
                JSONObject job = new JSONObject(s);
                success = job.getString("success");
                message = job.getString("message");


            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (success.equals("1")) {
                Toast.makeText(ReportAlertDetails.this, "Report Confirmed", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(ReportAlertDetails.this, ReportsList.class);
                // CLEAR_TOP removes any activities above an existing ReportsList in the task
                // before showing it; finish also closes this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }else {
                Toast.makeText(ReportAlertDetails.this, message, Toast.LENGTH_SHORT).show();

            }
        }

        /**
         * Looks the package up through PackageManager. The method returns true when it is found,
         * and returns false with a toast when NameNotFoundException is thrown.
         */
        public boolean isAppInstalled(String packageName) {
            PackageManager pm = null;
            Log.d("PackageCheck", "Checking package: " + packageName);
            try {
                pm = getPackageManager();
                pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
                Log.d("PackageCheck", "Package is installed");
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                Toast.makeText(getApplicationContext(), "Skillsales app is not installed", Toast.LENGTH_SHORT).show();
                Log.d("PackageCheck", "isAppInstalled: " + e);
                return false;
            }
        }public String parsedate(String date) {

            // Parses input in "yyyy-MM-dd HH:mm:ss" form and reformats it with a 12-hour clock and
            // AM/PM, so a time of 14:05:00 is shown as 02:05 PM. Unparsable input returns null.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat requiredFormat = new SimpleDateFormat("dd MMM,yyyy, hh:mm a");
            Date date1 = null;
            try {
                date1 = sdf.parse(date);
                date = requiredFormat.format(date1);
            } catch (ParseException e) {
                e.printStackTrace();
                date = null;
            }
            return date;
        }
    }
}

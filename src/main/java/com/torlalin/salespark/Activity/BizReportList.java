/*
 * Lists the user's submitted business reports. init binds the views and loads the stored user id
 * and API token; setevents wires the back button and then starts APICall with those two values.
 * APICall fetches the reports off the UI thread and turns each entry in the "business_report"
 * array into a ReportListModel row (school name, form type, creation time, PDF URL) shown in the
 * RecyclerView.
 */
package com.torlalin.salespark.Activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salespark.Adapter.ReportListAdapter;
import com.torlalin.salespark.Model.ReportListModel;
import com.torlalin.salespark.Model.UserDetailsModel;
import com.torlalin.salespark.R;
import com.torlalin.salespark.util.ParsingData;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BizReportList extends AppCompatActivity  {
    RecyclerView recyclerView;
    ImageView back;
    String userid,apitoken;
    private static final String PREF_NAME = "SaleSparkApp";
    ParsingData parsingData;
        ReportListAdapter reportListAdapter;
     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_biz_report_list);
         getSupportActionBar().hide();
          init();
          setevents();
     }


    void init() {

        recyclerView = findViewById(R.id.submitted_reports_recycler);
        back = findViewById(R.id.backreportlist);
        // The user id and token come from the Gson JSON saved under "MyObject"; both are needed
        // for the request in setevents.
        SharedPreferences prefs = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString("MyObject", "");
        UserDetailsModel obj = gson.fromJson(json, UserDetailsModel.class);
        userid = String.valueOf(obj.getUserid());
        apitoken = obj.getApitoken();
        parsingData = new ParsingData();

    }

    void setevents() {
        back.setOnClickListener(v -> onBackPressed());
        // init must run first, because userid, apitoken and parsingData are set there.
        new APICall().execute(userid,apitoken);
    }
    private class APICall extends AsyncTask<String, String, String> {

        String result = "";
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable dialog covers the screen while the request runs; it is dismissed
            // first in onPostExecute, before any parsing.
            dialog = new Dialog(BizReportList.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // On IOException, result stays ""; the JSON parse then fails and a toast says the
                // reports could not be loaded.
                result = parsingData.SubmittedBusinessReports(params[0], params[1]);// response data of your url
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("BusinessReports", "APICall: " + result + " 123");
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            String message = "", data = "";
            try {
                JSONObject json1 = new JSONObject(s);
                // success is read as an int here, so a missing or non-numeric value throws and
                // goes to the catch branch.
                int status = json1.getInt("success");
                message = json1.getString("message");
                // business_report is read before the status check; a failure response without it
                // leaves data empty and shows its message.
                data = json1.optString("business_report");
                Log.d(DisplayAllActivity.TAG, "onPostExecute: DATA - " + data);
                if (status == 1) {
                    JSONArray jsonArray = json1.getJSONArray("business_report");
                    ArrayList<ReportListModel> reportlist = new ArrayList<>();
                    // Each entry must have all four keys; if one is missing, getString throws and
                    // the whole list is dropped in favour of the error toast.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject report = jsonArray.getJSONObject(i);
                        String schoolName = report.getString("school_name");
                        String form_type = report.getString("form_type");
                        String created = report.getString("created_at");
                        String url = report.getString("pdf_url");
                        reportlist.add(new ReportListModel(schoolName,form_type,created,url));
                        Log.d("REPORT", schoolName + " - " + form_type + " - " + created +" - "+url);

                    }
                    Log.d(DisplayAllActivity.TAG, "onPostExecute_size - " + reportlist.size());
                    // A new adapter replaces the old one each time, so the list shows only this
                    // response.
                    reportListAdapter = new com.torlalin.salespark.Adapter.ReportListAdapter(reportlist , BizReportList.this);
                    recyclerView.setAdapter(reportListAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(BizReportList.this));
                } else {
                    Toast.makeText(BizReportList.this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(BizReportList.this, "Could not load the reports, please try again", Toast.LENGTH_SHORT).show();
            }

        }

            /**
             * Turns a yyyy-MM-dd date into "dd MMM ,yyyy"; if the input can't be parsed it returns
             * null.
             */
            public String parsedate (String date1){
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM ,yyyy");
                String date2 = null;
                try {
                    date2 = outputFormat.format(inputFormat.parse(date1));

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return date2;
            }
    }
}

/*
 * Shows the second page of a school or classes business report. It totals the per-standard book
 * orders passed in the intent, derives the next target, the market size and the share percentage,
 * and collects text for challenges and solutions. On submit it either creates a new report through
 * APICall, which also sends 14 values from the "activity_data" preference array, or edits an
 * existing report through APICall2 when an "is_view" extra was given. Both tasks show a blocking
 * dialog, call ParsingData off the main thread, read "success" and "message" from the reply, and
 * on success open a screen chosen by "from_report_list". init must run before setEvents, because
 * the click listeners read the fields that init fills.
 */
package com.torlalin.salespark.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.torlalin.salespark.Model.StandardDetailModel;
import com.torlalin.salespark.Model.UserDetailsModel;
import com.torlalin.salespark.R;
import com.torlalin.salespark.util.CheckInternetConnection;
import com.torlalin.salespark.util.ParsingData;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessReportSecond extends AppCompatActivity {
    /**
     * Replaced in init by the map from the "standard_details" extra; its non-null values are
     * copied into stdList, which is what gets serialized and sent.
     */
    HashMap<String, StandardDetailModel> stdMap = new HashMap<>();
    ArrayList<StandardDetailModel> stdList = new ArrayList<>();
    /**
     * Running sums built in init from every non-null standard entry; they start at zero and are
     * added to only once, in onCreate.
     */
    int total_alanka_copies = 0;
    int total_other_copies = 0;
    int next_target = 0;
    int market_capital = 0;
    /**
     * Static so that the static APICall2 can reach it without an activity reference; each init
     * replaces it with a new instance.
     */
    static ParsingData parsingData;
    TextView txtTitle, txtAlankarCopies, txtOtherCopies, txtNextTarget, txtMarketCapital, txtAlankarPercent;
    EditText etChallanges, etsolutions;
    Button btnSubmit;
    ImageView btnBack;
    boolean isEditable, isClasses;
    String form_id;
    String isView;
    CheckInternetConnection chkconnection;
    String report_type;
    String school_id, contact_id, contact_name, contact_number;
    /**
     * Percentage growth read from the "target_percent" extra, default 0, used to scale Alankar
     * copies into next_target.
     */
    int next_target_percent;
    String challenges, solutions;
    double alankar_percent;
    private static final String PREF_NAME = "SaleSparkApp";
    SharedPreferences mPrefs;
    String apitoken, userid;
    UserDetailsModel userdetails;
    String from_report_list;
    String lastDate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_report_second);
        getSupportActionBar().hide();
        init();
        setEvents();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    void init() {
        parsingData = new ParsingData();
        chkconnection = new CheckInternetConnection(this);
        mPrefs = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        Gson gson = new Gson();
        // The logged-in user is stored in these preferences as Gson JSON under "MyObject"; its
        // token and id go with every API call.
        String json = mPrefs.getString("MyObject", "");
        userdetails = gson.fromJson(json, UserDetailsModel.class);
        apitoken = userdetails.getApitoken();
        userid = userdetails.getUserid() + "";

        txtTitle = findViewById(R.id.school_report_second_title);
        txtAlankarCopies = findViewById(R.id.txt_alankar_copies);
        txtOtherCopies = findViewById(R.id.txt_other_copies);
        txtNextTarget = findViewById(R.id.txt_next_target);
        txtMarketCapital = findViewById(R.id.txt_market_capital_1);
        txtAlankarPercent = findViewById(R.id.txt_alankar_percent);

        etsolutions = findViewById(R.id.et_solutions);
        etChallanges = findViewById(R.id.et_challenges);

        btnSubmit = findViewById(R.id.btn_submit_report);
        btnBack = findViewById(R.id.back_second_report);

        report_type = getIntent().getStringExtra("report_type");
        contact_name = getIntent().getStringExtra("contact_name");
        contact_number = getIntent().getStringExtra("contact_number");
        // Unlike the other extras, this one is read through the extras Bundle; it is passed as the
        // last argument to both submit and edit.
        lastDate = getIntent().getExtras().getString("last_date");

        // Any report_type other than these two leaves the title unchanged and isClasses false, so
        // the report is sent with "no" for the classes flag.
        if (Objects.equals(report_type, "business")) {
            isClasses = false;
            txtTitle.setText("School Business Report");
        }
        if (Objects.equals(report_type, "classes")) {
            isClasses = true;
            txtTitle.setText("Classes Business Report");
        }

        isView = getIntent().getStringExtra("is_view");
        Log.d(CloseDay.TAG, "init_isView - " + isView);

        from_report_list = getIntent().getStringExtra("from_report_list");

        // A non-null "is_view" marks an existing report: its form id and saved texts are loaded
        // here, and the submit button later takes the edit path.
        if (isView != null) {
            from_report_list = getIntent().getStringExtra("from_report_list");
            form_id = getIntent().getStringExtra("form_id");
            challenges = getIntent().getStringExtra("challenges");
            solutions = getIntent().getStringExtra("solutions");
            etChallanges.setText(challenges);
            etsolutions.setText(solutions);
        }

        // Defaults to true when the extra is missing, so only callers that pass false get a
        // read-only screen with the submit button hidden.
        isEditable = getIntent().getBooleanExtra("is_editable", true);
        if(!isEditable){
            etsolutions.setEnabled(false);
            etChallanges.setEnabled(false);
            btnSubmit.setVisibility(View.GONE);
        }

        // The extra key is "schoold_id", spelled as shown; a caller must use the same key or
        // school_id stays null.
        school_id = getIntent().getStringExtra("schoold_id");
        contact_id = getIntent().getStringExtra("contact_id");
        next_target_percent = getIntent().getIntExtra("target_percent", 0);
        Log.d(CloseDay.TAG, "init_school_id " + school_id);

        stdMap = (HashMap<String, StandardDetailModel>) getIntent().getSerializableExtra("standard_details");

        // Null map values are skipped. HashMap iteration order is not defined, so stdList, and the
        // JSON built from it, has no guaranteed standard order.
        for (StandardDetailModel standardDetailModel : stdMap.values()) {
            if (standardDetailModel != null) {
                total_alanka_copies = total_alanka_copies + standardDetailModel.getAlankar_books_order();
                total_other_copies = total_other_copies + standardDetailModel.getOther_books_order();
                Log.d(CloseDay.TAG, "standardList - " + standardDetailModel.getPublication_id().size());
                Log.d(CloseDay.TAG, "standardList - " + standardDetailModel.getPublication_name().size());
                stdList.add(standardDetailModel);
            }
        }

        // Integer arithmetic truncates: 50 Alankar copies at 20% gives 50*120/100 = 60, while 33
        // copies at 10% gives 3630/100 = 36.
        next_target = (total_alanka_copies * (100+next_target_percent))/100;
        market_capital = total_alanka_copies + total_other_copies;
        // Alankar copies of zero take this branch and give 0, which avoids 0*100.0/0 yielding NaN
        // when both totals are zero. Otherwise, for example, 30 Alankar and 70 other copies give
        // 30*100.0/100 = 30.0.
        if(total_alanka_copies == 0) alankar_percent = 0;
        else{
            alankar_percent = total_alanka_copies * 100.0 / market_capital;
            Log.d(CloseDay.TAG, "init:alankar_perct " + alankar_percent);
        }
        // String.format uses the device's default locale, so the decimal separator may be a comma;
        // 30.0 shows as "30.00".
        String alankar_decimal_percent = String.format("%.2f", alankar_percent);

        txtAlankarCopies.setText(total_alanka_copies + "");
        txtOtherCopies.setText(total_other_copies + "");
        txtNextTarget.setText(next_target + "");
        txtMarketCapital.setText(market_capital + "");
        txtAlankarPercent.setText(alankar_decimal_percent + "%");

        // Up to 10% is red, above 10 up to 39 uses the accent colour, and anything above 39,
        // including 39.5, is green.
        if(alankar_percent <= 10){
            txtAlankarPercent.setTextColor(Color.RED);
        } else if (alankar_percent <= 39) {
            txtAlankarPercent.setTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            txtAlankarPercent.setTextColor(Color.GREEN);
        }

        // Read here only for logging; the value is read again on each submit, so changes made
        // after this point are still picked up.
        String jsonData = mPrefs.getString("activity_data", null);
        Log.d(CloseDay.TAG, "setEvents_get_activity_data - " + jsonData);

        Log.d(CloseDay.TAG, "SetEvents: backIntentExtra - " + from_report_list);
    }

    void setEvents() {

        btnBack.setOnClickListener((v) -> {
            onBackPressed();
        });

        // Reads the current text of both fields at click time, so edits made after init are sent.
        btnSubmit.setOnClickListener((v) -> {
            Log.d(CloseDay.TAG, "setEvents: is_edit - " + isEditable);

            Gson gson = new Gson();
            // The non-null standard entries, serialized as a JSON array string, are sent as the
            // standard details for both create and edit.
            String json_std_details = gson.toJson(stdList);
            Log.d(CloseDay.TAG, "setEvents: " + json_std_details);

            Log.d(CloseDay.TAG, "setEvents: " + school_id + " " + contact_id + " " + etChallanges.getText().toString() + " " + etsolutions.getText().toString());

            String jsonData = mPrefs.getString("activity_data", null);

            Log.d(CloseDay.TAG, "setEvents- json data: " +jsonData);

            // A null isView means a new report: it needs the saved activity_data array. An
            // existing report goes to the edit endpoint without it.
            if (isView == null) {
                try {
                    // jsonData is the "activity_data" string from these preferences, parsed as a
                    // JSON array; a parse failure lands in the catch below and nothing is sent.
                    JSONArray jsonArray = new JSONArray(jsonData);
                    String[] jsonArrayInTextView = new String[jsonArray.length()];
                    Log.d(CloseDay.TAG, "setEvents_location - " + jsonArrayInTextView[13]);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        // JSON nulls become Java null rather than the text "null", and every other
                        // entry is taken through getString.
                        jsonArrayInTextView[i] = jsonArray.isNull(i) ? null : jsonArray.getString(i);
                    }

                    if (jsonData != null) {
                        // Arguments must match SchoolFormSubmit's parameter order. Entries 0 to 13
                        // follow the classes flag and contact details, with entry 2 placed before
                        // entry 1, and lastDate comes last, 25 strings in all.
                        new BusinessReportSecond.APICall().execute(userid, apitoken, school_id,
                                contact_id, etChallanges.getText().toString(),
                                etsolutions.getText().toString(), json_std_details.toString(),
                                (!isClasses) ? "no" : "yes", contact_name, contact_number,
                                jsonArrayInTextView[0], jsonArrayInTextView[2], jsonArrayInTextView[1],
                                jsonArrayInTextView[3], jsonArrayInTextView[4], jsonArrayInTextView[5],
                                jsonArrayInTextView[6], jsonArrayInTextView[7], jsonArrayInTextView[8],
                                jsonArrayInTextView[9], jsonArrayInTextView[10], jsonArrayInTextView[11],
                                jsonArrayInTextView[12], jsonArrayInTextView[13], lastDate);
                    }
                } catch (Exception e) {
                    Log.e(CloseDay.TAG, "setEvents_error - ", e);
                    e.printStackTrace();
                }
            } else {
                // Twelve strings in SchoolFormEdit order: form id first, then the same user,
                // school, contact, text, standards, classes-flag and contact fields as a new
                // submit, and lastDate last.
                new BusinessReportSecond.APICall2(BusinessReportSecond.this).execute(form_id, userid, apitoken,
                        school_id, contact_id, etChallanges.getText().toString(),
                        etsolutions.getText().toString(), json_std_details.toString(),
                        (!isClasses) ? "no" : "yes", contact_name, contact_number, lastDate);
            }
        });
    }

    /**
     * Inner class, so it reaches the activity's fields and dialog context directly and keeps a
     * reference to the activity while it runs.
     */
    private class APICall extends AsyncTask<String, String, String> {
        String result = "";
        Dialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable dialog built from R.layout.dialog blocks the screen until
            // onPostExecute dismisses it.
            dialog = new Dialog(BusinessReportSecond.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                result = parsingData.SchoolFormSubmit(params[0], params[1],
                        params[2], params[3], params[4].toString(),
                        params[5].toString(), params[6], params[7],
                        params[8].toString(), params[9], params[10],
                        params[11],params[12],params[13],params[14],params[15],params[16],params[17],
                        params[18],params[19],params[20],params[21],params[22],params[23],params[24]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // On an IOException the result stays "". Then the JSON parse in onPostExecute fails,
            // "success" stays "", and the failure toast says the report was not sent.
            Log.d("SchoolFormSubmit","APICall: "+result+" 123");
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            String msg = "";
            String c = "";

            // Dismisses only while the activity is still alive, so a result that arrives after the
            // screen closes does not touch a dialog whose window is gone.
            if (dialog != null && dialog.isShowing() && !isFinishing() && !isDestroyed()) {
                dialog.dismiss();
            }

            try {
                JSONObject jobj = new JSONObject(s);
                // org.json's getString also turns a numeric success value into text, so both 1 and
                // "1" count as success. A missing key leaves c and msg empty.
                c = jobj.getString("success");
                msg = jobj.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (c.equals("1")) {
                Toast.makeText(BusinessReportSecond.this, msg, Toast.LENGTH_SHORT).show();
                Intent intent;
                Log.d(CloseDay.TAG, "onPostExecute_from_report - " + from_report_list);
                // "1" returns to ReportsList and "2" to BizReportStatus, while any other value,
                // including null, goes to DisplayAllActivity.
                if(from_report_list != null && Objects.equals(from_report_list, "1")) {
                    intent = new Intent(BusinessReportSecond.this, ReportsList.class);
                } else if(from_report_list != null && Objects.equals(from_report_list, "2")) {
                    intent = new Intent(BusinessReportSecond.this, BizReportStatus.class);
                } else {
                    intent = new Intent(BusinessReportSecond.this, DisplayAllActivity.class);
                }
                // With CLEAR_TOP, if the target activity is already in the task, the activities
                // above it are removed instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                finish();
            } else {
                // When the server sends no message, or the reply could not be parsed, a fixed
                // retry text is shown and the screen stays open for another attempt.
                Toast.makeText(BusinessReportSecond.this, msg.isEmpty() ? "Report not sent, please try again" : msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Static, holding the activity only through a WeakReference, so a pending edit request does
     * not keep a closed screen in memory.
     */
    private static class APICall2 extends AsyncTask<String, String, String> {
        private String result = "";
        private Dialog dialog;
        private WeakReference<BusinessReportSecond> activityRef;

        APICall2(BusinessReportSecond activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            BusinessReportSecond activity = activityRef.get();
            // The dialog is built only if the activity is still usable. Otherwise dialog stays
            // null, and onPostExecute checks for that before dismissing.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialog);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Runs on a worker thread using the static parsingData; an IOException leaves
                // result as "", which later counts as a failure.
                result = parsingData.SchoolFormEdit(params[0], params[1], params[2], params[3],
                        params[4], params[5], params[6], params[7], params[8], params[9], params[10], params[11]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("SchoolFormEdit", "APICall: " + result + " 123");
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            BusinessReportSecond activity = activityRef.get();
            // If the activity was collected or is closing, the result is dropped without a toast
            // or navigation.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            if (dialog != null) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String msg = "";
            String c = "";
            try {
                JSONObject jobj = new JSONObject(s);
                c = jobj.getString("success");
                msg = jobj.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The constant comes first in the comparison so that it holds even if c were null, and
            // it matches the create path's success rule.
            if ("1".equals(c)) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                Intent intent;
                Log.d("TAG", "onPostExecute_from_report - " + activity.from_report_list);
                // Uses the same routing as the create task, read through the weak reference, so
                // both paths return to the same screen.
                if (activity.from_report_list != null && Objects.equals(activity.from_report_list, "1")) {
                    intent = new Intent(activity, ReportsList.class);
                } else if (activity.from_report_list != null && Objects.equals(activity.from_report_list, "2")) {
                    intent = new Intent(activity, BizReportStatus.class);
                } else {
                    intent = new Intent(activity, DisplayAllActivity.class);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
            } else {
                Toast.makeText(activity, msg.isEmpty() ? "Report not sent, please try again" : msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}

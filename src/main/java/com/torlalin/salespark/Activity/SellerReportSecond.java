/*
 * Shows the second page of a seller's school report, with turnover, copies, market capital and
 * share figures, and then submits the report. init reads the signed-in user from shared
 * preferences and the report data from the launching intent, then derives and shows the figures;
 * setEvents wires the back and submit buttons. Submit starts one of two background tasks. APICall
 * sends a new report together with the stored activity data, and APICall2 edits an existing report
 * when the screen was opened in view mode. On success, each task shows a blocking dialog until the
 * reply arrives, then goes back to the screen named by from_report_list.
 */
package com.torlalin.salespark.Activity;

import android.app.Dialog;
import android.content.Context;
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
import com.torlalin.salespark.Model.PublicationModel;
import com.torlalin.salespark.Model.UserDetailsModel;
import com.torlalin.salespark.R;
import com.torlalin.salespark.util.ParsingData;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields hold view references, intent extras and derived totals; init fills them, and the click
 * listeners set in setEvents read them later.
 */
public class SellerReportSecond extends AppCompatActivity {

    ImageView btnBack;
    Button submit;
    EditText etChallanges, etSolutions;
    /**
     * init replaces this map with the intent's publication_details extra; pubList gets its
     * non-null values and is later sent as JSON.
     */
    HashMap<String, PublicationModel> pubMap = new HashMap<>();
    ArrayList<PublicationModel> pubList = new ArrayList<>();
    TextView txtOtherTurnover, txtOtherCopies, txtAlankarTurnover, txtAlankarCopies, txtAlankarPercent, txtMarketCapital;

    String challenges, solutions;
    /**
     * Static so that the static APICall2 can reach it without an activity reference; each init
     * assigns a new instance.
     */
    static ParsingData parsingData;
    String user_id, api_token, school_id, from_report_list, contact_id, contact_name, contact_number;
    UserDetailsModel userdetails;
    SharedPreferences mPrefs;

    /**
     * isView chooses the edit request over a new submission; isEditable becomes false only in view
     * mode, when the intent says so.
     */
    boolean isView = false,isEditable=true;
    String form_id, other_total_copies;
    private static final String PREF_NAME = "SaleSparkApp";

    double alankar_percent = 0, other_turnover = 0, other_copies = 0, alankar_turnover = 0, alankar_copies = 0, market_capital = 0;

    String lastDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_report_second);
        getSupportActionBar().hide();
        // init must run first, because the listeners read the views and fields it sets.
        init();
        setEvents();
    }

    void init() {
        btnBack = findViewById(R.id.back_seller_second_report);
        txtOtherTurnover = findViewById(R.id.txt_seller_other_turnover);
        txtAlankarTurnover = findViewById(R.id.txt_seller_alankar_turnover);
        txtOtherCopies = findViewById(R.id.txt_seller_other_copies);
        txtAlankarCopies = findViewById(R.id.txt_seller_alankar_copies);
        txtMarketCapital = findViewById(R.id.txt_seller_market_capital);
        txtAlankarPercent = findViewById(R.id.txt_seller_alankar_percent);

        etChallanges = findViewById(R.id.et_seller_challenges);
        etSolutions = findViewById(R.id.et_seller_solutions);
        submit = findViewById(R.id.btn_seller_submit_report);


        parsingData = new ParsingData();
        mPrefs = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // The user object is stored as a JSON string under "MyObject" and parsed back into
        // UserDetailsModel.
        userdetails = new Gson().fromJson(mPrefs.getString("MyObject", ""), UserDetailsModel.class);
        api_token = userdetails.getApitoken();
        user_id = userdetails.getUserid() + "";

        school_id = getIntent().getStringExtra("school_id");
        contact_id = getIntent().getStringExtra("contact_id");
        other_total_copies = getIntent().getStringExtra("other_copies");
        contact_name=getIntent().getStringExtra("contact_name");
        contact_number=getIntent().getStringExtra("contact_number");

        lastDate=getIntent().getExtras().getString("last_date");

        isView = getIntent().getBooleanExtra("is_view", false);
        from_report_list = getIntent().getStringExtra("from_report_list");
        // In view mode, the saved challenges and solutions fill the inputs; a non-editable report
        // also locks both inputs and hides submit.
        if(isView){
            form_id = getIntent().getStringExtra("form_id");
            from_report_list = getIntent().getStringExtra("from_report_list");
            challenges = getIntent().getStringExtra("challenges");
            solutions = getIntent().getStringExtra("solutions");
            etChallanges.setText(challenges);
            etSolutions.setText(solutions);

            isEditable = getIntent().getBooleanExtra("is_editable", true);
            if(!isEditable) {
                etSolutions.setEnabled(false);
                etChallanges.setEnabled(false);
                submit.setVisibility(View.GONE);
            }
        }

        pubMap = (HashMap<String, PublicationModel>) getIntent().getSerializableExtra("publication_details");
        // The turnover arrives as an int extra and is widened to double; it is 0 when the extra is
        // absent.
        alankar_turnover = getIntent().getIntExtra("alankar_turnover", 0);

        Log.d(StartDays.TAG, "init_pubmap : " + pubMap);

        // sum of turnover
        for (PublicationModel value : pubMap.values()) {
            if (value != null) {
                Log.d(StartDays.TAG, "init_publications - " + value.getPublication_name() + " : " + value.getTurn_over());
                other_turnover += Integer.parseInt(value.getTurn_over());
                pubList.add(value);
            }
        }

        // Copies are turnover divided by 100 in double arithmetic, so a turnover of 2550 gives
        // 25.5 copies, which "%.0f" later shows as 26.
        if (alankar_turnover == 0) {
            alankar_copies = 0;
        } else {
            alankar_copies = alankar_turnover / 100;
        }

        // The other copies come as a string extra and must parse as a number; for example, "75"
        // plus 25 Alankar copies gives a market capital of 100.
        market_capital = Double.parseDouble(other_total_copies) + alankar_copies;

        Log.d(StartDays.TAG, "init_marketCapital - " + other_copies);
        Log.d(StartDays.TAG, "init_marketCapital - " + alankar_copies);

        // Zero copies skip the division, which avoids 0/0 when the other copies are also 0;
        // otherwise 25 copies of 100 gives 25.00%.
        if (alankar_copies == 0) {
            alankar_percent = 0;
        } else {
            alankar_percent = (alankar_copies * 100) / (market_capital);
        }

        Log.d(StartDays.TAG, "init_other_turnover " + other_turnover);

        // percent to 2 decimal places, the rest as whole numbers
        String alankarPer2Decimal = String.format("%.2f", alankar_percent);
        String alankarTurnover2Decimal = String.format("%.0f", alankar_turnover);
        String alankarCopies2Decimal = String.format("%.0f", alankar_copies);
        String market_capital2Decimal = String.format("%.0f", market_capital);
        String other_turnover2Decimal = String.format("%.0f", other_turnover);

        txtOtherCopies.setText(other_total_copies + "");
        txtOtherTurnover.setText("₹" + other_turnover2Decimal);

        txtAlankarTurnover.setText("₹" + alankarTurnover2Decimal);
        txtAlankarCopies.setText(alankarCopies2Decimal + "");
        txtMarketCapital.setText(market_capital2Decimal);
        txtAlankarPercent.setText(alankarPer2Decimal + "%");

        // A share of 10% or less is red, up to 20% uses the accent colour, and above that is
        // green; for example, 15 shows in the accent colour and 25 in green.
        if (alankar_percent <= 10) {
            txtAlankarPercent.setTextColor(Color.RED);
        } else if (alankar_percent <= 20) {
            txtAlankarPercent.setTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            txtAlankarPercent.setTextColor(Color.GREEN);
        }
        Log.d(CloseDay.TAG, "SetEvents: backIntentExtra - " + from_report_list);
    }


    void setEvents() {
        // btn Back onClick
        btnBack.setOnClickListener(v -> onBackPressed());

        // The tap is rejected with a toast only when a viewed report was marked non-editable.
        submit.setOnClickListener(view -> {
            if (isEditable) {
                String jsonString = new Gson().toJson(pubList);
                Log.d(StartDays.TAG, "setEvents_publication_data - " + pubMap);
                String activityData = mPrefs.getString("activity_data", null);
                Log.d(StartDays.TAG, "JsonString - " + activityData);
                // A new report needs the stored activity data (without it a tap does nothing); an
                // edit does not use it.
                if (activityData != null || isView) {
                    try {
                        // The stored activity data is a JSON array; null entries stay null in the
                        // array, and the edit path uses an empty array when nothing is stored.
                        JSONArray jsonArray = new JSONArray(activityData == null ? "[]" : activityData);
                        String[] array = new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            array[i] = jsonArray.isNull(i) ? null : jsonArray.getString(i);
                        }
                        if (isView) {
                            // The edit request takes 12 strings, and their positions must match
                            // the arguments that APICall2 passes to SellerFormEdit.
                            new APICall2(SellerReportSecond.this).execute(form_id, user_id, api_token, school_id, contact_id,
                                    String.format("%.0f", alankar_turnover), etChallanges.getText().toString(), etSolutions.getText().toString(),
                                    jsonString.toString(), contact_name,contact_number,lastDate);

                        } else {
                            // The new report takes 25 strings: ten report fields, then activity
                            // entries 0 to 13 with index 2 placed ahead of index 1, then the last
                            // date. Fewer than 14 stored entries throw an exception, so nothing is
                            // sent.
                            new APICall().execute(user_id, api_token, school_id, contact_id, String.format("%.0f", alankar_turnover),
                                    etChallanges.getText().toString(), etSolutions.getText().toString(), jsonString.toString(),
                                    contact_name,contact_number,
                                    array[0], array[2], array[1], array[3], array[4], array[5], array[6], array[7],
                                    array[8], array[9], array[10], array[11], array[12], array[13], lastDate);
                        }
                    } catch (Exception e) {
                        // JSON errors and index errors are only printed, and the user gets no
                        // message.
                        e.printStackTrace();
                    }
                }
            }else{
                Toast.makeText(this,"Form is not editable",Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * An inner, non-static class, because it reads from_report_list, isDestroyed and finish of the
     * enclosing activity.
     */
    private class APICall extends AsyncTask<String, String, String> {
        String result = "";
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it blocks the screen until onPostExecute
            // dismisses it.
            dialog = new Dialog(SellerReportSecond.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                // Arguments pass to SellerFormSubmit by position; an IOException leaves result as
                // "", which onPostExecute treats as a failure.
                result = parsingData.SellerFormSubmit(strings[0], strings[1], strings[2], strings[3], strings[4], strings[5],
                        strings[6], strings[7],strings[8],strings[9],strings[10], strings[11], strings[12], strings[13], strings[14], strings[15],
                        strings[16], strings[17], strings[18], strings[19], strings[20], strings[21], strings[22], strings[23],strings[24]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("SellerFormSubmit", "APICall: " + result + " 123");
            return result;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            JSONObject object;
            String success = "", message = "";

            // A screen destroyed meanwhile (rotated or closed) has no window to dismiss the
            // dialog from, and starts nothing.
            if (isDestroyed()) {
                return;
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            try {
                // An empty or non-JSON reply throws here, so success stays "".
                object = new JSONObject(s);
                success = object.getString("success");
                message = object.getString("message");
                // A reply without "data" throws after success and message are already read, so
                // those two values still count.
                object.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If the response fails to parse, success stays "" and the failure toast shows the
            // message read so far, or says that the report was not sent.
            if (success.equals("1")) {
                Toast.makeText(SellerReportSecond.this, message, Toast.LENGTH_SHORT).show();
                Intent intent;
                // "1" returns to ReportsList and "2" to BizReportStatus; a null or any other value
                // goes to DisplayAllActivity. CLEAR_TOP removes any activities above the target if
                // it is already in the back stack.
                if (from_report_list!=null && Objects.equals(from_report_list, "1")) {
                    intent = new Intent(SellerReportSecond.this, ReportsList.class);
                } else if (from_report_list!=null && Objects.equals(from_report_list, "2")) {
                    intent = new Intent(SellerReportSecond.this, BizReportStatus.class);
                } else {
                    intent = new Intent(SellerReportSecond.this, DisplayAllActivity.class);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(SellerReportSecond.this, message.isEmpty() ? "Report not sent, please try again" : message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Static, and it holds the activity only through a weak reference, so the running task does
     * not keep a closed screen alive; it uses the shared static parsingData.
     */
    private static class APICall2 extends AsyncTask<String, String, String> {
        private Dialog dialog;
        private String result = "";
        private WeakReference<SellerReportSecond> activityRef;

        APICall2(SellerReportSecond context) {
            activityRef = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            final SellerReportSecond activity = activityRef.get();
            // If the activity is gone, no dialog is created; dialog then stays null, which
            // onPostExecute checks.
            if (activity == null ||activity.isFinishing()||activity.isDestroyed())
                return;
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            try {
                // show can throw if the window is no longer valid, so a failure is printed instead
                // of crashing.
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                // The twelve positions follow the order built in setEvents, starting with form_id
                // and ending with the last date.
                result = parsingData.SellerFormEdit(strings[0], strings[1], strings[2], strings[3], strings[4], strings[5],
                        strings[6], strings[7], strings[8], strings[9], strings[10],strings[11]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("SellerFormEdit", "APICall: " + result + " 123");
            return result;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            final SellerReportSecond activity = activityRef.get();
            // If the activity is gone, the task returns early, without dismissing the dialog,
            // showing a toast or navigating.
            if (activity == null ||activity.isFinishing()||activity.isDestroyed())
                return;
            JSONObject object;
            String success = "", message = "";

            if (dialog != null) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                object = new JSONObject(s);
                success = object.getString("success");
                message = object.getString("message");
                object.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (success.equals("1")) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                Log.d(CloseDay.TAG, "onPostExecute_from_report - " + activity.from_report_list);
                Intent intent;
                if (activity.from_report_list!=null && Objects.equals(activity.from_report_list, "1")) {
                    intent = new Intent(activity, ReportsList.class);
                } else if (activity.from_report_list!=null && Objects.equals(activity.from_report_list, "2")) {
                    intent = new Intent(activity, BizReportStatus.class);
                } else {
                    intent = new Intent(activity, DisplayAllActivity.class);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
            } else {
                // Unlike APICall, a failed parse here shows the message as it stands, which may be
                // empty.
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}

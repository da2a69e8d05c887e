/*
 * Edits one journey plan entry and sends the change to the server. The intent extras fill the
 * school, date and location fields, and the user id and API token come from the user object stored
 * as JSON in shared preferences. Tapping the school field opens a popup list of locally stored
 * schools that typing narrows; a pick replaces schoolid and schoolname. The date field opens a
 * picker that writes journeydate as yyyy-MM-dd. Done sends journeyid, schoolid and journeydate on
 * a background task, and on success the alarm is set again before the plan list reopens.
 */
package com.torlalin.salespark.Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salespark.Adapter.SchoolListAdapter;
import com.torlalin.salespark.Model.UserDetailsModel;
import com.torlalin.salespark.R;
import com.torlalin.salespark.util.CheckInternetConnection;
import com.torlalin.salespark.util.DatabaseHandler;
import com.torlalin.salespark.util.ParsingData;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the school or the date of one journey plan entry. The list passes the entry as extras:
 * journeyid, school_id, school_name, location, date (yyyy-MM-dd) and journey_time (its alarm
 * time). On success the entry's visit alarm moves with it and the plan list opens again.
 */
public class EditDailyJourneyPlanActivity extends AppCompatActivity {

    public final String TAG = "EditDailyJourneyPlanActivity";
    private static final String PREF_NAME = "SaleSparkApp";

    EditText editDailyJourneyPlanSchool, editDailyJourneyPlanDate;
    TextView editDailyJourneyPlanLocation;
    Button editDailyJourneyPlanButtonDone;
    ImageView editDailyJourneyPlanBack;
    CheckInternetConnection chkconnection;
    ParsingData parsingData;
    DatabaseHandler handler;
    SchoolListAdapter adapter;
    Context ctx = this;
    /**
     * schoolid, schoolname and journeydate start from the extras and change only through the popup
     * and the picker. userid, apitoken, journeyid and journeyTime stay as allocatememory reads
     * them.
     */
    String userid, apitoken, journeyid, schoolid, schoolname, journeydate, journeyTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_daily_journey_plan);
        // The views must be bound first, because SetEvents calls methods on them straight away.
        allocatememory();
        SetEvents();
    }

    private void allocatememory() {
        editDailyJourneyPlanSchool = findViewById(R.id.edit_daily_journey_plan_edit_text_school);
        editDailyJourneyPlanDate = findViewById(R.id.edit_daily_journey_plan_edit_text_date);
        editDailyJourneyPlanLocation = findViewById(R.id.edit_daily_journey_plan_text_view_location);
        editDailyJourneyPlanButtonDone = findViewById(R.id.edit_daily_journey_plan_button_edit_done);
        editDailyJourneyPlanBack = findViewById(R.id.edit_daily_journey_plan_image_view_back);
        chkconnection = new CheckInternetConnection(ctx);
        parsingData = new ParsingData();
        handler = new DatabaseHandler(ctx);

        journeyid = getIntent().getStringExtra("journeyid");
        schoolid = getIntent().getStringExtra("school_id");
        schoolname = getIntent().getStringExtra("school_name");
        journeydate = getIntent().getStringExtra("date");
        journeyTime = getIntent().getStringExtra("journey_time");
        editDailyJourneyPlanSchool.setText(schoolname);
        editDailyJourneyPlanDate.setText(journeydate);
        editDailyJourneyPlanLocation.setText(getIntent().getStringExtra("location"));

        // This screen needs a stored user object: an empty "MyObject" gives Gson no object, and
        // the next line then fails.
        SharedPreferences pref = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        UserDetailsModel obj = new Gson().fromJson(pref.getString("MyObject", ""), UserDetailsModel.class);
        userid = String.valueOf(obj.getUserid());
        apitoken = obj.getApitoken();
    }

    private void SetEvents() {
        // The date field cannot take focus on touch, so a tap opens no keyboard and goes straight
        // to the click listener that shows the picker.
        editDailyJourneyPlanDate.setFocusableInTouchMode(false);

        editDailyJourneyPlanSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchoolDataOnPopup();
            }
        });

        // Typing narrows the open school list by name or code.
        editDailyJourneyPlanSchool.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // adapter is non-null only while a popup list is open, so typing with no list open
                // filters nothing.
                if (adapter != null) {
                    // Each keystroke filters the full stored list again, so deleting characters
                    // widens the list back out.
                    adapter.updateList(AddDailyJourneyPlan.filter(handler.getschoolistdata(), s.toString()));
                }
            }
        });

        editDailyJourneyPlanDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker();
            }
        });

        editDailyJourneyPlanBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        editDailyJourneyPlanButtonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent when there is no connection.
                if (chkconnection.CheckInternetConnection()) {
                    // The order must match the params indexes in doInBackground. The typed school
                    // text is never sent; only schoolid from the last pick or from the extra is
                    // sent.
                    new APICall().execute(userid, apitoken, journeyid, schoolid, journeydate);
                }
            }
        });
    }

    private void SchoolDataOnPopup() {
        // This is the field's screen position; the popup opens 100 px below its top edge.
        int[] location = new int[2];
        editDailyJourneyPlanSchool.getLocationOnScreen(location);
        View mView = LayoutInflater.from(ctx).inflate(R.layout.spinner_list, null, false);
        // The popup is as wide as the field and 350 px high. It is not focusable, so the field
        // keeps the keyboard and typing can still filter the list.
        final PopupWindow popUp = new PopupWindow(mView, editDailyJourneyPlanSchool.getWidth(), 350, false);
        popUp.setTouchable(true);
        // A touch outside the popup closes it. The background drawable set next lets older Android
        // versions honour this.
        popUp.setOutsideTouchable(true);
        popUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundcorner_fordialog));

        // Each opening builds a new adapter over the schools stored in the local database.
        adapter = new SchoolListAdapter(ctx, handler.getschoolistdata(), popUp, new SchoolListAdapter.OnItemClicked() {
            @Override
            public void onItemClick(String id, String name, String code, String schoollocation, String star) {
                popUp.dismiss();
                // adapter is cleared before setText, so the text written next does not run the
                // TextWatcher filter on a list that is already closed.
                adapter = null;
                schoolid = id;
                schoolname = name;
                // The field shows the code and the name, e.g. code S12 and name Green give
                // "S12-Green".
                editDailyJourneyPlanSchool.setText(code + "-" + name);
                // The stored schools may hold no location; the list shows "--" for none.
                editDailyJourneyPlanLocation.setText(schoollocation != null ? schoollocation : "--");
            }
        });
        RecyclerView recyclerView = mView.findViewById(R.id.recspinnerlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        recyclerView.setAdapter(adapter);
        mView.findViewById(R.id.txtname).setVisibility(View.GONE);
        // The popup is placed at the field's x and 100 px below its top edge.
        popUp.showAtLocation(mView, Gravity.NO_GRAVITY, location[0], location[1] + 100);
    }

    private void datePicker() {
        // The picker opens on today, not on the entry's current date.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // The picker's month is zero-based, as Calendar's is, so month 0 formats as 01.
                // The time of day is carried over but not formatted.
                picked.set(year, monthOfYear, dayOfMonth);
                journeydate = new SimpleDateFormat("yyyy-MM-dd").format(picked.getTime());
                editDailyJourneyPlanDate.setText(journeydate);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Days before today cannot be picked.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * Runs the edit request off the main thread and shows a dialog the user cannot dismiss until
     * the reply arrives.
     */
    private class APICall extends AsyncTask<String, String, String> {

        /**
         * This stays "" when the request throws IOException. Parsing "" then fails, success stays
         * "", and the screen stays open.
         */
        String result = "";
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                result = parsingData.EditDailyJourneyplanApiCall(params[0], params[1], params[2], params[3], params[4]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d(TAG, "APICall: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is closed before parsing, so it also closes when the reply is unreadable.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Both start empty, so an unreadable reply leaves success "", nothing happens after
            // the toast, and the toast is empty.
            String success = "", message = "";
            try {
                JSONObject jsonObject = new JSONObject(s);
                success = jsonObject.getString("success");
                message = jsonObject.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
            if (success.equals("1")) {
                // Same request code as the entry's earlier alarm, so this one replaces it.
                AddDailyJourneyPlan.SetAlarm(ctx, journeyid, schoolname, journeydate, journeyTime);
                Intent intent = new Intent(ctx, DailyJourneyPlanActivity.class);
                // If DailyJourneyPlanActivity is already on the back stack, the activities above
                // it are closed.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }
}

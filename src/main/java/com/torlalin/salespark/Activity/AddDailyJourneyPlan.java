/*
 * Lets the user pick a school from a popup list and a date from a date picker, then sends both to
 * the server in a background task together with the stored user id and token. The pickers fill
 * schoolid, schoolname and journeydate. The add button reads these fields, and so does the task
 * when the reply comes back. A successful reply carries the new entry's id and alarm time, which
 * go to SetAlarm, and SetAlarm schedules a broadcast to AlarmReceiverActivity. The school list is
 * read from DatabaseHandler each time it is shown or filtered.
 */
package com.torlalin.salespark.Activity;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salespark.Adapter.SchoolListAdapter;
import com.torlalin.salespark.Model.SchoollistModel;
import com.torlalin.salespark.Model.UserDetailsModel;
import com.torlalin.salespark.R;
import com.torlalin.salespark.Receiver.AlarmReceiverActivity;
import com.torlalin.salespark.util.CheckInternetConnection;
import com.torlalin.salespark.util.DatabaseHandler;
import com.torlalin.salespark.util.ParsingData;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds one journey plan entry: a school picked from the schools stored at login and a date. On
 * success the entry's visit alarm is set and the plan list opens again.
 */
public class AddDailyJourneyPlan extends AppCompatActivity {

    /**
     * Public, so log lines from SetAlarm carry this tag even when another class calls it.
     */
    public static final String TAG = "AddDailyJourneyPlan";
    /**
     * The shared preferences file that holds the logged-in user as Gson JSON under the key
     * "MyObject".
     */
    private static final String PREF_NAME = "SaleSparkApp";

    /**
     * The school field is both the popup's trigger and its filter text; the date field only shows
     * the picked date.
     */
    EditText addDailyJourneyPlanSchool, addDailyJourneyPlanDate;
    Button addDailyJourneyPlanButtonAdd;
    ImageView addDailyJourneyPlanBack;
    CheckInternetConnection chkconnection;
    ParsingData parsingData;
    DatabaseHandler handler;
    /**
     * Non-null only while the school popup is open: it is set when the popup is built and cleared
     * when a school is picked.
     */
    SchoolListAdapter adapter;
    Context ctx = this;
    /**
     * schoolid and journeydate stay null until a picker sets them, and the add button checks both;
     * schoolname is used only for the alarm.
     */
    String userid, apitoken, schoolid, schoolname, journeydate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_daily_journey_plan);
        allocatememory();
        SetEvents();
    }

    private void allocatememory() {
        addDailyJourneyPlanSchool = findViewById(R.id.add_daily_journey_plan_edit_text_school);
        addDailyJourneyPlanDate = findViewById(R.id.add_daily_journey_plan_edit_text_date);
        addDailyJourneyPlanButtonAdd = findViewById(R.id.add_daily_journey_plan_button_add);
        addDailyJourneyPlanBack = findViewById(R.id.add_daily_journey_plan_image_view_back);
        chkconnection = new CheckInternetConnection(ctx);
        parsingData = new ParsingData();
        handler = new DatabaseHandler(ctx);

        // The user id and token read here go with every API call this screen makes.
        SharedPreferences pref = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        UserDetailsModel obj = new Gson().fromJson(pref.getString("MyObject", ""), UserDetailsModel.class);
        userid = String.valueOf(obj.getUserid());
        apitoken = obj.getApitoken();
    }

    private void SetEvents() {
        // Without touch focus, a tap fires the click listener and opens the date picker instead of
        // the keyboard.
        addDailyJourneyPlanDate.setFocusableInTouchMode(false);

        addDailyJourneyPlanSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchoolDataOnPopup();
            }
        });

        // Typing narrows the open school list by name or code.
        addDailyJourneyPlanSchool.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Picking a school calls setText, which also fires this watcher; the adapter is
                // cleared first, so that text does not filter a popup that is already dismissed.
                if (adapter != null) {
                    // Each keystroke reads the full list from the database again and filters that,
                    // so deleting characters widens the results again.
                    adapter.updateList(filter(handler.getschoolistdata(), s.toString()));
                }
            }
        });

        addDailyJourneyPlanDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker();
            }
        });

        addDailyJourneyPlanBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        addDailyJourneyPlanButtonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkconnection.CheckInternetConnection()) {
                    if (schoolid != null && journeydate != null) {
                        // The argument order must match AddDailyJourneyPlanApi: user id, token,
                        // school id, date.
                        new APICall().execute(userid, apitoken, schoolid, journeydate);
                    } else {
                        Toast.makeText(ctx, "Some Fields Are Missing", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Schools whose name or code holds the text, ignoring case.
     */
    static ArrayList<SchoollistModel> filter(ArrayList<SchoollistModel> schools, String text) {
        ArrayList<SchoollistModel> filterlist = new ArrayList<>();
        for (SchoollistModel item : schools) {
            // Code and name are joined as the list shows them, e.g. code "S12" and name "Green
            // Valley" give "s12-green valley", so "val", "s12" and "2-gr" all match; empty text
            // keeps every school.
            if ((item.getSchoolcode() + "-" + item.getName()).toLowerCase().contains(text.toLowerCase())) {
                filterlist.add(item);
            }
        }
        return filterlist;
    }

    private void SchoolDataOnPopup() {
        int[] location = new int[2];
        addDailyJourneyPlanSchool.getLocationOnScreen(location);
        View mView = LayoutInflater.from(ctx).inflate(R.layout.spinner_list, null, false);
        // The width matches the field and the height is 350 px; because the popup is not
        // focusable, the field keeps the keyboard so typing can filter while the list is open.
        final PopupWindow popUp = new PopupWindow(mView, addDailyJourneyPlanSchool.getWidth(), 350, false);
        popUp.setTouchable(true);
        popUp.setOutsideTouchable(true);
        popUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundcorner_fordialog));

        adapter = new SchoolListAdapter(ctx, handler.getschoolistdata(), popUp, new SchoolListAdapter.OnItemClicked() {
            @Override
            public void onItemClick(String id, String name, String code, String schoollocation, String star) {
                popUp.dismiss();
                // Must come before setText below; see the text watcher.
                adapter = null;
                schoolid = id;
                schoolname = name;
                addDailyJourneyPlanSchool.setText(code + "-" + name);
            }
        });
        RecyclerView recyclerView = mView.findViewById(R.id.recspinnerlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        recyclerView.setAdapter(adapter);
        // The extra row in this shared layout is hidden because this list has no add action.
        mView.findViewById(R.id.txtname).setVisibility(View.GONE);
        // Shown 100 px below the top edge of the field, at the field's left edge.
        popUp.showAtLocation(mView, Gravity.NO_GRAVITY, location[0], location[1] + 100);
    }

    private void datePicker() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // The current time of day stays in the Calendar, but only the date part is
                // formatted.
                picked.set(year, monthOfYear, dayOfMonth);
                journeydate = new SimpleDateFormat("yyyy-MM-dd").format(picked.getTime());
                addDailyJourneyPlanDate.setText(journeydate);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Earlier days are disabled, and today can still be picked.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * Sets the visit alarm of one entry for its date (yyyy-MM-dd) at its alarm time (HH:mm[:ss]).
     * The request code is the entry's id negated (RequestCode), so setting it again for the same
     * entry replaces the earlier alarm and its extras. A time already past only drops the entry's earlier alarm; a
     * "null" time sets none.
     */
    public static void SetAlarm(Context ctx, String journeyid, String schoolname, String date, String alarmtime) {
        Log.d(TAG, "SetAlarm " + journeyid + " " + date + " " + alarmtime);
        Date alarmdate;
        try {
            // DateFormat.parse(String) need not read all the text, so a time with seconds such as
            // "09:30:00" parses as 09:30 and the seconds are dropped.
            alarmdate = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date + " " + alarmtime);
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }
        int requestcode = RequestCode(journeyid);
        Intent intent = new Intent(ctx, AlarmReceiverActivity.class);
        intent.putExtra("from_djp", true);
        intent.putExtra("school_name", schoolname);
        // The receiver gets the time already formatted for display as dd/MM/yyyy HH:mm.
        intent.putExtra("date_time", new SimpleDateFormat("dd/MM/yyyy HH:mm").format(alarmdate));
        intent.putExtra("request_code", requestcode);
        // FLAG_IMMUTABLE gives the PendingIntent the mutability flag that Android 12 and later
        // require.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, requestcode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager manager = (AlarmManager) ctx.getSystemService(ALARM_SERVICE);
        if (alarmdate.getTime() > System.currentTimeMillis()) {
            // set, not setExact, so on current Android versions the system may deliver the alarm
            // later than the exact time.
            manager.set(AlarmManager.RTC_WAKEUP, alarmdate.getTime(), pendingIntent);
        } else {
            manager.cancel(pendingIntent);
        }
    }

    /**
     * Negative, so no entry's alarm can share request code 125 with the start-day alarm: both
     * broadcasts go to AlarmReceiverActivity, and an equal code would make them one alarm.
     */
    private static int RequestCode(String journeyid) {
        // Entry id "57" gives request code -57; id text that is not a whole number makes parseInt
        // throw NumberFormatException.
        return -Integer.parseInt(journeyid);
    }

    /**
     * Takes user id, token, school id and date, in that order, and posts them on a background
     * thread.
     */
    private class APICall extends AsyncTask<String, String, String> {

        /**
         * Stays "" if the request throws, and then onPostExecute fails to parse it, shows an empty
         * toast and keeps the screen open.
         */
        String result = "";
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog cannot be dismissed by the user, so it blocks the form until
            // onPostExecute closes it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                result = parsingData.AddDailyJourneyPlanApi(params[0], params[1], params[2], params[3]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d(TAG, "APICall: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            String success = "", message = "";
            try {
                // A reply that is not JSON, or lacks either key, leaves success as "", so no alarm
                // is set and the screen does not move.
                JSONObject jsonObject = new JSONObject(s);
                success = jsonObject.getString("success");
                message = jsonObject.getString("message");
                if (success.equals("1")) {
                    // data holds the new entry's id and the alarm time the server gave it.
                    JSONObject data = jsonObject.getJSONObject("data");
                    // If "data" or its keys are missing, the exception is caught here; success is
                    // already "1", so the screen still returns to the list, but no alarm is set.
                    SetAlarm(ctx, data.getString("id"), schoolname, journeydate, data.getString("alarm_time"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The server's message is shown on both success and failure.
            Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
            if (success.equals("1")) {
                // CLEAR_TOP replaces the list below this screen with a new one, which loads page 1
                // again and so shows the new entry.
                Intent intent = new Intent(ctx, DailyJourneyPlanActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }
}

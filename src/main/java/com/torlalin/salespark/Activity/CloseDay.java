/*
 * Runs the screen that closes a sales worker's day. onCreate first binds the views and loads the
 * stored user id and token through allocatememory. It then fetches the zone list into searchlist2
 * with APICall2, and SetEvents wires the handlers, which take their starting values from the
 * intent extras. The Done handler gathers the expense rows into postData, and CloseDayApiCall
 * checks the required fields before APICall posts everything. The server's reply then either opens
 * Dashboard, shows a pending-reports dialog, shows the journey-plan dialog from showDialog, or
 * shows a toast.
 */
package com.torlalin.salespark.Activity;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salespark.Adapter.SearchListAdapter;
import com.torlalin.salespark.Model.SchoollistModel;
import com.torlalin.salespark.Model.SearchListModel;
import com.torlalin.salespark.Model.UserDetailsModel;
import com.torlalin.salespark.R;
import com.torlalin.salespark.util.CheckInternetConnection;
import com.torlalin.salespark.util.ParsingData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloseDay extends AppCompatActivity {
    /**
     * Name of the preferences file from which allocatememory reads the saved user JSON under the
     * key "MyObject".
     */
    private static final String PREF_NAME = "SaleSparkApp";
    public static final String TAG = CloseDay.class.getSimpleName();
    EditText edtlocality,edtkms;
    TextView txtadditional,txtkms;
    Button btndonecloseday;
    /**
     * localityclose holds the zone id that is sent to the server, not the name shown. It starts as
     * the id passed in the intent and is replaced when the user picks from the popup.
     */
    String localityclose,kms_driven,userid,apitoken;
    ParsingData parsingData;
    Context ctx;
    CheckInternetConnection chkconnection;
    UserDetailsModel userdetails;
    ArrayList<SchoollistModel> model;
    ImageView backcloseday;
    SharedPreferences pref;
    LinearLayout linaddexpense;
    View addmore;
    EditText edtcloseamount,edtdesc;
    Boolean isFromStartDay = false;
    SharedPreferences.Editor preffordashboard;
    TextView txtadd;
    ArrayList<SearchListModel> searchlist2;
    SearchListAdapter adapter;
    SearchListModel searchmodel;
    /**
     * regionid and regionname are overwritten for each zone while parsing. isHalfDay and WJPCount
     * are intent extras kept as strings, and isHalfDay is passed on as the last request argument.
     */
    String regionid,regionname,locality,isHalfDay,WJPCount;
    /**
     * Holds the parsed "data" object of the last successful zone-list response.
     */
    JSONObject dataobject = null;
    AlarmManager manager;
    TextView addWjpEntriesTextViewWarning,addWjpEntriesTextViewMsg;
    Button addWjpEntriesButtonAddEntries;
    Dialog dialog;

    /**
     * Goes up by one on each press of Done and is written to the log beside WJPCount.
     */
    int count = 0;

    /**
     * allEds and allEds2 are filled in pairs by the add-expense handler, so index i in both lists
     * is the amount field and description field of the same row. The Done loop depends on this
     * alignment.
     */
    List<EditText> allEds = new ArrayList<EditText>();
    List<EditText> allEds2 = new ArrayList<EditText>();

    /**
     * Maps each expense description to its amount. It is rebuilt on each Done press and sent in
     * its string form.
     */
    JSONObject postData = new JSONObject();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.close_day);
        // Must run first, because it sets ctx, parsingData, chkconnection and searchlist2, which
        // the fetch and every handler use.
        allocatememory();
        // Without a connection the zone list stays empty, so the popup shows no rows, but the zone
        // preset from the intent can still be submitted.
        if(chkconnection.CheckInternetConnection()){
            StartDayListApiCall();
        }
        SetEvents();
    }

    private void StartDayListApiCall()
    {
        // A new task is created on each call because an AsyncTask instance can be executed only
        // once.
        APICall2 api = new APICall2();
        api.execute(userid, apitoken);
    }

    /**
     * Fetches the zone list while a modal progress dialog, which cannot be cancelled, is shown.
     * Its own dialog field hides the activity's dialog field inside this class.
     */
    private class APICall2 extends AsyncTask<String, String, String> {String result = "";Dialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Displays a progressbar until the download finishes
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
                // On an IOException, result stays "", the JSON parse in onPostExecute fails,
                // success stays "", and no zones are added.
                result = parsingData.StartDayListApiCall(params[0],params[1]);
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("startdaylistincloseday", ""+e );
            }
            Log.d("Resultstartdaylistclose", "APICall: "+ result +" 123");
            return result;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            JSONObject jsonObject = null;
            String success = "";
            String data="";
            String message="";
            try {
                jsonObject = new JSONObject(result);
                success = jsonObject.getString("success");
                message = jsonObject.getString("message");
                data = jsonObject.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Zones are read only when "success" is "1". For example, data
            // {"zoneinfo":[{"id":"7","name":"North"}]} appends SearchListModel("North","7") to
            // searchlist2.
            if(success.equals("1")) {
                try {
                    // "data" was read as a string above, so it is parsed again here into an
                    // object.
                    dataobject = new JSONObject(data);
                    Log.d("data", "" + dataobject);
                    JSONArray taskinfoarray = dataobject.getJSONArray("zoneinfo");
                    Log.d("taskinfo", "" + taskinfoarray);
                    for (int i = 0; i < taskinfoarray.length(); i++) {
                        JSONObject newobjzone = taskinfoarray.getJSONObject(i);
                        regionid = newobjzone.getString("id");
                        regionname = newobjzone.getString("name");

                        searchmodel = new SearchListModel(regionname,regionid);
                        searchlist2.add(searchmodel);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    private void SetEvents()
    {
        // getExtras() returns null when the intent carries no extras, so whoever starts this
        // screen must pass these four string extras.
        String workingzonename= getIntent().getExtras().getString("workingzonename");
        String workingzoneid = getIntent().getExtras().getString("workingzoneid");
        isHalfDay = getIntent().getExtras().getString("is_half_day");
        WJPCount = getIntent().getExtras().getString("wjp_count");
        Log.d("localityfromdashboard",workingzonename+workingzoneid);
        Log.d("is_half_day", isHalfDay+"");

        Log.d(TAG, " WJPCount " + WJPCount);

        // The field shows the zone name, while the matching id goes into localityclose.
        edtlocality.setText(workingzonename);
        localityclose = workingzoneid;
        // Each tap builds a fresh popup over the field that lists searchlist2. Picking an item
        // writes its label into the field and its value into localityclose, then closes the popup.
        edtlocality.setOnClickListener(view -> {
            // Turning off focus keeps the keyboard from opening, so the field works only as a
            // picker.
            edtlocality.setFocusable(false);
            edtlocality.setFocusableInTouchMode(false);

            int[] location = new int[2];

            // Get the x, y location and store it in the location[] array
            // location[0] = x, location[1] = y.
            edtlocality.getLocationOnScreen(location);
            LayoutInflater inflater2 = LayoutInflater.from(ctx);
            View layout2 = inflater2.inflate(R.layout
                    .spinner_list2, null, false);
            // The popup is as wide as the field and 600 pixels tall. It is not focusable and can
            // be touched outside, so an outside tap dismisses it.
            final PopupWindow popUp = new PopupWindow(layout2, edtlocality.getWidth(), 600, false);
            popUp.setElevation(2);
            popUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundcorner_forpopup));
            popUp.setTouchable(true);
            popUp.setFocusable(false);
            popUp.setOutsideTouchable(true);
            RecyclerView recyclerView = layout2.findViewById(R.id.recspinnerlist2);
            recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
            txtadd = layout2.findViewById(R.id.txtname);
            txtadd.setVisibility(View.GONE);

            // NO_GRAVITY with the field's screen coordinates puts the popup's top-left corner on
            // the field's top-left corner, so the popup covers the field.
            popUp.showAtLocation(layout2, Gravity.NO_GRAVITY, location[0], location[1]);
            adapter = new SearchListAdapter(ctx, searchlist2, popUp, new SearchListAdapter.OnItemClicked() {
                @Override
                public void onItemClick(String label, String value) {
                    edtlocality.setText(label);
                    localityclose = value;
                    popUp.dismiss();
                }
            });
            recyclerView.setAdapter(adapter);
        });
        // Each tap appends one amount and description row under linaddexpense, and the first tap
        // also relabels the link.
        txtadditional.setOnClickListener(view -> {
            txtadditional.setText("+ Add More");

            addmore = LayoutInflater.from(ctx).inflate(R.layout.activity_add_more_for_close_day,null);
            linaddexpense.addView(addmore);
            edtcloseamount = addmore.findViewById(R.id.edtcloseamount);
            edtdesc = addmore.findViewById(R.id.edtclosedes);

            // Both lists grow in the same step, which keeps their sizes equal.
            allEds.add(edtcloseamount);
            allEds2.add(edtdesc);
        });
        btndonecloseday.setOnClickListener(view -> {
            kms_driven = edtkms.getText().toString();
            count =count + 1;

            // create a master array of the proper length

            // Built anew on each press, so only the rows as they stand now are sent.
            postData = new JSONObject();
            String[] edittext1data = new String[allEds.size()];
            String[] edittext2data = new String[allEds2.size()];

            // fill in your master array with the text contents of each EditText
            for (int i = 0; i < allEds.size(); i++) {
                edittext1data[i] = allEds.get(i).getText().toString();
                Log.d("edittextdata", ""+edittext1data[i] );
                edittext2data[i] = allEds2.get(i).getText().toString();
                Log.d("edittextdata", ""+edittext2data[i] );

                try {
                    // A row is skipped when either field is blank. The description is used as the
                    // key, so two rows with the same description keep only the later amount:
                    // "Fuel"→"100" then "Fuel"→"50" gives {"Fuel":"50"}.
                    if(!edittext2data[i].isEmpty() && !edittext1data[i].isEmpty()) {
                        postData.put(edittext2data[i], edittext1data[i]);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Log.d("arrayof123",""+postData);

            kms_driven = edtkms.getText().toString();
            Log.d(TAG, " count " + count + " WJPCount " + WJPCount);
            // When offline, nothing is sent and no message is shown.
            if(chkconnection.CheckInternetConnection()){
                CloseDayApiCall();
            }
        });
        backcloseday.setOnClickListener(view -> {
            onBackPressed();
        });
    }

    /**
     * Shows the remaining journey-plan count in a full-width dialog whose button opens
     * DailyJourneyPlanActivity. It is stored in the activity's dialog field and cannot be
     * dismissed by an outside tap.
     */
    void showDialog(String remaining_djp) {
        dialog = new  Dialog(CloseDay.this);
        View view = LayoutInflater.from(CloseDay.this).inflate(R.layout.add_wjp_entries_dialog,null);
        dialog.setContentView(view);
        // Setting the layout after setContentView makes the dialog as wide as the screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        ((TextView)dialog.findViewById(R.id.tvCloseDayRemainingDJP)).setText(remaining_djp);
        dialog.findViewById(R.id.add_wjp_entries_dialog_button_add_entries).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent =new Intent(CloseDay.this,DailyJourneyPlanActivity.class);
                startActivity(intent);

            }
        });
        addWjpEntriesTextViewMsg=view.findViewById(R.id.add_wjp_entries_dialog_textview_msg);
        addWjpEntriesTextViewWarning=view.findViewById(R.id.add_wjp_entries_dialog_warning);
        // Html.fromHtml turns each <br> into a line break in the TextView.
        addWjpEntriesTextViewMsg.setText((Html.fromHtml("Add DJP Entries <br> for Your Tomorrow Work!")));
        addWjpEntriesTextViewWarning.setText(Html.fromHtml("If fail to Add, It Will Disable \"Start Day\" <br> for SE on Tomorrow"));
        dialog.show();
    }

    /**
     * Requires the user id, the token, a non-empty locality id and the km value. Expenses are
     * optional, and postData may be "{}". The argument order matters because doInBackground reads
     * the arguments by index, and params[5] is isHalfDay.
     */
    private void CloseDayApiCall(){
        if(!userid.isEmpty() && !apitoken.isEmpty() && localityclose!=null && !localityclose.isEmpty() && !kms_driven.isEmpty()){
            APICall api = new APICall();
            // String.valueOf(postData) gives the JSON text, for example {"Fuel":"100"}, or {} when
            // there are no rows.
            api.execute(userid, apitoken, localityclose, kms_driven, String.valueOf(postData), isHalfDay);
        }else{
            Toast.makeText(ctx, "Some Fields Are Missing", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts the close-day request with a modal progress dialog shown while it runs.
     */
    private class APICall extends AsyncTask<String, String, String> {
        String result = "";
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Displays a progressbar until the download finishes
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
                // This check reads the activity's postData field at run time, not the copy passed
                // in params[4].
                if (postData != null) {
                    result = parsingData.CloseDayApiCall(params[0], params[1], params[2], params[3], params[4], params[5]);
                } else {
                    // This variant leaves out params[4], the expense JSON.
                    result = parsingData.CloseDay2ApiCall(params[0], params[1], params[2], params[3],params[5]);
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("closedayapi", "" + e);
            }
            Log.d("Resultclosedayapi", "APICall: " + result + " 123");
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            JSONObject jsonObject = null;
            String success = "";
            String data = "";
            String message = "";
            try {
                // If the request failed, result is "", this throws, success and message stay "",
                // and the flow ends in the final branch, whose toast says the day was not closed.
                jsonObject = new JSONObject(result);
                success = jsonObject.getString("success");
                message = jsonObject.getString("message");
                data = jsonObject.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // On success the app shows the server message, sets "dashboard start done clicked" to
            // 0 in the "MyPref" preferences, and opens Dashboard. This activity is not finished
            // here.
            if (success.equals("1")) {
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(ctx, Dashboard.class);
                // "MyPref" is a different preferences file from PREF_NAME.
                preffordashboard = getSharedPreferences("MyPref", MODE_PRIVATE).edit();
                preffordashboard.putInt("dashboard start done clicked", 0);
                preffordashboard.commit();
                preffordashboard.apply();
                startActivity(intent);
            } else {
                // The branch is chosen by exact match on the server's message text, so any other
                // wording falls through to the final toast.
                if (message.equals("You have not submitted all the reports for the this month.")) {
                    View itemView = LayoutInflater.from(CloseDay.this).inflate(R.layout.start_day_alert, null);
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CloseDay.this);
                    dialogBuilder.setView(itemView);
                    Button proceed = itemView.findViewById(R.id.dialog_proceed);
                    Button completeTraining = itemView.findViewById(R.id.dialog_complete_training);
                    TextView desc_text = itemView.findViewById(R.id.dialog_desc);
                    TextView title_text = itemView.findViewById(R.id.add_wjp_entries_dialog_textview_msg);

                    title_text.setText("Reort Submission Pending");
                    desc_text.setText("You have not submitted all reports for this month. To close day you need to submit all pending reports of this month. ");
                    proceed.setText("Cancel");
                    completeTraining.setText("Submit Reports");

                    AlertDialog alertDialog = dialogBuilder.create();
                    alertDialog.show();

                    proceed.setOnClickListener(view -> {
                        alertDialog.dismiss();
                    });

                    // Opens BizReportStatus and finishes this screen, so going back does not
                    // return here.
                    completeTraining.setOnClickListener(view -> {
                        Intent intent = new Intent(CloseDay.this, BizReportStatus.class);
                        startActivity(intent);
                        alertDialog.dismiss();
                        finish();
                    });
                }else if(message.equals("You have not added required DJP for the next day.")) {
                    // Defaults to 0 when "data" has no remaining_djp. For example, data
                    // {"remaining_djp":3} shows "3". When "data" is absent, no dialog is shown.
                    int remaining_djp = 0;
                    try {
                        // The reply is parsed again because "data" was first read as a string, and
                        // here it is needed as an object.
                        jsonObject = new JSONObject(result);

                        if(jsonObject.has("data")) {

                            JSONObject weekDataJson =jsonObject.getJSONObject("data");
                            if (weekDataJson.has("remaining_djp")) {
                                remaining_djp = weekDataJson.getInt("remaining_djp");
                            }
                            showDialog(remaining_djp + "");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    // message is empty when the reply could not be parsed, and then the fixed
                    // fallback text is shown.
                    Toast.makeText(ctx, message.isEmpty() ? "Day not closed, please try again" : message, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Binds the views and creates the helpers and the empty zone list, then loads the user id and
     * token that both requests send.
     */
    private void allocatememory()
    {
        edtlocality = findViewById(R.id.edtcloselocality);
        edtkms = findViewById(R.id.edtkms);
        txtadditional = findViewById(R.id.txtadditional);
        txtkms = findViewById(R.id.txtkms);
        linaddexpense = findViewById(R.id.linaddexpense);
        btndonecloseday = findViewById(R.id.btndonecloseday);
        backcloseday = findViewById(R.id.backclosedays);

        parsingData = new ParsingData();
        ctx = this;
        chkconnection = new CheckInternetConnection(ctx);
        userdetails = new UserDetailsModel();
        searchlist2 = new ArrayList<SearchListModel>();
        SharedPreferences app_preferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        Gson gson = new Gson();
        // A user object must already be saved under "MyObject", because the fields of obj are read
        // directly below.
        String json = app_preferences.getString("MyObject", "");
        UserDetailsModel obj = gson.fromJson(json, UserDetailsModel.class);
        // String.valueOf turns the user id into the text form that the requests take.
        userid = String.valueOf(obj.getUserid());
        apitoken = obj.getApitoken();
        Log.d("startdata",userid);
    }

    /**
     * Shows the given text as the delay note in a full-width dialog. "Continue" only closes it,
     * and the half-day button closes it and submits again through CloseDayApiCall.
     */
    void showWorkDelayDialog(String remaining_djp) {
        dialog = new  Dialog(CloseDay.this);
        View view = LayoutInflater.from(CloseDay.this).inflate(R.layout.close_day_delay_dialog,null);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        ((TextView)dialog.findViewById(R.id.tv_close_day_delay_note)).setText(remaining_djp);

        dialog.findViewById(R.id.continue_work_close_day_delay).setOnClickListener(view1 -> {
            dialog.dismiss();
        });
        dialog.findViewById(R.id.close_halfday_close_day_delay).setOnClickListener(view2 -> {
            dialog.dismiss();
            // This sends the form again with its current field values and the expenses last put in
            // postData.
            CloseDayApiCall();
        });
        dialog.show();
    }
}

/*
 * Lets a salesperson choose a zone and a route within it, then sends a start-day attendance
 * request; on success it schedules a daily alarm from the server's alarm time and opens the
 * close-day dashboard. onCreate runs allocatememory first, which binds views, creates the network,
 * parsing and database helpers, applies any zone or route passed in the launching intent, and
 * reads the stored user id and token. After that, StartDayListApiCall fills searchlist with zones
 * and RouteListApicall fills routelist with routes for a preset zone. SetEvents wires the two
 * dropdown popups and the done button. The fields locality, dataofregion, routeid and routelist
 * carry the user's choices between these callbacks and the background tasks.
 */
package com.torlalin.salespark.Activity;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salespark.Adapter.RouteListAdapter;
import com.torlalin.salespark.Adapter.SearchListAdapter;
import com.torlalin.salespark.Model.RouteModel;
import com.torlalin.salespark.Model.SearchListModel;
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
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartDays extends AppCompatActivity {
    ImageView backsatrtday;
    EditText edtsearch,edtroute;
    TextView txtregionlist;
    Button btndonelocation;
    CheckInternetConnection chkconnection;
    /**
     * The activity itself is the Context used for dialogs, popups, toasts and intents, so those
     * must be built while the activity is alive.
     */
    Context ctx = this;
    ArrayList<SearchListModel> searchlist;
    SearchListModel searchmodel;
    UserDetailsModel userdetails;
    String userid;
    String apitoken;
    /**
     * Both list tasks' onPostExecute write this field, so it holds only the last parsed data
     * object.
     */
    JSONObject dataobject = null;
    SharedPreferences.Editor pref;
    ParsingData parsingData;
    /**
     * Name of the SharedPreferences file that holds the user record read in allocatememory.
     */
    private static final String PREF_NAME = "SaleSparkApp";
    String regionid;
    String regionname;
    SearchListAdapter adapter;
    RecyclerView recsearchlist;
    /**
     * locality is the id of the zone currently chosen; localityfromapi is the zone id that the
     * latest route request was made for, and it is stored with each route.
     */
    String locality,localityfromapi;
    /**
     * Set to the application context in onCreate, so getActivityOneContext returns null until this
     * activity has been created once.
     */
    private static Context mContext;
    public static final String TAG = StartDays.class.getSimpleName();
    DatabaseHandler handler;
    String dataofregion;
    String routeidfromapi;
    String routename;
    String app_version,wid;
    String devicename;
    String device_osname;
    /**
     * Routes of the current zone. They come from the local database when a zone is picked and from
     * APICall3, and the route popup shows this list as it is when opened.
     */
    ArrayList<RouteModel> routelist;
    RouteModel routeModel;
    /**
     * Id of the chosen route; together with locality it must be non-empty before the start-day
     * request is sent.
     */
    String routeid;
    AlarmManager manager;
    PendingIntent pendingIntent;
    public static Context getActivityOneContext() {
        return mContext;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // allocatememory must run before the API calls, because it creates parsingData,
        // chkconnection and the lists and sets userid, apitoken and any preset locality.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_days);
        mContext = getApplicationContext();
        allocatememory();
        // Both requests start at once, each showing its own blocking dialog; RouteListApicall only
        // does work when the intent extras preset a zone.
        StartDayListApiCall();
        RouteListApicall();
        SetEvents();
    }

    /**
     * Does nothing when offline or when no zone is chosen yet; otherwise fetches the zone's routes
     * with the user id and token.
     */
    private void RouteListApicall() {
        Log.d("routelistapicall123","calll");
        if(!chkconnection.CheckInternetConnection() || locality == null){

        } else {
            new APICall3().execute(userid, apitoken,locality);
        }
    }

    /**
     * Fetches the route list for one zone off the main thread and rebuilds routelist from it; a
     * non-cancelable dialog blocks input until the result arrives.
     */
    private class APICall3 extends AsyncTask<String, String, String> {
        Dialog dialog;
        String result = "";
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
        protected String doInBackground(String... strings) {
            // The routes are stored under the zone they were asked for.
            localityfromapi = strings[2];
            try{
                // On IOException result stays "", so onPostExecute fails to parse it, status stays
                // "" and routelist is left unchanged.
                result = parsingData.RouteListApicall(strings[0],strings[1],strings[2]);
            }catch (IOException e){
                e.printStackTrace();
                Log.d("RouteListapicall",""+e);
            }
            Log.d("ResultRouteListapicall","APICall: "+result);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
            // The defaults mean that any parse failure skips the success branch below.
            String message = "", status = "", data = "";
            try {
                JSONObject jsonObject = new JSONObject(s);
                status = jsonObject.getString("success");
                message = jsonObject.getString("message");
                data = jsonObject.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only the string "1" in "success" counts as success.
            if(status.equals("1")){
                try {
                    dataobject = new JSONObject(data);
                    Log.d("data",""+dataobject);
                    JSONArray taskArray = dataobject.getJSONArray("localityinfo");
                    Log.d("routeinfo",""+taskArray);
                    // Clearing first keeps repeated calls, for example after picking another zone,
                    // from piling routes on top of each other.
                    routelist.clear();
                    for (int i = 0; i < taskArray.length(); i++) {
                        JSONObject jsonObject = taskArray.getJSONObject(i);
                        routeidfromapi = jsonObject.getString("id");
                        routename = jsonObject.getString("locality");
                        // With no extras, or when returning from adding a route, the current route
                        // choice is kept; for any other screenname the route whose id is "1" is
                        // selected and shown as "Local".
                        if(getIntent().getExtras() == null){

                        }else if(getIntent().getExtras().getString("screenname").equals("addnewroute")){


                        }
                        else {
                            if (routeidfromapi.equals("1")){
                                Log.d("inthe345","inlocal");
                                routeid = routeidfromapi;
                                Log.d("routeidafterlistcall",routeid);
                                edtroute.setText("Local");
                            }
                        }

                        Log.d("wid123",localityfromapi+"  123");
                        // Each route is tagged with its zone id and also passed to
                        // handler.addroutedata, which is what the zone picker later reads back
                        // through getroutelistdata.
                        routeModel = new RouteModel(routename, routeidfromapi, localityfromapi);
                        routelist.add(routeModel);
                        handler.addroutedata(routeModel);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads the zone list; when offline nothing is requested and searchlist stays empty, so the
     * zone popup shows no rows.
     */
    private void StartDayListApiCall() {
        if(!chkconnection.CheckInternetConnection()){

        } else {
            new APICall2().execute(userid, apitoken);
        }
    }

    /**
     * Same dialog, request and parse pattern as APICall3, but for the zone list under "zoneinfo".
     */
    private class APICall2 extends AsyncTask<String, String, String> {
        Dialog dialog;
        String result = "";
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
        protected String doInBackground(String... strings) {
            try{
                result = parsingData.StartDayListApiCall(strings[0],strings[1]);
            }catch (IOException e){
                e.printStackTrace();
                Log.d("startdaylist",""+e);
            }
            Log.d("Resultstartdaylistapi","APICall: "+result+" 123");
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
            String message = "", status = "", data = "";
            try {
                JSONObject jsonObject = new JSONObject(s);
                status = jsonObject.getString("success");
                message = jsonObject.getString("message");
                data = jsonObject.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(status.equals("1")){
                try {
                    dataobject = new JSONObject(data);
                    Log.d("data",""+dataobject);
                    JSONArray taskArray = dataobject.getJSONArray("zoneinfo");
                    Log.d("taskinfo",""+taskArray);

                    // Zones are appended without clearing; the zone popup receives the same list
                    // object, so it shows whatever has arrived by the time it opens.
                    for (int i = 0; i < taskArray.length(); i++) {
                        JSONObject jsonObject = taskArray.getJSONObject(i);
                        regionid = jsonObject.getString("id");
                        regionname = jsonObject.getString("name");
                        searchmodel = new SearchListModel(regionname, regionid);
                        searchlist.add(searchmodel);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
        /**
         * Wires the zone dropdown, route dropdown, back arrow and done button; both text fields
         * act as dropdowns rather than editable input.
         */
        private void SetEvents() {

        // With focus-in-touch-mode off, a tap runs onClick instead of raising the keyboard.
        edtsearch.setFocusableInTouchMode(false);
        edtsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtsearch.setFocusable(false);
                int[] location = new int[2];
                edtsearch.getLocationOnScreen(location);
                View customView2 = LayoutInflater.from(ctx).inflate(R.layout.spinner_list2,null,false);
                // The popup matches the field's width, is 600 px tall and is not focusable, so
                // taps outside close it through setOutsideTouchable.
                PopupWindow popUp = new PopupWindow(customView2, edtsearch.getWidth(), 600,false);
                popUp.setElevation(2.0f);
                popUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundcorner_forpopup));
                popUp.setTouchable(true);
                popUp.setFocusable(false);
                popUp.setOutsideTouchable(true);

                RecyclerView recspinnerlist = customView2.findViewById(R.id.recspinnerlist2);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ctx);
                recspinnerlist.setLayoutManager(linearLayoutManager);
                TextView txtname = customView2.findViewById(R.id.txtname);
                txtname.setVisibility(View.GONE);

                // With NO_GRAVITY the screen position read above is the popup's top-left corner,
                // so the popup opens over the field.
                popUp.showAtLocation(customView2,Gravity.NO_GRAVITY,location[0],location[1]);

                //recspinnerlist is the recycler view that exists within the spinner_list2 layout
                SearchListAdapter adapter = new SearchListAdapter(ctx, searchlist, popUp, new SearchListAdapter.OnItemClicked() {
                    @Override
                    public void onItemClick(String locname,String locid) {
                        edtsearch.setText(locname);
                        locality = locid;
                        dataofregion = locname;
                        routelist.clear();
                        // The cleared list is replaced by the database's list for the zone, so
                        // routes are available before the network reply; APICall3 later clears and
                        // refills this new list.
                        routelist = handler.getroutelistdata(locality);
                        if(getIntent().getExtras() == null){

                        }
                            else if(getIntent().getExtras().getString("screenname").equals("addnewroute")){
                            routeid = "1";
                            edtroute.setText("Local");
                            Log.d("idofroute",""+routeid);
                            Log.d("dataofroute",""+routelist);
                        }
                        // Same guard as RouteListApicall: no request when offline.
                        if(!chkconnection.CheckInternetConnection() || locality == null){

                        } else {
                            new APICall3().execute(userid, apitoken,locality);
                        }
                        popUp.dismiss();
                    }
                });
                Log.d("dataofrouteafter",""+routelist);

                recspinnerlist.setAdapter(adapter);

            }
        });

        // Same dropdown behaviour as the zone field, but opening the route popup.
        edtroute.setFocusableInTouchMode(false);
        edtroute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddRouteDataOnpopup();
            }
        });

        backsatrtday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btndonelocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline the tap does nothing at all; otherwise the inputs are checked and
                // sent.
                if(!chkconnection.CheckInternetConnection()){

                } else {
                    StartDayAttendenceApiCall();
                }
            }
        });
    }

    /**
     * Shows routelist in a 400 px focusable popup over the route field, with a header row that
     * opens the add-route screen for the current zone.
     */
    private void AddRouteDataOnpopup() {
        edtroute.setFocusable(false);
        int[] location = new int[2];
        edtroute.getLocationOnScreen(location);
        View customView = LayoutInflater.from(ctx).inflate(R.layout.spinner_list,null,false);
        PopupWindow popUp = new PopupWindow(customView, edtroute.getWidth(), 400,false);
        popUp.setTouchable(true);
        popUp.setFocusable(true);
        popUp.setOutsideTouchable(true);
        popUp.setElevation(2.0f);
        popUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundcorner_fordialog));
        Log.d("routedata",""+routelist);
        RouteListAdapter adapter = new RouteListAdapter(ctx, routelist, popUp, new RouteListAdapter.OnItemClicked() {
            @Override
            public void onItemClick(String routeid, String routeName) {
                Log.d("personname",routeName+" "+routeid);
                edtroute.setText(routeName);
                StartDays.this.routeid = routeid;
                popUp.dismiss();
            }
        });

        RecyclerView recspinnerlist = customView.findViewById(R.id.recspinnerlist);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ctx);
        recspinnerlist.setLayoutManager(linearLayoutManager);
        recspinnerlist.setAdapter(adapter);
        TextView txtname = customView.findViewById(R.id.txtname);
        // The layout's header text view becomes an "+ Add New Route" link.
        txtname.setText("+ Add New Route");
        popUp.showAtLocation(customView,Gravity.NO_GRAVITY,location[0],location[1]);
        txtname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ctx,AddNewRoute.class);
                // Passes the current zone id and name, which are null if no zone has been chosen
                // yet.
                intent.putExtra("locality",locality);
                intent.putExtra("localityname",dataofregion);
                startActivity(intent);
            }
        });
    }

    /**
     * Reads the app version name and device model and OS release, which are only logged, then
     * validates and sends the start-day request.
     */
    private void StartDayAttendenceApiCall() {

        try {
            app_version = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        devicename = Build.MODEL;
        device_osname = Build.VERSION.RELEASE;

        Log.d("AppDeviceInfo",app_version+" "+devicename+" "+device_osname);

        // userid comes from String.valueOf and so is never null; a missing zone or route shows a
        // toast and sends nothing.
        if(userid.isEmpty() || apitoken.isEmpty() || locality == null || locality.isEmpty() || routeid == null || routeid.isEmpty()){
            Toast.makeText(ctx, "Some Fields Are Missing", Toast.LENGTH_LONG).show();
        } else {
            Log.d("dataofstartday",locality+" "+routeid);
                    Log.d(TAG, "userid " + userid+"locality "+locality
                    +"routeid "+routeid);
            // Arguments are passed in the order StartDayAttendanceApiCall reads them: user id,
            // token, zone id, route id.
            new APICall().execute(userid, apitoken,locality,routeid);
        }
    }

    /**
     * Sends the start-day attendance request in the background and, on the main thread, either
     * schedules the alarm and moves on to the dashboard or explains the refusal.
     */
    private class APICall extends AsyncTask<String, String, String> {
        Dialog dialog;
        String result = "";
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
        protected String doInBackground(String... strings) {
            try{
                // On IOException result stays "", which leads onPostExecute into the failure
                // branch with an empty message.
                result = parsingData.StartDayAttendanceApiCall(strings[0],strings[1],strings[2],strings[3]);
            }catch (IOException e){
                e.printStackTrace();
            }
            Log.d("Resultstartdayapi","APICall: "+result+" 123");
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
            String message = "", status = "", data = "";
            try {
                JSONObject jsonObject = new JSONObject(s);
                status = jsonObject.getString("success");
                message = jsonObject.getString("message");
                data = jsonObject.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if(status.equals("1")){
                try {
                    // If data has no "alarm_time", the JSONException skips SetAlarm, but the toast
                    // and navigation below still run.
                    JSONObject jsonObject = new JSONObject(data);
                    String time = jsonObject.getString("alarm_time");
                    Log.d(TAG,"alarmtime "+time);
                    SetAlarm(time);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
                // Navigation needs a connection again; if it dropped, the user stays here after
                // the success toast.
                if(chkconnection.CheckInternetConnection()){
                    Intent intent = new Intent(ctx,Dashboard_CloseDay.class);
                    pref = getSharedPreferences("MyPref", MODE_PRIVATE).edit();
                    // Marks the start step done in the "MyPref" preferences under "dashboard start
                    // done clicked"; commit writes synchronously before the dashboard opens.
                    pref.putInt("dashboard start done clicked", 1);
                    pref.commit();
                    pref.apply();
                    intent.putExtra("from_start_day",true);
                    startActivity(intent);
                }
            }else {
                // The pending-reports dialog is chosen only by an exact match of the server
                // message; any other wording, including an empty one, falls through to a plain
                // toast.
                if (message.equals("You have not submitted all the reports for the previous month.")){
                    View view = LayoutInflater.from(StartDays.this).inflate(R.layout.start_day_alert,null);
                    AlertDialog.Builder alert = new AlertDialog.Builder(StartDays.this);
                    alert.setView(view);
    
                    Button proceed = view.findViewById(R.id.dialog_proceed);
                    Button complete_reports = view.findViewById(R.id.dialog_complete_training);
                    TextView desc = view.findViewById(R.id.dialog_desc);
                    TextView title = view.findViewById(R.id.add_wjp_entries_dialog_textview_msg);
    
                    title.setText("Report Submission Pending");
                    desc.setText("You have not submitted reports for previous month. To start day you need to submit all pending reports for previous month. ");
                    proceed.setText("Cancel");
                    complete_reports.setText("Submit Reports");
                    AlertDialog alertDialog = alert.create();
    
                    alertDialog.show();
    
                    // Cancel only closes the dialog, leaving the user here to retry.
                    proceed.setOnClickListener(v -> alertDialog.dismiss());
    
                    complete_reports.setOnClickListener(v -> {
                        Intent intent = new Intent(StartDays.this, BizReportStatus.class);
                        startActivity(intent);
                        alertDialog.dismiss();
                        // finish removes this screen, so going back from the report status screen
                        // does not return here.
                        finish();
                    });
                }
                else
                Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Binds views, creates helpers and empty lists, applies intent extras and loads the signed-in
     * user's id and token.
     */
    private void allocatememory() {
        edtsearch = findViewById(R.id.edtsearch);
        backsatrtday = findViewById(R.id.backstartday);
        btndonelocation = findViewById(R.id.btndonelocation);
        parsingData = new ParsingData();
        userdetails = new UserDetailsModel();
        chkconnection = new CheckInternetConnection(ctx);
        edtroute = findViewById(R.id.edtroute);
        searchlist = new ArrayList<SearchListModel>();
        routelist = new ArrayList<RouteModel>();
        handler = new DatabaseHandler(ctx);

        // Extras from "startdaydashboard" preset only the zone; extras from "addnewroute" below
        // preset the zone and the chosen route.
        if(getIntent().getExtras() == null){

        }else if(getIntent().getExtras().getString("screenname").equals("startdaydashboard")){
            locality = getIntent().getExtras().getString("locationid");
            dataofregion = getIntent().getExtras().getString("location");
            Log.d("localityfromstartday",locality+" "+dataofregion);
            edtsearch.setText(dataofregion);

        }

        if(getIntent().getExtras() == null){

        }else if(getIntent().getExtras().getString("screenname").equals("addnewroute")){
            locality = getIntent().getExtras().getString("locationid");
            dataofregion = getIntent().getExtras().getString("location");
            routeid = getIntent().getExtras().getString("routeid");
            routename = getIntent().getExtras().getString("routename");
            Log.d("localityfromstartday",locality+" "+routename+" "+routeid);
            edtsearch.setText(dataofregion);
            edtroute.setText(routename);
        }

        // The user record is kept as Gson JSON under the key "MyObject"; its user id and API token
        // go with every request.
        SharedPreferences prefs = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString("MyObject", "");
        UserDetailsModel model = gson.fromJson(json, UserDetailsModel.class);
        userid = String.valueOf(model.getUserid());
        apitoken = model.getApitoken();
        Log.d("startdata",userid);
        // Replaces the zone list with a new empty one; this runs before APICall2 starts, so zone
        // results land in this list.
        searchlist = new ArrayList<>();
    }
    /**
     * Turns an "H:mm" alarm time into the next firing instant and registers a daily repeating
     * alarm; the literal string "null" means the server gave no time and nothing is scheduled.
     */
    private void SetAlarm(String alarmtime) {
        Log.d(TAG,"SetAlarm "+alarmtime);
        long alarmMillis = 0;
        Calendar calm;
        if (!"null".equals(alarmtime)) {
            String time1 = alarmtime;


            // A value such as "09:30" splits into "09" and "30".
            String[] time = time1.split(":");

            Log.d(TAG, "timeALarm555" + time1);
            Log.d(TAG, "timeALarm555" + time[0]);
            Log.d(TAG, "timeALarm555" + time[1]);

            Calendar curcalm = Calendar.getInstance();
            // Both branches yield the same instant: "18:45" sets HOUR_OF_DAY 18 directly, or
            // becomes "06:45:PM" and sets HOUR 6 with PM.
            boolean is24HourFormat = DateFormat.is24HourFormat(ctx);

            calm = Calendar.getInstance();

            Log.d(TAG,"SetAlarm calm"+calm.toString());

            if (is24HourFormat) {

                calm.setTimeInMillis(System.currentTimeMillis());
                calm.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                calm.set(Calendar.MINUTE, Integer.parseInt(time[1]));
                calm.set(Calendar.SECOND, 00);

            } else {
                ConvertInto12HourFormate(time1);

                calm.setTimeInMillis(System.currentTimeMillis());
                // Calendar.HOUR is the 12-hour field (0-11, so 12 o'clock is 0), and the AM/PM
                // value set below decides the half of the day.
                calm.set(Calendar.HOUR, Integer.parseInt(splittime[0]) % 12);
                calm.set(Calendar.MINUTE, Integer.parseInt(splittime[1]));
                calm.set(Calendar.SECOND, 00);
                if (splittime[2].equals("AM")) {
                    calm.set(Calendar.AM_PM, Calendar.AM);
                } else {
                    calm.set(Calendar.AM_PM, Calendar.PM);
                }
            }

            // The weekday is taken from the current time, not from the alarm time.
            int day = curcalm.get(Calendar.DAY_OF_WEEK);
            alarmMillis = calm.getTimeInMillis();

            Log.d(TAG, "alarmtime:- " + time1 + "alarmMillis " + alarmMillis);

            Log.d(TAG, "day " + day + "CurrentTime " + curcalm.toString() + "calm  " + calm.getTime() + "calm: " + calm.toString());
            // An alarm time that has passed moves to the next working day: from a Saturday by
            // 2 × 86,400,000 ms (48 h), to Monday; from any other day by 24 h.
            if (calm.before(curcalm)) {
                Log.d(TAG, day + " in main IF ");
                // time already passed on a Saturday: first alarm goes two days later
                if (Calendar.SATURDAY == day) {
                    // Example: Saturday 10:00 with alarm time 09:30 gives Saturday 09:30, which
                    // has passed, so adding 172,800,000 ms moves it to Monday 09:30.
                    alarmMillis = alarmMillis + (86400000 * 2);
                    Log.d(TAG, day + " in second if ");
                }
                else {
                    alarmMillis = alarmMillis + 86400000;
                    Log.d(TAG, day + " in else ");
                }
            }
            // Each alarm fires a broadcast to AlarmReceiverActivity, carrying the request code as
            // an extra.
            manager = (AlarmManager) ctx.getSystemService(ALARM_SERVICE);
            Intent intent = new Intent(ctx, AlarmReceiverActivity.class);
            // Request code 125 is the one StartDayAlarmDialog cancels. Each start day builds the
            // same PendingIntent, so its alarm replaces the earlier one.
            int requestcode = 125;
            Log.d(TAG, " requestCode " + requestcode);
            intent.putExtra("request_code", requestcode);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                Log.d(AddDailyJourneyPlan.TAG, " S ");
                // FLAG_IMMUTABLE meets the Android 12 (API S) rule that each PendingIntent states
                // its mutability, and it fixes the extras in the intent.
                pendingIntent = PendingIntent.getBroadcast(ctx, requestcode, intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                Log.d(AddDailyJourneyPlan.TAG, "S Else");
                pendingIntent = PendingIntent.getBroadcast(ctx, requestcode, intent, PendingIntent.FLAG_IMMUTABLE);
            }
            // Repeats every 86,400,000 ms (24 h) from the first firing, weekends included; since
            // API 19 the system treats setRepeating alarms as inexact, so firings can drift.
            manager.setRepeating(AlarmManager.RTC_WAKEUP, alarmMillis, 86400000, pendingIntent);
        }
    }

    /**
     * Written by ConvertInto12HourFormate as hour, minute and AM/PM marker, and read by SetAlarm
     * right after that call.
     */
    String[] splittime;

    /**
     * Parses the 24-hour text and reformats it as "hh:mm:aa", then splits on colons; for example
     * "9:05" becomes "09:05:AM", giving "09", "05" and "AM".
     */
    private void ConvertInto12HourFormate(String alarmtime) {
        String _12HourTime = "";
        SimpleDateFormat format24Hour = new SimpleDateFormat("H:mm");
        // English markers, as the AM check in SetAlarm expects, whatever the device's language.
        SimpleDateFormat format12Hour = new SimpleDateFormat("hh:mm:aa", Locale.ENGLISH);

        try {
            Date _24HourDt = format24Hour.parse(alarmtime);
            _12HourTime = format12Hour.format(_24HourDt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        splittime = _12HourTime.split(":");
        Log.d("timeALarm555", "" + splittime[0] + " " + splittime[1] + " " + splittime[2] + " " + _12HourTime);
    }
}

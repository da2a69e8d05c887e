/*
 * Shows the signed-in user's admin alerts for a chosen range of years and opens a report list or a
 * detail screen when an alert is tapped. onCreate reads the views, the user id and token saved in
 * shared preferences and the default range, then fetches, then wires the listeners. Each year
 * dialog writes its year into one of the two header text views, clears the list, rebuilds the
 * "start-end" range string and fetches again. The fetch runs in an AsyncTask that shows a blocking
 * progress dialog, parses the JSON reply, appends alerts to the shared list, reverses it and binds
 * a new adapter. The two year text views are the state each dialog reads to bound the other's
 * picker.
 */
package com.torlalin.salespark.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salespark.Adapter.AdminAlertAdapter;
import com.torlalin.salespark.Fragment.Main_Menu;
import com.torlalin.salespark.Model.AdminAlertModel;
import com.torlalin.salespark.Model.UserDetailsModel;
import com.torlalin.salespark.R;
import com.torlalin.salespark.util.CheckInternetConnection;
import com.torlalin.salespark.util.DatabaseHandler;
import com.torlalin.salespark.util.ParsingData;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminAlerts extends AppCompatActivity {

    private static final String PREF_NAME = "SaleSparkApp";
    /**
     * Scratch values that the parse loop overwrites for each element, so only the last alert's
     * values remain after a fetch.
     */
    String title, desc, created_at;
    int id2;
    /**
     * Set when the activity object is constructed, before onCreate, and used as the Context for
     * dialogs, image loading and intents.
     */
    Context ctx = this;
    AdminAlertAdapter adapter;
    RelativeLayout relalertmenu, relyearalert;
    ImageView imgadminalertmenu;
    RecyclerView recadminalertlist;
    /**
     * Passed unchanged to Main_Menu together with this activity.
     */
    String text = "adminalert";
    DatabaseHandler handler;
    TextView txtyearalert2, txtyearalert;
    /**
     * finalyear joins the two shown years with a dash. If the current year is 2025, the defaults
     * give startyear "2024", enadyear "2025" and finalyear "2024-2025", which is sent as the third
     * API argument.
     */
    String startyear, enadyear, finalyear, userid, apitoken;
    CheckInternetConnection chkconnection;
    ParsingData parsingData;
    /**
     * The one list reused across fetches: year submits clear it, onPostExecute appends to it, and
     * each new adapter is handed this same instance.
     */
    ArrayList<AdminAlertModel> adminalertmodel;
    AdminAlertModel commsion;
    CircleImageView imgalertprofile;
    CardView cardspinner, cardspinner2;
    /**
     * Shared by both year dialogs. Whichever dialog opens first takes its first-open range (the
     * end year's starts at the shown start year), and every later open of either dialog uses the
     * narrower branch.
     */
    Boolean isFirstOpen = true;
    /**
     * Holds the "data" object of the most recent successful reply.
     */
    JSONObject dataobject = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_alerts);
        // Must run first: AlertsApiCall needs the connection checker, user id, token and range,
        // and SetEvents needs the views and the database handler.
        allocatememory();
        AlertsApiCall();
        SetEvents();
    }

    private void AlertsApiCall() {
        // With no connection nothing is fetched, and the list stays empty after a year change.
        if (chkconnection.CheckInternetConnection()) {
            // The argument order here must match params[0], params[1] and params[2] in
            // doInBackground.
            new APICall().execute(userid, apitoken, finalyear);
            Log.d("dataalerts", userid + apitoken + finalyear);
        }
    }

    private void SetEvents() {
        // The profile picture is loaded once, when the listeners are wired, from the URL stored in
        // the local database.
        ImageUrlGetFromDataBase();
        relalertmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Main_Menu menu = new Main_Menu(ctx, R.style.CustomAlertDialog, text, AdminAlerts.this);
                menu.show();
            }
        });

        imgalertprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline, the tap does nothing.
                if (chkconnection.CheckInternetConnection()) {
                    Intent intent = new Intent(ctx, UserProfile.class);
                    startActivity(intent);
                }
            }
        });

        cardspinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenYearDialog1();
            }
        });

        cardspinner2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenYearDialog2();
            }
        });
    }

    /**
     * Picks the start year. The first open allows 2019 up to the current year. Later opens allow
     * 2019 up to the shown end year, so the start year cannot pass it.
     */
    private void OpenYearDialog1() {
        final int currentyear = Calendar.getInstance().get(Calendar.YEAR);
        final Dialog dialog = new Dialog(ctx, R.style.CustomAlertDialog2);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View dialogLayout = inflater.inflate(R.layout.year_dialog, null);
        dialog.setContentView(dialogLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final Button btnsubmit = dialog.findViewById(R.id.button1);
        final Button btncalcel = dialog.findViewById(R.id.button2);
        final TextView tv_title = dialog.findViewById(R.id.year_text);
        tv_title.setText("Select Year");
        final NumberPicker nopicker = dialog.findViewById(R.id.numberPicker1);
        if (isFirstOpen) {
            nopicker.setMaxValue(currentyear);
            nopicker.setMinValue(2019);
            isFirstOpen = false;
        } else {
            // The shown end year is the maximum. For example, with "2023" shown, the start picker
            // offers 2019 through 2023.
            nopicker.setMaxValue(Integer.parseInt(txtyearalert2.getText().toString()));
            nopicker.setMinValue(2019);

        }
        // Wrapping is turned off before setValue, so a value outside the range is clamped rather
        // than wrapped.
        nopicker.setWrapSelectorWheel(false);
        // Clamped to the maximum when the current year is above it. With an end year of 2023 and a
        // current year of 2025, the picker opens at 2023.
        nopicker.setValue(currentyear);
        // Blocks keyboard editing of the picker's text, so a year can only be picked by scrolling.
        nopicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtyearalert.setText(String.valueOf(nopicker.getValue()));
                dialog.dismiss();
                // Cleared before refetching because onPostExecute appends to this same list.
                // Without it, the old year's alerts would stay above the new ones. The adapter is
                // told, so no old row stays on screen if the refetch does not happen.
                adminalertmodel.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                // Both years are re-read from the text views, so the year not being edited keeps
                // its shown value in the new range.
                startyear = txtyearalert.getText().toString();
                enadyear = txtyearalert2.getText().toString();
                finalyear = startyear + "-" + enadyear;
                Log.d("finalyear", finalyear);
                AlertsApiCall();
            }
        });

        btncalcel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Picks the end year. The shown start year is the minimum, so the end year cannot go below
     * it.
     */
    private void OpenYearDialog2() {
        final int currentyear = Calendar.getInstance().get(Calendar.YEAR);
        final Dialog dialog = new Dialog(ctx, R.style.CustomAlertDialog2);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View dialogLayout = inflater.inflate(R.layout.year_dialog, null);
        dialog.setContentView(dialogLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final Button btnsubmit = dialog.findViewById(R.id.button1);
        final Button btncalcel = dialog.findViewById(R.id.button2);
        final TextView tv_title = dialog.findViewById(R.id.year_text);
        tv_title.setText("Select Year");
        final NumberPicker nopicker = dialog.findViewById(R.id.numberPicker1);
        // Both branches set the same range. The first one also clears the shared flag, so
        // OpenYearDialog1's next open uses its narrower branch.
        if (isFirstOpen) {
            // For example, with a start year of 2024 and a current year of 2025, only 2024 and
            // 2025 can be picked, and the picker opens at 2025.
            nopicker.setMinValue(Integer.parseInt(txtyearalert.getText().toString()));
            nopicker.setMaxValue(currentyear);
            isFirstOpen = false;
        } else {
            nopicker.setMinValue(Integer.parseInt(txtyearalert.getText().toString()));
            nopicker.setMaxValue(currentyear);

        }
        nopicker.setWrapSelectorWheel(false);
        nopicker.setValue(currentyear);
        nopicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtyearalert2.setText(String.valueOf(nopicker.getValue()));
                dialog.dismiss();
                // Cleared for the same reason as in the start-year dialog: onPostExecute appends
                // to this list.
                adminalertmodel.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                startyear = txtyearalert.getText().toString();
                enadyear = txtyearalert2.getText().toString();
                finalyear = startyear + "-" + enadyear;
                Log.d("finalyear", finalyear);
                AlertsApiCall();
            }
        });

        btncalcel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void ImageUrlGetFromDataBase() {
        String userprofile;
        userprofile = handler.geturl().getProfilepic();
        Log.d("imageurl123", userprofile);
        // Picasso loads the image asynchronously into the circular view.
        Picasso.with(ctx).load(userprofile).into(imgalertprofile);
    }

    private void allocatememory() {
        recadminalertlist = findViewById(R.id.recadminalertlist);
        cardspinner2 = findViewById(R.id.cardspinner2);
        cardspinner = findViewById(R.id.cardspinner);
        imgadminalertmenu = findViewById(R.id.imgadminalertmenu);
        imgalertprofile = findViewById(R.id.imgalertprofile);
        relalertmenu = findViewById(R.id.relalertmenu);
        relyearalert = findViewById(R.id.relyearalert);
        txtyearalert2 = findViewById(R.id.txtyearalert2);
        txtyearalert = findViewById(R.id.txtyearalert);
        // Created before any fetch, so a year submit can clear it even before the first reply
        // arrives.
        adminalertmodel = new ArrayList<AdminAlertModel>();
        parsingData = new ParsingData();
        handler = new DatabaseHandler(ctx);
        chkconnection = new CheckInternetConnection(ctx);

        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // The default range runs from the previous year to the current year.
        txtyearalert.setText(String.valueOf(year - 1));
        txtyearalert2.setText(String.valueOf(year));

        SharedPreferences sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        // The user's details are stored under "MyObject" as JSON, and Gson maps them to
        // UserDetailsModel to get the id and token.
        String json1 = sharedPreferences.getString("MyObject", "");
        Gson gson = new Gson();
        UserDetailsModel obj = gson.fromJson(json1, UserDetailsModel.class);
        userid = String.valueOf(obj.getUserid());
        apitoken = obj.getApitoken();
        Log.d("alertsdata", apitoken + " " + userid);
        startyear = txtyearalert.getText().toString();
        enadyear = txtyearalert2.getText().toString();
        finalyear = startyear + "-" + enadyear;
    }

    /**
     * onPreExecute shows the progress dialog on the main thread, doInBackground makes the network
     * call off it, and onPostExecute dismisses the dialog and parses and binds the reply back on
     * the main thread.
     */
    private class APICall extends AsyncTask<String, String, String> {
        /**
         * Starts as an empty string and stays that way when the call throws an IOException.
         */
        String result = "";
        Dialog dialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cannot be cancelled, so it stays up until onPostExecute dismisses it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            // The transparent background leaves only the dialog layout's own content visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                result = parsingData.AlertListApiCall(params[0], params[1], params[2]);
            } catch (IOException e) {
                e.printStackTrace();

            }
            Log.d("Resultalertsapi", "APICall: " + result + " 123");
            return result;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            // The list is made visible only if the progress dialog was still showing.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                recadminalertlist.setVisibility(View.VISIBLE);
            }
            // These default to empty strings, so a reply that fails to parse leaves status "" and
            // skips the list update.
            String status = "", message = "", data = "";
            try {
                JSONObject jObj = new JSONObject(res);
                status = jObj.getString("success");
                message = jObj.getString("message");
                data = jObj.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only a "success" value of "1" rebuilds the list. Any other value leaves it as it
            // was, which is empty after a year submit.
            if (status.equals("1")) {
                try {

                    dataobject = new JSONObject(data);
                    Log.d("data", "" + dataobject);
                    // The alerts are read from the "commissioninfo" array inside data.
                    JSONArray commsioninfo = dataobject.getJSONArray("commissioninfo");
                    Log.d("commsioninfo", "" + commsioninfo);
                    for (int i = 0; i < commsioninfo.length(); i++) {
                        JSONObject obj = commsioninfo.getJSONObject(i);
                        id2 = obj.getInt("id");
                        desc = obj.getString("description");
                        title = obj.getString("title");
                        Log.d("commsioninfo", "" + title);
                        created_at = obj.getString("created_at");

                        commsion = new AdminAlertModel();
                        commsion.setId(id2);
                        commsion.setAlerttitle(title);
                        commsion.setAlertdescription(desc);
                        // Stored in display form, and this is the string that later item taps
                        // receive as their date.
                        created_at = parsedate(created_at);
                        commsion.setAlertdate(created_at);
                        Log.d("arraylistdata", "" + desc);
                        adminalertmodel.add(commsion);

                    }
                    // Reverses the whole list, so elements that arrive with ids 1, 2, 3 are shown
                    // as 3, 2, 1.
                    Collections.reverse(adminalertmodel);
                    // A new adapter is made on each success and replaces the field, so later year
                    // submits notify the current one.
                    adapter = new AdminAlertAdapter(ctx, adminalertmodel, new AdminAlertAdapter.OnItemClicked() {
                        @Override
                        public void onItemClick(String title, String description, String date) {
                            Log.d(DisplayAllActivity.TAG, "onItemClick_notification_data - " + title + " " + description + " " + date);
                            // The device's locale, the one parsedate formatted the date in.
                            SimpleDateFormat  parser = new SimpleDateFormat("dd MMM,yyyy, hh:mm a");
                            // Both stay 0 when the date cannot be parsed, and 0 is then what the
                            // report screen receives.
                            int month = 0;
                            int year = 0;

                            try {
                                // Parse the string into a Date object
                                Date date1 = parser.parse(date);
                                // Get Calendar instance
                                Calendar calendar = Calendar.getInstance();
                                // For example, "05 Mar,2024, 02:07 PM" gives a Calendar month of
                                // 2, which becomes month 3, and year 2024.
                                calendar.setTime(date1);

                                // Extract month and year
                                 month = calendar.get(Calendar.MONTH) + 1; // Months are 0-based
                                 year = calendar.get(Calendar.YEAR);

                                // Print results
                                System.out.println("Month: " + month);
                                System.out.println("Year: " + year);

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }


                            // Only a description exactly equal to this text opens the report list.
                            // Every other alert opens the detail screen.
                            if (Objects.equals(description, "Over View Of Business Report")){
                                Intent intent=new Intent(AdminAlerts.this, ReportsList.class);
                                // Sent as string extras, e.g. "3" and "2024".
                                intent.putExtra("month", ""+month);
                                intent.putExtra("year", ""+year);
                                startActivity(intent);
                            }else {
                                // The detail screen gets the display-form date, not the raw
                                // created_at.
                                Intent intent = new Intent(ctx, Single_AdminAlerts.class);
                                intent.putExtra("alerttitle", title);
                                Log.d("title",title);
                                intent.putExtra("alertdate", date);
                                intent.putExtra("alertdesc", description);
                                intent.putExtra("screentype", "alerts");
                                ctx.startActivity(intent);
                            }
                        }
                    });
                    // A grid with one column lays the alerts out as a single vertical list.
                    recadminalertlist.setLayoutManager(new GridLayoutManager(ctx, 1));
                    recadminalertlist.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * Converts "yyyy-MM-dd HH:mm:ss" to "dd MMM,yyyy, hh:mm a". In an English locale,
         * "2024-03-05 14:07:00" becomes "05 Mar,2024, 02:07 PM". Returns null when the input does
         * not match the pattern.
         */
        public String parsedate(String rm_DateTime) {
            SimpleDateFormat fmt2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat fmt1 = new SimpleDateFormat("dd MMM,yyyy, hh:mm a");
            String rm_date = null;
            try {
                rm_date = fmt1.format(fmt2.parse(rm_DateTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return rm_date;
        }
    }
}

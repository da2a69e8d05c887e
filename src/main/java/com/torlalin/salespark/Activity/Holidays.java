/*
 * Shows the holidays the server returns for the user in a one-column list. allocatememory binds
 * the views and reads the user id and token from the stored user JSON. A background task then
 * fetches the holidays through ParsingData behind a blocking dialog. On success it builds
 * HolidayModel rows whose dates parsedate reformats. The profile picture is loaded with Picasso
 * from the URL that DatabaseHandler stores; tapping it opens UserProfile when online, and the menu
 * bar opens Main_Menu with "holidays" as its text.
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
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salespark.Adapter.HolidayAdapter;
import com.torlalin.salespark.Fragment.Main_Menu;
import com.torlalin.salespark.Model.HolidayModel;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the holidays the server gives for the user, in the server's order.
 */
public class Holidays extends AppCompatActivity {
    private static final String PREF_NAME = "SaleSparkApp";
    Context ctx = this;
    /**
     * This is passed to Main_Menu each time the menu bar is tapped.
     */
    String text = "holidays";
    RelativeLayout relholidaymenu;
    CircleImageView imgholidaysprofile;
    RecyclerView recholidays;
    CheckInternetConnection chkconnection;
    ParsingData parsingData;
    DatabaseHandler handler;
    /**
     * The reply's rows are appended here; one request runs per onCreate.
     */
    ArrayList<HolidayModel> holidaylist;
    String userid, apitoken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.holidays);
        // Must run first: it binds the views and reads userid and apitoken.
        allocatememory();
        // onPostExecute is posted to the main thread and so runs after onCreate returns, by which
        // time SetEvents has run.
        new APICall().execute(userid, apitoken);
        SetEvents();
    }

    private void SetEvents() {
        // The profile picture URL comes from the local database, not from the server reply.
        String url = handler.geturl().getProfilepic();
        Log.d("imageurl123", url);
        Picasso.with(ctx).load(url).into(imgholidaysprofile);

        relholidaymenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Main_Menu(ctx, R.style.CustomAlertDialog, text, Holidays.this).show();
            }
        });

        imgholidaysprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // UserProfile opens only when there is a connection.
                if (chkconnection.CheckInternetConnection()) {
                    startActivity(new Intent(ctx, UserProfile.class));
                }
            }
        });
    }

    private void allocatememory() {
        relholidaymenu = findViewById(R.id.relholidaymenu);
        imgholidaysprofile = findViewById(R.id.imgholidaysprofile);
        recholidays = findViewById(R.id.recholidays);
        chkconnection = new CheckInternetConnection(ctx);
        parsingData = new ParsingData();
        handler = new DatabaseHandler(ctx);
        holidaylist = new ArrayList<>();
        SharedPreferences sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("MyObject", "");
        // This screen needs a stored user object: an empty "MyObject" gives Gson no object, and
        // the next line then fails.
        UserDetailsModel userModel = gson.fromJson(json, UserDetailsModel.class);
        userid = String.valueOf(userModel.getUserid());
        apitoken = userModel.getApitoken();
    }

    private class APICall extends AsyncTask<String, String, String> {
        /**
         * This stays "" when the request throws IOException. The JSON parse then fails, success
         * stays "", and no list is shown.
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
                result = parsingData.HolidayApicall(params[0], params[1]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Resultholidayapi", "APICall: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Both start empty, so a reply that cannot be read leaves success "" and skips the
            // list.
            String success = "", data = "";
            try {
                JSONObject jsonobject = new JSONObject(result);
                success = jsonobject.getString("success");
                // The message is only checked for presence. If it is missing, the exception stops
                // parsing before data is read, and the empty data then fails to parse below, so no
                // list is shown.
                jsonobject.getString("message");
                // getString returns the nested object's JSON text, which is parsed again below.
                data = jsonobject.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (success.equals("1")) {
                try {
                    JSONArray holidayinfo = new JSONObject(data).getJSONArray("holidayinfo");
                    // If any entry lacks name or date, the loop stops and no adapter is set, so
                    // even the rows already added are not shown.
                    for (int i = 0; i < holidayinfo.length(); i++) {
                        JSONObject obj = holidayinfo.getJSONObject(i);
                        HolidayModel model = new HolidayModel();
                        model.setHolidayname(obj.getString("name"));
                        // HolidayAdapter reads the row date back as "dd MMM,yyyy".
                        model.setHolidaydate(parsedate(obj.getString("date")));
                        holidaylist.add(model);
                    }
                    // A tap on a row only logs it.
                    HolidayAdapter adapter = new HolidayAdapter(ctx, holidaylist, new HolidayAdapter.OnItemClicked() {
                        @Override
                        public void onItemClick(String holidayname, String holidaydate) {
                            Log.d("holidayclicked", holidayname + " " + holidaydate);
                        }
                    });
                    // A GridLayoutManager with a span count of 1 lays the rows out as one column.
                    recholidays.setLayoutManager(new GridLayoutManager(ctx, 1));
                    recholidays.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * "yyyy-MM-dd" to "dd MMM,yyyy"; the text is kept as it came when it does not parse.
         */
        public String parsedate(String date) {
            // SimpleDateFormat is lenient by default, so an out-of-range month such as 13 rolls
            // into January of the next year instead of failing. The month name follows the device
            // locale; for example, day 05 of month 03 becomes "05 Mar," and the year in an English
            // locale.
            SimpleDateFormat inputpattern = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat outputpattern = new SimpleDateFormat("dd MMM,yyyy");
            try {
                return outputpattern.format(inputpattern.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
                return date;
            }
        }
    }
}

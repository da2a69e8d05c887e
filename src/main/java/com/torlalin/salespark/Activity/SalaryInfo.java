/*
 * Shows the user's salary payment history. onCreate binds the views and reads the saved user id
 * and token, then starts an AsyncTask that fetches the history through ParsingData behind a
 * progress dialog, then wires the menu, profile and download taps. The task parses the JSON reply
 * on the UI thread, formats each amount and timestamp, reverses the list and gives it to a
 * one-column RecyclerView. allocatememory must run before the fetch, because the task is started
 * with the id and token it sets.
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salespark.Adapter.SalaryInfoListAdapter;
import com.torlalin.salespark.Fragment.BottomsheetForSalaryInfo;
import com.torlalin.salespark.Fragment.Main_Menu;
import com.torlalin.salespark.Model.SalaryInfoModel;
import com.torlalin.salespark.Model.UserDetailsModel;
import com.torlalin.salespark.R;
import com.torlalin.salespark.util.CheckInternetConnection;
import com.torlalin.salespark.util.DatabaseHandler;
import com.torlalin.salespark.util.ParsingData;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalaryInfo extends AppCompatActivity {
    RelativeLayout relsalaryinfo;
    CircleImageView imagesalryinfoprofile;
    /**
     * The Activity itself, used as the Context for views, dialogs, Toasts and the task's dialog.
     */
    Context ctx=this;
    /**
     * Passed unchanged to Main_Menu when the layout is tapped.
     */
    String text="salaryinfo";
    RecyclerView recsalaryinfo;
    CheckInternetConnection checkInternetConnection;
    ParsingData parsingData;
    DatabaseHandler handler;
    ArrayList<SalaryInfoModel>salarylist;
    SalaryInfoListAdapter adapter;
    SalaryInfoModel salaryInfoModel;
    /**
     * Scratch fields that are overwritten for every record during parsing, so afterwards they hold
     * only the last record's values.
     */
    String month,datetime,salary;
    String userid,apitoken;
    private static final String PREF_NAME = "SaleSparkApp";
    Button btndownloadsalaryform;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.salary_info);
        allocatememory();
        SalaryHistoryApiCall();
        SetEvents();


    }

    private void SalaryHistoryApiCall() {
        // Each call gets a fresh list, so a second request does not append to rows already shown.
        salarylist=new ArrayList<>();
        // Order matters: doInBackground reads params[0] as the user id and params[1] as the token.
        new Apicall().execute(userid,apitoken);

    }

    private void SetEvents() {
        ImageUrlGetFromDataBase();
        relsalaryinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Main_Menu(ctx,R.style.CustomAlertDialog,text,SalaryInfo.this).show();
            }
        });

        imagesalryinfoprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The profile screen opens only when CheckInternetConnection reports a connection;
                // otherwise the tap does nothing.
                if (checkInternetConnection.CheckInternetConnection()){
                    Intent intent=new Intent(ctx,UserProfile.class);
                    startActivity(intent);
                }
            }
        });

        btndownloadsalaryform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomsheetForSalaryInfo bottomsheetForSalaryInfo=new BottomsheetForSalaryInfo();
                // The tag names the sheet in the fragment manager.
                bottomsheetForSalaryInfo.show(getSupportFragmentManager(),"bottomsheetforsalaryinfo");
            }
        });
    }

    private void allocatememory() {
        relsalaryinfo=findViewById(R.id.relsalaryinfo);
        imagesalryinfoprofile=findViewById(R.id.imgsalaryinfoprofile);
        recsalaryinfo=findViewById(R.id.recsalaryinfo);
        btndownloadsalaryform=findViewById(R.id.btndownloadsalaryform);
        checkInternetConnection=new CheckInternetConnection(ctx);
        parsingData=new ParsingData();
        handler=new DatabaseHandler(ctx);
        SharedPreferences sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("MyObject", "");
        UserDetailsModel userModel = gson.fromJson(json, UserDetailsModel.class);
         userid=String.valueOf(userModel.getUserid());
         apitoken=userModel.getApitoken();
        Log.d("salaryinfodata",userid);

    }

    private void ImageUrlGetFromDataBase() {
        // The profile picture URL comes from the local DatabaseHandler rather than from
        // preferences; Picasso loads it asynchronously into the circular view.
        String url=handler.geturl().getProfilepic();
        Log.d("imageurl123",url);
        Picasso.with(ctx).load(url).into(imagesalryinfoprofile);

    }
    private class Apicall extends AsyncTask<String, String, String> {

        /**
         * Starts empty, so if the IOException below is caught the task returns "" and
         * onPostExecute takes the failure branch.
         */
        String result = "";
        Dialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog cannot be cancelled, so back presses cannot close it; only onPostExecute
            // dismisses it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            // A transparent window background lets the dialog layout's own shape show instead of
            // the default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // This runs on the background thread, since Android forbids network calls on the
                // main thread.
                result = parsingData.SalaryInfoApicall(params[0],params[1]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("ResultSalaryinfoapi", "APICall: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                recsalaryinfo.setVisibility(View.VISIBLE);
            }
            String success = "";
            String message = "";
            JSONArray jsonArray = null;
            String dataitem = "";
            try {
                // If result is "" or not JSON, this throws, success stays "" and the else branch
                // shows the fallback toast. A missing key stops the reads at that key.
                JSONObject jsonobject = new JSONObject(result);
                success = jsonobject.getString("success");
                message = jsonobject.getString("message");
                dataitem = jsonobject.getString("data");



            } catch (JSONException e) {
                e.printStackTrace();
            }


            // The server reports success with the string "1"; any other value, including a failed
            // parse, shows the server message or the fallback text.
            if (success.equals("1")) {
                try {
                    // "data" was read as a string, so it is parsed again here as an object that
                    // holds the "salaryinfo" array.
                    JSONObject jsonObject = new JSONObject(dataitem);
                    Log.d("data", jsonObject + "");
                    jsonArray = jsonObject.getJSONArray("salaryinfo");
                    Log.d("salaryinfo", jsonArray + "");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                         month = jsonObject.getString("month");
                         datetime = jsonObject.getString("date");
                         salary= jsonObject.getString("salary");
                        salaryInfoModel=new SalaryInfoModel();
                         // For example, "1250000" becomes "1,250,000", so the stored text reads
                         // "₹1,250,000/-".
                         salary=currencyFormatter(salary);
                        salaryInfoModel.setSalary("₹"+salary+"/-");
                        // parsedate returns null for a timestamp it cannot parse, and that null is
                        // stored as the row's time.
                        datetime=parsedate(datetime);
                        salaryInfoModel.setSalarydatetime(datetime);
                        // The label is the record's own month and year, e.g. "March 2024".
                        String year = jsonObject.getString("year");
                        salaryInfoModel.setSalarymonthyear(month+" "+year);
                        salarylist.add(salaryInfoModel);

                    }
                    // Rows are shown in the reverse of the order the server sent them.
                    Collections.reverse(salarylist);
                    adapter = new SalaryInfoListAdapter(ctx, salarylist);
                    // With a span count of 1, the grid is a single column.
                    recsalaryinfo.setLayoutManager(new GridLayoutManager(ctx, 1));
                    recsalaryinfo.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // message stays "" when the reply could not be read, and the generic text is shown
                // instead.
                Toast.makeText(ctx, message.isEmpty() ? "Could not load the salary, please try again" : message, Toast.LENGTH_SHORT).show();
            }
        }

        public String currencyFormatter(String b) {

            // Double.parseDouble throws NumberFormatException for non-numeric text, which is not a
            // JSONException.
            double m = Double.parseDouble(b);

            // The pattern groups the digits in threes and keeps no decimals, using half-even
            // rounding, so 1499.6 prints as "1,500".
            DecimalFormat formatter = new DecimalFormat("###,###,###");


            return formatter.format(m);
        }
        public String parsedate(String datetime)
        {
            // The input must be a four-digit year, month and day followed by 24-hour time. The
            // output gives the day, the short month name, the year and 12-hour time with AM/PM, in
            // the device locale.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM,yyyy, hh:mm a");

            Date date;
            String str = null;

            try {
                date = inputFormat.parse(datetime);
                str = outputFormat.format(date);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            return str;
        }
    }
}

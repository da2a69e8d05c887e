/*
 * Shows the user's leave balances and the leaves applied for. allocatememory binds the views and
 * reads the user id and token from the stored user JSON. A background task then fetches the leave
 * history through ParsingData behind a blocking dialog. On success it stores annualleave and
 * medicalleave, writes them to the two text views, and fills a one-column list of LeaveModel rows
 * with the newest first. The apply button passes both balances to ApplyForLeave; the profile
 * picture opens UserProfile when online, and the menu bar opens Main_Menu with "leave" as its
 * text.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salespark.Adapter.LeaveStatsListAdapter;
import com.torlalin.salespark.Fragment.Main_Menu;
import com.torlalin.salespark.Model.LeaveModel;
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
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the user's remaining annual and medical leaves and the leaves applied for, and opens
 * ApplyForLeave with those balances.
 */
public class LeaveStats extends AppCompatActivity {
    private static final String PREF_NAME = "SaleSparkApp";
    Context ctx = this;
    /**
     * This is passed to Main_Menu each time the menu bar is tapped.
     */
    String text = "leave";
    RelativeLayout relleavemenu;
    CircleImageView imgprofilefromleave;
    TextView txtannualleave, txtmedicalleave;
    Button btnapplyleave;
    RecyclerView recleaves;
    CheckInternetConnection chkconnection;
    ParsingData parsingData;
    DatabaseHandler handler;
    ArrayList<LeaveModel> leavelist;
    String userid, apitoken;
    /**
     * Balances as the server sends them, e.g. "05" or "00". They stay null until the reply is
     * read, and ApplyForLeave needs medicalleave, so the apply button waits for them.
     */
    String annualleave, medicalleave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_stats);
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
        Picasso.with(ctx).load(url).into(imgprofilefromleave);

        relleavemenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Main_Menu(ctx, R.style.CustomAlertDialog, text, LeaveStats.this).show();
            }
        });

        imgprofilefromleave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chkconnection.CheckInternetConnection()) {
                    startActivity(new Intent(ctx, UserProfile.class));
                }
            }
        });

        btnapplyleave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the reply fails, or lacks either balance, one of these stays null and the
                // button keeps doing nothing.
                if (annualleave != null && medicalleave != null) {
                    Intent intent = new Intent(ctx, ApplyForLeave.class);
                    // The balances go on exactly as the server sent them, e.g. "05".
                    intent.putExtra("annualleave", annualleave);
                    intent.putExtra("medicalleave", medicalleave);
                    startActivity(intent);
                }
            }
        });
    }

    private void allocatememory() {
        relleavemenu = findViewById(R.id.relleavemenu);
        imgprofilefromleave = findViewById(R.id.imgprofilefromleave);
        txtannualleave = findViewById(R.id.txtannualleave);
        txtmedicalleave = findViewById(R.id.txtmedicalleave);
        btnapplyleave = findViewById(R.id.btnapplyleave);
        recleaves = findViewById(R.id.recleaves);
        chkconnection = new CheckInternetConnection(ctx);
        parsingData = new ParsingData();
        handler = new DatabaseHandler(ctx);
        leavelist = new ArrayList<>();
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
         * stays "", and the balances stay null.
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
                result = parsingData.LeaveHistoryApiCall(params[0], params[1]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Resultleavehistoryapi", "APICall: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Both start empty, so a reply that cannot be read leaves success "" and skips
            // everything below.
            String success = "", data = "";
            try {
                JSONObject jsonobject = new JSONObject(result);
                success = jsonobject.getString("success");
                // The message is only checked for presence. If it is missing, data stays "", the
                // parse below fails, and the balances stay null.
                jsonobject.getString("message");
                data = jsonobject.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (success.equals("1")) {
                try {
                    JSONObject dataobject = new JSONObject(data);
                    // If medicalleave is missing, annualleave is already set but medicalleave
                    // stays null, so the apply button still does nothing.
                    annualleave = dataobject.getString("annualleave");
                    medicalleave = dataobject.getString("medicalleave");
                    // The balances are shown before leaveinfo is read, so a reply without
                    // leaveinfo still shows them but no list.
                    txtannualleave.setText(annualleave);
                    txtmedicalleave.setText(medicalleave);
                    JSONArray leaveinfo = dataobject.getJSONArray("leaveinfo");
                    // If any entry lacks one of the seven keys read here, the loop stops and no
                    // adapter is set, so no row is shown.
                    for (int i = 0; i < leaveinfo.length(); i++) {
                        JSONObject obj = leaveinfo.getJSONObject(i);
                        LeaveModel model = new LeaveModel();
                        // Both ends of the leave are reformatted by parsedate; text that does not
                        // parse is kept as it came.
                        model.setLeavefromdate(parsedate(obj.getString("from_date")));
                        model.setLeavetodate(parsedate(obj.getString("to_date")));
                        model.setLeavetype(obj.getString("type"));
                        model.setLeavereason(obj.getString("reason"));
                        model.setLeavestatus(obj.getString("status"));
                        model.setLeave_readstatus(obj.getString("read_status"));
                        model.setLeave_readby(obj.getString("read_by"));
                        leavelist.add(model);
                    }
                    // The server sends the oldest leave first; the newest is shown at the top.
                    Collections.reverse(leavelist);
                    // A GridLayoutManager with a span count of 1 lays the rows out as one column.
                    recleaves.setLayoutManager(new GridLayoutManager(ctx, 1));
                    recleaves.setAdapter(new LeaveStatsListAdapter(ctx, leavelist));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * "yyyy-MM-dd" to "dd MMM,yyyy"; the text is kept as it came when it does not parse.
         */
        public String parsedate(String date) {
            // SimpleDateFormat is lenient by default, so an out-of-range day such as 32 rolls into
            // the next month instead of failing. The month name follows the device locale; for
            // example, day 05 of month 03 becomes "05 Mar," and the year in an English locale.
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

/*
 * Screen with two entries: one opens AddSchoolCapacity, the other opens the commission tools over
 * this screen. The commission entry shows a full-screen dialog listing the user's commissions and,
 * at the same time, a bottom sheet for adding one. Both background tasks send the user id and
 * token read from shared preferences at start. A successful add closes the sheet and runs the list
 * task again, which rebuilds the list inside the dialog. Network state is checked before the
 * profile screen, the commission tools and each add call.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.torlalin.salespark.Adapter.CommissionListAdapter;
import com.torlalin.salespark.Fragment.Main_Menu;
import com.torlalin.salespark.Model.CommissionModel;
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
 * Entry screen for the data the user adds: school capacity (AddSchoolCapacity) and commissions.
 * The commission entry opens the user's commission list as a full-screen dialog, with the add
 * form as a bottom sheet over it.
 */
public class AddData extends AppCompatActivity {
    /**
     * Same preferences file and "MyObject" key that the login data is read from on the other
     * screens.
     */
    private static final String PREF_NAME = "SaleSparkApp";
    Context ctx = this;
    /**
     * Passed unchanged to Main_Menu as its third argument when the menu opens.
     */
    String text = "adddata";
    RelativeLayout reladddatamenu;
    CircleImageView imgadddatprofile;
    LinearLayout linaddcommission, linaddschoolcapacity;
    CheckInternetConnection chkconnection;
    ParsingData parsingData;
    DatabaseHandler handler;
    String userid, apitoken;

    /**
     * These four are rebuilt each time the commission entry is tapped; the list task always writes
     * into the reccommission of the latest dialog.
     */
    Dialog commissiondialog;
    BottomSheetDialog addcommissionsheet;
    RecyclerView reccommission;
    ArrayList<CommissionModel> commissionlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_data);
        allocatememory();
        SetEvents();
    }

    private void SetEvents() {
        // The profile picture URL comes from the local database, and Picasso loads it into the
        // circle image in the background.
        String url = handler.geturl().getProfilepic();
        Log.d("imageurl123", url);
        Picasso.with(ctx).load(url).into(imgadddatprofile);

        reladddatamenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Main_Menu(ctx, R.style.CustomAlertDialog, text, AddData.this).show();
            }
        });

        imgadddatprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The profile screen opens only when a connection is found; tapping while offline
                // does nothing on this screen.
                if (chkconnection.CheckInternetConnection()) {
                    startActivity(new Intent(ctx, UserProfile.class));
                }
            }
        });

        linaddschoolcapacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other entries, this one opens without a network check.
                startActivity(new Intent(ctx, AddSchoolCapacity.class));
            }
        });

        linaddcommission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chkconnection.CheckInternetConnection()) {
                    OpenCommission();
                }
            }
        });
    }

    private void OpenCommission() {
        commissiondialog = new Dialog(ctx, R.style.AppTheme_NoActionBar);
        commissiondialog.setContentView(R.layout.commission);
        reccommission = commissiondialog.findViewById(R.id.reccommission);
        // A grid with a span of 1 lays the commissions out as a single column.
        reccommission.setLayoutManager(new GridLayoutManager(ctx, 1));
        ImageView backcomm = commissiondialog.findViewById(R.id.backcomm);
        backcomm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commissiondialog.dismiss();
            }
        });
        // The dialog is shown before the list task starts, so reccommission already belongs to a
        // visible dialog when the task sets its adapter.
        commissiondialog.show();
        new CommissionListCall().execute(userid, apitoken);
        // The sheet opens straight away over the list, so the list's loading dialog and the add
        // form appear together.
        OpenAddCommission();
    }

    private void OpenAddCommission() {
        addcommissionsheet = new BottomSheetDialog(ctx);
        addcommissionsheet.setContentView(R.layout.bottomsheet_addcommission);
        ImageView imgcancelcommision = addcommissionsheet.findViewById(R.id.imgcancelcommision);
        EditText edtcommisionamount = addcommissionsheet.findViewById(R.id.edtcommisionamount);
        EditText edtcommisionnarration = addcommissionsheet.findViewById(R.id.edtcommisionnarration);
        Button btnaddcommission = addcommissionsheet.findViewById(R.id.btnaddcommission);

        imgcancelcommision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addcommissionsheet.dismiss();
            }
        });
        btnaddcommission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked below, so the amount is sent to the server exactly as
                // typed.
                String amount = edtcommisionamount.getText().toString();
                String narration = edtcommisionnarration.getText().toString();
                // Fields are checked before the connection, so missing input gets a message even
                // when offline.
                if (amount.isEmpty() || narration.isEmpty()) {
                    Toast.makeText(ctx, "Some Fields are Missing", Toast.LENGTH_SHORT).show();
                } else if (chkconnection.CheckInternetConnection()) {
                    new AddCommissionCall().execute(userid, apitoken, amount, narration);
                }
            }
        });
        addcommissionsheet.show();
    }

    private void allocatememory() {
        reladddatamenu = findViewById(R.id.reladddatamenu);
        imgadddatprofile = findViewById(R.id.imgadddatprofile);
        linaddcommission = findViewById(R.id.linaddcommission);
        linaddschoolcapacity = findViewById(R.id.linaddschoolcapacity);
        chkconnection = new CheckInternetConnection(ctx);
        parsingData = new ParsingData();
        handler = new DatabaseHandler(ctx);
        SharedPreferences sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("MyObject", "");
        // The stored user supplies the id and token that go with every commission call.
        UserDetailsModel userModel = gson.fromJson(json, UserDetailsModel.class);
        userid = String.valueOf(userModel.getUserid());
        apitoken = userModel.getApitoken();
    }

    /**
     * Not cancelable; each task that calls this keeps the dialog and dismisses it in
     * onPostExecute.
     */
    private Dialog ShowLoading() {
        Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        return dialog;
    }

    /**
     * Fetches the commission list again and rebuilds the adapter, newest entry first.
     */
    private class CommissionListCall extends AsyncTask<String, String, String> {
        String result = "";
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ShowLoading();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Takes user id and token; the reply is raw JSON text, or "" if the request
                // throws.
                result = parsingData.CommisionListApiCall(params[0], params[1]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Resultcommissionlist", "APICall: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            String success = "", data = "";
            try {
                JSONObject jsonobject = new JSONObject(result);
                success = jsonobject.getString("success");
                jsonobject.getString("message");
                // "data" is read as text and parsed again below; a reply missing any of these keys
                // leaves success as "" and the current list untouched.
                data = jsonobject.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (success.equals("1")) {
                try {
                    // A new list on each fetch, so a refetch after an add replaces the rows
                    // instead of adding to them.
                    commissionlist = new ArrayList<>();
                    // A bad field in any entry jumps to the catch below, and the adapter is then
                    // not replaced at all.
                    JSONArray commissioninfo = new JSONObject(data).getJSONArray("commissioninfo");
                    for (int i = 0; i < commissioninfo.length(); i++) {
                        JSONObject obj = commissioninfo.getJSONObject(i);
                        CommissionModel model = new CommissionModel();
                        // The model keeps the amount as display text with a prefix character
                        // added, not as a number.
                        model.setCommisionamount("\u20B9" + obj.getString("amount"));
                        model.setCommissionnarration(obj.getString("narration"));
                        model.setCommissiondatetime(parsedate(obj.getString("created_at")));
                        commissionlist.add(model);
                    }
                    // Reverses the order the server sent before the list is shown.
                    Collections.reverse(commissionlist);
                    // A new adapter is set each time instead of notifying the old one.
                    reccommission.setAdapter(new CommissionListAdapter(ctx, commissionlist));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * "yyyy-MM-dd HH:mm:ss" to "dd MMM,yyyy, hh:mm a"; the text is kept as it came when it
         * does not parse.
         */
        public String parsedate(String datetime) {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // For example, a time part "14:05:00" comes out as "02:05 PM"; MMM gives the month's
            // short name in the device's default locale.
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM,yyyy, hh:mm a");
            try {
                return outputFormat.format(inputFormat.parse(datetime));
            } catch (ParseException e) {
                e.printStackTrace();
                return datetime;
            }
        }
    }

    /**
     * Parameters: userid, apitoken, amount, narration. On success the sheet closes and the list
     * behind it is fetched again.
     */
    private class AddCommissionCall extends AsyncTask<String, String, String> {
        String result = "";
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ShowLoading();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Argument order: user id, token, amount, narration.
                result = parsingData.AddCommssionApiCall(params[0], params[1], params[2], params[3]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Resultaddcommission", "APICall: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            String success = "", message = "";
            try {
                JSONObject jsonobject = new JSONObject(result);
                success = jsonobject.getString("success");
                message = jsonobject.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The server's message is shown whatever the outcome; an unparsable reply shows an
            // empty toast.
            Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
            if (success.equals("1")) {
                // Only the sheet closes; the commission dialog stays open and gets the refetched
                // list.
                addcommissionsheet.dismiss();
                new CommissionListCall().execute(userid, apitoken);
            }
        }
    }
}

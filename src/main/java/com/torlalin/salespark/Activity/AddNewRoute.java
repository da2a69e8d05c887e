/*
 * Adds a route under a zone. The zone id and name arrive as intent extras, and the user id and
 * token come from saved preferences. On the button, the typed route name goes to the server with
 * those values in a background task, behind a progress dialog. A reply whose success field is "1"
 * hands the new route's id and name back to StartDays together with the zone, and this screen
 * closes. Any other reply shows the server's message and keeps the form.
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.torlalin.salespark.Model.UserDetailsModel;
import com.torlalin.salespark.R;
import com.torlalin.salespark.util.CheckInternetConnection;
import com.torlalin.salespark.util.ParsingData;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a route to the working zone chosen on StartDays (extras locality and localityname), then
 * opens StartDays again with the zone and the new route chosen.
 */
public class AddNewRoute extends AppCompatActivity {
    /**
     * Preferences file that holds the user record as JSON under the key "MyObject"; EditActivity
     * reads the same file.
     */
    private static final String PREF_NAME = "SaleSparkApp";
    ImageView backfromroute;
    EditText edtnewroutelocation,edtnewroute;
    Button btnaddroute;
    CheckInternetConnection chkconnection;
    ParsingData parsingData;
    Context ctx = this;
    String userid;
    String apitoken;
    /**
     * locality and localityname come from the intent once, in allocatememory; routename is read
     * again from the field on every tap of the add button.
     */
    String locality,localityname,routename;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_route);
        // The views and fields must be bound before SetEvents, because the listeners it installs
        // use them.
        allocatememory();
        SetEvents();
    }

    private void SetEvents() {
        backfromroute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnaddroute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the connection check fails, this listener sends nothing and shows nothing
                // of its own.
                if(chkconnection.CheckInternetConnection()){
                    AddNewRouteApiCall();
                }
            }
        });
    }

    private void AddNewRouteApiCall() {
        // Trimming makes a name of only spaces count as empty, so it is refused below.
        routename = edtnewroute.getText().toString().trim();
        // The zone comes from StartDays, where it may not be chosen yet.
        if(locality == null || locality.isEmpty() || routename.isEmpty()){
            Toast.makeText(ctx, "Some Fields Are Missing", Toast.LENGTH_LONG).show();
        } else {
            // The argument order userid, apitoken, routename, locality must match strings[0] to
            // strings[3] in doInBackground.
            new APICall().execute(userid, apitoken, routename, locality);
        }
    }

    private class APICall extends AsyncTask<String, String, String> {
        Dialog dialog;
        /**
         * Starts empty, so after an IOException the empty string is returned; JSONObject then
         * fails on it, status stays "", and the else branch shows an empty message.
         */
        String result = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so the user cannot dismiss the dialog while the request is still
            // running.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }
        @Override
        protected String doInBackground(String... strings) {
            try{
                result = parsingData.AddNewRoute(strings[0],strings[1],strings[2],strings[3]);
            }catch (IOException e){
                e.printStackTrace();
                Log.d("addnewroute",""+e);
            }
            Log.d("Resultaddnewroute","APICall: "+result);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
            // These default to "", so a reply that fails to parse, or lacks a key, never matches
            // "1" below.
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
                    // The reply carries the new route as localitylist does: id and locality.
                    JSONObject routeobject = new JSONObject(data);
                    // The toast is shown before the id and locality are read, so a reply without
                    // them still shows the message but stays on this screen.
                    Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ctx, StartDays.class);
                    // Marks this screen as the sender; the zone and the new route ride along as
                    // ids and names.
                    intent.putExtra("screenname", "addnewroute");
                    intent.putExtra("locationid", locality);
                    intent.putExtra("location", localityname);
                    intent.putExtra("routeid", routeobject.getString("id"));
                    intent.putExtra("routename", routeobject.getString("locality"));
                    // CLEAR_TOP replaces the StartDays that opened this screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // finish closes the form, so Back from StartDays does not come back to it.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void allocatememory() {
        backfromroute = findViewById(R.id.backfromroute);
        edtnewroutelocation = findViewById(R.id.edtnewroutelocation);
        edtnewroute = findViewById(R.id.edtnewroute);
        btnaddroute = findViewById(R.id.btnaddroute);
        parsingData = new ParsingData();
        chkconnection = new CheckInternetConnection(ctx);

        // Without extras, locality stays null and AddNewRouteApiCall refuses to send, with the
        // missing-fields message.
        if(getIntent().getExtras() != null){
            locality = getIntent().getExtras().getString("locality");
            localityname = getIntent().getExtras().getString("localityname");
        }
        // The zone is shown, not typed: it is the one chosen on StartDays.
        edtnewroutelocation.setText(localityname);
        // Not focusable, so the field takes no focus or keyboard and only displays the zone name.
        edtnewroutelocation.setFocusable(false);

        SharedPreferences prefs = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString("MyObject", "");
        UserDetailsModel model = gson.fromJson(json, UserDetailsModel.class);
        // The numeric user id becomes text because every argument of the API task is a String.
        userid = String.valueOf(model.getUserid());
        apitoken = model.getApitoken();
    }
}

/*
 * Runs the login screen: the email and password entered here are sent, with a stored push token,
 * to the login endpoint on a background task. On success, the task caches the returned user
 * profile, school list and standard list locally. It then routes to one of two dashboard screens.
 * allocatememory must run before SetEvents, because the click listeners use the views, preferences
 * and helpers it creates. The "SaleSparkApp" preferences hold the "islogin" flag and the
 * Gson-serialized user under "MyObject", which other screens read back. The "MyPref" preferences
 * hold the dashboard flag set just before navigation.
 */
package com.torlalin.salespark.Activity;

import android.annotation.SuppressLint;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.torlalin.salespark.Fragment.ForgotPassword;
import com.torlalin.salespark.Model.SchoollistModel;
import com.torlalin.salespark.Model.StandardModel;
import com.torlalin.salespark.Model.UserDetailsModel;
import com.torlalin.salespark.R;
import com.torlalin.salespark.util.CheckInternetConnection;
import com.torlalin.salespark.util.DatabaseHandler;
import com.torlalin.salespark.util.ParsingData;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * The activity itself serves as the context for toasts, dialogs, the database handler and
     * intents, including from inside the inner task.
     */
    Context ctx = this;
    private static final String PREF_NAME = "SaleSparkApp";
    TextInputEditText edtemail,edtpassword;
    Button btnlogin;
    TextView txtforgot;
    /**
     * Parsed school and standard rows collect here in memory while each row is also written to the
     * database.
     */
    ArrayList<SchoollistModel> model ;
    ArrayList<StandardModel> model2 ;
    ParsingData parsingData;
    String email,password;
    SharedPreferences preferences;
    SharedPreferences.Editor preffordashboard;
    DatabaseHandler handler;
    SchoollistModel spinner;
    StandardModel std;
        private SharedPreferences sharedPreferences;
    CheckInternetConnection chkconnection;
     /**
      * Read again on every login click, and empty when nothing was stored under "fcm_token_id".
      */
     String token;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
         // Order matters: SetEvents dereferences fields that are only set by allocatememory.
         allocatememory();
         SetEvents();
    }

    private void SetEvents() {
        txtforgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
           ForgotPassword dialog=new ForgotPassword(ctx, R.style.CustomAlertDialog);
           dialog.show();
            }
        });
        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token is read at click time rather than in onCreate, so a token saved after
                // the screen opened is still picked up.
                token = sharedPreferences.getString("fcm_token_id", "");
                Log.d("fcmid",token);
                // Both fields must be non-empty; otherwise only a toast is shown and no request is
                // made.
                if (!edtemail.getText().toString().isEmpty() && !edtpassword.getText().toString().isEmpty()){
                    LoginApiCall();
                }else {
                    Toast.makeText(ctx, "Please Fill Login Details First !!", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void LoginApiCall() {

        email = edtemail.getText().toString();
        password = edtpassword.getText().toString();
        // The cached school and standard tables are emptied before the request, so they stay empty
        // unless this login succeeds and refills them.
        handler.clearschoollist();
        handler.clearstandardlist();
        if (!email.isEmpty()){
            // With no connection the request is skipped and no message is shown.
            if (chkconnection.CheckInternetConnection()){
                // The argument order email, password, token is the order doInBackground reads them
                // as strings[0], strings[1] and strings[2].
                new APICall().execute(email,password,token);
            }
        }else {
            Toast.makeText(ctx, "Some Fields Are Missing", Toast.LENGTH_SHORT).show();
        }




    }

    @SuppressLint("WrongViewCast")
    private void allocatememory() {
        txtforgot = findViewById(R.id.txtforgot);
        edtemail = findViewById(R.id.edtemail);
        edtpassword = findViewById(R.id.edtpassword);

        btnlogin = findViewById(R.id.btnlogin);

        parsingData =new ParsingData();
        sharedPreferences = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        handler =new DatabaseHandler(ctx);
        model= new ArrayList<>();
        model2= new ArrayList<>();
        chkconnection=new CheckInternetConnection(ctx);


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Finishing after the back press removes the login screen from the task.
        finish();
    }

    /**
     * Shows a blocking progress dialog, performs the network login off the main thread, then
     * parses the reply and navigates on the main thread.
     */
    private class APICall extends AsyncTask<String,String,String> {
        /**
         * Starts empty, so an IOException returns "". The JSONObject constructor then throws,
         * success stays "", and the user sees "Invalid login credentials".
         */
        String result = "";
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog cannot be dismissed by the user; only onPostExecute closes it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @SuppressLint("SuspiciousIndentation")
        @Override
        protected String doInBackground(String... strings) {

            try {
                result = parsingData.LoginApiCall(strings[0],strings[1],strings[2]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("ResultLoginapi", "APICall: " + result + " 123");
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // Dismissal is guarded and any exception is swallowed, so a closed window cannot
                // stop the reply from being processed.
                if (dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
            } catch (final Exception e) {
            } finally {
                dialog = null;
            }
            // These defaults mean any parse failure of the outer reply falls through to the
            // invalid-credentials branch.
            String success = "", message = "",data="";
            try {
                JSONObject job = new JSONObject(s);
                success = job.getString("success");
                message = job.getString("message");
                data = job.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only the exact string "1" counts as success.
            if (success.equals("1")) {

                try {
                 SharedPreferences sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
                 SharedPreferences.Editor editor = sharedPreferences.edit();
                 // The login flag is saved before the payload is parsed, and cleared again when a
                 // missing key below throws and "Login UnSucessFul" is shown.
                 editor.putBoolean("islogin", true);
                 editor.commit();
                 editor.apply();
                    // The "data" field was read as a string and is parsed again here as an object.
                    JSONObject obj = new JSONObject(data);
                    Log.d("data", "" + obj);
                    // Both flags are kept as strings and compared with "false" when choosing the
                    // next screen.
                    String attendance =  obj.getString("attendance");
                    String close_day =  obj.getString("close_day");

                    // Every user field below is read with getInt or getString, so one missing key
                    // throws JSONException and lands in the catch that clears the login flag.
                    JSONObject userinfo = obj.getJSONObject("userinfo");
                    //userinfo model

                    UserDetailsModel userDetailsModel = new UserDetailsModel();
                    userDetailsModel.setUserid(userinfo.getInt("id"));
                    Log.d("dataid", "" + userinfo.getInt("id"));
                    userDetailsModel.setApitoken(userinfo.getString("api_token"));
                    userDetailsModel.setName(userinfo.getString("name"));
                    userDetailsModel.setEmail(userinfo.getString("email"));
                    userDetailsModel.setAddress(userinfo.getString("address"));
                    userDetailsModel.setPriphone(userinfo.getString("primary_mobile"));
                    userDetailsModel.setSphone(userinfo.getString("secondary_mobile"));
                    userDetailsModel.setUsertype(userinfo.getString("u_type"));
                    userDetailsModel.setGender(userinfo.getString("gender"));
                    userDetailsModel.setCity(userinfo.getString("city"));
                    userDetailsModel.setProfilepic(userinfo.getString("profile_pic"));
                    userDetailsModel.setWorking_zone(userinfo.getString("working_zone"));
                    userDetailsModel.setSalary(userinfo.getString("salary"));
                    userDetailsModel.setCreated_at(userinfo.getString("created_at"));
                    handler.addProfileUrl(userDetailsModel);








                    JSONArray scholinfo = obj.getJSONArray("schoolinfo");
                    // An empty school array skips the loop; a missing "schoolinfo" key still
                    // throws.
                    if(scholinfo.length()!=0){
                    for (int i = 0; i < scholinfo.length(); i++) {
                        JSONObject obj1 = scholinfo.getJSONObject(i);
                        String id = String.valueOf(obj1.getInt("id"));
                        String schoolname = obj1.getString("school_name");
                        String schoolcode = obj1.getString("school_id");
                        String schoolstar = obj1.getString("star");

                        spinner = new SchoollistModel();
                        spinner.setId(String.valueOf(id));
                        // Names and codes are normalised by capitalize, for example "GREEN valley"
                        // becomes "Green valley".
                        spinner.setName(capitalize(schoolname));
                        spinner.setSchoolcode(capitalize(schoolcode));
                        spinner.setSchoolstar(schoolstar);
                        model.add(spinner);

                        // Each school is stored in the local table that LoginApiCall emptied
                        // before the request.
                        handler.addschoollistdata(spinner);

                    }

                    }
                  //Standardinfo model
                        JSONArray standardinfo = obj.getJSONArray("standardinfo");
                        // Unlike schools, there is no length check here; an empty array simply
                        // runs zero iterations.
                        for (int i = 0; i < standardinfo.length(); i++) {
                            JSONObject obj1 = standardinfo.getJSONObject(i);
                            String id = String.valueOf(obj1.getInt("id"));
                            String standardname = obj1.getString("name");



                            std = new StandardModel();
                            std.setId(String.valueOf(id));
                            std.setName(capitalize(standardname));
                            model2.add(std);
                            handler.addstandardlistdata(std);

                        }





                        Toast.makeText(ctx, "Login SucessFul", Toast.LENGTH_SHORT).show();
                    SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
                    SharedPreferences.Editor prefEditor = shared.edit();
                    Gson gson = new Gson();
                    // The whole profile, including the API token, is stored as JSON under
                    // "MyObject"; ReportAlertDetails deserializes it from there.
                    prefEditor.putString("MyObject", gson.toJson(userDetailsModel));
                    prefEditor.commit();

                    // Routing is as follows. If attendance is "false", the user goes to Dashboard
                    // with flag 0. Otherwise, if close_day is "false", the user goes to
                    // Dashboard_CloseDay with flag 1. In every other case the user goes to
                    // Dashboard with flag 0. Every branch also needs a live connection; without
                    // one, the screen stays open while "islogin" is already true.
                    if (attendance.equals("false")){
                        if (chkconnection.CheckInternetConnection()) {
                            Log.d("inintent", "startfalse");
                            Intent i = new Intent(ctx, Dashboard.class);
                            preffordashboard = getSharedPreferences("MyPref", MODE_PRIVATE).edit();
                            preffordashboard.putInt("dashboard start done clicked", 0);
                            preffordashboard.commit();
                            preffordashboard.apply();
                            startActivity(i);
                            finish();
                        }

                    }else {
                      if (close_day.equals("false")){
                          if (chkconnection.CheckInternetConnection()) {
                              Intent i = new Intent(ctx, Dashboard_CloseDay.class);
                              preffordashboard = getSharedPreferences("MyPref", MODE_PRIVATE).edit();
                              preffordashboard.putInt("dashboard start done clicked", 1);
                              preffordashboard.commit();
                              preffordashboard.apply();
                              startActivity(i);
                              finish();
                          }

                      }else {
                          if (chkconnection.CheckInternetConnection()) {
                              Intent i = new Intent(ctx, Dashboard.class);
                              preffordashboard = getSharedPreferences("MyPref", MODE_PRIVATE).edit();
                              preffordashboard.putInt("dashboard start done clicked", 0);
                              preffordashboard.commit();
                              preffordashboard.apply();
                              startActivity(i);
                              finish();
                          }

                      }
                    }

                }catch (JSONException e){
                    e.printStackTrace();
                    getSharedPreferences(PREF_NAME, MODE_PRIVATE).edit().putBoolean("islogin", false).commit();
                    // The exception text is appended to the toast, showing which key or value
                    // failed.
                    Toast.makeText(ctx, "Login UnSucessFul"+e, Toast.LENGTH_SHORT).show();
                }
            } else {
                // Any non-"1" success value shows this fixed text; the server's message is not
                // displayed.
                Toast.makeText(ctx, "Invalid login credentials", Toast.LENGTH_LONG).show();
            }

        }
        /**
         * Returns null or empty input unchanged; otherwise the first character is upper-cased and
         * the rest lower-cased using the default locale.
         */
        public  String capitalize(String str) {
            if(str == null || str.isEmpty()) return str;
            return str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
        }
    }
}

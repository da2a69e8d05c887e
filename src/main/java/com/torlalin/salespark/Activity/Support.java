/*
 * Lets the logged-in user send a support request and shows the server's answer as a toast.
 * onCreate calls allocatememory, which binds the views and reads userid and apitoken from the
 * stored user JSON, and then SetEvents, which wires the menu, the profile picture and the send
 * button. The send button checks both fields and the connection before starting APICall. APICall
 * runs ParsingData.SupportApiCall on a background thread behind a loading dialog, then reads
 * success and message from the reply on the main thread. The profile picture comes from the URL
 * kept in the local database through DatabaseHandler.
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.torlalin.salespark.Fragment.Main_Menu;
import com.torlalin.salespark.Model.UserDetailsModel;
import com.torlalin.salespark.R;
import com.torlalin.salespark.util.CheckInternetConnection;
import com.torlalin.salespark.util.DatabaseHandler;
import com.torlalin.salespark.util.ParsingData;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the user's support request (a reply email and a description) and shows the server's
 * answer.
 */
public class Support extends AppCompatActivity {
    /**
     * Preferences file that holds the stored user under key MyObject; the other screens read the
     * same name, so it must stay in step with theirs.
     */
    private static final String PREF_NAME = "SaleSparkApp";
    Context ctx = this;
    /**
     * Tag of this screen, handed to Main_Menu together with the activity.
     */
    String text = "support";
    RelativeLayout relsupportmenu;
    CircleImageView imgsupportprofile;
    EditText edtsuppemail, edtsuppdesc;
    Button btnsendfeedback;
    CheckInternetConnection chkconnection;
    ParsingData parsingData;
    DatabaseHandler handler;
    String userid, apitoken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.support);
        // allocatememory must run before SetEvents: the listeners and the picture load use the
        // views, handler, userid and apitoken it sets.
        allocatememory();
        SetEvents();
    }

    private void SetEvents() {
        // UserProfile.ShowProfile writes this URL through handler.updateurl, so it is the one from
        // the last profile reply.
        String url = handler.geturl().getProfilepic();
        Log.d("imageurl123", url);
        // Picasso refuses an empty path, which is what a user without a picture has.
        if (!url.isEmpty()) {
            Picasso.with(ctx).load(url).into(imgsupportprofile);
        }

        relsupportmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Main_Menu(ctx, R.style.CustomAlertDialog, text, Support.this).show();
            }
        });

        imgsupportprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a connection the tap does nothing here.
                if (chkconnection.CheckInternetConnection()) {
                    startActivity(new Intent(ctx, UserProfile.class));
                }
            }
        });

        btnsendfeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = edtsuppemail.getText().toString();
                String desc = edtsuppdesc.getText().toString();
                // Only empty text is rejected; nothing is trimmed, so a field of spaces passes and
                // is sent.
                if (email.isEmpty() || desc.isEmpty()) {
                    Toast.makeText(ctx, "Some Fields are Missing", Toast.LENGTH_SHORT).show();
                } else if (chkconnection.CheckInternetConnection()) {
                    // The order here is the one APICall reads by index.
                    new APICall().execute(userid, apitoken, email, desc);
                }
            }
        });
    }

    /**
     * The email field starts with the logged-in user's email.
     */
    private void allocatememory() {
        relsupportmenu = findViewById(R.id.relsupportmenu);
        imgsupportprofile = findViewById(R.id.imgsupportprofile);
        edtsuppemail = findViewById(R.id.edtsuppemail);
        edtsuppdesc = findViewById(R.id.edtsuppdesc);
        btnsendfeedback = findViewById(R.id.btnsendfeedback);
        chkconnection = new CheckInternetConnection(ctx);
        parsingData = new ParsingData();
        handler = new DatabaseHandler(ctx);
        SharedPreferences sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("MyObject", "");
        // Precondition: MyObject holds the JSON of a UserDetailsModel; userid and apitoken for the
        // request come from it.
        UserDetailsModel userModel = gson.fromJson(json, UserDetailsModel.class);
        // AsyncTask parameters are Strings, so the id is turned into text here.
        userid = String.valueOf(userModel.getUserid());
        apitoken = userModel.getApitoken();
        edtsuppemail.setText(userModel.getEmail());
    }

    /**
     * Parameters: userid, apitoken, email, description.
     */
    private class APICall extends AsyncTask<String, String, String> {
        String result = "";
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so the dialog blocks the form until onPostExecute dismisses it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // On IOException result stays "", so the parse in onPostExecute fails, success and
                // message stay "", an empty toast shows and the description is kept.
                result = parsingData.SupportApiCall(params[0], params[1], params[2], params[3]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Resultsupportapi", "APICall: " + result);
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
                // success is read before message: a reply with success "1" but no message still
                // clears the description, with an empty toast.
                message = jsonobject.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
            // A sent request clears the description, so the same text is not sent twice.
            if (success.equals("1")) {
                edtsuppdesc.setText("");
            }
        }
    }
}

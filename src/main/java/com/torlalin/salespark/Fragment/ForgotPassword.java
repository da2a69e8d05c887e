/*
 * Dialog that asks for a password-reset link for an entered email. If the device is online and the
 * field is not empty, a background task sends the address through ParsingData while a
 * non-cancelable loading dialog is shown. It toasts the server's message, or a generic error when
 * the reply lacks the expected keys, and closes itself two seconds later in every case.
 */
package com.torlalin.salespark.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.torlalin.salespark.R;
import com.torlalin.salespark.util.CheckInternetConnection;
import com.torlalin.salespark.util.ParsingData;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassword extends Dialog implements View.OnClickListener {
    EditText edtemailforforgot;
    Button btnresetlink;
    String emailid;
    ImageView imgcancelforgot;
    CheckInternetConnection chkconnection;
    CheckInternetConnection chk;
    ParsingData parsingdata;

    public ForgotPassword(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password);
        btnresetlink = findViewById(R.id.btnresetlink);
        edtemailforforgot = findViewById(R.id.edtemailforforgot);
        imgcancelforgot = findViewById(R.id.imgcancelforgot);

        imgcancelforgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For a Dialog this cancels it if it is cancelable, closing the form.
                onBackPressed();
            }
        });

        btnresetlink.setOnClickListener(this);
        parsingdata = new ParsingData();
        chkconnection = new CheckInternetConnection(getContext());
    }

    @Override
    public void onClick(View view) {
        // When offline, a tap does nothing here.
        if (chkconnection.CheckInternetConnection()) {
            ForgotPasswordApiCall();
        }
    }

    private void ForgotPasswordApiCall() {
        emailid = edtemailforforgot.getText().toString();
        // Only emptiness is checked; spaces alone count as an address.
        if (!emailid.isEmpty()) {
            new APICALL().execute(emailid);
        } else {
            Toast.makeText(getContext(), "Some Field Are Missing", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Inner class, so it uses this dialog's context and parsingdata and can close the dialog
     * afterwards.
     */
    private class APICALL extends AsyncTask<String, String, String> {
        String result = "";
        Dialog d;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            d = new Dialog(getContext());
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setContentView(R.layout.dialog);
            // The loading dialog cannot be closed with back, so the user waits for onPostExecute.
            d.setCancelable(false);
            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            d.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            Log.d("email", strings[0]);
            try {
                // On IOException result stays empty, parsing fails and the generic Toast is shown.
                result = parsingdata.ForgotPasswordApiCall(strings[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Resultforgotpassapi", "APICall: " + result + " 123");
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(d!=null){
                if(d.isShowing()){
                    d.dismiss();
                }
            }
            JSONObject j = null;
            String message;
            try {
                j = new JSONObject(s);
                // success is read but not used for branching; a missing "success" key throws
                // before the message is read, giving the generic Toast.
                String success = j.getString("success");
                 message = j.getString("message");


                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "Something Went Wrong !", Toast.LENGTH_SHORT).show();

            }
            // The dialog closes after 2000 milliseconds, whatever the outcome; the Handler runs on
            // the UI thread where onPostExecute is called.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            },2000);
        }
    }
}

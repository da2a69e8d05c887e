/*
 * Loads the logged-in user's profile from the server and lets the user edit it, change the profile
 * picture, upload a signature and log out. onCreate reads userid and apitoken in allocatememory
 * and starts ProfileApiCall; ShowProfile fills the screen from the reply and keeps the text values
 * in fields that OpenEditProfile later copies into the edit form. A picked picture returns through
 * onActivityResult, is copied by CopyToCache and stored in profilepicfile or signfile, which
 * EditProfileCall and UploadSignatureCall read on their background threads. Each call shows the
 * dialog from ShowLoading, and ReadReply checks every reply the same way.
 */
package com.torlalin.salespark.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.torlalin.salespark.Model.UserDetailsModel;
import com.torlalin.salespark.R;
import com.torlalin.salespark.util.CheckInternetConnection;
import com.torlalin.salespark.util.DatabaseHandler;
import com.torlalin.salespark.util.ParsingData;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the logged-in user's profile as the server holds it. The edit form (edit_profile) and the
 * signature upload (upload_signature) open over it as full-screen dialogs; logout ends the session
 * and returns to the login screen.
 */
public class UserProfile extends AppCompatActivity {
    /**
     * Same preferences file as the other screens; the user JSON sits under MyObject, and logout
     * removes it together with islogin.
     */
    private static final String PREF_NAME = "SaleSparkApp";
    /**
     * Request codes of the two picture pickers; onActivityResult tells them apart by these.
     */
    private static final int PICK_PROFILE_PIC = 1;
    private static final int PICK_SIGNATURE = 2;

    Context ctx = this;
    ImageView imgbackprofile, imgeditprofile, imgsignature;
    CircleImageView improfile;
    TextView txtusername, txtuemail, txtupriphone, txtusphone, txtuaddress, txtugender, txtuworking_zone, txtuserstatus;
    Button btnlogout;
    LinearLayout linredirectuploadsign;
    CheckInternetConnection chkconnection;
    ParsingData parsingData;
    DatabaseHandler handler;
    String userid, apitoken;
    /**
     * Last values ShowProfile received; null until the first profile reply, so an edit form opened
     * before it shows empty fields.
     */
    String name, email, priphone, sphone, address, gender, working_zone;

    /**
     * The most recently opened dialog of each kind, or null before the first open;
     * onActivityResult and the two upload calls use them.
     */
    Dialog editdialog, signdialog;
    TextInputEditText edteditusername, edtedituseremail, edteditusergender, edtedtruseraddress,
            edtedtruserphone1, edtedtruserphone2, edtedtruserworkzone;
    /**
     * Preview views inside the current dialogs, bound again on each open; onActivityResult loads
     * the picked picture into them.
     */
    ImageView imgcamera, imguploadsign;
    /**
     * Copies of the pictures the user picked, in the cache folder. They stay null until a picture
     * is picked, and the edit form sends the picture only when profilepicfile is set.
     */
    File profilepicfile, signfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_profile);
        // Must run first: it binds the views and reads userid and apitoken, which the calls use.
        allocatememory();
        SetEvents();
        // Without a connection no profile is fetched and the views keep what the layout gives
        // them.
        if (chkconnection.CheckInternetConnection()) {
            new ProfileApiCall().execute(userid, apitoken);
        }
    }

    private void SetEvents() {
        imgbackprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        imgeditprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenEditProfile();
            }
        });

        linredirectuploadsign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenUploadSignature();
            }
        });

        btnlogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chkconnection.CheckInternetConnection()) {
                    // Logout needs a connection; without one the tap does nothing here.
                    new LogoutApiCall().execute(userid, apitoken);
                }
            }
        });
    }

    /**
     * The edit form starts with the values the profile screen shows.
     */
    private void OpenEditProfile() {
        // Cleared on each open, so a picture picked for an earlier form is not sent with this one.
        profilepicfile = null;
        // A new dialog is made on each open, so the form always starts from the current kept
        // values.
        editdialog = new Dialog(ctx, R.style.AppTheme_NoActionBar);
        editdialog.setContentView(R.layout.edit_profile);
        edteditusername = editdialog.findViewById(R.id.edteditusername);
        edtedituseremail = editdialog.findViewById(R.id.edtedituseremail);
        edteditusergender = editdialog.findViewById(R.id.edteditusergender);
        edtedtruseraddress = editdialog.findViewById(R.id.edtedtruseraddress);
        edtedtruserphone1 = editdialog.findViewById(R.id.edtedtruserphone1);
        edtedtruserphone2 = editdialog.findViewById(R.id.edtedtruserphone2);
        edtedtruserworkzone = editdialog.findViewById(R.id.edtedtruserworkzone);
        imgcamera = editdialog.findViewById(R.id.imgcamera);
        Button btnsaveprofile = editdialog.findViewById(R.id.btnsaveprofile);

        edteditusername.setText(name);
        edtedituseremail.setText(email);
        edteditusergender.setText(gender);
        edtedtruseraddress.setText(address);
        edtedtruserphone1.setText(priphone);
        edtedtruserphone2.setText(sphone);
        edtedtruserworkzone.setText(working_zone);

        imgcamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PickPicture(PICK_PROFILE_PIC);
            }
        });

        btnsaveprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newemail = edtedituseremail.getText().toString();
                String newpriphone = edtedtruserphone1.getText().toString();
                // Only email and primary phone are required; the other fields may go out empty.
                if (newemail.isEmpty() || newpriphone.isEmpty()) {
                    Toast.makeText(ctx, "Some Fields are Missing", Toast.LENGTH_SHORT).show();
                } else if (chkconnection.CheckInternetConnection()) {
                    // Argument order is the one EditProfileCall reads by index, gender last.
                    new EditProfileCall().execute(userid, apitoken, edteditusername.getText().toString(), newemail,
                            newpriphone, edtedtruserphone2.getText().toString(), edtedtruserworkzone.getText().toString(),
                            edtedtruseraddress.getText().toString(), edteditusergender.getText().toString());
                }
            }
        });
        editdialog.show();
    }

    private void OpenUploadSignature() {
        // Cleared on each open, so Upload needs a picture picked in this open of the dialog.
        signfile = null;
        signdialog = new Dialog(ctx, R.style.AppTheme_NoActionBar);
        signdialog.setContentView(R.layout.upload_signature);
        ImageView backfromsign = signdialog.findViewById(R.id.backfromsign);
        Button btnselectfile = signdialog.findViewById(R.id.btnselectfile);
        Button btnupload = signdialog.findViewById(R.id.btnupload);
        imguploadsign = signdialog.findViewById(R.id.imguploadsign);

        backfromsign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signdialog.dismiss();
            }
        });
        btnselectfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PickPicture(PICK_SIGNATURE);
            }
        });
        btnupload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (signfile == null) {
                    Toast.makeText(ctx, "Please Select Your Signature First", Toast.LENGTH_SHORT).show();
                } else if (chkconnection.CheckInternetConnection()) {
                    new UploadSignatureCall().execute(userid, apitoken);
                }
            }
        });
        signdialog.show();
    }

    private void PickPicture(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), requestCode);
    }

    /**
     * ParsingData uploads Files, so the picked picture is copied into the cache folder first.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a URI leaves the chosen files and previews as they
        // were.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // One fixed name per kind: a new pick overwrites the earlier copy of the same kind, and a
        // profile picture never overwrites the signature. Example: picking two signatures in a row
        // leaves only the second in signature.jpg.
        File picked = CopyToCache(data.getData(), requestCode == PICK_SIGNATURE ? "signature.jpg" : "profile_pic.jpg");
        if (picked == null) {
            Toast.makeText(ctx, "Could not read the selected picture", Toast.LENGTH_SHORT).show();
        } else if (requestCode == PICK_PROFILE_PIC && editdialog != null) {
            profilepicfile = picked;
            Picasso.with(ctx).load(picked).into(imgcamera);
        } else if (requestCode == PICK_SIGNATURE && signdialog != null) {
            signfile = picked;
            Picasso.with(ctx).load(picked).into(imguploadsign);
        }
    }

    /**
     * Copies the content at uri into the cache file filename and returns that file, or null when
     * the content cannot be opened or read. The output file is opened, and emptied, before in is
     * checked, so a failed copy leaves an empty or partial file under that name.
     * try-with-resources closes both streams, also on return null.
     */
    private File CopyToCache(Uri uri, String filename) {
        File file = new File(getCacheDir(), filename);
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            // read gives -1 at the end of the stream; only the bytes read in each round are
            // written, so the last, shorter chunk is not padded.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    private void allocatememory() {
        imgbackprofile = findViewById(R.id.imgbackprofile);
        imgeditprofile = findViewById(R.id.imgeditprofile);
        improfile = findViewById(R.id.improfile);
        txtusername = findViewById(R.id.txtusername);
        txtuemail = findViewById(R.id.txtuemail);
        txtupriphone = findViewById(R.id.txtupriphone);
        txtusphone = findViewById(R.id.txtusphone);
        txtuaddress = findViewById(R.id.txtuaddress);
        txtugender = findViewById(R.id.txtugender);
        txtuworking_zone = findViewById(R.id.txtuworking_zone);
        txtuserstatus = findViewById(R.id.txtuserstatus);
        btnlogout = findViewById(R.id.btnlogout);
        linredirectuploadsign = findViewById(R.id.linredirectuploadsign);
        imgsignature = findViewById(R.id.imgsignature);
        chkconnection = new CheckInternetConnection(ctx);
        parsingData = new ParsingData();
        handler = new DatabaseHandler(ctx);
        SharedPreferences sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("MyObject", "");
        // Precondition: MyObject holds the JSON of a stored UserDetailsModel.
        UserDetailsModel userModel = gson.fromJson(json, UserDetailsModel.class);
        userid = String.valueOf(userModel.getUserid());
        apitoken = userModel.getApitoken();
        Log.d("userprofiledata", userid);
    }

    /**
     * Fills the screen from a userinfo object of the userprofile or edituserprofile reply. The
     * picture URL also goes to the local database, where the other screens read it.
     */
    private void ShowProfile(JSONObject userinfo) throws JSONException {
        // A missing key throws out of this method before any view is set, so a partial userinfo
        // leaves the screen unchanged but may already have updated some of the kept fields.
        name = userinfo.getString("name");
        email = userinfo.getString("email");
        priphone = userinfo.getString("primary_mobile");
        sphone = userinfo.getString("secondary_mobile");
        address = userinfo.getString("address");
        gender = userinfo.getString("gender");
        working_zone = userinfo.getString("working_zone");
        String profilepic = userinfo.getString("profile_pic");
        String signature = userinfo.getString("signature");

        txtusername.setText(name);
        txtuemail.setText(email);
        txtupriphone.setText(priphone);
        txtusphone.setText(sphone);
        txtuaddress.setText(address);
        txtugender.setText(gender);
        txtuworking_zone.setText(working_zone);
        // u_type is only shown; no field keeps it and the edit form does not send it.
        txtuserstatus.setText(userinfo.getString("u_type"));

        // Runs before the Picasso loads and also for an empty URL, so a user without a picture
        // stores the empty text that Support checks for.
        UserDetailsModel model = new UserDetailsModel();
        model.setProfilepic(profilepic);
        handler.updateurl(model);
        // Picasso refuses an empty path, so a user without a picture or signature keeps the
        // layout's placeholder.
        if (!profilepic.isEmpty()) {
            Picasso.with(ctx).load(profilepic).into(improfile);
        }
        if (!signature.isEmpty()) {
            Picasso.with(ctx).load(signature).into(imgsignature);
        }
    }

    /**
     * Returns the shown dialog so each call can dismiss it in onPostExecute; not being cancelable,
     * it stays until then.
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
     * Reads success, message and data; success is compared as the text "1". Returns data, or null
     * when the call failed, after showing the server's message.
     */
    private String ReadReply(String result, boolean showmessage) {
        String success = "", message = "", data = "";
        try {
            JSONObject jsonObject = new JSONObject(result);
            success = jsonObject.getString("success");
            message = jsonObject.getString("message");
            data = jsonObject.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // showmessage false keeps a successful profile load silent; any failure shows the message.
        // Example: success "0" shows the server's message and returns null.
        if (showmessage || !success.equals("1")) {
            Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
        }
        // When the reply cannot be parsed, success stays "" and null is returned after a toast
        // with empty text. When success is "1" but message or data is missing, data stays "" and
        // "" is returned: callers that parse it hit a JSONException they catch, while
        // LogoutApiCall, which needs only non-null, goes on.
        return success.equals("1") ? data : null;
    }

    private class ProfileApiCall extends AsyncTask<String, String, String> {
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
                result = parsingData.UserProfileApiCall(params[0], params[1]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Resultuserprofileapi", "APICall: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // false: a successful load needs no toast.
            String data = ReadReply(result, false);
            if (data != null) {
                try {
                    ShowProfile(new JSONObject(data).getJSONObject("userinfo"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Parameters: userid, apitoken, name, email, primary phone, secondary phone, working zone,
     * address, gender. With a picked picture it goes out as multipart with profile_pic.
     */
    private class EditProfileCall extends AsyncTask<String, String, String> {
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
                // profilepicfile is set on the main thread by onActivityResult before the save tap
                // and read here on the background thread.
                if (profilepicfile != null) {
                    result = parsingData.EditProfileApiCall(params[0], params[1], params[2], params[3], params[4],
                            params[5], params[6], params[7], params[8], profilepicfile);
                } else {
                    // Without a picture the same nine fields go out with no file.
                    result = parsingData.EditProfile2ApiCall(params[0], params[1], params[2], params[3], params[4],
                            params[5], params[6], params[7], params[8]);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Resulteditprofileapi", "APICall: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            String data = ReadReply(result, true);
            if (data != null) {
                try {
                    // Refreshes the screen and the kept fields, so the next edit form opens with
                    // the saved values.
                    ShowProfile(new JSONObject(data).getJSONObject("userinfo"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The form closes only on success, even when the userinfo part fails to parse; on
                // failure it stays open with the entered values.
                editdialog.dismiss();
            }
        }
    }

    private class UploadSignatureCall extends AsyncTask<String, String, String> {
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
                // The upload button starts this call only when signfile is set.
                result = parsingData.UploadSignatureAPICall(params[0], params[1], signfile);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Resultuploadsignapi", "APICall: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            String data = ReadReply(result, true);
            if (data != null) {
                try {
                    // Shows the URL from the reply rather than the local file, so the preview is
                    // what the server stored.
                    Picasso.with(ctx).load(new JSONObject(data).getString("signature")).into(imgsignature);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                signdialog.dismiss();
            }
        }
    }

    /**
     * On success the stored user is removed (the FCM token stays for the next login) and the login
     * screen opens as the only screen of a new task.
     */
    private class LogoutApiCall extends AsyncTask<String, String, String> {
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
                result = parsingData.LogoutApiCAll(params[0], params[1]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Resultlogoutapi", "APICall: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (ReadReply(result, true) != null) {
                // commit() writes synchronously, so the removal is stored before the login screen
                // starts.
                getSharedPreferences(PREF_NAME, MODE_PRIVATE).edit().remove("MyObject").remove("islogin").commit();
                Intent intent = new Intent(ctx, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        }
    }
}

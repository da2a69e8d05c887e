/*
 * Shows a list of a user's field activity records of one count type and lets them be opened or
 * have their receipt PDFs downloaded. The user's id and token are read from the saved login
 * object, the count type comes from the launching intent, and a background task fetches the list.
 * Each JSON record becomes a CountActivityModel, and the adapter shows them in reverse of the
 * server's order. Tapping a row opens OrdersDetails for the "Order" type and SingleActivity for
 * any other. Tapping the image enqueues the PDF with DownloadManager and polls its status on the
 * main looper until it finishes, then offers a Snackbar to view the file.
 */
package com.torlalin.salespark.Activity;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.torlalin.salespark.Adapter.CountActivityListAdapter;
import com.torlalin.salespark.Model.CountActivityModel;
import com.torlalin.salespark.Model.UserDetailsModel;
import com.torlalin.salespark.R;
import com.torlalin.salespark.util.CheckInternetConnection;
import com.torlalin.salespark.util.DatabaseHandler;
import com.torlalin.salespark.util.ParsingData;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountActivityList extends AppCompatActivity {

    ImageView imgbackfromcountactivity;
    CircleImageView imgactivityprofile;
    RecyclerView reccountactivity;
    ParsingData parsingData;
    /**
     * Is the activity itself, so the inner task and the listeners can use it as their Context
     * without reaching for the outer instance.
     */
    Context ctx = this;
    /**
     * Holds the parsed "data" object of the latest successful response.
     */
    JSONObject dataobject = null;
    String userid, apitoken;
    CountActivityListAdapter adapter;
    CheckInternetConnection chkconnection;
    DatabaseHandler handler;
    CountActivityModel model;
    ArrayList<CountActivityModel> countmodel;
    CardView cardactvityspinner, cardactvityspinner2;
    TextView txtyearfrom, txtyearto;
    RelativeLayout relyear, relactivitymenu, relyearcard;
    /**
     * Scratch fields shared across loop iterations in onPostExecute. Each record overwrites the
     * fields it reads before they are copied into a new model.
     */
    String counttype, finalyear, startyear, enadyear, actvityid,
            schoolname, reason, meeting_person_nm, meeting_date, mobile, designation, gpsLocation, location, schoolid,
            activity_readstatus, amount, receiptno, paymenttype, pdfurl, payment_received,
            orderreceived, noof_copies, created_at, read_by, personid, order_id, total_amount;
    /**
     * Name of the private preferences file where the logged-in user is stored as JSON under the
     * key "MyObject".
     */
    private static final String PREF_NAME = "SaleSparkApp";
    Button btnaddtask2;
    TextView txtActivityTitle;
    String total_books, schoolStar, receiptid;
    LinearLayout lincountactivitymain;
    /**
     * The id returned by the latest enqueue call. The polling runnable reads this field on every
     * check.
     */
    private long downloadid;
    /**
     * fileexists is refreshed on each poll with whether the target file is on disk yet.
     */
    Boolean b = true, fileexists = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because allocateMenory looks up views and SetEvents
        // attaches a listener to one of them.
        setContentView(R.layout.countactivity_list);
        allocateMenory();
        // Runs after allocateMenory has already started the list fetch, so the fetch does not wait
        // for the user's answer to the permission prompt.
        askForPermission();
        SetEvents();
    }

    private void askForPermission() {
        // Values above 22 mean API 23 and later, where storage permissions must be granted at
        // runtime. On older versions they are granted at install.
        if (Build.VERSION.SDK_INT > 22) {
            // Marshmellow
            if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) ||
                    (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED)) {
                // Asks for both storage permissions with request code 1 if either one is missing.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);
            }
        }
    }

    private void SetEvents() {
        imgbackfromcountactivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Finds the views, loads the saved user, and then starts the fetch through
     * GetDataFromAnotherScreen, so the user id and token are set before the task is launched. A
     * user must already have been saved under "MyObject" for userdata to supply them.
     */
    private void allocateMenory() {
        //menory allocation
        chkconnection = new CheckInternetConnection(ctx);
        parsingData = new ParsingData();
        imgbackfromcountactivity = findViewById(R.id.backfromcountactivity);
        reccountactivity = findViewById(R.id.reccountactivitylist);
        lincountactivitymain = findViewById(R.id.lincountactivitymain);
        txtActivityTitle = findViewById(R.id.txtroute);
        countmodel = new ArrayList<>();

        SharedPreferences pr = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        Gson gson = new Gson();
        String json = pr.getString("MyObject", "");
        UserDetailsModel userdata = gson.fromJson(json, UserDetailsModel.class);
        // The numeric user id is turned into a string because the API call takes string arguments.
        userid = String.valueOf(userdata.getUserid());
        apitoken = userdata.getApitoken();

        GetDataFromAnotherScreen();
        Log.d("taskhistorydata", userid);
    }


    /**
     * Does nothing when the intent has no extras, which leaves the list empty. Objects.equals
     * copes with a missing "count_type" extra. Only "Order" changes the title, for example to
     * "Order List"; other types keep the layout's title.
     */
    private void GetDataFromAnotherScreen() {
        if (getIntent().getExtras() != null) {
            counttype = getIntent().getStringExtra("count_type");
            if (Objects.equals(counttype, "Order")) {
                txtActivityTitle.setText(counttype + " List");
            }
            DashboardCountActivityListApi(counttype);
        }
    }

    /**
     * With no connection, no task is started and nothing is shown to the user.
     */
    private void DashboardCountActivityListApi(String type) {
        if (chkconnection.CheckInternetConnection()) {
            // The argument order matters: doInBackground reads strings[0] as the user id,
            // strings[1] as the token and strings[2] as the type.
            new APICall().execute(userid, apitoken, type);
            Log.d("countactivitylistAPi", userid + " " + type);
        }
    }

    /**
     * onPreExecute shows a progress dialog on the UI thread. doInBackground makes the network call
     * off it. onPostExecute dismisses the dialog, parses the reply and builds the adapter, again
     * on the UI thread.
     */
    private class APICall extends AsyncTask<String, String, String> {
        String result = "";
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so the user cannot close it while loading; only onPostExecute
            // dismisses it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                Log.d("countinfo", strings[0] + " " + strings[2]);
                // On IOException, result stays "". onPostExecute then fails to parse it, success
                // stays "", and a Toast with an empty message is shown.
                result = parsingData.CountActivityListAPIcall(strings[0], strings[1], strings[2]);
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("countinfo", e + "");
            }
            Log.d("Resultcountactivityapi", "APICall: " + result + " 123");
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // The list is made visible only inside this branch, that is, when the dialog was
                // still showing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    reccountactivity.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            } finally {
                dialog = null;
            }
            // The empty defaults send any unparsable reply to the Toast branch below.
            String success = "", message = "", data = "";
            JSONArray jsonarray;
            try {
                JSONObject jsonobject = new JSONObject(result);
                // The three reads share one try. If "message" or "data" is missing after success
                // was read as "1", data stays "", and new JSONObject(data) below throws. That is
                // caught at the end, and no list is built.
                success = jsonobject.getString("success");
                message = jsonobject.getString("message");
                // getString on a nested object returns its JSON text, which is parsed again into
                // dataobject.
                data = jsonobject.getString("data");
            } catch (JSONException j) {
                j.printStackTrace();
            }
            // getString coerces a numeric 1 to "1", so both a string and a number pass this check.
            if (success.equals("1")) {
                try {
                    dataobject = new JSONObject(data);
                    Log.d("data", "" + dataobject);

                    jsonarray = dataobject.getJSONArray("listinfo");
                    Log.d("listinfo", "" + jsonarray);

                    Log.d("Taskinfo length", "" + jsonarray.length());

                    // Any missing key in a record throws JSONException, which ends the whole loop.
                    // The adapter is then never created, even for the records parsed before it.
                    for (int i = 0; i < jsonarray.length(); i++) {
                        Log.d("Taskinfo length", "" + jsonarray.length());
                        Log.d("Taskinfo i", " " + i);

                        JSONObject j1 = jsonarray.getJSONObject(i);
                        actvityid = j1.getString("id");
                        schoolname = j1.getString("school_name");
                        // Upper-cases only the first character and lowers the rest, so "ST. MARY
                        // SCHOOL" becomes "St. mary school".
                        schoolname = capitalize(schoolname);
                        Log.d("schoolnm", schoolname);

                        reason = j1.getString("reason");
                        Log.d("schoolnm", reason);
                        meeting_person_nm = j1.getString("meeting_person_name");
                        meeting_person_nm = capitalize(meeting_person_nm);
                        Log.d("schoolnm", meeting_person_nm);

                        meeting_date = j1.getString("meeting_date_time");
                        Log.d("schoolnm", meeting_date);

                        mobile = j1.getString("meeting_person_mobile");
                        Log.d("schoolnm", mobile);

                        designation = j1.getString("meeting_person_designation");
                        Log.d("schoolnm", designation);

                        location = j1.getString("current_location");
                        Log.d("schoolnm", location);

                        // getInt accepts a number or a numeric string, so "12" gives 12 and then
                        // "12".
                        schoolid = String.valueOf(j1.getInt("school_id"));
                        Log.d("schoolnm", schoolid);

                        created_at = j1.getString("created_at");
                        Log.d("schoolnm", created_at);

                        activity_readstatus = j1.getString("read_status");
                        Log.d("schoolnm", activity_readstatus);

                        read_by = j1.getString("read_by");
                        Log.d("schoolnm", read_by);

                        schoolStar = j1.getString("s_star");
                        Log.d("schoolnm", schoolStar);

                        gpsLocation = j1.getString("location");
                        Log.d("schoolnm", gpsLocation);
                        personid = j1.getString("person_id");


                        // The order fields are only read for the "Order" type. Records of other
                        // types are not required to carry them.
                        if (Objects.equals(counttype, "Order")){
                            total_books = j1.getString("no_of_copies");
                            Log.d("schoolnm", total_books);

                            order_id = String.valueOf(j1.getInt("order_id"));
                            Log.d("schoolnm", order_id);

                            // getInt truncates a decimal, so a total_amount of 250.75 is stored as
                            // "250".
                            total_amount = String.valueOf(j1.getInt("total_amount"));
                        }

                        Log.d("Response_info", " info" + schoolname);
                        Log.d("Response_info", " info" +order_id);
                        Log.d("Response_info", " info" +schoolid);
                        Log.d("Response_info", " info----------------------------");
                        // A fresh model for each record, so list entries never share one instance.
                        model = new CountActivityModel();

                        model.setActivityid(actvityid);
                        model.setActivityschoolname(schoolname);
                        model.setActivitydesc(reason);
                        model.setActivitypersonname(meeting_person_nm);

                        // Converts from "yyyy-MM-dd HH:mm:ss" to "dd MMM,yyyy, hh:mm a". If the
                        // text doesn't match, parsedate returns null and that null is stored.
                        meeting_date = parsedate(meeting_date);

                        Log.d("datetime1", "" + meeting_date);
                        model.setActivitydate(meeting_date);
                        model.setActvitylocation(location);
                        model.setActvitydesignation(designation);
                        model.setActvitymobile(mobile);
                        model.setActvityschoolid(schoolid);
                        model.setActvitypersonid(personid);
                        model.setRead_by(read_by);
                        model.setReadstatus(activity_readstatus);
                        model.setSchoolStar(schoolStar);
                        model.setGpsLocation(gpsLocation);
                        // A record carrying both keys is treated as an order only. A record with
                        // neither key gets none of these extra fields.
                        if (j1.has("order_received")) {
                            orderreceived = "Order Received";
                            // The copy count stored on the model comes from the "total_books" key,
                            // while the total_books field above was read from "no_of_copies".
                            noof_copies = j1.getString("total_books");
                            model.setOrder_received(orderreceived);
                            model.setNo_of_copies(noof_copies);
                            model.setOrder_id(order_id);
                            model.setOrder_amount(total_amount);
                        } else if (j1.has("payment_received")) {
                            payment_received = "Payment Received";
                            amount = j1.getString("amount");
                            receiptno = j1.getString("receiptno");
                            paymenttype = j1.getString("payment_type");
                            pdfurl = j1.getString("pdf_url");
                            Log.d("arraylistdata", payment_received + amount + receiptno + paymenttype + " " + pdfurl);
                            model.setPaymentreceived(payment_received);
                            model.setAmount(amount);
                            model.setReceiptno(receiptno);
                            model.setPaymenttype(paymenttype);
                            model.setActvitypdfurl(pdfurl);
                        }
                        countmodel.add(model);
                    }

                    // Flips the server order, so records A, B, C are shown as C, B, A.
                    Collections.reverse(countmodel);

                    Log.d("TAG", "onPostExecute_countList " + countmodel.size());

                    // The adapter uses counttype to choose how rows look and calls back here for
                    // row taps and image taps.
                    adapter = new CountActivityListAdapter(ctx, counttype, countmodel, new CountActivityListAdapter.OnItemClicked() {
                        @Override
                        public void onItemClick(String taskid, String order_id, String actvityschoolid, String personid, String schoolname, String datetime, String reason, String personname, String designation, String personmobile, String location, String orderrecevied, String noofcopies, String paymentreceived, String amount, String receiptno, String paymenttype, String pdfurl, String schoolstar, String order_amount, String gps_location) {
                            Intent i;
                            // Both targets receive the same set of extras. "screen" tells them
                            // which list they were opened from.
                            if (Objects.equals(counttype,"Order")) {
                                i = new Intent(ctx, OrdersDetails.class);
                            } else
                                i = new Intent(ctx, SingleActivity.class);
                            i.putExtra("taskid", taskid);
                            i.putExtra("schoolname", schoolname);
                            i.putExtra("actvityschoolid", actvityschoolid);
                            i.putExtra("datetime", datetime);
                            i.putExtra("reason", reason);
                            i.putExtra("personname", personname);
                            i.putExtra("personid", personid);
                            i.putExtra("designation", designation);
                            i.putExtra("personmobile", personmobile);
                            i.putExtra("location", location);
                            i.putExtra("orderrecevied", orderrecevied);
                            i.putExtra("noofcopies", noofcopies);
                            i.putExtra("paymentreceived", paymentreceived);
                            i.putExtra("amount", amount);
                            i.putExtra("receiptno", receiptno);
                            i.putExtra("pdfurl", pdfurl);
                            i.putExtra("paymenttype", paymenttype);
                            i.putExtra("schoolstar", schoolstar);
                            i.putExtra("gps_location", gps_location);
                            i.putExtra("screen", "CountActivityList");
                            i.putExtra("order_id", order_id);
                            i.putExtra("order_amount", order_amount);
                            Log.d("data12334",personid+" "+receiptid);
                            ctx.startActivity(i);
                        }

                        @Override
                        public void onClickImage(String pdfurl) {
                            // This dialog is local to the tap and separate from the task's loading
                            // dialog. The timer and the poller below both dismiss it.
                            Dialog dialog = new Dialog(ctx);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog);
                            dialog.setCancelable(false);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.show();

                            DownloadManager downloadManager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
                            Uri uri = Uri.parse(pdfurl);
                            DownloadManager.Request request = new DownloadManager.Request(uri);
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            request.allowScanningByMediaScanner();
                            // Saves into the app's own external Downloads folder, named after the
                            // URL's last path segment. A URL ending in /r15.pdf is saved as
                            // r15.pdf.
                            request.setDestinationUri(Uri.fromFile(new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/", uri.getLastPathSegment())));
                            // Allows the download over both mobile data and Wi-Fi.
                            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                            // enqueue returns at once; the system download service does the
                            // transfer.
                            downloadid = downloadManager.enqueue(request);
                            downloadManager.getMimeTypeForDownloadedFile(downloadid);
                            // Built the same way as the destination above, so Path points at the
                            // file being downloaded.
                            File Path = new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + uri.getLastPathSegment());
                            // The authority must match a FileProvider declared for the app whose
                            // paths cover this folder; otherwise getUriForFile throws
                            // IllegalArgumentException.
                            Uri pdfpath = FileProvider.getUriForFile(
                                    ctx,
                                    ctx.getApplicationContext()
                                            .getPackageName() + ".provider", Path);
                            // dismiss the progress dialog after one minute
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Whichever of this timer and the poller runs first closes the
                                    // dialog. The isShowing check makes the later call do nothing.
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            }, 1 * 60 * 1000);


                            // Polling ends only on STATUS_SUCCESSFUL or STATUS_FAILED, or when
                            // the connection is gone. Any other status, including -1 when the
                            // query finds no row for the id, repeats the check 500 ms later on the
                            // main looper, so the UI thread is never held.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                // Stays 0 only on the no-connection path, which returns before the
                                // re-post check.
                                int status = 0;
                                // poll the download until it has finished
                                if (chkconnection.CheckInternetConnection()) {
                                    status = getDownloadStatus(downloadManager, downloadid);
                                    fileexists = Path.exists();
                                    Log.d("pathstoredfile123", status + "");
                                    if (status == DownloadManager.STATUS_FAILED) {
                                        if (dialog.isShowing())
                                            dialog.dismiss();
                                    }
                                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                        if (dialog.isShowing())
                                            dialog.dismiss();
                                        // The Snackbar stays for 30000 ms. Its "View" action
                                        // checks the file again before opening it.
                                        Snackbar snackbar = Snackbar.make(lincountactivitymain, R.string.snackmessage, 30000)
                                                .setAction("View", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Log.d("pathstoredfile123", "123");
                                                        if (Path.exists()) {
                                                            Intent i = new Intent(Intent.ACTION_VIEW);
                                                            i.setDataAndType(pdfpath, "application/pdf");
                                                            // Lets the chosen PDF viewer read the FileProvider
                                                            // URI, which it could not open otherwise.
                                                            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                            ctx.startActivity(i);
                                                        }
                                                    }
                                                });
                                        snackbar.setActionTextColor(getResources().getColor(R.color.colorAccent));
                                        snackbar.show();
                                    }
                                } else {
                                    if (dialog.isShowing())
                                        dialog.dismiss();
                                    return;
                                }
                                if (status != DownloadManager.STATUS_SUCCESSFUL && status != DownloadManager.STATUS_FAILED) {
                                    // Posts this same runnable again, so one chain of checks runs
                                    // at a time for each tap.
                                    new Handler().postDelayed(this, 500);
                                }
                                }
                            });
                        }
                    });
                    // A span count of 1 lays the rows out in a single column.
                    reccountactivity.setLayoutManager(new GridLayoutManager(ctx, 1));
                    reccountactivity.setAdapter(adapter);
                } catch (JSONException j) {
                    // Any JSON failure after a "1" success ends here, so the list is left without
                    // an adapter.
                    Log.d("error", "error::-" + j);
                    j.printStackTrace();
                }

            } else {
                // Shown for any success value other than "1", using the server's message or "" if
                // none was read.
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Creates new formatters on each call and uses the device's default locale, so the month
         * abbreviation follows the device language.
         */
        public String parsedate(String time) {
            String inputPattern = "yyyy-MM-dd HH:mm:ss";
            String outputPattern = "dd MMM,yyyy, hh:mm a";
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

            Date date = null;
            String str = null;

            try {
                date = inputFormat.parse(time);
                str = outputFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return str;
        }

        /**
         * Returns null or "" unchanged. A single letter such as "a" becomes "A", because
         * substring(1) is then empty.
         */
        public String capitalize(String name) {
            if (name == null || name.isEmpty())
                return name;
            else
                return name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
        }
    }

    /**
     * Looks up one download by id and reads the status column of the first row. The cursor is
     * closed on both paths, and -1 is returned when no row matches, for example after the download
     * was removed.
     */
    public static int getDownloadStatus(DownloadManager downloadManager, long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        // moveToFirst is false when the query returned no row for this id.
        if (c.moveToFirst()) {
            int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int status = c.getInt(columnIndex);
            c.close();
            Log.i("DOWNLOAD_STATUS", String.valueOf(status));
            return status;
        } else {
            c.close();
            Log.i("AUTOMATION_DOWNLOAD", String.valueOf("DEFAULT"));
            return -1;
        }
    }
}

/*
 * Shows the signed-in user's activity records for a chosen year range. The records are loaded from
 * the server one page at a time and added to a single list in a RecyclerView. onCreate reads the
 * user id and API token from shared preferences, sets the default range to last year through this
 * year, and requests page 1. Reaching the bottom of the list asks for the next page, and picking a
 * new start or end year clears the list and starts again at page 1. Each page arrives through the
 * APICall task, which turns the JSON into DisplayAllActivityModel rows, rebuilds the adapter over
 * all rows so far and scrolls to the first new row. Tapping a row opens SingleActivity with that
 * row's fields, and tapping a row's image downloads its PDF and offers to open it; the page,
 * lastPage, finalyear and activitymodel fields are the state that the scroll listener, the year
 * dialogs and APICall share.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.torlalin.salespark.Adapter.DisplayAllActivityListAdapter;
import com.torlalin.salespark.Fragment.Main_Menu;
import com.torlalin.salespark.Model.DisplayAllActivityModel;
import com.torlalin.salespark.Model.UserDetailsModel;
import com.torlalin.salespark.R;
import com.torlalin.salespark.util.CheckInternetConnection;
import com.torlalin.salespark.util.DatabaseHandler;
import com.torlalin.salespark.util.ParsingData;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisplayAllActivity extends AppCompatActivity {
    Context ctx = this;
    ParsingData parsingData;
    DatabaseHandler handler;
    ProgressBar loadingPB;
    NestedScrollView nestedSV;
    JSONObject dataobject = null;
    private long downloadid;
    String pdfurl;
    public static final String TAG = DisplayAllActivity.class.getSimpleName();
    /**
     * Next page to request, counted from 1. The scroll listener raises it before each request, and
     * TaskHistoryApiCall lowers it again when offline.
     */
    int page = 1;
    /**
     * Highest page number reported by the server in paginationData.last_page. The starting value
     * of 2 only holds until the first reply replaces it.
     */
    int lastPage = 2;
    FrameLayout btnaddtask;
    Button btnaddtask2;
    /**
     * Every row loaded so far for the current year range. Pages are appended to it, and only a
     * year change clears it.
     */
    ArrayList<DisplayAllActivityModel> activitymodel;
    DisplayAllActivityModel model;
    DisplayAllActivityListAdapter adapter;
    RecyclerView recactivity;
    CircleImageView imgactivityprofile;
    ImageView imgactvitymenu;
    String schoolname, reason, designation, userid, meeting_person_nm, meeting_date, mobile, form_id;
    private String schoolstar;
    String activity_readstatus, read_by;
    String noof_copies, orderreceived, payment_received, amount, receiptno, paymenttype, location;
    CheckInternetConnection chkconnection;
    CardView cardactvityspinner, cardactvityspinner2;
    Boolean fileexists = false;
    RelativeLayout relactivitymenu;
    String text = "actvity";
    /**
     * finalyear is the range sent to the server, built as start year, a hyphen, then end year.
     */
    String startyear, enadyear, finalyear;
    TextView txtyearfrom, txtyearto;
    String apitoken;
    String schoolid;
    String created_at, form_type;
    LinearLayout lindisplayactivitymain;
    private String currentLocation;
    String actvityid;
    String personid;
    RelativeLayout relyear, relyearcard;
    /**
     * True until either year dialog has been opened once. The first dialog opened uses the default
     * bounds, and every later one limits its picker by the year shown in the other view.
     */
    Boolean b = true;
    String receiptid;

    private static final String PREF_NAME = "SaleSparkApp";

    /**
     * allocatememory must run first, because it creates the connection checker, the row list and
     * the user credentials that TaskHistoryApiCall and SetEvents use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_all_activity);

        allocatememory();
        askForPermission();


        TaskHistoryApiCall(page, lastPage);

        SetEvents();

        // canScrollVertically(1) is false only when the list cannot move further down. Waiting for
        // SCROLL_STATE_IDLE means one request is sent per stop, not one per scroll frame.
        recactivity.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // page is raised even past lastPage. Each later stop at the bottom then shows
                    // the "No Further Data" toast again and keeps raising the counter.
                    page++;
                    TaskHistoryApiCall(page, lastPage);
                }
            }
        });

    }

    /**
     * Runtime permission prompts exist from API 23 on, hence the > 22 test. requestPermissions
     * returns at once, so loading carries on while the prompt is showing; request code 1
     * identifies this prompt.
     */
    private void askForPermission() {
        if (Build.VERSION.SDK_INT > 22) {  // For read and Write Permission
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        }
    }

    /**
     * The parameters hide the fields of the same names, so the checks use the values passed in.
     * The offline path changes the field through this.page.
     */
    private void TaskHistoryApiCall(int page, int lastPage) {
        Log.d(TAG, "page:::- " + page + "lastPage " + lastPage);
        // Without a connection nothing is requested and no message is shown. The page counter is
        // stepped back, so the next stop at the bottom asks for this page again.
        if (chkconnection.CheckInternetConnection()) {

            // For example, with lastPage 3 from the last reply, a request for page 4 only shows
            // the toast and sends nothing.
            if (page > lastPage) {
                Toast.makeText(this, "No Further Data", Toast.LENGTH_SHORT).show();
            } else {
                String pages = String.valueOf(page);
                // The arguments are passed by position as user id, API token, year range and page
                // number, the order in which doInBackground hands them to ParsingData.
                new APICall().execute(userid, apitoken, finalyear, pages);
                Log.d("taskhistorydata", userid + finalyear + " " + pages);
            }

        } else {
            this.page--;
        }
    }

    /**
     * Also loads the profile picture. Both add buttons open AddNewActivity and, like the profile
     * image, do nothing when offline; the menu and the two year cards also work without a
     * connection.
     */
    private void SetEvents() {
        ImageUrlGetFromDataBase();
        btnaddtask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkconnection.CheckInternetConnection()) {
                    Intent addtask = new Intent(ctx, AddNewActivity.class);
                    startActivity(addtask);
                }
            }
        });
        imgactivityprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkconnection.CheckInternetConnection()) {
                    Intent userprofile = new Intent(ctx, UserProfile.class);
                    startActivity(userprofile);
                }
            }
        });
        relactivitymenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Main_Menu dialog1 = new Main_Menu(ctx, R.style.CustomAlertDialog, text, DisplayAllActivity.this);

                dialog1.show();
            }
        });
        cardactvityspinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenYearDialog1();
            }
        });
        cardactvityspinner2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenYearDialog2();
            }
        });
        btnaddtask2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkconnection.CheckInternetConnection()) {
                    Intent addtask = new Intent(ctx, AddNewActivity.class);
                    startActivity(addtask);
                }
            }
        });
    }

    private void ImageUrlGetFromDataBase() {
        // The picture URL comes from the local database record returned by DatabaseHandler.geturl,
        // and Picasso loads it asynchronously into the round profile view.
        String imageurl = handler.geturl().getProfilepic();
        Log.d("imageurl123", imageurl);
        Picasso.with(ctx).load(imageurl).into(imgactivityprofile);
    }

    /**
     * Picks the start year. On the first dialog opened, the picker runs from 2019 to the current
     * year. After that it runs from 2019 to the end year currently shown, so the start can never
     * be set above the end.
     */
    private void OpenYearDialog1() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        final Dialog dialog = new Dialog(ctx, R.style.CustomAlertDialog2);
        View view = LayoutInflater.from(ctx).inflate(R.layout.year_dialog, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        dialog.setContentView(view, lp);
        Button button1, button2;
        button1 = dialog.findViewById(R.id.button1);
        button2 = dialog.findViewById(R.id.button2);
        TextView textyeartext = dialog.findViewById(R.id.year_text);
        textyeartext.setText("Select Year");
        final NumberPicker nopicker = dialog.findViewById(R.id.numberPicker1);
        if (b) {
            nopicker.setMaxValue(year);
            nopicker.setMinValue(2019);
            b = false;
        } else {
            nopicker.setMaxValue(Integer.parseInt(txtyearto.getText().toString()));
            nopicker.setMinValue(2019);
        }
        nopicker.setWrapSelectorWheel(false);
        // With wrapping off, setValue keeps the value inside the picker range. So when the end
        // year shown is below the current year, the picker opens on that end year.
        nopicker.setValue(year);
        // Stops the picker's text field from taking focus, so no keyboard opens and the year is
        // chosen by scrolling only.
        nopicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                txtyearfrom.setText(String.valueOf(nopicker.getValue()));
                dialog.dismiss();

                // The list is cleared and paging reset before the request, so rows from the old
                // range are not mixed with the new one. Both year views are read again, so
                // changing either end produces the full new range string.
                activitymodel.clear();
                startyear = txtyearfrom.getText().toString();
                enadyear = txtyearto.getText().toString();
                finalyear = startyear + "-" + enadyear;
                Log.d("finalyear", finalyear);
                page = 1;
                lastPage = 2;
                TaskHistoryApiCall(page, lastPage);
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Picks the end year, mirroring OpenYearDialog1. On the first dialog opened the range is 2019
     * to the current year; after that it runs from the start year shown to the current year, so
     * the end can never fall below the start.
     */
    private void OpenYearDialog2() {

        int year = Calendar.getInstance().get(Calendar.YEAR);
        final Dialog dialog = new Dialog(ctx, R.style.CustomAlertDialog2);
        View view = LayoutInflater.from(ctx).inflate(R.layout.year_dialog, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        dialog.setContentView(view, lp);
        Button button1, button2;
        button1 = dialog.findViewById(R.id.button1);
        button2 = dialog.findViewById(R.id.button2);
        TextView textyeartext = dialog.findViewById(R.id.year_text);
        textyeartext.setText("Select Year");
        final NumberPicker nopicker = dialog.findViewById(R.id.numberPicker1);
        if (b) {
            nopicker.setMinValue(2019);
            nopicker.setMaxValue(year);
            b = false;
        } else {
            nopicker.setMinValue(Integer.parseInt(txtyearfrom.getText().toString()));
            nopicker.setMaxValue(year);
        }
        nopicker.setWrapSelectorWheel(false);
        nopicker.setValue(year);
        nopicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                txtyearto.setText(String.valueOf(nopicker.getValue()));
                dialog.dismiss();

                // Same reset and reload as in the start-year dialog.
                activitymodel.clear();
                startyear = txtyearfrom.getText().toString();
                enadyear = txtyearto.getText().toString();
                finalyear = startyear + "-" + enadyear;
                Log.d("finalyear", finalyear);
                page = 1;
                lastPage = 2;
                TaskHistoryApiCall(page, lastPage);
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Binds the views, creates the helpers and loads the stored user, setting up all the state the
     * rest of the screen relies on.
     */
    private void allocatememory() {
        btnaddtask = findViewById(R.id.btnaddtask);
        btnaddtask2 = findViewById(R.id.btnaddtask2);
        cardactvityspinner = findViewById(R.id.cardactvityspinner1);
        cardactvityspinner2 = findViewById(R.id.cardactvityspinner2);
        recactivity = findViewById(R.id.recactivitylist);
        imgactivityprofile = findViewById(R.id.imgactvityprofile);
        imgactvitymenu = findViewById(R.id.imgactvitymenu);
        relactivitymenu = findViewById(R.id.relactivitymenu);
        txtyearfrom = findViewById(R.id.txtyearfrom);
        txtyearto = findViewById(R.id.txtyearto);
        lindisplayactivitymain = findViewById(R.id.lindisplayactivitymain);
        relyear = findViewById(R.id.relyear);
        parsingData = new ParsingData();
        handler = new DatabaseHandler(ctx);
        chkconnection = new CheckInternetConnection(ctx);
        activitymodel = new ArrayList<>();


        // The default range is the previous and the current calendar year. For a current year Y,
        // the views show Y-1 and Y, and the first request asks for "Y-1 to Y" in the hyphenated
        // form.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        txtyearfrom.setText(String.valueOf(year - 1));
        txtyearto.setText(String.valueOf(year));

        // Expects a user saved earlier as JSON under the key "MyObject". That user's id and API
        // token are sent with every page request.
        SharedPreferences sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("MyObject", "");
        UserDetailsModel obj = gson.fromJson(json, UserDetailsModel.class);
        userid = String.valueOf(obj.getUserid());
        apitoken = obj.getApitoken();

        startyear = txtyearfrom.getText().toString();
        enadyear = txtyearto.getText().toString();
        finalyear = startyear + "-" + enadyear;

        Log.d("taskhistorydata", userid);

    }

    /**
     * Runs one page request off the UI thread, then merges the reply into the list on the UI
     * thread.
     */
    private class APICall extends AsyncTask<String, String, String> {
        String result = "";
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A dialog that cannot be cancelled, using the shared loading layout, covers the
            // screen until onPostExecute dismisses it. This blocks taps while a page loads.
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
                Log.d("taskinfo", params[0] + params[2] + params[3]);
                // On an IOException, result keeps its empty starting value, which onPostExecute
                // then handles as an unsuccessful reply.
                result = parsingData.TaskHistoryApiCall(params[0], params[1], params[2], params[3]);
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("taskinfo", "" + e);
            }

            Log.d("ResulttaskHistoryapi", "APICall: " + result + " 1234");

            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    // The list is made visible only when the loading dialog was still showing.
                    recactivity.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            } finally {
                dialog = null;
            }
            // Because these default to empty strings, a body that is not valid JSON leaves success
            // empty. Control then falls to the else branch below, which toasts whatever message
            // was read, possibly an empty one.
            String success = "", message = "", data = "";
            try {
                JSONObject jobj = new JSONObject(s);
                // success is compared as a string, so "1" is the only value that loads rows.
                success = jobj.getString("success");
                message = jobj.getString("message");
                data = jobj.getString("data");


            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (success.equals("1")) {
                try {
                    // data holds the object written back out as text, so it is parsed again. It
                    // must contain the taskinfo array and the paginationData object, or the catch
                    // below ends the handling of this page.
                    dataobject = new JSONObject(data);
                    Log.d("data", "" + dataobject);


                    JSONArray taskinfo = dataobject.getJSONArray("taskinfo");
                    Log.d("taskinfo", "" + taskinfo);
                    Log.d("Taskinfo length", "" + taskinfo.length());

                    // Each item is copied into a new model. The outer fields only hold values for
                    // the item currently being read.
                    for (int i = 0; i < taskinfo.length(); i++) {
                        Log.d("Taskinfo length", "" + taskinfo.length());
                        Log.d("Taskinfo i", " " + i);

                        JSONObject objtask = taskinfo.getJSONObject(i);
                        form_type = objtask.getString("form_type");
                        actvityid = objtask.getString("id");
                        schoolname = objtask.getString("school_name");
                        form_id = objtask.getString("form_id");
                        // Names are shown with only the first letter in upper case. For example,
                        // "st. MARY school" becomes "St. mary school".
                        schoolname = capitalize(schoolname);
                        Log.d("schoolnm", schoolname);
                        if (objtask.getString("reason") != null) {
                            reason = objtask.getString("reason");
                        } else {
                            reason = "-";

                        }
                        meeting_person_nm = objtask.getString("meeting_person_name");
                        meeting_person_nm = capitalize(meeting_person_nm);
                        meeting_date = objtask.getString("meeting_date_time");
                        mobile = objtask.getString("meeting_person_mobile");
                        designation = objtask.getString("meeting_person_designation");
                        location = objtask.getString("current_location");
                        // school_id is read as an integer and turned back into text. An id that is
                        // not numeric throws, and the rest of this page is skipped at the catch
                        // below, though rows already added stay in the list.
                        schoolid = String.valueOf(objtask.getInt("school_id"));
                        created_at = objtask.getString("created_at");
                        personid = objtask.getString("person_id") + "";
                        activity_readstatus = objtask.getString("read_status");
                        read_by = objtask.getString("read_by");
                        schoolstar = objtask.getString("s_star");
                        currentLocation = objtask.getString("location");
                        model = new DisplayAllActivityModel();
                        model.setForm_type(form_type);
                        model.setActivityid(actvityid);
                        model.setActivityschoolname(schoolname);
                        model.setActivitydesc(reason);
                        model.setActivitypersonname(meeting_person_nm);
                        // The meeting time is reformatted for display. A value that does not match
                        // the source pattern becomes null.
                        meeting_date = parsedate(meeting_date);
                        model.setActivitydate(meeting_date);
                        model.setActvitylocation(location);
                        model.setActvitydesignation(designation);
                        model.setActvitymobile(mobile);
                        model.setActvityschoolid(schoolid);
                        model.setActvitypersonid(personid);
                        model.setActivityreadstatus(activity_readstatus);
                        model.setRead_by(read_by);
                        model.setActivityschoolstar(schoolstar);
                        model.setActivityCurrentLocation(currentLocation);
                        model.setForm_id(form_id);
                        Log.d(TAG, "onPostExecute_personId" + model.getActvitypersonid());
                        Log.d(TAG, "onPostExecute_presonId :::" + model.getActivityschoolname());
                        // An item is treated as an order, a payment or neither. An item that
                        // carries both keys is handled as an order only, and the labels set here
                        // are fixed texts, not server values.
                        if (objtask.has("order_received")) {
                            orderreceived = "Order Received";

                            noof_copies = objtask.getString("no_of_copies");
                            model.setOrder_received(orderreceived);
                            model.setNo_of_copies(noof_copies);

                        } else if (objtask.has("payment_received")) {
                            payment_received = "Payment Received";
                            amount = objtask.getString("amount");
                            receiptno = objtask.getString("receiptno");
                            paymenttype = objtask.getString("payment_type");
                            pdfurl = objtask.getString("pdf_url");

                            form_id = objtask.getString("form_id");
                            Log.d("arraylistdata", payment_received + amount + receiptno + paymenttype + " " + pdfurl);
                            model.setPaymentreceived(payment_received);
                            model.setAmount(amount);
                            model.setReceiptno(receiptno);
                            model.setPaymenttype(paymenttype);
                            model.setForm_id(form_id);
                            model.setActvitypdfurl(pdfurl);
                        }


                        // Appending keeps the rows from earlier pages, so the list grows by one
                        // page with each successful reply.
                        activitymodel.add(model);
                        Log.d(TAG, "onPostExecute_list_size - " + activitymodel.size());
                    }

                    JSONObject pagination = dataobject.getJSONObject("paginationData");

                    // last_page is read as a string and parsed, so it may arrive as a JSON string
                    // or a number. It limits the later scroll requests.
                    lastPage = Integer.parseInt(pagination.getString("last_page"));
                    Log.d(TAG, "lastPage " + lastPage);
                    int from;
                    from = pagination.getInt("from");


                    // A new adapter is built over the whole list on every page. The list is
                    // therefore redrawn from its top and needs the scroll set below.
                    adapter = new DisplayAllActivityListAdapter(ctx, activitymodel, new DisplayAllActivityListAdapter.OnItemClicked() {
                        @Override
                        public void onItemClick(String taskid, String form_type, String form_id, String schoolid, String personid, String schoolname, String created_datetime, String reason, String person_name, String designation, String person_mobile, String location, String order_received, String no_of_copies, String payment_received, String amount, String receiptno, String payment_type, String pdf_url, String schoolstar, String currentLocation) {
                            // Each value is passed to SingleActivity under its own extra key, and
                            // "screen" is set to this activity's name.
                            Intent singleactivity = new Intent(ctx, SingleActivity.class);
                            singleactivity.putExtra("taskid", taskid);
                            singleactivity.putExtra("form_type", form_type);
                            singleactivity.putExtra("form_id", form_id);
                            singleactivity.putExtra("schoolname", schoolname);
                            singleactivity.putExtra("actvityschoolid", schoolid);
                            singleactivity.putExtra("datetime", created_datetime);
                            singleactivity.putExtra("reason", reason);
                            singleactivity.putExtra("personname", person_name);
                            singleactivity.putExtra("personid", personid);
                            singleactivity.putExtra("designation", designation);
                            singleactivity.putExtra("personmobile", person_mobile);
                            singleactivity.putExtra("location", location);
                            singleactivity.putExtra("orderrecevied", order_received);
                            singleactivity.putExtra("noofcopies", no_of_copies);
                            singleactivity.putExtra("paymentreceived", payment_received);
                            singleactivity.putExtra("amount", amount);
                            singleactivity.putExtra("receiptno", receiptno);
                            singleactivity.putExtra("pdfurl", pdf_url);
                            singleactivity.putExtra("paymenttype", payment_type);
                            singleactivity.putExtra("schoolstar", schoolstar);
                            singleactivity.putExtra("current_location", currentLocation);
                            singleactivity.putExtra("screen", "DisplayAllActivity");
                            Log.d("data12334", personid + " " + receiptid);
                            ctx.startActivity(singleactivity);

                        }

                        @Override
                        public void onClickImage(String pdfurl) {

                            // A dialog that cannot be cancelled shows while the download runs. It
                            // closes when the download succeeds or fails, when the connection
                            // drops, or after 60 seconds at the latest.
                            Dialog downloaddialog = new Dialog(ctx);
                            downloaddialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            downloaddialog.setContentView(R.layout.dialog);
                            downloaddialog.setCancelable(false);
                            downloaddialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            downloaddialog.show();

                            DownloadManager downloadmanager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
                            Uri pdfurl1 = Uri.parse(pdfurl);
                            DownloadManager.Request request = new DownloadManager.Request(pdfurl1);
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            request.allowScanningByMediaScanner();
                            // The file is saved in this app's own external Downloads directory,
                            // named after the last path segment of the URL. For example, a URL
                            // ending in "/receipts/1234.pdf" is saved as "1234.pdf".
                            request.setDestinationUri(Uri.fromFile(new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/", pdfurl1.getLastPathSegment())));
                            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                            downloadid = downloadmanager.enqueue(request);
                            downloadmanager.getMimeTypeForDownloadedFile(downloadid);
                            final File pathstoredfile = new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + pdfurl1.getLastPathSegment());
                            // The same path is wrapped as a content URI through the FileProvider
                            // whose authority is the package name plus ".provider", so a PDF
                            // viewer can be given read access to it.
                            final Uri pdfpath = FileProvider.getUriForFile(ctx, ctx.getApplicationContext().getPackageName() + ".provider", pathstoredfile);

                            // This Handler is local and hides the DatabaseHandler field. It runs
                            // on the UI thread and serves both the 60-second timeout and the
                            // polling.
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (downloaddialog != null && downloaddialog.isShowing()) {
                                        downloaddialog.dismiss();
                                    }
                                }
                            }, 60000);


                            // Poll the download status every 500 ms on the handler until it
                            // completes, so the UI thread is never held. Offline, polling stops.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                int downloadstatus = 0;
                                if (chkconnection.CheckInternetConnection()) {

                                    // getDownloadStatus returns -1 when the download's row is
                                    // gone. That counts as neither success nor failure, so polling
                                    // carries on.
                                    downloadstatus = getDownloadStatus(downloadmanager, downloadid);
                                    fileexists = pathstoredfile.exists();
                                    Log.d("pathstoredfile123", "" + downloadstatus);
                                    if (downloadstatus == DownloadManager.STATUS_FAILED && downloaddialog.isShowing()) {
                                        downloaddialog.dismiss();
                                    }
                                    if (downloadstatus == DownloadManager.STATUS_SUCCESSFUL) {
                                        if (downloaddialog.isShowing()) {
                                            downloaddialog.dismiss();
                                        }
                                        // The snackbar stays for 30 seconds. Its View action opens
                                        // the PDF only if the file is still on disk, and it grants
                                        // the viewer read permission on the content URI.
                                        Snackbar snackbar = Snackbar.make(lindisplayactivitymain, R.string.snackmessage, 30000).setAction("View", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Log.d("pathstoredfile123", "123");

                                                if (pathstoredfile.exists()) {

                                                    Intent view = new Intent(Intent.ACTION_VIEW);
                                                    view.setDataAndType(pdfpath, "application/pdf");
                                                    view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                    ctx.startActivity(view);
                                                }
                                            }
                                        });
                                        snackbar.setActionTextColor(getResources().getColor(R.color.colorAccent));
                                        snackbar.show();

                                    }
                                } else {
                                    if (downloaddialog.isShowing()) {
                                        downloaddialog.dismiss();
                                    }
                                    return;
                                }
                                // Polling stops once the status is final. Pending, running and
                                // paused statuses post this runnable again.
                                if (downloadstatus != DownloadManager.STATUS_SUCCESSFUL && downloadstatus != DownloadManager.STATUS_FAILED) {
                                    handler.postDelayed(this, 500);
                                }
                                }
                            });

                        }
                    });
                    // A grid with a single column lays the rows out as a plain vertical list.
                    recactivity.setLayoutManager(new GridLayoutManager(ctx, 1));
                    recactivity.setAdapter(adapter);
                    // from is the position of this page's first item in the whole result, counted
                    // from 1, so from - 1 is that item's row index. For example, page 2 with ten
                    // items per page gives from 11, which scrolls to row 10, the first new row.
                    recactivity.getLayoutManager().scrollToPosition(from - 1);
                    Log.d(TAG, "from::-" + from);


                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("error123", "" + e);
                }

            } else {
                // When success is anything other than "1", the server's message is shown as a
                // toast and the list keeps its rows.
                Log.d("error123", "" + message);
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
            }


        }

        /**
         * Converts text in the "yyyy-MM-dd HH:mm:ss" pattern to a day, short month name, year and
         * 12-hour time in the default locale. It returns null when the input does not parse.
         */
        public String parsedate(String date) {
            SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdfDestination = new SimpleDateFormat("dd MMM,yyyy, hh:mm a");
            Date datenew;
            String strdatenew = null;
            try {
                datenew = sdfSource.parse(date);
                strdatenew = sdfDestination.format(datenew);
            } catch (ParseException e) {
                e.printStackTrace();

            }
            return strdatenew;

        }

        /**
         * Returns null or empty input unchanged. Otherwise it upper-cases the first character and
         * lower-cases the rest, using the default locale.
         */
        public String capitalize(String capString) {
            if (capString == null || capString.isEmpty())
                return capString;
            return capString.substring(0, 1).toUpperCase() + capString.substring(1).toLowerCase();
        }
    }

    /**
     * Looks up a download by its id and returns the DownloadManager status of its row, or -1 if no
     * row matches. The cursor is closed on both paths, and the method is static, so it needs no
     * activity state.
     */
    public static int getDownloadStatus(DownloadManager downloadManager, long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            c.close();
            Log.i("DOWNLOAD_STATUS", String.valueOf(status));
            return status;
        } else {
            c.close();
            Log.i("AUTOMATION_DOWNLOAD", "DEFAULT");
            return -1;

        }
    }
}

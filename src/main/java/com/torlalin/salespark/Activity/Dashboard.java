/*
 * Shows a salesperson's daily dashboard: it reads the cached logged-in user from shared
 * preferences, fetches dashboard counts and training progress from the server through AsyncTasks,
 * and fills the cards with targets, achievements and eligibility colours. The activity's fields
 * are shared state. allocatememory must run first because it binds the views and sets the
 * connectivity checker, the preferences and the userid/apitoken pair that every request uses. The
 * dashboard response then sets the working zone, attendance state and day of week that the
 * start-day card's click handler reads later. Cards open count lists, reports or the start/close
 * day screens, and a preference-driven banner downloads and launches an updated APK on a worker
 * thread.
 */
package com.torlalin.salespark.Activity;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.torlalin.salespark.Fragment.Main_Menu;
import com.torlalin.salespark.Model.CountInfoModel;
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
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Dashboard extends AppCompatActivity {

    /**
     * Tag for the notification permission request; onRequestPermissionsResult only reacts to
     * results that carry this same value.
     */
    private static final int PERMISSION_REQUEST_CODE = 6;


    /**
     * Returns the application context stored by onCreate, so it stays null until a Dashboard
     * instance has been created.
     */
    public static Context getActivityOneContext() {
        return mContext;
    }

    public final String TAG = "Dashboard";
    /**
     * The activity itself. It is used as the context for dialogs, intents, the connectivity
     * checker and the database handler.
     */
    Context ctx = this;
    CardView cardcollection,cardtotalparties,cardorder,cardvisit,carde_journeyplan,cardstartday,businessTarget,copiesTarget;
    RelativeLayout relstartmenu;
    LinearLayout updateView;
    CircleImageView imgprofilefromdashboard;
    TextView txtorders,txtkmsdriven,txtstartday,txtcurrentdate;
    ImageView imgdashboardmenu,imgstartarrow;
    ProgressBar progressBar;
    TextView trainigProgress;
    CardView progressCard;
    LinearLayout linstartdash;
    TextView txttotalparties_noofschool,txttotalparties_accuracy,txtlivedwith,txtremaining,txtvisit_target,txtvisited;
    TextView txtachievement,txtcollectiontarget,txtreceiptamount;
    TextView txtaccuracy_text,txtachievement_text,txtremaining_text,txtendday_readby;
    TextView txtjourneyplan_accuracy,txtplanacuracy_text,txtjourneyplancount,txtwjpbyyou;
    TextView txtOrderTotalAmt,txtTarget,txtRemainingLabel;


    Dialog dialog, di;
    TextView txt_business_target_copies;
    TextView txt_achived_copies;
    TextView txt_total_market_copies;
    /**
     * Day of week set by APICall.parsedate from Date.getDay, where 0 means Sunday; the start-day
     * click handlers refuse work when it is 0.
     */
    int Currentday;
    /**
     * counttype is sent as the "count_type" extra to CountActivityList. The two zone fields come
     * from the dashboard response, where the string "false" marks that no zone is assigned.
     */
    String counttype = "",workingzoneid,workingzone;
    CountInfoModel countdetail;
    /**
     * Filled by allocatememory from the cached user and passed as the two arguments to every API
     * task.
     */
    String apitoken, userid;
    CheckInternetConnection chkconnection;
    ParsingData parsingData;
    /**
     * Static application context behind getActivityOneContext; being the application context, it
     * does not hold this activity.
     */
    private static Context mContext;
    //caching logged in user data
    DatabaseHandler handler;
    UserDetailsModel obj;
    /**
     * Training percentage as a string, set only by APICall2 on a successful response. While it is
     * null, the start-day click skips the training prompt.
     */
    String progress;
    String dashboard = "dashboard";
    //check for app update
    DownloadManager dm;
    /**
     * Id returned by DownloadManager.enqueue; download_install_apk polls the download with it and
     * later asks for the finished file's URI with it.
     */
    Long downloadid;
    String app_download_url;
    /**
     * Mirrors the "is_update_available" preference; when true, SetEvents shows the update banner.
     */
    boolean old_version_detected;
    Button  addWjpEntriesButtonCloseDialog,addWjpEntriesButtonAddEntries;
    TextView addWjpEntriesTextViewMsg,addWjpEntriesTextViewWarning;


    /**
     * Name of the private preferences file. This class reads "MyObject", "is_update_available",
     * "app_download_url" and "training_progress" from it.
     */
    private static final String PREF_NAME = "SaleSparkApp";


    SharedPreferences mPrefs;

    AlarmManager manager;

    Button appUpdate;


    /**
     * True only when the launching intent carries a true "from_start_day" extra; it decides
     * whether the WJP reminder dialog is shown.
     */
    Boolean isFromStartDay=false;
    SharedPreferences.Editor preffordashboard;

    TextView achived_business_target;

    TextView total_business_target;

    /**
     * Raw "wjp_count" value from the dashboard response; in this class it is stored and logged.
     */
    String WJPCount=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard);

        // Stored before anything else so that the static accessor returns a context while this
        // activity is alive.
        mContext = getApplicationContext();

        // hasExtra is checked first so that getExtras() is only read when the extra exists;
        // without it the flag keeps its false default.
        if(getIntent()!=null && getIntent().hasExtra("from_start_day")){
            isFromStartDay=getIntent().getExtras().getBoolean("from_start_day");
        }

        if(isFromStartDay){
            // Builds the reminder to add journey plan entries. dialog.show() does not block, so
            // the allocatememory, DashboardApicall and SetEvents calls below still run at once
            // behind the dialog.
            dialog = new Dialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.add_wjp_entries_dialog, null);
            dialog.setContentView(view);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            // Touches outside are ignored, so the user has to pick one of the two buttons.
            dialog.setCanceledOnTouchOutside(false);

            dialog.findViewById(R.id.add_wjp_entries_dialog_button_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing rebinds the views and requests the dashboard again when online. This
                    // is a second round of requests on top of the one onCreate already started.
                    dialog.dismiss();
                    allocatememory();
                    if (chkconnection.CheckInternetConnection()) {
                        DashboardApicall();
                    }
                }
            });

            dialog.findViewById(R.id.add_wjp_entries_dialog_button_add_entries).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adding entries opens the daily journey plan screen instead of refreshing the
                    // dashboard.
                    dialog.dismiss();
                    Intent intent = new Intent(Dashboard.this, DailyJourneyPlanActivity.class);
                    startActivity(intent);
                }
            });

            addWjpEntriesButtonCloseDialog = view.findViewById(R.id.add_wjp_entries_dialog_button_close);
            addWjpEntriesTextViewMsg = view.findViewById(R.id.add_wjp_entries_dialog_textview_msg);
            addWjpEntriesTextViewWarning = view.findViewById(R.id.add_wjp_entries_dialog_warning);


            // Html.fromHtml is used so that the <br> tags become line breaks in both texts.
            addWjpEntriesTextViewMsg.setText(Html.fromHtml("Add WJP Entries <br> for Your Tomorrow Work!"));
            addWjpEntriesTextViewWarning.setText(Html.fromHtml("If You Do Not Add, It Will Disable \"Start Day\" <br> For You On The Next Day"));

            dialog.show();

        }


        // Order matters: allocatememory sets chkconnection, mPrefs, userid and apitoken, and
        // DashboardApicall and SetEvents would hit null fields without it.
        allocatememory();
        DashboardApicall();
        SetEvents();
    }

    /**
     * Does nothing when offline. execute() queues both tasks on AsyncTask's default serial
     * executor, so the dashboard request finishes before the training request starts; each task
     * shows its own blocking loader.
     */
    private void DashboardApicall() {
        if (chkconnection.CheckInternetConnection()) {
            Log.d(TAG, " userid "+userid);
            new APICall().execute(userid, apitoken);
            new APICall2().execute(userid, apitoken);//training progress
        }
    }

    /**
     * Binds every view used by the listeners and tasks, creates the connectivity, parsing and
     * database helpers, and loads the user. It has to run before any method that touches these
     * fields.
     */
    private void allocatememory() {
        Log.d(TAG, "allocatememory();");
        cardstartday = findViewById(R.id.cardstartdays);
        imgdashboardmenu = findViewById(R.id.imgdashboardmenu);
        imgprofilefromdashboard = findViewById(R.id.imgprofilefromdashboard);
        relstartmenu = findViewById(R.id.relstartmenu);
        txtorders = findViewById(R.id.txtorders);
        txtkmsdriven = findViewById(R.id.txtkmsdriven);
        txtstartday = findViewById(R.id.txtstartday);
        imgstartarrow = findViewById(R.id.imgstartarrow);
        progressBar = findViewById(R.id.progressBar);
        trainigProgress = findViewById(R.id.progress_percent);
        progressCard = findViewById(R.id.progress_card);

        //for app update
        updateView = findViewById(R.id.update_app_layout);
        appUpdate = findViewById(R.id.update);


        linstartdash = findViewById(R.id.linstartdash);
        txtcurrentdate = findViewById(R.id.txtstartdatecurrent);
        txttotalparties_noofschool = findViewById(R.id.txttotalparties_noofschool);
        txttotalparties_accuracy  = findViewById(R.id.txttotalparties_accuracy);
        txtlivedwith = findViewById(R.id.txtlivedwith);
        txtremaining = findViewById(R.id.txtremaining);
        txtvisit_target = findViewById(R.id.txtvisit_target);
        txtvisited = findViewById(R.id.txtvisited);
        txtachievement = findViewById(R.id.txtachievement);
        txtcollectiontarget = findViewById(R.id.txtcollectiontarget);
        txtreceiptamount = findViewById(R.id.txtreceiptamount);
        txtachievement_text = findViewById(R.id.txtachievement_text);
        txtaccuracy_text = findViewById(R.id.txtaccuracy_text);
        txtremaining_text = findViewById(R.id.txtremaining_text);
        txtendday_readby = findViewById(R.id.txtenddayreadby);

        txtOrderTotalAmt = findViewById(R.id.txt_total_order_amt);
        txtTarget = findViewById(R.id.txt_order_target_count);


        achived_business_target = findViewById(R.id.txtachived_buisness);
        total_business_target = findViewById(R.id.total_buisness_target);
        txt_achived_copies = findViewById(R.id.txtachived_copies);
        txt_total_market_copies = findViewById(R.id.total_market_copies);
        txt_business_target_copies = findViewById(R.id.buisness_target_copies);
        businessTarget = findViewById(R.id.card_business_target);
        copiesTarget = findViewById(R.id.copies_target_card);

        txtRemainingLabel = findViewById(R.id.txt_order_remaining_label);


        cardcollection = findViewById(R.id.cardcollection);
        cardvisit = findViewById(R.id.cardvisted);
        cardtotalparties = findViewById(R.id.cardtotalparties);
        cardorder = findViewById(R.id.cardorders);
        carde_journeyplan = findViewById(R.id.carde_journeyplan);
        txtjourneyplan_accuracy = findViewById(R.id.txtjorneyplan_accuracy);
        txtplanacuracy_text = findViewById(R.id.txtplanacuracy_text);
        txtjourneyplancount = findViewById(R.id.txtjourneyplancount);
        txtwjpbyyou = findViewById(R.id.txtwjpbyyou);
        chkconnection = new CheckInternetConnection(ctx);
        parsingData = new ParsingData();
        handler = new DatabaseHandler(ctx);

         // Opens the same private preferences file that SetEvents and APICall2 read and write.
         mPrefs = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        Gson gson = new Gson();

        // Reads the user saved as Gson JSON under "MyObject". With no saved user, json is "" and
        // Gson yields null, so this method requires a cached login.
        String json = mPrefs.getString("MyObject", "");
        Log.d(TAG, "json:- loaded");


        obj = gson.fromJson(json, UserDetailsModel.class);
        // The numeric user id is turned into a string because the API tasks take only String
        // parameters.
        userid = String.valueOf(obj.getUserid());
        apitoken = obj.getApitoken();
        Log.d("dashboarddata",userid);

    }

    /**
     * Shown when the system reports that a rationale is due for the notification permission. "Open
     * Settings" sends the user to this app's details page and "Cancel" just closes the dialog.
     */
    void showPermissionExplanationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Permission Required");
        builder.setMessage("This permission is needed to send notifications. Please grant the permission in app settings.");
        builder.setPositiveButton("Open Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Open app settings to enable the permission
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Settings is started as a new task so that it opens apart from this activity's
                // stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A "package:" URI built from this app's package name makes the settings screen
                // show this app.
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    /**
     * Runs on the worker thread started by the update button. It enqueues the download, then
     * loops, checking connectivity and the download status on each pass. On success it hands the
     * install intent to the UI thread; on failure or lost connection it closes the loader and
     * returns.
     */
    public void download_install_apk(String url) {

        dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Keeps the system notification visible while the download runs and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.allowScanningByMediaScanner();
        // Saves into the public Downloads folder under the URL's last path segment; for example, a
        // URL ending in app-release.apk is saved as Downloads/app-release.apk.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/" + uri.getLastPathSegment());
        // Wi-Fi and mobile data are both allowed, so the download is not held back waiting for
        // Wi-Fi.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);

        // The returned id ties every later status check and the final content URI to this request.
        downloadid = dm.enqueue(request);
        String mimeString = dm.getMimeTypeForDownloadedFile(downloadid);
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + uri.getLastPathSegment());
        Uri path = FileProvider.getUriForFile(ctx, ctx.getApplicationContext().getPackageName() + ".provider", file);

        int status = 0;


                // The loop exits through a return on failure or lost connection, or by the while
                // condition once the status is successful.
                do {

                    if (chkconnection.CheckInternetConnection()) {
                    // The status is compared against DownloadManager's STATUS_FAILED and
                    // STATUS_SUCCESSFUL constants; any other status leads to another pass.
                    status = SplashScreen.getDownloadStatus(dm, downloadid);
                    Boolean exists = file.exists();

                    Log.d("pathstoredfile123", "" + status);


                    // A failed download ends the method at once after the loader is closed; no
                    // retry is made.
                    if (status == DownloadManager.STATUS_FAILED) {
                        if (di != null && di.isShowing()) {
                            di.dismiss();
                        }
                        return;
                    }

                    if (status == DownloadManager.STATUS_SUCCESSFUL) {

                        // The install step runs on the UI thread because it dismisses a dialog,
                        // starts an activity and hides a view.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (di != null && di.isShowing()) {
                                    di.dismiss();
                                }

                                Log.d("pathstoredfile123", "123" + file.getPath());
                                Uri data = Uri.parse("package:com.torlalin.salespark");

                                final Intent intent = new Intent(Intent.ACTION_VIEW);

                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                // From API 24 the installer gets a content URI from
                                // DownloadManager together with the APK MIME type and read
                                // permission, so that the package installer can open the file.
                                if (Build.VERSION.SDK_INT >= 24) {
                                    final Uri apkURI = dm.getUriForDownloadedFile(downloadid);
                                    Log.d("APK_URL", "" + apkURI);
                                    intent.setDataAndType(apkURI, "application/vnd.android.package-archive");
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                }

                                ctx.startActivity(intent);


                                // Hides the banner and clears "is_update_available" so that
                                // SetEvents does not show the banner again on the next launch.
                                updateView.setVisibility(View.GONE);
                                SharedPreferences.Editor editor = mPrefs.edit();
                                editor.putBoolean("is_update_available", false);
                                editor.apply();
                            }
                        });
                    }
                }else{

                        if (di != null && di.isShowing()) {
                            di.dismiss();
                        }
                        runOnUiThread(() -> Toast.makeText(ctx, "Problem Downloading new version", Toast.LENGTH_SHORT).show());
                        return;
                    }
                } while (status != DownloadManager.STATUS_SUCCESSFUL);
    }


    /**
     * Shows the update banner from stored flags, wires the click handlers of every card, and on
     * Android 13 and above checks the notification permission. It needs allocatememory to have
     * run, because it reads mPrefs and uses the bound views.
     */
    private void SetEvents() {

        // Both values are read from preferences here; the download URL is used later when the
        // update button is tapped.
        old_version_detected = mPrefs.getBoolean("is_update_available", false);
        app_download_url = mPrefs.getString("app_download_url", "");

        if(old_version_detected){

            updateView.setVisibility(View.VISIBLE);

        }


        //update App
        appUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The non-cancelable loader is kept in the field di so that download_install_apk
                // can close it from any of its exit paths.
                di = new Dialog(Dashboard.this);
                di.requestWindowFeature(Window.FEATURE_NO_TITLE);
                di.setCancelable(false);
                di.setContentView(R.layout.dialog);
                di.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                di.show();

                // The polling loop runs on its own thread so that the UI thread stays free while
                // the APK downloads.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        download_install_apk(app_download_url);
                    }
                });
                thread.start();

            }
        });

        // When the training app is installed, shows a loader and after 2000 ms starts that app's
        // main activity with "from" set to "se_apps". Otherwise isAppInstalled shows its own toast
        // and nothing else happens.
        progressCard.setOnClickListener(view -> {

            if(isAppInstalled("com.alankarpub.skillsales")) {

                dialog = new Dialog(ctx);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialog);
                // The flag is cleared so that this loader does not keep the screen able to lock
                // while it is on.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

                // Delay the execution of the code after 2 seconds (2000 milliseconds)
                new Handler(Looper.getMainLooper()).postDelayed(() -> {

                    Intent mIntent = new Intent(Intent.ACTION_MAIN);
                    mIntent.setComponent(new ComponentName("com.alankarpub.skillsales", "com.alankarpub.skillsales.MainActivity"));
                    mIntent.putExtra("from", "se_apps");
                    ctx.startActivity(mIntent);
                    dialog.dismiss();

                }, 2000);
            }
        });

        //Business Target
        businessTarget.setOnClickListener(view -> {
            // The business target card opens the report list with no extras.
            startActivity(new Intent(Dashboard.this, BizReportList.class));
        });


        //Copies report
        copiesTarget.setOnClickListener(view -> {
            // The copies card fetches a report link with the cached user credentials; APICall3
            // opens it or shows the server message.
            new APICall3().execute(userid, apitoken);
        });

        Log.d(TAG,"onCreate_notifications NOTIFY ");
        // The runtime notification permission exists only from Android 13. Granted leads only to a
        // log; a due rationale leads to the settings dialog; otherwise the system prompt is shown
        // with PERMISSION_REQUEST_CODE.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU){

            if (ContextCompat.checkSelfPermission(Dashboard.this, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG,"allocatememory_notiification GRANTED");

            }else if (ActivityCompat.shouldShowRequestPermissionRationale(Dashboard.this, Manifest.permission.POST_NOTIFICATIONS)) {
                Log.d(TAG,"allocatememory_notiification DENIED");

                showPermissionExplanationDialog();
            }else {

                ActivityCompat.requestPermissions(Dashboard.this, new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, PERMISSION_REQUEST_CODE);
                Log.d(TAG, "allocatememory_notiification ELSE");
            }
        }



        relstartmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu dialog is given the "dashboard" tag held in the dashboard field.
                Main_Menu m = new Main_Menu(ctx, R.style.CustomAlertDialog,dashboard);
                m.show();
            }
        });

        imgprofilefromdashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile screen opens only when online; offline taps are silently ignored.
                if (chkconnection.CheckInternetConnection()) {
                    Intent intent = new Intent(ctx, UserProfile.class);
                    startActivity(intent);
                }
            }
        });
        // Each count card opens CountActivityList with its own count_type. The text check compares
        // the string that APICall last set, so a card showing "0" gives a toast, and an offline
        // tap does nothing.
        cardcollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The collection card tests the collection target text, not the receipts or
                // achievement text.
                if (!txtcollectiontarget.getText().toString().equals("0")) {
                    if (chkconnection.CheckInternetConnection()) {
                        counttype = "Collection";
                        Intent countlist = new Intent(ctx, CountActivityList.class);
                        countlist.putExtra("count_type", counttype);
                        startActivity(countlist);
                    }
                }else {
                    Toast.makeText(ctx, "There are no activities", Toast.LENGTH_SHORT).show();
                }
            }
        });
        cardtotalparties.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The total parties card tests the "live with" count.
                if (!txtlivedwith.getText().toString().equals("0")) {
                    if (chkconnection.CheckInternetConnection()) {
                        counttype = "Live";
                        Intent countlist = new Intent(ctx, CountActivityList.class);
                        countlist.putExtra("count_type", counttype);
                        startActivity(countlist);
                    }
                }else {
                    Toast.makeText(ctx, "There are no activities", Toast.LENGTH_SHORT).show();
                }
            }
        });
        cardorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The orders card tests txtorders, which APICall fills with the remaining order
                // amount prefixed by the rupee sign, so it only equals "0" while the layout's own
                // text is "0".
                if (!txtorders.getText().toString().equals("0")) {
                    if (chkconnection.CheckInternetConnection()) {
                        counttype = "Order";
                        Intent countlist = new Intent(ctx, CountActivityList.class);
                        countlist.putExtra("count_type", counttype);
                        startActivity(countlist);
                    }
                }else {
                    Toast.makeText(ctx, "There are no activities", Toast.LENGTH_SHORT).show();
                }
            }
        });

        cardvisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!txtvisited.getText().toString().equals("0")) {
                    if (chkconnection.CheckInternetConnection()) {
                        counttype = "Visit";
                        Intent countlist = new Intent(ctx, CountActivityList.class);
                        countlist.putExtra("count_type", counttype);
                        startActivity(countlist);
                    }
                }else {
                    Toast.makeText(ctx, "There are no activities", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Unlike the other cards, this one checks connectivity first, so an offline tap gives no
        // toast even when the count is "0".
        carde_journeyplan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkconnection.CheckInternetConnection()) {
                    if (!txtwjpbyyou.getText().toString().equals("0")) {
                        counttype = "Journey";
                        Intent countlist = new Intent(ctx, CountActivityList.class);
                        countlist.putExtra("count_type", counttype);
                        startActivity(countlist);
                    }else {
                        Toast.makeText(ctx, "There are no activities", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Returns true when the package manager can resolve the package. A missing package raises
     * NameNotFoundException, which shows a toast and returns false, so callers do not need to warn
     * the user themselves.
     */
    public boolean isAppInstalled(String packageName) {

        Log.d("PackageCheck", "Checking package: " + packageName);

        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            Log.d("PackageCheck", "Package is installed");
            return  true;

        } catch (PackageManager.NameNotFoundException e) {

            Toast.makeText(getApplicationContext(), "Skillsales app is not installed", Toast.LENGTH_SHORT).show();
            Log.d("PackageCheck", "isAppInstalled: "+e);

            return  false;

        }
    }




    /**
     * Only the notification request code is handled. A grant is only logged, and a denial or an
     * empty result array (the request was cancelled) is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, you can now send notifications
                Log.e("TAG", "User accepted the notifications after permission request!");
            }


        }

    }



    // Loads the training progress
    class APICall2 extends AsyncTask<String, String, String> {
        /**
         * Loader for this task only; it is nulled once dismissed.
         */
        Dialog dialog;
        String result;

        public APICall2() {
            result = "";
        }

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
        protected String doInBackground(String... strings) {
            try {
                result = parsingData.GetTrainingProgress(strings[0], strings[1]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("ResultProgressApi", "APICall: " + result + " 123");
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    linstartdash.setVisibility(View.VISIBLE);
                }
            } catch (Exception ignored) {

            } finally {
                dialog = null;
            }
            JSONObject jobj = null;
            String success = "";
            String message = "";
            String data = "";
            try {

                jobj = new JSONObject(result);
                success = jobj.getString("success");
                message = jobj.getString("message");
                data = jobj.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // "success" is compared as the string "1". "data" is itself a JSON object, so its
            // string form is parsed again.
            if(success.equals("1")) {
                try {
                    JSONObject root = new JSONObject(data);
                    progress = root.getString("training_progress");
                    Log.d(TAG, "onPostExecute_progress " + progress);

                    // The percentage is shown, put on the bar and cached as an int; for example,
                    // "75" shows as "75%" with the bar at 75.
                    trainigProgress.setText(progress+"%");
                    progressBar.setProgress(Integer.parseInt(progress));
                    mPrefs.edit().putInt("training_progress",Integer.parseInt(progress)).apply();

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("error123",""+e);
                }
            }else{
                // Any response other than success "1" hides the training card altogether.
                progressCard.setVisibility(View.GONE);
            }
        }
    }

    private class APICall extends AsyncTask<String, String, String> {
        /**
         * Loader for this task; it is separate from the one APICall2 shows.
         */
        Dialog dialog;
        String result;

        public APICall() {
            result = "";
        }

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
        protected String doInBackground(String... strings) {
            try {
                result = parsingData.DashboardApiCall(strings[0], strings[1]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("ResultDashboardapi", "APICall: " + result + " 123");
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    linstartdash.setVisibility(View.VISIBLE);
                }
            } catch (Exception ignored) {

            } finally {
                dialog = null;
            }
            JSONObject jobj = null;
            String success = "";
            String message = "";
            String data = "";
            try {

                jobj = new JSONObject(result);
                success = jobj.getString("success");
                message = jobj.getString("message");
                data = jobj.getString("data");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(success.equals("1"))
                try {

                    JSONObject root = new JSONObject(data);
                    // Every section below lives under "countinfo" inside "data".
                    JSONObject root1 = root.getJSONObject("countinfo");
                    countdetail = new CountInfoModel();
                    String no_of_schools, live_with, accuracy, eligibility;

                    //Total_parties
                    JSONObject jobj1 = root1.getJSONObject("total_parties");
                    no_of_schools = jobj1.getString("no_of_schools");
                    live_with = jobj1.getString("live_with");
                    accuracy = jobj1.getString("accuracy");
                    eligibility = jobj1.getString("eligibility");

                    countdetail.setNo_of_schools(no_of_schools);
                    countdetail.setLive_with(live_with);
                    countdetail.setTotalparties_accuracy(accuracy);
                    countdetail.setTotalparties_eligibility(eligibility);

                    // Each section colours its value and label the same way: "Bonus" green,
                    // "Penalty" red, and any other value the accent colour.
                    if (eligibility.equals("Bonus")) {
                        txttotalparties_accuracy.setTextColor(getResources().getColor(R.color.green));
                        txtaccuracy_text.setTextColor(getResources().getColor(R.color.green));
                    } else if (eligibility.equals("Penalty")) {
                        txttotalparties_accuracy.setTextColor(getResources().getColor(R.color.red));
                        txtaccuracy_text.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        txttotalparties_accuracy.setTextColor(getResources().getColor(R.color.colorAccent));
                        txtaccuracy_text.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    txttotalparties_accuracy.setText( accuracy+ "%");
                    txtlivedwith.setText(live_with);
                    txttotalparties_noofschool.setText(no_of_schools);

                    //Journeyplan
                    JSONObject jobj12 = root1.getJSONObject("journey_plan");

                    // eligibility is reused. The Market_Stats and your_target blocks below do not
                    // assign it, so the colouring further down still uses the journey plan value.
                    String count="",wjpbyyou="";
                    count = jobj12.getString("count");
                    wjpbyyou = jobj12.getString("wjp_By_you");
                    accuracy = jobj12.getString("accuracy");
                    eligibility = jobj12.getString("eligibility");

                   WJPCount = root1.getString("wjp_count");

                    Log.d(TAG, " WJPCount "+WJPCount);

                    countdetail.setjourneyPlanAccuracy(accuracy);

                    countdetail.setjourneyPlanCount(count);
                    countdetail.setjourneyPlanAddedByYou(wjpbyyou);
                    countdetail.setjourneyPlanEligibility(eligibility);

                    Log.d(TAG, " WJPCount_test "+countdetail.getjourneyPlanEligibility());
                    Log.d(TAG, " WJPCount_test "+countdetail.getjourneyPlanAccuracy());
                    Log.d(TAG, " WJPCount_test "+countdetail.getWjp_by_you());
                    Log.d(TAG, " WJPCount_test "+countdetail.getjourneyPlanCount());

                    //Market_Stats
                    JSONObject jobmarket = root1.getJSONObject("Market_Stats");


                     // These keys contain spaces and "(10%)" and have to match the server's text
                     // exactly; the values are shown with a "%" suffix.
                     String total_biz_target = jobmarket.getString("Total Business Target(10%)");
                     String total_biz_target_achived = jobmarket.getString("Total Biz Target Achieved(10%)");

                    achived_business_target.setText(total_biz_target_achived+"%");
                    total_business_target.setText(total_biz_target+"%");


                    //Your Target

                    JSONObject jobme = root1.getJSONObject("your_target");


                    // Copy figures from "your_target" are shown as raw strings with no suffix.
                    String achivedCopies = jobme.getString("Total Biz Target Achieved");
                    String totalMarketCopies = jobme.getString("Total Market");

                    String totalBuisnessCopies = jobme.getString("Total Business Target");


                    txt_achived_copies.setText(achivedCopies);
                    txt_business_target_copies.setText(totalBuisnessCopies);
                    txt_total_market_copies.setText(totalMarketCopies);

                    // This colours the journey plan accuracy with the journey plan eligibility
                    // read above.
                    if (eligibility.equals("Bonus")) {
                        txtjourneyplan_accuracy.setTextColor(getResources().getColor(R.color.green));
                        txtplanacuracy_text.setTextColor(getResources().getColor(R.color.green));
                    } else if (eligibility.equals("Penalty")) {
                        txtjourneyplan_accuracy.setTextColor(getResources().getColor(R.color.red));
                        txtplanacuracy_text.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        txtjourneyplan_accuracy.setTextColor(getResources().getColor(R.color.colorAccent));
                        txtplanacuracy_text.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    txtjourneyplan_accuracy.setText(accuracy+"%");
                    txtjourneyplancount.setText(count);
                    txtwjpbyyou.setText(wjpbyyou);

                    //Visits
                    JSONObject jobj2 = root1.getJSONObject("visits");
                    String visittarget, visited, remaining;
                    // Visit target, visited and remaining are shown as sent; the remaining count
                    // gets the eligibility colour.
                    visittarget = jobj2.getString("target");
                    visited = jobj2.getString("visited");
                    remaining = jobj2.getString("remaining");
                    eligibility = jobj2.getString("eligibility");
                    countdetail.setStar_visit_target(visittarget);
                    countdetail.setVisited(visited);
                    countdetail.setRemaining(remaining);
                    countdetail.setVisits_eligibility(eligibility);

                    if (eligibility.equals("Bonus")) {
                        txtremaining.setTextColor(getResources().getColor(R.color.green));
                        txtremaining_text.setTextColor(getResources().getColor(R.color.green));
                    } else if (eligibility.equals("Penalty")) {
                        txtremaining.setTextColor(getResources().getColor(R.color.red));
                        txtremaining_text.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        txtremaining.setTextColor(getResources().getColor(R.color.colorAccent));
                        txtremaining_text.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    txtremaining.setText(remaining);
                    txtvisited.setText(visited);
                    txtvisit_target.setText(visittarget);

                    //collection
                    JSONObject jobj3 = root1.getJSONObject("collection");
                    // The server spells these keys "totol_receipts" and "achivement", so the
                    // lookups must keep those spellings.
                    String target, achievement,totol_receipts;
                    target = jobj3.getString("target");
                    totol_receipts=jobj3.getString("totol_receipts");
                    achievement = jobj3.getString("achivement");
                    eligibility = jobj3.getString("eligibility");
                    countdetail.setCollection_target(target);
                    countdetail.setTotalparties_accuracy(totol_receipts);
                    countdetail.setAchievement(achievement);
                    countdetail.setCollection_eligibility(eligibility);

                    if (eligibility.equals("Bonus")) {
                        txtachievement.setTextColor(getResources().getColor(R.color.green));
                        txtachievement_text.setTextColor(getResources().getColor(R.color.green));
                    } else if (eligibility.equals("Penalty")) {
                        txtachievement.setTextColor(getResources().getColor(R.color.red));
                        txtachievement_text.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        txtachievement.setTextColor(getResources().getColor(R.color.colorAccent));
                        txtachievement_text.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                    txtcollectiontarget.setText(target);
                    txtreceiptamount.setText(totol_receipts);
                    txtachievement.setText(achievement + "%");


                    // Kilometres driven is stored in the model and copied to its text view after
                    // the order block.
                    countdetail.setKms_driven(root1.getString("kms_driven"));

                    //order
                    JSONObject jobj4 = root1.getJSONObject("order");
                    String target_order, order_eligibility, amount;
                    // The order block provides the target and the amount ordered, both as strings
                    // that are later parsed as integers.
                    target_order = jobj4.getString("target");
                    order_eligibility = jobj4.getString("eligibility");
                    jobj4.getString("orders");
                    amount = jobj4.getString("order_amount");
                    countdetail.setOrders(jobj4.getString("orders"));
                    Log.d("order_count",amount+" "+countdetail.getOrders());

                    //working_zone_id
                    String working_zone_id= String.valueOf(root1.getString("working_zone_id"));
                    workingzoneid=working_zone_id;
                    workingzone=root1.getString("working_zone_name");

                    // The "false" default is overwritten by the server value on the next line; if
                    // that key is missing, the JSON exception ends the parse first.
                    String attendance = "false";
                    String profilepic = root1.getString("profile_pic");
                    attendance = root1.getString("attandance");
                    String close_day = root1.getString("close_day");

                    Log.d("attendance123",attendance+" "+close_day);

                    // parsedate also sets Currentday, which has to happen before the user can tap
                    // the start-day card.
                    String currentdate = root1.getString("date");
                    Log.d(TAG, "currentdate " + currentdate);
                    String afterparsingcurentdate = parsedate(currentdate);

                    Log.d(TAG, "afterParsingcurentdate" + afterparsingcurentdate);
                    txtcurrentdate.setText(afterparsingcurentdate);
                    Log.d("dashboard data",""+root1.getString("orders"));

                    Log.d(TAG, "onPostExecute_amount " + countdetail.getAmount());
                    Log.d(TAG, "onPostExecute_amount " + countdetail.getOrders());



                    // Remaining order value is target minus amount; for example, target "50000"
                    // and amount "32000" give 18000, shown as "₹18000".
                    int remaining_count  =  Integer.parseInt(target_order) - Integer.parseInt(amount); //Remaining_count

                    Log.d("remaining_count",""+amount);
                    // ==== Remaining Amount ========
                    txtorders.setText("\u20B9"+remaining_count);

                    // "Penalty" shows red and "Bonus" shows green; any other value leaves the
                    // current colour unchanged.
                    if (order_eligibility.equals("Penalty")){
                        txtorders.setTextColor(Color.RED);
                        txtRemainingLabel.setTextColor(Color.RED);

                    }else if(order_eligibility.equals("Bonus")){
                        txtorders.setTextColor(Color.GREEN);
                        txtRemainingLabel.setTextColor(Color.GREEN);
                    }


                    txtOrderTotalAmt.setText(""+countdetail.getAmount());

                    //Kmsdriven
                    txtkmsdriven.setText(countdetail.getKms_driven());



                    // This sets the order total again with the rupee sign, replacing the text set
                    // just above.
                    txtOrderTotalAmt.setText("\u20B9"+amount);
                    txtTarget.setText("\u20B9"+target_order);
                    // The picture URL is loaded into the avatar and also passed to the database
                    // handler in a model carrying only that URL.
                    Picasso.with(ctx).load(profilepic).into(imgprofilefromdashboard);
                    UserDetailsModel model=new UserDetailsModel();
                    model.setProfilepic(profilepic);
                    handler.updateurl(model);
                    // With no attendance yet, a tap on the start-day card checks, in order: Sunday
                    // gives a toast; offline does nothing; training below 100 asks whether to
                    // proceed or finish training; otherwise StartDays opens directly.
                    if (attendance.equals("false")) {
                        cardstartday.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.d(TAG, " StartDays:- ");

                                if(Currentday==0){
                                    Toast.makeText(ctx, "You can not Work on Sundays.", Toast.LENGTH_SHORT).show();
                                }else{
                                    if (chkconnection.CheckInternetConnection()) {

                                        // The training prompt appears only if APICall2 has already
                                        // stored a progress value; a null value skips it.
                                        if(progress!=null && Integer.parseInt(progress)<100) {
                                            View view = LayoutInflater.from(Dashboard.this).inflate(R.layout.start_day_alert, null);
                                            AlertDialog.Builder builder = new AlertDialog.Builder(Dashboard.this);
                                            builder.setView(view);
                                            Button proceedButton = view.findViewById(R.id.dialog_proceed);
                                            Button completeTrainingButton = view.findViewById(R.id.dialog_complete_training);
                                            TextView description = view.findViewById(R.id.dialog_desc);
                                            description.setText("Complete your Training First. And then you can start your Work.");
                                            AlertDialog dialog = builder.create();
                                            dialog.show();
                                            proceedButton.setOnClickListener(view1 -> {
                                                Intent intent = new Intent(Dashboard.this, StartDays.class);
                                                // Zone extras are added only when both zone values
                                                // are something other than "false"; otherwise
                                                // StartDays starts without them.
                                                if (!"false".equals(workingzoneid) && !"false".equals(workingzone)) {
                                                    intent.putExtra("locationid", workingzoneid);
                                                    intent.putExtra("screenname","startdaydashboard");
                                                    intent.putExtra("location",workingzone);
                                                }
                                                startActivity(intent);
                                                dialog.dismiss();
                                            });
                                            completeTrainingButton.setOnClickListener(view1 -> {
                                                // "Complete training" opens the training app only
                                                // when it is installed; the alert closes either way.
                                                if(isAppInstalled("com.alankarpub.skillsales")){
                                                    Intent mIntent = new Intent(Intent.ACTION_MAIN);
                                                    mIntent.setComponent(new ComponentName("com.alankarpub.skillsales", "com.alankarpub.skillsales.MainActivity"));
                                                    mIntent.putExtra("from", "se_apps");
                                                    startActivity(mIntent);
                                                }
                                                dialog.dismiss();
                                            });
                                        }else{
                                            Intent intent = new Intent(ctx, StartDays.class);
                                            if (!"false".equals(workingzoneid) && !"false".equals(workingzone)) {
                                                intent.putExtra("locationid", workingzoneid);
                                                intent.putExtra("screenname","startdaydashboard");
                                                intent.putExtra("location",workingzone);
                                            }
                                            startActivity(intent);
                                        }

                                    }
                                }

                            }
                        });
                    } else {
                        // With attendance marked but the day not closed, the close-day screen
                        // opens right away when online, without waiting for a tap.
                        if(close_day.equals("false")) {
                            if (chkconnection.CheckInternetConnection()) {
                                Intent intent = new Intent(ctx, Dashboard_CloseDay.class);
                                startActivity(intent);
                            }
                        }
                        else{
                            Log.d("inthe67","dashboarddayclose");
                            // A closed day greys the card, relabels it, and sets a click handler
                            // that only shows a Sunday or "already marked" toast.
                            cardstartday.setCardBackgroundColor(getResources().getColor(R.color.grey));
                            txtstartday.setText("Day Closed");
                            // The reader's name is shown only when "read_status" is "1"; otherwise
                            // the line is hidden.
                            if (root1.getString("read_status").equals("1")){
                                txtendday_readby.setVisibility(View.VISIBLE);
                                String readBy = root1.getString("read_by");
                                txtendday_readby.setText("Read By: "+readBy);
                            }else{
                                txtendday_readby.setVisibility(View.GONE);
                            }
                            txtcurrentdate.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                            imgstartarrow.setColorFilter(getResources().getColor(R.color.colorPrimaryDark));
                            cardstartday.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    if(Currentday==0){
                                        Toast.makeText(ctx, "You can not Work on Sundays.", Toast.LENGTH_SHORT).show();
                                    }else{
                                        Toast.makeText(ctx, "Attendance already marked for today ", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("error123",""+e);
                }
        }

        /**
         * Turns "yyyy-MM-dd HH:mm:ss" into "dd MMM,yyyy, hh:mm a", a 12-hour clock with AM/PM,
         * using the default locale and time zone. It also sets Currentday from Date.getDay, which
         * runs from 0 for Sunday to 6 for Saturday.
         */
        public String parsedate(String datevalue) {
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat format2 = new SimpleDateFormat("dd MMM,yyyy, hh:mm a");
            Date date = null;
            String str = null;
            try {
                date = format1.parse(datevalue);
                str = format2.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Currentday = date.getDay();
            Log.d("currentday",""+Currentday);
            return str;
        }
    }


    private class APICall3 extends AsyncTask<String, String, String> {

        String result;
        /**
         * Loader for the copies report request.
         */
        Dialog dialog;
        public APICall3() {result = "";}

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is built on the activity itself because a loader needs an activity
            // context to show its window.
            dialog = new Dialog(Dashboard.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // A failed call leaves result as "", so the parse fails and nothing opens.
                result = parsingData.SubmittedCopiesReports(strings[0],strings[1]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("SubmittedCopiesReports", "APICall: "+result+" 123");
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            JSONObject jobj = null;
            // This endpoint's "success" is read as an int, unlike the string compare in the other
            // two tasks.
            int success = 0;
            String msg = "";
            String url = "";

            try {
                jobj = new JSONObject(result);
                success = jobj.getInt("success");
                msg = jobj.getString("message");
                url = jobj.getString("url");
                Log.d(TAG, "onPostExecute: DATA - "+url);
                if(success == 1) {

                    // The report URL is encoded and passed as a query parameter to an online
                    // document viewer, which the system opens with ACTION_VIEW.
                    String encodedurl = "https://docs.google.com/viewer?url="+ Uri.encode(url);
                    Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(encodedurl));
                    startActivity(intent);

                }else{
                    // Any success value other than 1 shows the server's message as a toast.
                    Toast.makeText(Dashboard.this, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {

                e.printStackTrace();
            }
        }

        /**
         * Converts a "yyyy-MM-dd" string into "dd MMM ,yyyy" with the default locale.
         */
        public String parsedate(String datevalue) {
            SimpleDateFormat date1 = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat date2 = new SimpleDateFormat("dd MMM ,yyyy");
            Date date = null;
            String str = null;
            try {
                date = date1.parse(datevalue);
                str = date2.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return str;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity closes this activity and every activity below it with the same affinity
        // in the task, so Back leaves the app instead of returning to an earlier screen.
        finishAffinity();
        finish();
    }
}

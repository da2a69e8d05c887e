/*
 * Shows the end-of-day dashboard for the signed-in user and leads into the close-day flow.
 * onCreate loads the stored user and helpers, then starts two background requests: APICall fills
 * the count cards and stores the zone and WJP values, and APICall2 stores the training percentage
 * in progress. When the close-day card is tapped, progress is checked first. APICall1 then shows a
 * work summary, which branches to a delay dialog, a work-not-complete dialog, or straight to
 * CloseDay with is_half_day set to "0" or "1". Because those later steps read fields that the
 * earlier responses fill, they see null until those requests succeed. A preference flag can also
 * show an update banner, which downloads and opens a new APK on a worker thread.
 */
package com.torlalin.salespark.Activity;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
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
import androidx.constraintlayout.widget.ConstraintLayout;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Except for download_install_apk, every callback here runs on the main thread: onCreate, the
 * click listeners, the Handler callback and each AsyncTask's onPreExecute/onPostExecute.
 */
public class Dashboard_CloseDay extends AppCompatActivity{
    public static final String TAG = Dashboard_CloseDay.class.getSimpleName();
    String[] splittime;
    TextView achived_business_target,total_business_target;
    AlarmManager manager;
    /**
     * Text views that analyzelogs writes from the countinfo sections. Until a successful response
     * arrives, they show whatever the layout defines.
     */
    TextView txtkmsdriven2,txt_total_market_copies,txt_business_target_copies,
            txttotalparties_noofschool,txttotalparties_accuracy,txtlivedwith,txtremaining,txtwjpbyyou2,txtorders2,
            txtvisited,txtvisit_target,txtachievement,txtcollectiontarget,txtreceiptamount,txtachievement_text,txtremaining_text,txtaccuracy_text,
            txtplanacuracy_text2,txtjorneyplan_accuracy2,txtjourneyplancount2,txtTarget,text_order_amount;
    LinearLayout linclosedash;
    ImageView imgdashboardclosemenu;
    CheckInternetConnection chkconnection;
    TextView txtstartdayreadby;
    UserDetailsModel obj;
    /**
     * Both values come from the stored UserDetailsModel in allocatememory. They are passed as the
     * two params of every AsyncTask here, in the order userid, apitoken.
     */
    String userid,apitoken;
    /**
     * The field initializer runs as the activity is built, so ctx is this activity instance. It is
     * used as the context for dialogs, intents and toasts.
     */
    Context ctx = this;
    /**
     * text is passed to Main_Menu as "dashboard". counttype is set just before each card tap and
     * sent to CountActivityList as the "count_type" extra.
     */
    String text = "dashboard",attendance,counttype="";
    RelativeLayout  relclosemenu;
    TextView txtcurrentdateclose;
    CircleImageView imgprofilefromdashboardclose;
    TextView txtWorkingHours,txt_achived_copies;
    TextView trainigProgress,txtRemainingLabel;
    ProgressBar progressBar;
    CardView progressCard,copiesTarget,businessTarget,cardcollection,cardvisit,cardtotalparties,cardorder,cardejourneyplan2,cardcloseday;
    /**
     * progress holds the training percentage as a string and is set only by a successful APICall2.
     * WJPCount is set by analyzelogs and forwarded to CloseDay as "wjp_count". Both stay null if
     * their request fails.
     */
    String progress,WJPCount ;
    /**
     * True when the activity is launched with the "from_start_day" extra. In that case the
     * add-WJP-entries prompt is shown on creation.
     */
    Boolean isFromStartDay=false;
    /**
     * The same file name is used as a literal in allocatememory, so both reads see the same stored
     * values.
     */
    private static final String PREF_NAME = "SaleSparkApp";
    /**
     * Shared by the progress-card loading dialog and the two close-day dialogs. Each of them
     * overwrites this reference when it opens.
     */
    Dialog dialog;
    SharedPreferences mPrefs;
    CountInfoModel countdetail;
    SharedPreferences.Editor preffordashboard;
    DatabaseHandler handler;
    ParsingData parsingData;
    DownloadManager dm;
    /**
     * The id returned by DownloadManager.enqueue. It is used to poll the download status and to
     * get the downloaded file's content URI.
     */
    Long downloadid;
    /**
     * Loading dialog shown while the APK downloads. It is dismissed on failure, on success and
     * when connectivity is lost.
     */
    Dialog di;
    LinearLayout updateView;
    Button appUpdate;
    boolean old_version_detected;
    /**
     * workingzoneid and workingzonename are filled by analyzelogs and sent to CloseDay as extras
     * on both the full-day and half-day paths.
     */
    String app_download_url,workingzoneid,workingzonename;
    Button addWjpEntriesButtonAddEntries, addWjpEntriesButtonCloseDialog;
    TextView addWjpEntriesTextViewMsg,addWjpEntriesTextViewWarning;

    /**
     * allocatememory must run before DashboardApicall and SetEvents, because both use
     * chkconnection, userid, apitoken, mPrefs and the bound views. The start-day prompt above
     * needs only this activity, so it can be built earlier.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_close_day);
        // A launch without this extra defaults to false, so the prompt is skipped.
        isFromStartDay = getIntent().getBooleanExtra("from_start_day", false);
        if (isFromStartDay) {
            Dialog addWjpEntriesDialog = new Dialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.add_wjp_entries_dialog, null);
            addWjpEntriesDialog.setContentView(view);
            addWjpEntriesDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Tapping outside does not close the prompt, so the user has to choose one of its
            // buttons or press back.
            addWjpEntriesDialog.setCanceledOnTouchOutside(false);
            addWjpEntriesButtonCloseDialog = view.findViewById(R.id.add_wjp_entries_dialog_button_close);
            addWjpEntriesButtonAddEntries = view.findViewById(R.id.add_wjp_entries_dialog_button_add_entries);
            addWjpEntriesTextViewMsg = view.findViewById(R.id.add_wjp_entries_dialog_textview_msg);
            addWjpEntriesTextViewWarning = view.findViewById(R.id.add_wjp_entries_dialog_warning);
            // Html.fromHtml is used so that the <br> tags in these strings render as line breaks.
            addWjpEntriesTextViewMsg.setText(Html.fromHtml("Add WJP Entries <br> for Your Tomorrow Work!"));
            addWjpEntriesTextViewWarning.setText(Html.fromHtml("If You Do Not Add, It Will Disable \"Start Day\" <br> For You On The Next Day"));
            addWjpEntriesButtonCloseDialog.setOnClickListener(v -> addWjpEntriesDialog.dismiss());
            // The prompt is dismissed before DailyJourneyPlanActivity starts. This activity stays
            // underneath, so returning from the plan screen lands back here.
            addWjpEntriesButtonAddEntries.setOnClickListener(v -> {
                addWjpEntriesDialog.dismiss();
                startActivity(new Intent(this, DailyJourneyPlanActivity.class));
            });
            addWjpEntriesDialog.show();
        }
        allocatememory();
        DashboardApicall();

        SetEvents();

    }

    /**
     * Nothing is requested when the device is offline. linclosedash is then never made visible by
     * APICall, and progress stays null.
     */
    private void DashboardApicall() {
        if (chkconnection.CheckInternetConnection()) {
            Log.d(TAG, " userid " + userid);

            // AsyncTask.execute uses the default serial executor, so the training-progress network
            // call runs after the dashboard call finishes. Each task shows and dismisses its own
            // loading dialog.
            new APICall().execute(userid, apitoken);
            new Dashboard_CloseDay.APICall2().execute(userid, apitoken);
        }
    }

    /**
     * Wires every click listener on the screen and decides whether to show the update banner. It
     * relies on allocatememory having bound the views and loaded mPrefs.
     */
    private void SetEvents() {

        // A missing "is_update_available" key reads as false, which leaves the banner hidden. The
        // flag is cleared here only after a successful download launches the installer.
        old_version_detected=mPrefs.getBoolean("is_update_available",false);
        app_download_url=mPrefs.getString("app_download_url","");

        if (old_version_detected)
        {
            updateView.setVisibility(View.VISIBLE);
        }

        appUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog cannot be cancelled, so it stays up until download_install_apk
                // dismisses it on success, failure or lost connectivity.
                di = new Dialog(Dashboard_CloseDay.this);
                di.requestWindowFeature(Window.FEATURE_NO_TITLE);
                di.setCancelable(false);
                di.setContentView(R.layout.dialog);
                di.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                di.show();
                // download_install_apk loops until the download finishes. It runs on its own
                // thread so that the UI thread is not blocked while it polls.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        download_install_apk(app_download_url);
                    }
                }).start();
            }
        });

        businessTarget.setOnClickListener(view -> {
            Intent intent = new Intent(this,BizReportList.class);
            startActivity(intent);
        });
        // The copies-target card skips the connectivity check. It goes straight to APICall3, which
        // opens the copies report.
        copiesTarget.setOnClickListener(view -> {
            new APICall3().execute(userid,apitoken);

        });
        cardcloseday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chkconnection.CheckInternetConnection()){
                    // If progress is null because APICall2 has not succeeded, the training check
                    // is skipped and the work-details request starts directly.
                    if (progress != null) {
                        // Any value below 100 shows the training prompt: "75" opens the dialog,
                        // while "100" goes straight to APICall1. parseInt expects a plain integer
                        // string.
                        if (Integer.parseInt(progress) < 100) {
                            final View dialogView = LayoutInflater.from(Dashboard_CloseDay.this).inflate(R.layout.start_day_alert, null);
                            final AlertDialog.Builder builder = new AlertDialog.Builder(Dashboard_CloseDay.this);
                            builder.setView(dialogView);
                            final Button PROCEED = dialogView.findViewById(R.id.dialog_proceed);
                            final Button CompleteTraining = dialogView.findViewById(R.id.dialog_complete_training);
                            final TextView DESC = dialogView.findViewById(R.id.dialog_desc);
                            DESC.setText("Please, Complete your training, First. Then You can Close the Day");

                            final AlertDialog dialog = builder.create();
                            dialog.show();
                            // PROCEED lets the user continue to the work-details step even though
                            // training is incomplete.
                            PROCEED.setOnClickListener(view1 -> {
                                dialog.dismiss();
                                new APICall1().execute(userid, apitoken);
                            });
                            // The dialog is dismissed whether or not the training app opens. When
                            // the app is missing, isAppInstalled has already shown its own toast.
                            CompleteTraining.setOnClickListener(view1 -> {
                                String packageName = "com.alankarpub.skillsales";
                                if (isAppInstalled(packageName)) {
                                    Intent intent = new Intent(Intent.ACTION_MAIN);
                                    // An explicit component is used, so the launch needs both the
                                    // package and the activity class name. The "from" extra tells
                                    // the target app where the launch came from.
                                    intent.setComponent(new ComponentName("com.alankarpub.skillsales","com.alankarpub.skillsales.MainActivity"));
                                    intent.putExtra("from", "se_apps");
                                    startActivity(intent);
                                }
                                dialog.dismiss();

                            });
                        } else
                            new APICall1().execute(userid, apitoken);

                    } else
                        new APICall1().execute(userid, apitoken);

                }
            }
        });
        // When the training app is installed, a non-cancelable loading dialog is shown for 2000 ms
        // before the app opens. When it is not installed, only isAppInstalled's toast appears.
        progressCard.setOnClickListener(view -> {
            String packageName = "com.alankarpub.skillsales";
            if (isAppInstalled(packageName)) {

                dialog = new Dialog(ctx);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialog);
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.show();
                // The callback is posted to the main looper, so starting the activity and
                // dismissing the dialog both happen on the UI thread after the delay.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setComponent(new ComponentName("com.alankarpub.skillsales","com.alankarpub.skillsales.MainActivity"));
                    intent.putExtra("from", "se_apps");
                    ctx.startActivity(intent);
                    dialog.dismiss();
                }, 2000);
            }
        });



        relclosemenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The menu dialog receives the screen identifier "dashboard" through the text
                // field.
                final Main_Menu newxcustomd =new Main_Menu(ctx,R.style.CustomAlertDialog,text);
                newxcustomd.show();
            }
        });

        imgprofilefromdashboardclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile screen opens only when online. An offline tap does nothing and shows
                // no toast.
                if (chkconnection.CheckInternetConnection()) {
                    Intent intent = new Intent(ctx, UserProfile.class);
                    startActivity(intent);
                }


            }
        });

        // The collection, live, order and visit cards share one pattern. If the displayed count
        // text is exactly "0", a toast is shown. Otherwise, when online, CountActivityList opens
        // with the matching count_type. The test reads the text view, so it reflects whatever
        // analyzelogs last wrote, or the layout default.
        cardcollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!txtcollectiontarget.getText().toString().equals("0")) {
                    if (chkconnection.CheckInternetConnection()) {
                        counttype="Collection";
                        Intent intent = new Intent(ctx, CountActivityList.class);
                        intent.putExtra("count_type",counttype);
                        startActivity(intent);
                    }
                }else {
                    Toast.makeText(ctx, "There are no activities", Toast.LENGTH_SHORT).show();
                }

            }
        });
        cardtotalparties.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!txtlivedwith.getText().toString().equals("0")) {
                    if (chkconnection.CheckInternetConnection()) {
                        counttype="Live";
                        Intent intent = new Intent(ctx, CountActivityList.class);
                        intent.putExtra("count_type",counttype);
                        startActivity(intent);
                    }
                }
                else {
                    Toast.makeText(ctx, "There are no activities", Toast.LENGTH_SHORT).show();
                }
            }
        });
        cardorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!txtorders2.getText().toString().equals("0")) {
                    if (chkconnection.CheckInternetConnection()) {
                        counttype="Order";
                        Intent intent = new Intent(ctx, CountActivityList.class);
                        intent.putExtra("count_type",counttype);
                        startActivity(intent);
                    }
                }else {
                    Toast.makeText(ctx, "There are no activities", Toast.LENGTH_SHORT).show();
                }
            }
        });
        cardvisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!txtvisited.getText().toString().equals("0")) {
                    if (chkconnection.CheckInternetConnection()) {
                        counttype="Visit";
                        Intent intent = new Intent(ctx, CountActivityList.class);
                        intent.putExtra("count_type",counttype);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(ctx, "There are no activities", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Unlike the other count cards, this one checks connectivity first. An offline tap
        // therefore does nothing at all, even when the count is "0".
        cardejourneyplan2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chkconnection.CheckInternetConnection()) {
                    if (!txtwjpbyyou2.getText().toString().equals("0")) {
                        counttype="Journey";
                        Intent intent = new Intent(ctx, CountActivityList.class);
                        intent.putExtra("count_type",counttype);
                        startActivity(intent);
                    } else {
                        Toast.makeText(ctx, "There are no activities", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent. That case returns
     * false and also shows a toast, which is why the callers show no message of their own.
     */
    public boolean isAppInstalled(String packageName) {
        Log.d("PackageCheck", "Checking package: " + packageName);
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            Log.d("PackageCheck", "Package is installed");
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(getApplicationContext(), "Skillsales app is not installed", Toast.LENGTH_SHORT).show();
            Log.d("PackageCheck", "isAppInstalled: " + e);
            return false;
        }
    }

    /**
     * Runs on the worker thread started by the update button. It enqueues the download, then
     * repeatedly checks the status until it succeeds, returning early on failure or when
     * connectivity is lost. On success, the installer is opened from the UI thread.
     */
    public void download_install_apk(String url)
    {

        dm = (DownloadManager) this.getSystemService(DOWNLOAD_SERVICE);


        Uri source = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(source);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.allowScanningByMediaScanner();
        // The file is saved in the public Downloads directory under the URL's last path segment.
        // For example, a URL ending in "/app.apk" is stored as Downloads/app.apk.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,"/" + source.getLastPathSegment());

        // Both Wi-Fi and mobile data are allowed, so the download can run on either network.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);

        downloadid = dm.enqueue(request);
        String fileType = dm.getMimeTypeForDownloadedFile(downloadid);

        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/"+source.getLastPathSegment());
        Uri path = FileProvider.getUriForFile(ctx, ctx.getApplicationContext().getPackageName()+".provider", file);
        int downloadstatus = 0;
        // Polls the download until it has completed
        do {
            // Connectivity is rechecked on every pass. Losing it ends the attempt with a toast,
            // and the download left in DownloadManager is not polled again.
            if (chkconnection.CheckInternetConnection()) {
                // The status is compared with the DownloadManager.STATUS_* constants. Any state
                // other than failed or successful, such as pending or running, keeps the loop
                // going.
                downloadstatus = SplashScreen.getDownloadStatus(dm, downloadid);
                Boolean check1=file.exists();
                Log.d("pathstoredfile123",""+downloadstatus);
                if(downloadstatus == DownloadManager.STATUS_FAILED)
                {
                    if (di != null)
                        if (di.isShowing()) {
                            di.dismiss();
                        }
                    return;
                }
                // On success the UI work is posted with runOnUiThread. The loop condition then
                // sees STATUS_SUCCESSFUL and exits, so the installer is launched only once.
                if (downloadstatus == DownloadManager.STATUS_SUCCESSFUL)
                {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (di != null)
                                if (di.isShowing()) {
                                    di.dismiss();
                                }
                            Log.d("pathstoredfile123",""+"123"+file.getPath());
                            Uri packageURI = Uri.parse("package:com.torlalin.salespark");
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            // On API 24 and later, the intent gets DownloadManager's content URI
                            // for the file along with the APK MIME type and a read grant. Below
                            // that level, no data is set on the intent.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Uri apkUri = dm.getUriForDownloadedFile(
                                        downloadid);
                                Log.d("APK_URL", apkUri + "");
                                intent.setDataAndType(apkUri,
                                        "application/vnd.android.package-archive");
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }
                            ctx.startActivity(intent);

                            // After the installer is launched, the banner is hidden and the
                            // preference flag is cleared, so the banner stays hidden on later
                            // launches until the flag is set true again.
                            updateView.setVisibility(View.GONE);
                            SharedPreferences.Editor myEdit=mPrefs.edit();
                            myEdit.putBoolean("is_update_available",false);
                            myEdit.apply();
                        }
                    });


                }

            }else {
                if (di != null)
                    if (di.isShowing()) {
                        di.dismiss();
                    }
                // Toasts must be shown from the UI thread, and this branch runs on the download
                // thread.
                runOnUiThread(() -> Toast.makeText(ctx, "Problem Downloading new version", Toast.LENGTH_SHORT).show());
                return;
            }
        }while (downloadstatus != DownloadManager.STATUS_SUCCESSFUL);

    }

    /**
     * Binds every view, creates the parsing, connectivity and database helpers, and reads the
     * signed-in user's id and token. Every later request and listener depends on the fields set
     * here.
     */
    private void allocatememory() {
        cardcloseday=findViewById(R.id.cardclosedays);
        imgdashboardclosemenu=findViewById(R.id.imgdashboardclosemenu);
        txtcurrentdateclose=findViewById(R.id.txtclosecurrentdate);
        imgprofilefromdashboardclose=findViewById(R.id.imgprofilefromdashboardclose);
        relclosemenu=findViewById(R.id.relclosemenu);
        txtWorkingHours=findViewById(R.id.working_hrs);
        txtorders2=findViewById(R.id.txtorders2);
        txtkmsdriven2=findViewById(R.id.txtkmsdriven2);

        linclosedash=findViewById(R.id.linclosedash);
        progressBar=findViewById(R.id.progressBar);
        trainigProgress=findViewById(R.id.progress_percent);

        updateView = findViewById(R.id.update_app_layout);
        appUpdate = findViewById(R.id.update);

        progressBar=findViewById(R.id.progressBar);
        trainigProgress=findViewById(R.id.progress_percent);
        progressCard= findViewById(R.id.progress_card_close);
        txttotalparties_noofschool=findViewById(R.id.txttotalparties_noofschool2);
        txttotalparties_accuracy=findViewById(R.id.txttotalparties_accuracy2);
        txtlivedwith=findViewById(R.id.txtlivedwith2);
        txtremaining=findViewById(R.id.txtremaining2);
        txtvisit_target=findViewById(R.id.txtvisit_target2);
        txtvisited=findViewById(R.id.txtvisited2);
        txtachievement=findViewById(R.id.txtachievement2);
        txtcollectiontarget=findViewById(R.id.txtcollectiontarget2);
        txtreceiptamount=findViewById(R.id.txtreceiptamount2);
        txtachievement_text=findViewById(R.id.txtachievement_text2);
        txtaccuracy_text=findViewById(R.id.txtaccuracy_text2);
        txtremaining_text=findViewById(R.id.txtremaining_text2);
        txtstartdayreadby=findViewById(R.id.txtstartdayreadby);
        text_order_amount=findViewById(R.id.txt_total_order_amt2);
        txtTarget=findViewById(R.id.txt_order_target_count2);
        businessTarget=findViewById(R.id.card_business_target_close);
        copiesTarget=findViewById(R.id.copies_target_card_close);
        txtRemainingLabel=findViewById(R.id.txt_order_remaining_label_close);

        cardcollection=findViewById(R.id.carde_collection);
        cardvisit=findViewById(R.id.carde_vist);
        cardtotalparties=findViewById(R.id.carde_totalparties);
        cardorder=findViewById(R.id.carde_orders);
        cardejourneyplan2=findViewById(R.id.carde_journeyplan2);

        txtjorneyplan_accuracy2=findViewById(R.id.txtjorneyplan_accuracy2);
        txtplanacuracy_text2=findViewById(R.id.txtplanacuracy_text2);
        txtjourneyplancount2=findViewById(R.id.txtjourneyplancount2);
        txtwjpbyyou2=findViewById(R.id.txtwjpbyyou2);
        // mPrefs is the store that SetEvents reads for the update flag and that
        // download_install_apk writes.
        mPrefs = getSharedPreferences(PREF_NAME, MODE_PRIVATE);

        achived_business_target=findViewById(R.id.txtachived_buisness_close);
        total_business_target=findViewById(R.id.total_buisness_target_close);
        txt_achived_copies=findViewById(R.id.txtachived_copies_close);
        txt_total_market_copies=findViewById(R.id.total_market_copies_close);
        txt_business_target_copies=findViewById(R.id.buisness_target_copies_close);
        parsingData = new ParsingData();
        chkconnection = new CheckInternetConnection(ctx);
        handler = new DatabaseHandler(ctx);
        SharedPreferences pref = getSharedPreferences("SaleSparkApp", MODE_PRIVATE);
        Gson gson = new Gson();
        // "MyObject" holds the user as Gson JSON. The activity needs it present, because userid
        // and apitoken are read from the parsed object right away.
        String json = pref.getString("MyObject", "");
        obj = gson.fromJson(json, UserDetailsModel.class);
        // The numeric id is converted to a string because every AsyncTask takes String params.
        userid = String.valueOf(obj.getUserid());
        apitoken=obj.getApitoken();
        Log.d("dashboarddata",userid);
    }

    /**
     * Shown when the work summary's delay message matches the fixed prefix. "Continue work" just
     * closes it. The half-day button reruns the completeness check: if activity or working hours
     * are incomplete, the not-complete dialog opens; otherwise CloseDay starts as a half day.
     * djp_complete is passed along but does not affect this decision.
     */
    void showWorkDelayDialog(String dialog_desc,boolean djp_complete,
                             boolean activity_complete,
                             boolean working_hours_complete,
                             String remaining_djp,
                             String remaining_activities,
                             String remaining_work_hours){
        dialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.close_day_delay_dialog,null);
        dialog.setContentView(view);
        // Width fills the screen and height wraps the content, the same sizing used by the other
        // close-day dialogs.
        dialog.getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT,ConstraintLayout.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);

        TextView dialogDesc = dialog.findViewById(R.id.tv_close_day_delay_note);
        dialogDesc.setText(dialog_desc);
        dialog.findViewById(R.id.continue_work_close_day_delay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.close_halfday_close_day_delay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(!activity_complete||!working_hours_complete){
                    showCloseDayWorkNotCompleteDialog(djp_complete,activity_complete,working_hours_complete,
                            ""+remaining_djp,""+remaining_activities,remaining_work_hours);
                }else {
                    Intent intent = new Intent(Dashboard_CloseDay.this, CloseDay.class);
                    intent.putExtra("workingzoneid", workingzoneid);
                    intent.putExtra("workingzonename", workingzonename);
                    intent.putExtra("wjp_count", WJPCount);
                    intent.putExtra("is_half_day","1");
                    startActivity(intent);
                }
            }
        });
        dialog.show();
    }
    /**
     * Lists what is still outstanding and offers two choices: continue working, or close the day
     * as a half day. The close button always starts CloseDay with is_half_day "1", whatever the
     * flags say.
     */
    void showCloseDayWorkNotCompleteDialog(boolean djp_complete,
                                           boolean activity_complete,
                                           boolean working_hours_complete,
                                           String remaining_djp,
                                           String remaining_activities,
                                           String remaining_work_hours){
        dialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.close_day_work_not_completed_dialog,null);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT,ConstraintLayout.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);

        TextView remainingActivity = dialog.findViewById(R.id.remainingDailyActivity);
        TextView remainingWorkHours = dialog.findViewById(R.id.remainingDailyHours);

        // Each remaining count is followed by a fixed suffix text in the layout's language. For
        // example, remaining_activities "2" shows as "2" plus that suffix.
        remainingActivity.setText(remaining_activities+" એકટીવીટી બાકી છે");
        remainingWorkHours.setText(remaining_work_hours+" કામના કલાક બાકી છે");
        // Completed items are hidden, so the dialog lists only the parts still outstanding.
        if(activity_complete)
            remainingActivity.setVisibility(View.GONE);//if complete, it will hide
        if(working_hours_complete)
            remainingWorkHours.setVisibility(View.GONE);//if complete, it will hide
        dialog.findViewById(R.id.continueRemainingWork).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.closeDayAsHalf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Dashboard_CloseDay.this, CloseDay.class);
                intent.putExtra("workingzoneid", workingzoneid);
                intent.putExtra("workingzonename", workingzonename);
                intent.putExtra("wjp_count", WJPCount);
                intent.putExtra("is_half_day","1");
                startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * finishAffinity closes this activity and those below it in the task. Back therefore leaves
     * the app's stack instead of returning to the previous screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Dashboard_CloseDay.this.finishAffinity();
        finish();
    }


    /**
     * Loads the day's dashboard counts, fills the cards and stores the zone and WJP values needed
     * by the close-day step. The loading dialog is created in onPreExecute on the UI thread and
     * removed in onPostExecute.
     */
    private class APICall extends AsyncTask<String, String, String> {
        Dialog dialog;
        String result = "";
        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // If the call throws IOException, result stays "". The JSONObject parse in
                // onPostExecute then fails, success stays "", and nothing is rendered.
                result = parsingData.DashboardApiCall(params[0],
                        params[1]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Resultclosedashboardapi", "APICall: " + result+ " 123");
            return result;

        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            {
                try {
                    // linclosedash is made visible only if the loading dialog was still showing.
                    // The reference is then cleared in finally, whether or not that succeeds.
                    if(dialog != null && dialog.isShowing())
                    {
                        dialog.dismiss();
                        linclosedash.setVisibility(View.VISIBLE);

                    }
                } catch (Exception e) {
                }
                finally{
                    dialog = null;
                }
            }


            JSONObject jObj;
            String success = "", message = "", data ="";

            try {
                jObj = new JSONObject(s);
                // Keys are read in order, and a missing key stops the reads after it. For example,
                // a body that has "success" but lacks "message" still keeps success as read.
                success = jObj.getString("success");
                message = jObj.getString("message");
                data = jObj.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only the string "1" counts as success. Any other value, or a parse failure, leaves
            // the cards at their previous or layout values.
            if (success.equals("1")) {
                analyzelogs(s);
            }
        }

        /**
         * Parses data, then its countinfo object, and fills each section in order: parties,
         * journey plan, visits, collection, market stats, targets, then order and header fields. A
         * missing key throws JSONException and stops the method there, so the sections after the
         * missing key keep their old values.
         */
        public void analyzelogs(String s){
            try{
                JSONObject jObj;
                jObj = new JSONObject(s);
                // data is read as a string and parsed again. This works whether the server sends
                // an object, whose JSON text getString returns, or a string that contains JSON.
                jObj = new JSONObject(jObj.getString("data"));

                jObj = jObj.getJSONObject("countinfo");
                String atendence = jObj.getString("attandance");
                String close = jObj.getString("close_day");
                // When attendance is "false" and the device is online, Dashboard is started. This
                // method keeps filling the views afterwards.
                if (atendence.equals("false")) {
                    if (chkconnection.CheckInternetConnection()) {
                        Intent intent1 = new Intent(ctx, Dashboard.class);

                        startActivity(intent1);
                    }
                }
                countdetail = new CountInfoModel();
                JSONObject jobj1 = jObj.getJSONObject("total_parties");
                String no_of_school = jobj1.getString("no_of_schools");
                String live_with = jobj1.getString("live_with");
                String accuracy = jobj1.getString("accuracy");
                String strtotaleligibiity = jobj1.getString("eligibility");
                countdetail.setNo_of_schools(no_of_school);
                countdetail.setLive_with(live_with);
                countdetail.setTotalparties_accuracy(accuracy);
                countdetail.setTotalparties_eligibility(strtotaleligibiity);
                // Each section colors its figure and label by eligibility: "Bonus" is green,
                // "Penalty" is red, and any other value is the accent color.
                if (strtotaleligibiity.equals("Bonus")) {
                    txttotalparties_accuracy.setTextColor(getResources().getColor(R.color.green));
                    txtaccuracy_text.setTextColor(getResources().getColor(R.color.green));
                }
                else if (strtotaleligibiity.equals("Penalty")) {
                    txttotalparties_accuracy.setTextColor(getResources().getColor(R.color.red));
                    txtaccuracy_text.setTextColor(getResources().getColor(R.color.red));
                }
                else{
                    txttotalparties_accuracy.setTextColor(getResources().getColor(R.color.colorAccent));
                    txtaccuracy_text.setTextColor(getResources().getColor(R.color.colorAccent));

                }
                txttotalparties_accuracy.setText(accuracy + "%");
                txtlivedwith.setText(live_with);
                txttotalparties_noofschool.setText(no_of_school);
                /*============= journey plan count=========*/
                JSONObject jobj2 = jObj.getJSONObject("journey_plan");

                String strjorneycount = jobj2.getString("count");
                String strjorneytotalbyyou = jobj2.getString("wjp_By_you");
                String strjourneyaccuracy = jobj2.getString("accuracy");
                String strjourneyeligibility = jobj2.getString("eligibility");
                // wjp_count is read from countinfo itself, not from journey_plan. It is forwarded
                // to CloseDay unchanged.
                WJPCount=jObj.getString("wjp_count");
                Log.d(TAG, " WJPCount " + WJPCount);
                countdetail.setjourneyPlanAccuracy(strjourneyaccuracy);
                countdetail.setjourneyPlanCount(strjorneycount);
                countdetail.setjourneyPlanAddedByYou(strjorneytotalbyyou);
                countdetail.setjourneyPlanEligibility(strjourneyeligibility);



                if (strjourneyeligibility.equals("Bonus")) {
                    txtjorneyplan_accuracy2.setTextColor(getResources().getColor(R.color.green));
                    txtplanacuracy_text2.setTextColor(getResources().getColor(R.color.green));

                }
                else if (strjourneyeligibility.equals("Penalty")) {
                    txtjorneyplan_accuracy2.setTextColor(getResources().getColor(R.color.red));
                    txtplanacuracy_text2.setTextColor(getResources().getColor(R.color.red));
                }
                else {
                    txtjorneyplan_accuracy2.setTextColor(getResources().getColor(R.color.colorAccent));
                    txtplanacuracy_text2.setTextColor(getResources().getColor(R.color.colorAccent));

                }
                txtjorneyplan_accuracy2.setText(strjourneyaccuracy + "%");
                txtjourneyplancount2.setText(strjorneycount);
                txtwjpbyyou2.setText(strjorneytotalbyyou);

                /** Visit**/

                JSONObject jobj3 = jObj.getJSONObject("visits");
                String target = jobj3.getString("target");
                String visited = jobj3.getString("visited");
                String remaining = jobj3.getString("remaining");
                String eligibilityvisit = jobj3.getString("eligibility");
                countdetail.setStar_visit_target(target);
                countdetail.setVisited(visited);
                countdetail.setRemaining(remaining);
                countdetail.setVisits_eligibility(eligibilityvisit);
                if (eligibilityvisit.equals("Bonus")) {
                    txtremaining.setTextColor(getResources().getColor(R.color.green));
                    txtremaining_text.setTextColor(getResources().getColor(R.color.green));

                }
                else if (eligibilityvisit.equals("Penalty")) {
                    txtremaining.setTextColor(getResources().getColor(R.color.red));
                    txtremaining_text.setTextColor(getResources().getColor(R.color.red));
                }
                else {
                    txtremaining.setTextColor(getResources().getColor(R.color.colorAccent));
                    txtremaining_text.setTextColor(getResources().getColor(R.color.colorAccent));
                }


                txtremaining.setText(remaining);
                txtvisited.setText(visited);
                txtvisit_target.setText(target);

                /*** Collection**/

                JSONObject jobj4 = jObj.getJSONObject("collection");
                String strcollectiontarget = jobj4.getString("target");
                String strreceiptamount = jobj4.getString("totol_receipts");
                String strachivement = jobj4.getString("achivement");
                String strcollectioneligibility = jobj4.getString("eligibility");
                countdetail.setCollection_target(strcollectiontarget);
                countdetail.setTotalparties_accuracy(strreceiptamount);
                countdetail.setAchievement(strachivement);
                countdetail.setCollection_eligibility(strcollectioneligibility);
                if (strcollectioneligibility.equals("Bonus")) {
                    txtachievement.setTextColor(getResources().getColor(R.color.green));
                    txtachievement_text.setTextColor(getResources().getColor(R.color.green));


                }
                else if (strcollectioneligibility.equals("Penalty")) {
                    txtachievement.setTextColor(getResources().getColor(R.color.red));
                    txtachievement_text.setTextColor(getResources().getColor(R.color.red));
                }
                else {
                    txtachievement.setTextColor(getResources().getColor(R.color.colorAccent));
                    txtachievement_text.setTextColor(getResources().getColor(R.color.colorAccent));
                }
                txtcollectiontarget.setText(strcollectiontarget);
                txtreceiptamount.setText(strreceiptamount);
                txtachievement.setText(strachivement + "%");


                /** Market Stats**/
                JSONObject Market_stats=jObj.getJSONObject("Market_Stats");
                // These keys include spaces and the literal "(10%)", so they must match the
                // server's keys exactly.
                String strTotalBusinessTarget=Market_stats.getString("Total Business Target(10%)");
                String strTotalBusinessTargetAchieved=Market_stats.getString("Total Biz Target Achieved(10%)");
                achived_business_target.setText(strTotalBusinessTargetAchieved+"%");
                total_business_target.setText(strTotalBusinessTarget+"%");
                /** Your Targets**/

                JSONObject your_target=jObj.getJSONObject("your_target");
                String strTotalTarget=your_target.getString("Total Biz Target Achieved");
                String strMarket=your_target.getString("Total Market");
                String strBusinessTarget=your_target.getString("Total Business Target");
                txt_achived_copies.setText(strTotalTarget);
                txt_business_target_copies.setText(strBusinessTarget);
                txt_total_market_copies.setText(strMarket);

                /** Order **/
                JSONObject jobj5 = jObj.getJSONObject("order");
                String strinhand = jobj5.getString("order_amount");
                String strordertarget = jobj5.getString("target");
                String strstatus = jobj5.getString("eligibility");
                String strtarget = jobj5.getString("orders");
                countdetail.setOrders(jobj5.getString("orders"));
                countdetail.setKms_driven(jObj.getString("kms_driven"));
                // Stored in fields for the CloseDay intents. If the user closes the day before
                // this line has run successfully, both extras are null.
                workingzoneid = String.valueOf(jObj.getString("working_zone_id"));
                workingzonename =jObj.getString("working_zone_name");
                String working_hours = jObj.getString("total_working_hours");
                String strimg = jObj.getString("profile_pic");
                String strcurrentdate = jObj.getString("date");
                // parsedate reformats the server's date string for the header text.
                String todaysdate = parsedate(strcurrentdate);
                Log.d("cureentdatedata", todaysdate);
                txtWorkingHours.setText("(" + working_hours + " hrs)");

                String strstartdayReadStatus=jObj.getString("read_status");
                // Only "1" shows the read-by line. Any other value hides it, and read_by is read
                // only in the "1" case.
                if(strstartdayReadStatus.equals("1")){
                    txtstartdayreadby.setVisibility(View.VISIBLE);
                    String strstartdayReadBy=jObj.getString("read_by");
                    String strStartdayName="Read By: "+strstartdayReadBy;
                    txtstartdayreadby.setText(strStartdayName);
                }else {
                    txtstartdayreadby.setVisibility(View.GONE);
                }
                // Thousands separators are removed before parsing. For example, target "1,50,000"
                // and order_amount "40,000" become 150000 - 40000 = 110000, shown as "₹110000".
                // The target and amount views show the raw strings, commas included.
                String ordertarget = strordertarget.replaceAll(",", "");
                String inhand = strinhand.replaceAll(",", "");
                int ordertargetcount = Integer.parseInt(ordertarget) - Integer.parseInt(inhand);
                txtcurrentdateclose.setText(todaysdate);
                txtorders2.setText("\u20B9" + ordertargetcount);
                txtTarget.setText("\u20B9"+strordertarget);
                text_order_amount.setText("\u20B9"+strinhand);
                // Unlike the other sections, a value other than Penalty or Bonus leaves the
                // remaining-order color unchanged.
                if (strstatus.equals("Penalty")) {
                    txtorders2.setTextColor(Color.RED);
                    txtRemainingLabel.setTextColor(Color.RED);
                }
                else if (strstatus.equals("Bonus")) {
                    txtorders2.setTextColor(Color.GREEN);
                    txtRemainingLabel.setTextColor(Color.GREEN);
                }
                txtkmsdriven2.setText(countdetail.getKms_driven());
                // Picasso loads the profile image asynchronously. The same URL is saved to the
                // local database through a model that carries only the picture.
                Picasso.with(ctx).load(strimg).into(imgprofilefromdashboardclose);
                UserDetailsModel us = new UserDetailsModel();
                us.setProfilepic(strimg);
                handler.updateurl(us);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        /**
         * Converts from the "yyyy-MM-dd HH:mm:ss" pattern to "dd MMM,yyyy, hh:mm a" using the
         * default locale for month names and AM/PM. Returns null when the input does not match the
         * source pattern.
         */
        public String parsedate(String strcurrentdate) {


            SimpleDateFormat sdf=
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdf2=
                    new SimpleDateFormat("dd MMM,yyyy, hh:mm a");

            String apiDate = strcurrentdate;

            String desiredDate = null;
            try {
                desiredDate = sdf2.format(sdf.parse(apiDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return desiredDate;
        }
    }
    /**
     * Fetches the training percentage. On success it stores the value in progress, which the
     * close-day tap reads, and updates the text and the bar. If success is not "1", including when
     * parsing failed, the progress card is hidden.
     */
    private class APICall2 extends AsyncTask<String, String, String> {
        Dialog dialog;
        String result = "";
        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                result = parsingData.GetTrainingProgress(params[0],
                        params[1]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("ResultProgressApi", "APICall: " + result+ " 123");
            return result;

        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            {

                try {
                    if(dialog != null && dialog.isShowing())
                    {
                        dialog.dismiss();

                    }
                } catch (Exception e) {
                }
                finally{
                    dialog = null;
                }
            }


            JSONObject jObj;
            String success = "", message = "", data ="";

            try {
                jObj = new JSONObject(s);
                success = jObj.getString("success");
                message = jObj.getString("message");
                data = jObj.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (success.equals("1")) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    progress = jsonObject.getString("training_progress");
                    Log.d(TAG, "onPostExecute_progress "+progress);
                    trainigProgress.setText(progress + "%");
                    // The bar is set from the same string that is stored, so a value such as "75"
                    // gives setProgress(75).
                    progressBar.setProgress(Integer.parseInt(progress));
                } catch (JSONException e){
                    e.printStackTrace();
                    Log.d("error123",""+e);
                }
            } else{
                progressCard.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Requests the submitted-copies report and opens its returned URL in an online document viewer
     * through ACTION_VIEW. When success is not 1, the server message is shown as a toast.
     */
    private  class APICall3 extends  AsyncTask<String,String,String>{
        Dialog dialog;
        String result = "";
        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            dialog = new Dialog(Dashboard_CloseDay.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                result = parsingData.SubmittedCopiesReports(params[0],
                        params[1]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("SubmittedCopiesReports", "APICall: " + result+ " 123");
            return result;

        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            try {
                JSONObject jsonObject = new JSONObject(s);
                // success is read as an int here, while the other tasks compare it as the string
                // "1".
                int success = jsonObject.getInt("success");
                String msg = jsonObject.getString("message");
                String data = jsonObject.getString("url");
                Log.d(TAG, "onPostExecute: DATA - "+ data);
                if (success == 1) {
                    // Uri.encode escapes the report URL so that its own query characters stay
                    // inside the viewer's url parameter.
                    String viewerUrl = "https://docs.google.com/viewer?url=" + Uri.encode(data);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(viewerUrl));
                    startActivity(intent);
                } else {
                    Toast.makeText(Dashboard_CloseDay.this, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Fetches the day's work details and shows them in a summary dialog. Its close button decides
     * the next step: the delay dialog, the not-complete dialog, or CloseDay as a full day.
     */
    private class APICall1 extends AsyncTask<String, String, String> {
        Dialog dialog;
        String result = "";
        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                result = parsingData.CloseDayWorkDetails(params[0],
                        params[1]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("CloseDayWorkDetails", "APICall: " + result+ " 123");
            return result;

        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            {

                // Only the loading dialog is dismissed here. The same field is reused below for
                // the summary dialog.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            String success = "", message = "",data = "";
            JSONObject jsonObject;
            try
            {
                jsonObject=new JSONObject(s);
                success=jsonObject.getString("success");
                message=jsonObject.getString("message");
                data=jsonObject.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (success.equals("1")) {
                boolean djp_complete=false,activity_complete=false,working_hours_complete=false;
                try {
                    JSONObject jsonDataObject = new JSONObject(data);
                    Log.d("dataObject",jsonDataObject+"");

                    // getInt accepts numbers or numeric strings. Any missing or non-numeric key
                    // throws and skips the whole summary dialog.
                    int total_collection_amount = jsonDataObject.getInt("total_collection_amount");
                    int book_order_copies = jsonDataObject.getInt("book_order_copies");
                    String working_time = jsonDataObject.getString("working_time");
                    int submitted_business_report = jsonDataObject.getInt("Submitted Business Report");
                    int pending_business_report = jsonDataObject.getInt("Pending Business Report");
                    int total_parties_added = jsonDataObject.getInt("total_parties_added");
                    int total_djp_added = jsonDataObject.getInt("total_djp_added");
                    int today_shool_report = jsonDataObject.getInt("school_report_today");
                    int today_seller_report = jsonDataObject.getInt("seller_report_today");
                    String collection_target = jsonDataObject.getString("collection_target");
                    int remaining_collection = jsonDataObject.getInt("remaining_collection");
                    int remaining_parties = jsonDataObject.getInt("remaining_parties");
                    int remaining_djp = jsonDataObject.getInt("remaining_djp");
                    int monthly_djp_remaining = jsonDataObject.getInt("monthly_djp_remaining");
                    int monthly_remaining_activity = jsonDataObject.getInt("monthly_remaining_activity");
                    String total_working_hours = jsonDataObject.getString("total_working_hours");
                    String remaining_working_hours = jsonDataObject.getString("remaining_working_hours");
                    String dealy_message = jsonDataObject.getString("dealy_message");

                    dialog = new Dialog(Dashboard_CloseDay.this);
                    View view = LayoutInflater.from(Dashboard_CloseDay.this).inflate(R.layout.close_day_work_details_dialog,null);
                    dialog.setContentView(view);
                    dialog.getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT,ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    dialog.setCanceledOnTouchOutside(false);
                    TextView tvTotalParties = dialog.findViewById(R.id.tvTotalParties);
                    TextView tvTotalDJPCompleted = dialog.findViewById(R.id.tvTotalDjpCompleted);
                    TextView tvCollectionAmt = dialog.findViewById(R.id.tvCollectionAmt);
                    TextView tvBookingOrders = dialog.findViewById(R.id.tvBookingOrders);
                    TextView tvWorkTime = dialog.findViewById(R.id.tvWorkTime);
                    TextView tvSubmittedSchooledReport = dialog.findViewById(R.id.tvSubmittedSchools);
                    TextView tvPendingSchooledReport = dialog.findViewById(R.id.tvPendingSchools);
                    TextView tvRemainingCollection = dialog.findViewById(R.id.tvRemainingCollection);
                    TextView tvRemainingMonthlyDJP = dialog.findViewById(R.id.tvRemainingMonthlyDJP);
                    TextView tvRemainingMonthlyActivity = dialog.findViewById(R.id.tvRemainingMonthlyActivity);

                    tvTotalParties.setText(""+total_parties_added);
                    tvTotalDJPCompleted.setText(""+total_djp_added);
                    tvCollectionAmt.setText("₹"+total_collection_amount);
                    tvBookingOrders.setText(""+book_order_copies);
                    tvWorkTime.setText(working_time+" hrs");
                    tvSubmittedSchooledReport.setText(""+submitted_business_report);
                    tvPendingSchooledReport.setText(""+pending_business_report);
                    tvRemainingCollection.setText("₹"+remaining_collection);
                    tvRemainingMonthlyDJP.setText(""+monthly_djp_remaining);
                    tvRemainingMonthlyActivity.setText(""+monthly_remaining_activity);
                    // Working hours count as complete only when the remaining value is exactly
                    // "00:00". DJP and activity count as complete when their remaining counts are
                    // below 1. For example, remaining_parties 2 and hours "01:30" leave both
                    // incomplete, so Close leads to the not-complete dialog showing 2 and 01:30.
                    working_hours_complete=remaining_working_hours.equals("00:00") ? true:false;
                    djp_complete=remaining_djp<1?true:false;
                    activity_complete=remaining_parties<1?true:false;


                    dialog.findViewById(R.id.workDetailContinue).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // The flags are reassigned above, so they are not effectively final. They are
                    // copied into final locals so the anonymous listener can capture them.
                    boolean finalDjp_complete = djp_complete;
                    boolean finalActivity_complete = activity_complete;
                    boolean finalWorking_hours_complete = working_hours_complete;
                    dialog.findViewById(R.id.workDetailClose).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                            // A non-empty delay message that starts with the fixed prefix text
                            // takes priority over the completeness check. The delay dialog then
                            // applies the same check itself.
                            if(!dealy_message.isEmpty()&&dealy_message.startsWith("છેલ્લી એકટીવીટી ઉમેર્યાને 2:00 કલાકથી વધુ સમય થઈ ગયો છે")){
                                showWorkDelayDialog(dealy_message, finalDjp_complete,
                                        finalActivity_complete, finalWorking_hours_complete,
                                        ""+remaining_djp, ""+remaining_parties, remaining_working_hours);

                            }else if(!finalActivity_complete||!finalWorking_hours_complete){
                                showCloseDayWorkNotCompleteDialog(finalDjp_complete,finalActivity_complete,finalWorking_hours_complete,
                                        ""+remaining_djp,""+remaining_parties,remaining_working_hours);
                            }else {
                                // A full-day close (is_half_day "0") happens only when activity
                                // and working hours are both complete and the delay message does
                                // not match. DJP completion is not required.
                                Intent intent = new Intent(Dashboard_CloseDay.this, CloseDay.class);
                                intent.putExtra("workingzoneid", workingzoneid);
                                intent.putExtra("workingzonename", workingzonename);
                                intent.putExtra("wjp_count", WJPCount);
                                intent.putExtra("is_half_day","0");
                                startActivity(intent);
                            }

                        }
                    });
                    dialog.show();


                } catch (JSONException e){
                    e.printStackTrace();
                }
            } else{
                // If success is not "1", the server message is shown. When the response could not
                // be parsed at all, message is "" and the toast is empty.
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}

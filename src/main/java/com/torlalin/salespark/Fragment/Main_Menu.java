/*
 * Shows a full-screen navigation menu as a Dialog that starts one of the app's screens when an
 * entry is tapped. onCreate inflates the main_menu layout, allocatememory binds the entries and
 * builds the connectivity checker, and setEvents highlights the entry named by txtcurrent and
 * attaches a click listener to each entry. Each listener highlights its own entry, starts the
 * target activity, may finish the activity that opened the menu, resets every other entry to the
 * normal look and dismisses the dialog. Several entries do nothing while CheckInternetConnection
 * reports no connection, which leaves the menu open.
 */
package com.torlalin.salespark.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlalin.salespark.Activity.About;
import com.torlalin.salespark.Activity.AddData;
import com.torlalin.salespark.Activity.AdminAlerts;
import com.torlalin.salespark.Activity.BizReportStatus;
import com.torlalin.salespark.Activity.DailyJourneyPlanActivity;
import com.torlalin.salespark.Activity.Dashboard;
import com.torlalin.salespark.Activity.Dashboard_CloseDay;
import com.torlalin.salespark.Activity.DisplayAllActivity;
import com.torlalin.salespark.Activity.Holidays;
import com.torlalin.salespark.Activity.LeaveStats;
import com.torlalin.salespark.Activity.SalaryInfo;
import com.torlalin.salespark.Activity.StarSchoolActivity;
import com.torlalin.salespark.Activity.Support;
import com.torlalin.salespark.Activity.TrainingAlerts;
import com.torlalin.salespark.R;
import com.torlalin.salespark.util.CheckInternetConnection;

public class Main_Menu extends Dialog
{
    /**
     * Menu entries bound from the main_menu layout; each is passed to changecolor when selected
     * and to changecolorback when another entry is chosen.
     */
    TextView txtdashboard,txtactivity,txtadddata,txtadminalert,txtTrainingAlerts,txtsupport,txtabout,txtleavestatus,txtsalaryinfo,txtholidays;
    TextView txtSchoolReportStatus,txtDailyJourneyPlan;
    TextView txtStarSchool;
    LinearLayout linmenu;
    /**
     * Key naming the screen that opened the menu, matched in setEvents against fixed strings such
     * as "dashboard" or "leave" to pick the entry shown as selected.
     */
    String txtcurrent;
    Dialog dialog;
    Context context;
    /**
     * Created in allocatememory and queried by the listeners that need the network before
     * navigating.
     */
    CheckInternetConnection checkInternetConnection;
    /**
     * Assigned only inside the dashboard listener, where it is used to read the day-state flag.
     */
    SharedPreferences preferences;

    /**
     * Screen that opened the menu; when non-null most listeners finish it after starting the new
     * screen so it does not stay under the new one in the back stack.
     */
    Activity currentActivity;

    /**
     * Full form: the theme id goes to Dialog, txtcurrent selects the highlighted entry and
     * currentActivity is finished on navigation.
     */
    public Main_Menu(Context context,int themeResId, String txtcurrent, Activity currentActivity)
    {
        super(context, themeResId);
        this.context = context;
        this.txtcurrent = txtcurrent;
        this.currentActivity = currentActivity;
    }

    /**
     * Leaves currentActivity null, so navigating from this menu keeps the opening screen alive
     * beneath the new one.
     */
    public Main_Menu(Context context,int themeResId,String txtcurrent) {
        super(context, themeResId);
        this.context = context;
        this.txtcurrent = txtcurrent;
    }

    /**
     * Leaves txtcurrent null as well as currentActivity; setEvents calls equals on txtcurrent, so
     * it must hold a value before the dialog is shown.
     */
    public Main_Menu(Context context, int themeResId)
    {
        super(context, themeResId);
    }

    /**
     * Runs when the dialog is first shown, after the constructor has stored txtcurrent and
     * currentActivity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu);

        // Must follow setContentView because findViewById searches the dialog's content view, and
        // must precede setEvents because the listeners and highlighting use the bound views and
        // the checker it creates.
        allocatememory();
        setEvents();
    }
    /**
     * Selected look: rounded menu drawable as background and accent-coloured text.
     */
    public void changecolor(TextView txt)
    {
        txt.setBackground(getContext().getResources().getDrawable(R.drawable.round_corner_textview_menu));
        txt.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
    }
    /**
     * Normal look: primary-coloured text on a primary-dark background; passing a colour resource
     * to getDrawable yields a plain colour drawable.
     */
    public void changecolorback(TextView txt)
    {
        txt.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
        txt.setBackground(getContext().getResources().getDrawable(R.color.colorPrimaryDark));
    }
    /**
     * Applies the initial highlight, then wires all thirteen entries; listeners read
     * currentActivity and the views at click time, not at setup time.
     */
    private void setEvents()
    {
        // Independent checks rather than an else chain, but the keys are distinct so at most one
        // entry is highlighted; an unrecognised key highlights none. Example: txtcurrent "leave"
        // matches only the leave check, so only txtleavestatus gets the accent look.
        if(txtcurrent.equals("dashboard"))
        {
            changecolor(txtdashboard);
        }
        // The key is compared exactly as spelled here, so callers must pass "actvity" to highlight
        // the activity entry.
        if(txtcurrent.equals("actvity"))
        {
            changecolor(txtactivity);
        }
        if(txtcurrent.equals("about"))
        {
            changecolor(txtabout);
        }
        if(txtcurrent.equals("support"))
        {
            changecolor(txtsupport);
        }
        if(txtcurrent.equals("adddata"))
        {
            changecolor(txtadddata);
        }
        if(txtcurrent.equals("adminalert"))
        {
            changecolor(txtadminalert);
        }
        if(txtcurrent.equals("trainingalert"))
        {
            changecolor(txtTrainingAlerts);
        }
        if(txtcurrent.equals("leave"))
        {
            changecolor(txtleavestatus);
        }
        if(txtcurrent.equals("salaryinfo"))
        {
            changecolor(txtsalaryinfo);
        }
        if(txtcurrent.equals("holidays"))
        {
            changecolor(txtholidays);
        }
        if(txtcurrent.equals("school_reports"))
        {
            changecolor(txtSchoolReportStatus);
        }
        if(txtcurrent.equals("dailyJourneyPlan"))
        {
            changecolor(txtDailyJourneyPlan);
        }

        if(txtcurrent.equals("star_school"))
        {
            changecolor(txtStarSchool);
        }


        // Chooses between two dashboard screens depending on a stored flag, and unlike most
        // entries never finishes currentActivity.
        txtdashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // With no connection the tap is ignored: no highlight, no navigation, and the
                // dialog stays open.
                if(checkInternetConnection.CheckInternetConnection())
                {
                    // Read on every tap rather than once at setup, so a flag written elsewhere
                    // since the menu opened is honoured.
                    preferences = getContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    int startDoneClicked = preferences.getInt("dashboard start done clicked", 0);
                    changecolor(txtdashboard);
                    Log.d("isdoneclick",""+startDoneClicked);
                    // A missing key reads as the default 0 and opens Dashboard; any other stored
                    // value, for example 1, opens Dashboard_CloseDay instead.
                    if (startDoneClicked == 0) {
                        Intent intent = new Intent(getContext(), Dashboard.class);
                        getContext().startActivity(intent);
                        // Every entry except the dashboard is reset, so only the tapped entry
                        // keeps the selected look.
                        changecolorback(txtactivity);
                        changecolorback(txtadddata);
                        changecolorback(txtadminalert);
                        changecolorback(txtTrainingAlerts);
                        changecolorback(txtsupport);
                        changecolorback(txtabout);
                        changecolorback(txtsalaryinfo);
                        changecolorback(txtleavestatus);
                        changecolorback(txtholidays);
                        changecolorback(txtSchoolReportStatus);
                        changecolorback(txtDailyJourneyPlan);
                        changecolorback(txtStarSchool);
                        dismiss();
                    }else{
                        Intent intent = new Intent(getContext(), Dashboard_CloseDay.class);
                        getContext().startActivity(intent);
                        changecolorback(txtactivity);
                        changecolorback(txtadddata);
                        changecolorback(txtadminalert);
                        changecolorback(txtTrainingAlerts);
                        changecolorback(txtsupport);
                        changecolorback(txtabout);
                        changecolorback(txtsalaryinfo);
                        changecolorback(txtleavestatus);
                        changecolorback(txtholidays);
                        changecolorback(txtSchoolReportStatus);
                        changecolorback(txtDailyJourneyPlan);
                        changecolorback(txtStarSchool);
                        dismiss();
                    }
                }
            }
        });
        // Network-gated like the dashboard; opens DisplayAllActivity.
        txtactivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(checkInternetConnection.CheckInternetConnection()) {
                    changecolor(txtactivity);
                    Intent i = new Intent(getContext(), DisplayAllActivity.class);
                    // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target in the
                    // task, clearing the activities above it and delivering the intent to it
                    // instead of stacking a second copy.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    getContext().startActivity(i);
                    // Finishing happens after startActivity so the new screen is already requested
                    // when the opener goes away; with a null currentActivity the opener stays in
                    // the back stack.
                    if (currentActivity != null) {
                        currentActivity.finish();
                    }
                    // Resets the other twelve entries, leaving the tapped one highlighted until
                    // dismiss.
                    changecolorback(txtdashboard);
                    changecolorback(txtadddata);
                    changecolorback(txtadminalert);
                    changecolorback(txtTrainingAlerts);
                    changecolorback(txtsupport);
                    changecolorback(txtabout);
                    changecolorback(txtsalaryinfo);
                    changecolorback(txtleavestatus);
                    changecolorback(txtholidays);
                    changecolorback(txtSchoolReportStatus);
                    changecolorback(txtDailyJourneyPlan);
                    changecolorback(txtStarSchool);
                    dismiss();
                }
            }
        });
        // No connectivity check here, so AddData opens even offline.
        txtadddata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                changecolor(txtadddata);
                Intent i=new Intent(getContext(),AddData.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                getContext().startActivity(i);
                if (currentActivity != null) {
                    currentActivity.finish();
                }
                changecolorback(txtdashboard);
                changecolorback(txtactivity);
                changecolorback(txtadminalert);
                changecolorback(txtTrainingAlerts);
                changecolorback(txtsupport);
                changecolorback(txtabout);
                changecolorback(txtsalaryinfo);
                changecolorback(txtleavestatus);
                changecolorback(txtholidays);
                changecolorback(txtSchoolReportStatus);
                changecolorback(txtDailyJourneyPlan);
                changecolorback(txtStarSchool);
                dismiss();
            }
        });
        // Network-gated; opens AdminAlerts with the same reuse flags and finish step as the
        // activity entry.
        txtadminalert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(checkInternetConnection.CheckInternetConnection()) {
                    changecolor(txtadminalert);
                    Intent i = new Intent(getContext(), AdminAlerts.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    getContext().startActivity(i);
                    if (currentActivity != null) {
                        currentActivity.finish();
                    }
                    changecolorback(txtdashboard);
                    changecolorback(txtactivity);
                    changecolorback(txtTrainingAlerts);
                    changecolorback(txtadddata);
                    changecolorback(txtsupport);
                    changecolorback(txtabout);
                    changecolorback(txtsalaryinfo);
                    changecolorback(txtleavestatus);
                    changecolorback(txtholidays);
                    changecolorback(txtSchoolReportStatus);
                    changecolorback(txtDailyJourneyPlan);
                    changecolorback(txtStarSchool);
                    dismiss();
                }
            }
        });

        // Network-gated; opens TrainingAlerts.
        txtTrainingAlerts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(checkInternetConnection.CheckInternetConnection()) {
                    changecolor(txtTrainingAlerts);
                    Intent i = new Intent(getContext(), TrainingAlerts.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    getContext().startActivity(i);
                    if (currentActivity != null) {
                        currentActivity.finish();
                    }
                    changecolorback(txtdashboard);
                    changecolorback(txtactivity);
                    changecolorback(txtadminalert);
                    changecolorback(txtadddata);
                    changecolorback(txtsupport);
                    changecolorback(txtabout);
                    changecolorback(txtsalaryinfo);
                    changecolorback(txtleavestatus);
                    changecolorback(txtholidays);
                    changecolorback(txtSchoolReportStatus);
                    changecolorback(txtDailyJourneyPlan);
                    changecolorback(txtStarSchool);
                    dismiss();
                }
            }
        });

        // Not gated on connectivity; opens Support.
        txtsupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                changecolor(txtsupport);
                Intent i=new Intent(getContext(),Support.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                getContext().startActivity(i);
                if (currentActivity != null) {
                    currentActivity.finish();
                }
                changecolorback(txtdashboard);
                changecolorback(txtactivity);
                changecolorback(txtadddata);
                changecolorback(txtadminalert);
                changecolorback(txtTrainingAlerts);
                changecolorback(txtabout);
                changecolorback(txtsalaryinfo);
                changecolorback(txtleavestatus);
                changecolorback(txtholidays);
                changecolorback(txtSchoolReportStatus);
                changecolorback(txtDailyJourneyPlan);
                changecolorback(txtStarSchool);
                dismiss();
            }
        });
        // Not gated on connectivity; opens About.
        txtabout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                changecolor(txtabout);
                Intent i=new Intent(getContext(),About.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                getContext().startActivity(i);
                if (currentActivity != null) {
                    currentActivity.finish();
                }
                changecolorback(txtsupport);
                changecolorback(txtactivity);
                changecolorback(txtadddata);
                changecolorback(txtadminalert);
                changecolorback(txtTrainingAlerts);
                changecolorback(txtdashboard);
                changecolorback(txtsalaryinfo);
                changecolorback(txtleavestatus);
                changecolorback(txtholidays);
                changecolorback(txtSchoolReportStatus);
                changecolorback(txtDailyJourneyPlan);
                changecolorback(txtStarSchool);
                dismiss();
            }
        });
        // Not gated on connectivity; opens LeaveStats and logs whether an opener was supplied.
        txtleavestatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                changecolor(txtleavestatus);
                Intent i=new Intent(getContext(),LeaveStats.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                getContext().startActivity(i);
                // Logs the opener reference, then which branch ran, to show whether the finish
                // step applies.
                Log.d("IntentState", " " + currentActivity);
                if (currentActivity != null) {
                    currentActivity.finish();
                    Log.d("IntentState", "IntentState - Not Null");
                } else {
                    Log.d("IntentState", "IntentState - Null");
                }
                changecolorback(txtsupport);
                changecolorback(txtactivity);
                changecolorback(txtadddata);
                changecolorback(txtadminalert);
                changecolorback(txtTrainingAlerts);
                changecolorback(txtdashboard);
                changecolorback(txtsalaryinfo);
                changecolorback(txtabout);
                changecolorback(txtholidays);
                changecolorback(txtSchoolReportStatus);
                changecolorback(txtDailyJourneyPlan);
                changecolorback(txtStarSchool);
                dismiss();
            }
        });
        // Not gated on connectivity; opens SalaryInfo.
        txtsalaryinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                changecolor(txtsalaryinfo);
                Intent i=new Intent(getContext(),SalaryInfo.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                getContext().startActivity(i);
                if (currentActivity != null) {
                    currentActivity.finish();
                }
                changecolorback(txtsupport);
                changecolorback(txtactivity);
                changecolorback(txtadddata);
                changecolorback(txtadminalert);
                changecolorback(txtTrainingAlerts);
                changecolorback(txtdashboard);
                changecolorback(txtabout);
                changecolorback(txtleavestatus);
                changecolorback(txtholidays);
                changecolorback(txtSchoolReportStatus);
                changecolorback(txtDailyJourneyPlan);
                changecolorback(txtStarSchool);
                dismiss();
            }
        });
        // Not gated on connectivity and sets no launch flags, so a new Holidays instance is
        // started even if one already exists in the task.
        txtholidays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                changecolor(txtholidays);
                Intent i=new Intent(getContext(),Holidays.class);
                getContext().startActivity(i);
                if (currentActivity != null) {
                    currentActivity.finish();
                }
                changecolorback(txtsupport);
                changecolorback(txtactivity);
                changecolorback(txtadddata);
                changecolorback(txtadminalert);
                changecolorback(txtTrainingAlerts);
                changecolorback(txtdashboard);
                changecolorback(txtabout);
                changecolorback(txtsalaryinfo);
                changecolorback(txtleavestatus);
                changecolorback(txtSchoolReportStatus);
                changecolorback(txtDailyJourneyPlan);
                changecolorback(txtStarSchool);
                dismiss();
            }
        });

        // Network-gated; opens DailyJourneyPlanActivity.
        txtDailyJourneyPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(checkInternetConnection.CheckInternetConnection()) {
                    changecolor(txtDailyJourneyPlan);
                    Intent i = new Intent(getContext(), DailyJourneyPlanActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    getContext().startActivity(i);
                    if (currentActivity != null) {
                        currentActivity.finish();
                    }
                    changecolorback(txtsupport);
                    changecolorback(txtactivity);
                    changecolorback(txtadddata);
                    changecolorback(txtadminalert);
                    changecolorback(txtTrainingAlerts);
                    changecolorback(txtdashboard);
                    changecolorback(txtabout);
                    changecolorback(txtsalaryinfo);
                    changecolorback(txtleavestatus);
                    changecolorback(txtholidays);
                    changecolorback(txtSchoolReportStatus);
                    changecolorback(txtStarSchool);
                    dismiss();
                }
            }
        });
        // Network-gated; opens StarSchoolActivity.
        txtStarSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(checkInternetConnection.CheckInternetConnection()) {
                    changecolor(txtStarSchool);
                    Intent i = new Intent(getContext(), StarSchoolActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    getContext().startActivity(i);
                    if (currentActivity != null) {
                        currentActivity.finish();
                    }
                    changecolorback(txtsupport);
                    changecolorback(txtactivity);
                    changecolorback(txtadddata);
                    changecolorback(txtadminalert);
                    changecolorback(txtTrainingAlerts);
                    changecolorback(txtdashboard);
                    changecolorback(txtabout);
                    changecolorback(txtsalaryinfo);
                    changecolorback(txtleavestatus);
                    changecolorback(txtholidays);
                    changecolorback(txtSchoolReportStatus);
                    changecolorback(txtDailyJourneyPlan);
                    dismiss();
                }
            }
        });

        // Network-gated; this entry, highlighted by the "school_reports" key, opens
        // BizReportStatus.
        txtSchoolReportStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(checkInternetConnection.CheckInternetConnection()) {
                    changecolor(txtSchoolReportStatus);
                    Intent i = new Intent(getContext(), BizReportStatus.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    getContext().startActivity(i);
                    if (currentActivity != null) {
                        currentActivity.finish();
                    }
                    changecolorback(txtsupport);
                    changecolorback(txtactivity);
                    changecolorback(txtadddata);
                    changecolorback(txtadminalert);
                    changecolorback(txtTrainingAlerts);
                    changecolorback(txtdashboard);
                    changecolorback(txtabout);
                    changecolorback(txtsalaryinfo);
                    changecolorback(txtleavestatus);
                    changecolorback(txtholidays);
                    changecolorback(txtStarSchool);
                    changecolorback(txtDailyJourneyPlan);
                    dismiss();
                }
            }
        });
    }

    /**
     * Looks up each entry by its layout id; the field names and ids differ for several entries,
     * for example txtSchoolReportStatus is bound to txtschool_reportList.
     */
    private void allocatememory()
    {
        txtdashboard=findViewById(R.id.txtdashboard);
        txtactivity=findViewById(R.id.txtactivity);
        txtadddata=findViewById(R.id.txtadddata);
        txtadminalert=findViewById(R.id.txtadminalerts);
        txtTrainingAlerts=findViewById(R.id.txttrainingalerts);
        txtsupport=findViewById(R.id.txtsupport);
        txtabout=findViewById(R.id.txtabout);
        txtleavestatus=findViewById(R.id.txtleavestatus);
        txtsalaryinfo=findViewById(R.id.txtsalaryinfo);
        txtholidays=findViewById(R.id.txtholidays);
        txtSchoolReportStatus=findViewById(R.id.txtschool_reportList);
        txtDailyJourneyPlan=findViewById(R.id.txt_daily_journey_plan);
        txtStarSchool=findViewById(R.id.txt_star_school);
        linmenu=findViewById(R.id.linmenu);
        // Built with the dialog's context and shared by every network-gated listener.
        checkInternetConnection=new CheckInternetConnection(getContext());
    }
}

/*
 * Hosts a tabbed report list. init reads the signed-in user's id and token from shared preferences
 * and the month and year from the launching intent, then links a ViewPager to a TabLayout;
 * setEvents adds the back and tutorial handlers. Each page shown comes from ViewpagerAdapter,
 * built with the support fragment manager.
 */
package com.torlalin.salespark.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.torlalin.salespark.Adapter.ReportsAdapter;
import com.torlalin.salespark.Adapter.ViewpagerAdapter;
import com.torlalin.salespark.Model.ReportsModel;
import com.torlalin.salespark.Model.UserDetailsModel;
import com.torlalin.salespark.R;
import com.torlalin.salespark.util.ParsingData;

import java.util.ArrayList;

public class ReportsList extends AppCompatActivity {
    ImageView btnBack;
    FrameLayout btnSubmit;
    Dialog dialog;
    RecyclerView rcReports;
    TextView txtMessage;

    //adapter and list var
    ArrayList<ReportsModel>report_models_list=new ArrayList<>();
    ReportsAdapter adapter;

    //API
    ParsingData parsingData;

    TextView txtTutorials;

    String userid,apitoken;

    //date
    String month,year;


    /**
     * This is the same file name SalaryInfo reads, so both screens see the same saved user record.
     */
    private static final String PREF_NAME = "SaleSparkApp";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports_list);
        getSupportActionBar().hide();

        init();
        setEvents();
    }

    void init(){
        btnBack=findViewById(R.id.back_report_list);

        parsingData=new ParsingData();

        //API var
        SharedPreferences sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        Gson gson = new Gson();
        // The user is stored as Gson JSON under "MyObject". If nothing was saved, getString
        // returns "" and no model is available for the next lines, so this screen expects a saved
        // record before it opens.
        String json = sharedPreferences.getString("MyObject", "");
        UserDetailsModel userModel = gson.fromJson(json, UserDetailsModel.class);
        // String.valueOf turns the id into text so it is held in the same form as the token.
        userid=String.valueOf(userModel.getUserid());
        apitoken=userModel.getApitoken();


        // Both arrive as string extras; getStringExtra returns null for any the caller did not
        // put.
        month=getIntent().getStringExtra("month");
        year=getIntent().getStringExtra("year");

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        ViewPager viewPager=findViewById(R.id.viewPager);
        txtTutorials=findViewById(R.id.txt_view_tutorial_report_list);

        viewPager.setAdapter(new ViewpagerAdapter(getSupportFragmentManager(), true));
        // setupWithViewPager creates one tab per adapter page, takes the titles from the adapter,
        // and keeps tab taps and swipes in step.
        tabLayout.setupWithViewPager(viewPager);



    }

    //set events
    void setEvents(){
        btnBack.setOnClickListener(v -> onBackPressed());
        txtTutorials.setOnClickListener(v->{
            // ACTION_VIEW with a web Uri hands the tutorial to whichever installed app handles
            // such links; startActivity throws ActivityNotFoundException if there is none.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://drive.google.com/file/d/1SOTKHmz4ahN3vpAxf22VYKKbsC_G5MEs/view?usp=drive_link"));
            startActivity(intent);
        });
    }
}

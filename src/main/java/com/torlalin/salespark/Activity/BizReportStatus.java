/*
 * Shows the school report status screen: a month header, a tabbed pager and a profile picture.
 * init sets the header to the current month ("MMMM yyyy" in the device locale) and links a
 * ViewpagerAdapter to the tab strip. setEvents loads the profile picture from the URL stored in
 * the local database. It also wires the menu area to open the Main_Menu dialog, tagged
 * "school_reports", and the picture to open UserProfile when online.
 */
package com.torlalin.salespark.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torlalin.salespark.Adapter.ViewpagerAdapter;
import com.torlalin.salespark.Fragment.Main_Menu;
import com.torlalin.salespark.R;
import com.torlalin.salespark.util.CheckInternetConnection;
import com.torlalin.salespark.util.DatabaseHandler;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class BizReportStatus extends AppCompatActivity {
    public TextView currentMonth;
    RelativeLayout relholidaymenu;
    ImageView imgholidaysprofile;
    DatabaseHandler handler;
    CheckInternetConnection chkconnection;
    /**
     * Passed to the Main_Menu dialog each time the menu is opened.
     */
    String text = "school_reports";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_submitted_notsubmitted);
        getSupportActionBar().hide();
        init();
        setEvents();
    }



    void init() {

        relholidaymenu = findViewById(R.id.relholidaymenu);
        imgholidaysprofile = findViewById(R.id.imgholidaysprofile);
        currentMonth = findViewById(R.id.txtmonth);
        handler = new DatabaseHandler(this);
        chkconnection = new CheckInternetConnection(this);

        @SuppressLint("SimpleDateFormat") SimpleDateFormat month_date = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        java.util.Date today = new java.util.Date();
        String dateString = month_date.format(today);
        currentMonth.setText(dateString);


        final TabLayout tabLayout = findViewById(R.id.tabLayout);
        final ViewPager viewPager = findViewById(R.id.viewPager);

        FragmentManager fm = getSupportFragmentManager();

        // The adapter gets the activity's support FragmentManager; setupWithViewPager then creates
        // one tab per adapter page and keeps tab and page selection in step.
        ViewpagerAdapter viewPagerAdapter
                = new ViewpagerAdapter(fm, false);
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);




    }
    void setEvents(){
        ImageUrlGetFromDataBase();
        relholidaymenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on every tap, with this activity as both its context and
                // its last argument.
                final Dialog mydialog = new Main_Menu(BizReportStatus.this, R.style.CustomAlertDialog, text, BizReportStatus.this);
                mydialog.show();
            }
        });
        imgholidaysprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chkconnection.CheckInternetConnection()) {
                    Intent intent = new Intent(BizReportStatus.this, UserProfile.class);
                    startActivity(intent);
                }
            }
        });

    }

    private void ImageUrlGetFromDataBase(){
        // The URL comes from the profile record in DatabaseHandler, so the picture is loaded
        // without a network call for the URL. Picasso loads the image in the background and puts
        // it into the view.
        String url = handler.geturl().getProfilepic();
        Log.d("imageurl123",url);
        Picasso.with(this).load(url).into(imgholidaysprofile);

    }
}

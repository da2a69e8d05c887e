/*
 * Shows one admin alert's title, description and date from the launching Intent's extras, with a
 * back button. onCreate must call allocatememory before SetEvents, because allocatememory binds
 * the views and reads screentype, which SetEvents branches on.
 */
package com.torlalin.salespark.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torlalin.salespark.R;

public class Single_AdminAlerts extends AppCompatActivity {

    String screentype;
    ImageView backsinglealert;
    TextView txttitle, txtdesc, txtdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_admin_alert);
        allocatememory();
        SetEvents();
    }

    private void SetEvents() {

        // Both branches fill the same three views from the same extras, and only the alerts branch
        // adds a debug log; screentype must be non-null here because equals is called on it.
        if (screentype.equals("alerts")) {

            String title = getIntent().getExtras().getString("alerttitle");
            String desc = getIntent().getExtras().getString("alertdesc");
            String date = getIntent().getExtras().getString("alertdate");

            Log.d("alertsdata", title + " " + desc + date);

            txttitle.setText(title);
            txtdesc.setText(desc);
            txtdate.setText(date);

        } else {
            String title = getIntent().getExtras().getString("alerttitle");
            String desc = getIntent().getExtras().getString("alertdesc");
            String date = getIntent().getExtras().getString("alertdate");

            txttitle.setText(title);
            txtdesc.setText(desc);
            txtdate.setText(date);
        }

        backsinglealert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void allocatememory() {

        backsinglealert = findViewById(R.id.backsinglealert);
        txtdate = findViewById(R.id.txtalertdate2);
        txtdesc = findViewById(R.id.txtalertdesc2);
        txttitle = findViewById(R.id.txtalertname2);

        // getExtras() is read without a null check, so this screen expects to be started with an
        // extras bundle that includes screentype.
        screentype = getIntent().getExtras().getString("screentype");
    }
}

/*
 * Android screen that only inflates the activity_submitted_reports_data layout on creation and
 * holds no state of its own.
 */
package com.torlalin.salespark.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.torlalin.salespark.R;

public class SubmittedReportsData extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class setup runs first, before setContentView inflates the layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submitted_reports_data);
    }
}

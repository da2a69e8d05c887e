/*
 * Shows the start and end day details screen by inflating its layout; no data is loaded and no
 * listeners are attached.
 */
package com.torlalin.salespark.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.torlalin.salespark.R;

public class SingleStartEndDayDetails extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_start_end_day_details);
    }
}

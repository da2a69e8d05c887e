/*
 * Shows three report tiles and a back arrow. onCreate inflates the layout, init binds the views,
 * and SetEvents attaches the click handlers, so init must run first or the listeners would be set
 * on null fields.
 */
package com.torlalin.salespark.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.torlalin.salespark.R;

public class ReportTypeSelection extends AppCompatActivity {

    LinearLayout schoolReport,sellerReport,classesReport;
    ImageView back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_type_selection);
        // The layout has its own back arrow, so the theme's action bar is hidden;
        // getSupportActionBar() returns null if the theme supplies none.
        getSupportActionBar().hide();

        init();
        SetEvents();

    }

    void init(){
        back=findViewById(R.id.backsingleactivty);
        schoolReport=findViewById(R.id.linear_school_report);
        sellerReport=findViewById(R.id.linear_seller_report);
        classesReport=findViewById(R.id.linear_classes_report);
    }

    void SetEvents(){
        // onBackPressed closes this screen like the system back key.
        back.setOnClickListener(v -> onBackPressed());

        // The school and classes tiles open the same report screen and differ only in the
        // "report_type" extra: "business" here and "classes" below.
        schoolReport.setOnClickListener(v -> {
            Intent intent=new Intent(ReportTypeSelection.this,SchoolBusinessReport.class);
            intent.putExtra("report_type","business");
            startActivity(intent);
        });

        // SellerBusinessReport needs extras and reads "last_date", which is unknown here as for
        // the other tiles.
        sellerReport.setOnClickListener(v -> {
            Intent intent=new Intent(ReportTypeSelection.this,SellerBusinessReport.class);
            intent.putExtra("last_date",(String) null);
            startActivity(intent);
        });

        classesReport.setOnClickListener(v -> {
            Intent intent=new Intent(ReportTypeSelection.this,SchoolBusinessReport.class);
            intent.putExtra("report_type","classes");
            startActivity(intent);
        });
    }
}

/*
 * Displays one star school and its member from the launching Intent's string extras, with a back
 * button. onCreate binds the views in allocatememory, which then calls GetAnotherscreenData to
 * fill them. After that, SetEvents attaches the back action.
 */
package com.torlalin.salespark.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torlalin.salespark.R;

public class SingleStarSchoolDetails extends AppCompatActivity {

    TextView txtstarschool,txtstarschoolcode,txtmembername,txtmembercontact,txtmemberdesignation,txtsename;
    ImageView imgback;

    String schoolname,schoolcode,membername,member_mobile,schoolid,seid,memberid,sename,member_designation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_star_school_details);
        allocatememory();
        SetEvents();
    }

    private void SetEvents() {

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void allocatememory() {

        imgback = findViewById(R.id.backsinglestarschool);

        txtstarschool = findViewById(R.id.txtstarschoolname);
        txtstarschoolcode = findViewById(R.id.txtstarschoolcode);
        txtmembername = findViewById(R.id.txtstarschool_personname);
        txtmembercontact = findViewById(R.id.txtstarschool_mobile);
        txtmemberdesignation = findViewById(R.id.txtstarschool_designation);
        txtsename = findViewById(R.id.txtstarschool_se);

        // Called only after every TextView is bound, since it writes straight into them.
        GetAnotherscreenData();
    }

    private void GetAnotherscreenData() {
        // With no extras bundle the views keep their layout text; a single missing key gives null
        // for that view's text.
        if(getIntent().getExtras() != null){
            schoolname = getIntent().getStringExtra("starschoolname");
            schoolcode = getIntent().getStringExtra("starschoolcode");
            membername = getIntent().getStringExtra("membername");
            member_mobile = getIntent().getStringExtra("memberphone");
            member_designation = getIntent().getStringExtra("member_designation");
            sename = getIntent().getStringExtra("sename");

            txtstarschool.setText(schoolname);
            txtstarschoolcode.setText(schoolcode);
            txtmembername.setText(membername);
            txtmembercontact.setText(member_mobile);
            txtmemberdesignation.setText(member_designation);
            txtsename.setText(sename);
        }

    }
}

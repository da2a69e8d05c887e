/*
 * Displays one order's number, school, copy count, amount and date, all taken from the launching
 * Intent's string extras. allocatememory binds the views and reads the extras; setEvents then
 * formats them into the views and wires the back arrow.
 */
package com.torlalin.salespark.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torlalin.salespark.R;

public class OrdersDetails extends AppCompatActivity {

    TextView orderId , schoolName , noOfCopies , dateTime , totalAmount , note;
    ImageView back;
    String order_id , school_id , school_name, no_of_copies , total_amount , date;
    Intent intent;
    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_details);
        getSupportActionBar().hide();
        allocatememory();
        setEvents();
    }

    private void allocatememory() {
        orderId = findViewById(R.id.txtordernum);
        schoolName = findViewById(R.id.txt_schoolname);
        noOfCopies = findViewById(R.id.txt_no_of_copies);
        dateTime = findViewById(R.id.txt_date);
        totalAmount = findViewById(R.id.txt_total_amt);
        back = findViewById(R.id.back);
        note = findViewById(R.id.txt_note);
        intent = getIntent();
        order_id = intent.getStringExtra("order_id");
        school_name = intent.getStringExtra("schoolname");
        // The school id arrives under the key "actvityschoolid", spelled exactly as callers must
        // send it.
        school_id = intent.getStringExtra("actvityschoolid");
        no_of_copies = intent.getStringExtra("noofcopies");
        total_amount = intent.getStringExtra("order_amount");
        date = intent.getStringExtra("datetime");
    }

    private void setEvents() {
        // A missing extra is concatenated as the text "null", for example "Order No: null".
        orderId.setText("Order No: "+order_id);
        // Shown as name followed by id in brackets, such as "Abc(12)".
        schoolName.setText(school_name+"("+school_id+")");
        noOfCopies.setText(no_of_copies);
        totalAmount.setText("₹"+total_amount);
        dateTime.setText(date);
        note.setText("For More Details Login to Your Member Login on Website.");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow behaves exactly like the system back button.
                onBackPressed();
                }
        });

    }
}

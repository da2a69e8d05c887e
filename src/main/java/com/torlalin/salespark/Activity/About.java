package com.torlalin.salespark.Activity;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torlalin.salespark.Fragment.Main_Menu;
import com.torlalin.salespark.R;
import com.torlalin.salespark.util.CheckInternetConnection;
import com.torlalin.salespark.util.DatabaseHandler;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;

public class About extends AppCompatActivity {
    Context ctx = this;
    Dialog dialog,di;
    ImageView imgdownabout,alankarLogo;
    CircleImageView imgaboutprofile;
    RelativeLayout relaboutmenu;
    TextView txtyear,txtversion;
    DatabaseHandler handler;
    DownloadManager d;
    Long downloadid;
    /**
     * Passed with this activity to the Main_Menu dialog when the menu button is tapped.
     */
    String text = "about";
    CheckInternetConnection chkconnection;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

            // Must run before SetEvents, since SetEvents reads the views and handler assigned here
            // and would hit null fields otherwise.
            allocatememory();
            SetEvents();


    }

    /**
     * Builds a dialog that ignores touches outside it, so only the continue button closes it; it
     * is kept in a field so the click handler can dismiss it.
     */
    void showAddedActivityDialog() {
        dialog = new Dialog(About.this);
        View v = LayoutInflater.from(About.this).inflate(R.layout.activity_added_dialog, null);
        dialog.setContentView(v);
        // Applied after setContentView so the dialog spans the full screen width while its height
        // wraps its content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.activityAddedContinue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }


    private void allocatememory() {
        imgdownabout=findViewById(R.id.imgdownabout);
        alankarLogo=findViewById(R.id.imgalankar);
        imgaboutprofile=findViewById(R.id.imgaboutprofile);
        relaboutmenu=findViewById(R.id.relaboutmenu);
        txtyear=findViewById(R.id.txtcopyright);
        txtversion=findViewById(R.id.txtversion);
        handler=new DatabaseHandler(ctx);
        chkconnection=new CheckInternetConnection(ctx);

        // Starts empty so that if the package lookup fails, the label reads just "Version "
        // instead of the call throwing.
        String versionName = "";
        try {
            // Flag 0 asks for no extra package details, because only versionName is needed.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        txtyear.setText(" \u00A9"+year+" Northwind Labs, All rights Reserved");
        txtversion.setText("Version " +versionName);





    }

    private void SetEvents()
    {

       ImageUrlGetFromDataBase();


        alankarLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        relaboutmenu.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                new Main_Menu(ctx, R.style.CustomAlertDialog,text,About.this).show();
            }
        });

        imgaboutprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the check reports no connection, the tap is ignored with no message to the
                // user.
                if (chkconnection.CheckInternetConnection()) {
                    Intent intent = new Intent(ctx, UserProfile.class);
                    startActivity(intent);
                }
            }
        });

        txtyear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chkconnection.CheckInternetConnection()) {
                    // ACTION_VIEW with an http URI hands the page to whatever browser app the
                    // system picks.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://northwind-labs.example"));
                    startActivity(i);
                }
            }
        });

    }

    /**
     * Takes the profile picture URL from the database record returned by geturl and has Picasso
     * load it into the circular image view without blocking the UI thread.
     */
    private void ImageUrlGetFromDataBase() {
        String url = handler.geturl().getProfilepic();
        Picasso.with(ctx).load(url).into(imgaboutprofile);

    }
}

/*
 * Lets the signed-in user request leave: pick normal or medical leave, a day count from 01 to 10
 * and a start date, type a reason, and send it to the server. allocatememory binds the views,
 * shows the balances passed in the intent extras, works out the medical leave type and loads the
 * user id and token from shared preferences; SetEvents then wires the clicks. Pressing apply first
 * copies the form into fields (GetEditextValue), then AddLeaveApiCall checks them and starts
 * APICall2. APICall2 posts the request off the UI thread and, on a "1" success flag, opens
 * LeaveStats and closes this screen.
 */
package com.torlalin.salespark.Activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salespark.Adapter.NoOfLeavesListAdapter;
import com.torlalin.salespark.Model.NoOfLeavesModel;
import com.torlalin.salespark.Model.UserDetailsModel;
import com.torlalin.salespark.R;
import com.torlalin.salespark.util.CheckInternetConnection;
import com.torlalin.salespark.util.ParsingData;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyForLeave extends AppCompatActivity {
    private static final String PREF_NAME = "SaleSparkApp" ;
    EditText edtnoofleaves,edtfromdateleave,edtleavereason;
    ImageView backapplyleave;
    TextView txtannualleavecount,txtmedicalleavecount,txtcardnormal,txtcardmedical;
    CheckInternetConnection chkconnection;
    CardView cardmedical,cardnormal;
    Button btnapply;
    ArrayList<NoOfLeavesModel> noofleavelist;
    /**
     * Sent as the last API parameter: "paid" when the medical balance extra is "00", "free" for
     * any other balance, and the literal string "null" when there is none.
     */
    String medicalleavetype;
    String annualleave;
    String medicalleave;
    String userid;
    String apitoken;
    /**
     * fromdate holds the API date; it stays null until the user picks a date, and GetEditextValue
     * then fills it with today.
     */
    String noofleaves,fromdate,fromdateleave;
    /**
     * type is "normal" or "medical" once a card is tapped; formattedDate2 is today as yyyy-MM-dd,
     * used as the default start date.
     */
    String type,reason,formattedDate2;
    ParsingData parsingData;
    /**
     * Field initialisers run after the instance exists, so ctx is this activity and serves as its
     * Context everywhere below.
     */
    Context ctx =this;
    String date_time ="";
    private String date1;
    int mYear,mMonth,mDay,mHour,mMinute;
    UserDetailsModel obj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_for_leave);

        allocatememory();
        SetEvents();
    }

    private void SetEvents() {
        // Turning off touch focus stops the keyboard from opening, so a tap on either field only
        // reaches the click listeners (popup list or date picker).
        edtnoofleaves.setFocusableInTouchMode(false);
        edtfromdateleave.setFocusableInTouchMode(false);
        edtnoofleaves.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddLeavesDataOnPopup();
            }
        });

        edtfromdateleave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker();
            }
        });
        cardmedical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping a card highlights it with the accent colour and raised elevation and
                // resets the other card. It also sets the count back to "01", so a count checked
                // against one leave type is not carried over to the other.
                cardmedical.setCardBackgroundColor(getResources().getColor(R.color.colorAccent));
                cardmedical.setElevation(1);
                txtcardmedical.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                cardnormal.setCardBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                cardnormal.setElevation(0);
                txtcardnormal.setTextColor(getResources().getColor(R.color.colorPrimary));
                type="medical";
                edtnoofleaves.setText("01");
            }
        });

        cardnormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardmedical.setCardBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                cardmedical.setElevation(0);
                txtcardmedical.setTextColor(getResources().getColor(R.color.colorPrimary));
                cardnormal.setCardBackgroundColor(getResources().getColor(R.color.colorAccent));
                cardnormal.setElevation(1);
                txtcardnormal.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                type="normal";
                edtnoofleaves.setText("01");

            }
        });

        btnapply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent offline. GetEditextValue must run before AddLeaveApiCall because
                // the call checks and sends the fields that it fills in.
                if (chkconnection.CheckInternetConnection()) {
                    GetEditextValue();
                    AddLeaveApiCall();
                }
            }
        });

        backapplyleave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void AddLeaveApiCall() {
        Log.d("medicalleavetype",medicalleavetype);
        // An empty type becomes the text "null", so the server always receives seven parameters.
        if(medicalleavetype == null || medicalleavetype.equals(""))
            medicalleavetype ="null";
        if(userid != null && apitoken != null && !noofleaves.isEmpty() && !fromdate.isEmpty() && !reason.isEmpty() && !type.isEmpty()){
            // The order here fixes params[0] to params[6] in APICall2.doInBackground: user id,
            // token, count, start date, reason, leave type and medical leave type.
            new APICall2().execute(userid,apitoken,noofleaves,fromdate,reason,type,medicalleavetype);
        }else{
            Toast.makeText(ctx,"Some Fields are Missing",Toast.LENGTH_SHORT).show();
        }

    }

    private void GetEditextValue() {

        noofleaves = edtnoofleaves.getText().toString();
        // Only fills the date when none was picked, so a date chosen in the picker is kept.
        if(fromdate == null){
            fromdate = formattedDate2;
        }
        reason = edtleavereason.getText().toString();
        if(type == null){
            type ="normal";
        }

    }

    private void datePicker() {
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        // The dialog opens on today's date; mYear, mMonth and mDay only supply that starting
        // point.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {

                        // The field shows the "dd MMM ,yyyy" display text, but the server gets
                        // fromdate.
                        date_time = formatDate(year, monthOfYear, dayOfMonth);
                        Log.d("datetime111",""+monthOfYear);
                        // monthOfYear is zero-based, so it needs +1; month and day are not
                        // zero-padded. For example, month index 2, day 7 gives year-3-7, while
                        // formattedDate2 would give year-03-07.
                        fromdate = year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
                        Log.d("datetime111",fromdate);

                        edtfromdateleave.setText(date_time);

                    }
                }, mYear, mMonth, mDay);
        // Subtracting one second keeps today selectable and blocks every earlier day.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();

    }
    private static String formatDate(int year, int monthOfYear, int dayOfMonth) {
        Calendar cal = Calendar.getInstance();
        // Zeroing the calendar first clears any leftover time fields; set() then replaces only
        // year, month and day, so the result depends only on the picked date.
        cal.setTimeInMillis(0);
        cal.set(year, monthOfYear, dayOfMonth);
        Date chosenDate = cal.getTime();

        // format the date
        SimpleDateFormat df_medium_us = new SimpleDateFormat("dd MMM ,yyyy");
        String date_time = df_medium_us.format(chosenDate);
        return date_time;
    }
    private void AddLeavesDataOnPopup() {
        edtnoofleaves.setFocusable(false);

        int[] location = new int[2];
        // Initialize the location with source location of selected spinner
        edtnoofleaves.getLocationOnScreen(location);

        // Inflate the spinner list layout

        LayoutInflater layoutInflater = LayoutInflater.from(ctx);
        @SuppressLint("InflateParams") View popupView = null;

        popupView = layoutInflater.inflate(R.layout.spinner_list, null, false);

        // The popup is as wide as the count field and 350 pixels tall, and it opens at the field's
        // top-left corner on screen.
        final int popupWidth = edtnoofleaves.getWidth();

        final PopupWindow popupWindow = new PopupWindow(popupView, popupWidth, 350,false);
        popupWindow.setTouchable(true);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setElevation(2);
        Drawable drawable = getResources().getDrawable(R.drawable.roundcorner_fordialog);
        popupWindow.setBackgroundDrawable(drawable);

       // The list is rebuilt every time the popup opens, so the adapter always gets the ten fixed
       // choices.
       SetNoOfLevesdata();
        NoOfLeavesListAdapter noOfLeavesListAdapter = new NoOfLeavesListAdapter(ctx, noofleavelist, popupWindow, new NoOfLeavesListAdapter.OnItemClicked() {
            @Override
            public void onItemClick(String item) {
                // medicalleave must be a numeric string here even for normal leave, because it is
                // parsed before the type is checked. Without it the balance counts as 0.
                int medicalleavesno = medicalleave == null ? 0 : Integer.parseInt(medicalleave);
                int Noofleavestobetaken = Integer.parseInt(item);
                Log.d("leaves",medicalleavesno+" "+Noofleavestobetaken);
                if (type == null){
                    type="normal";
                }
                    // This is true only for "normal". "medical", or any other value, goes to the
                    // balance check.
                    if(!type.equals("medical") && type.equals("normal")) {
                            edtnoofleaves.setText(item);
                    }else {
                        // Medical requests must fit the balance: with a balance of "03", choosing
                        // "02" is accepted and "05" shows the toast. A balance of "00" is the paid
                        // case and accepts any count.
                        if(Noofleavestobetaken <= medicalleavesno){
                            Log.d("in123","1st");
                            edtnoofleaves.setText(item);
                        }else
                            if("00".equals(medicalleave)){
                                Log.d("in123","2nd");
                                edtnoofleaves.setText(item);
                            }

                            else {
                                Toast.makeText(ctx, "Insufficient Medical leaves. You can not take More than Available Leaves !", Toast.LENGTH_SHORT).show();
                            }
                    }

                // The popup closes whether or not the choice was accepted; a refused choice leaves
                // the previous count in the field.
                popupWindow.dismiss();
            }
        });
        RecyclerView recleavesno = popupView.findViewById(R.id.recspinnerlist);
        recleavesno.setLayoutManager(new LinearLayoutManager(ctx));
        recleavesno.setAdapter(noOfLeavesListAdapter);

        TextView txtspinnername = popupView.findViewById(R.id.txtname);
        // The popup's title text is hidden, so only the number list shows.
        txtspinnername.setVisibility(View.GONE);

        // Show the popup at the field's screen location
         popupWindow.showAtLocation(popupView, Gravity.NO_GRAVITY, location[0], location[1]);
    }

    private void SetNoOfLevesdata() {
        noofleavelist = new ArrayList<>();
        noofleavelist.add(new NoOfLeavesModel("01"));
        noofleavelist.add(new NoOfLeavesModel("02"));
        noofleavelist.add(new NoOfLeavesModel("03"));
        noofleavelist.add(new NoOfLeavesModel("04"));
        noofleavelist.add(new NoOfLeavesModel("05"));
        noofleavelist.add(new NoOfLeavesModel("06"));
        noofleavelist.add(new NoOfLeavesModel("07"));
        noofleavelist.add(new NoOfLeavesModel("08"));
        noofleavelist.add(new NoOfLeavesModel("09"));
        noofleavelist.add(new NoOfLeavesModel("10"));
    }

    private void allocatememory() {
        backapplyleave = findViewById(R.id.backapplyleave);
        txtmedicalleavecount = findViewById(R.id.txtmedicalleavecount);
        txtannualleavecount = findViewById(R.id.txtannualleavecount);
        txtcardmedical = findViewById(R.id.txtcardmedical);
        txtcardnormal = findViewById(R.id.txtcardnormal);
        edtnoofleaves = findViewById(R.id.edtnoofleaves);
        edtfromdateleave = findViewById(R.id.edtfromdateleave);
        edtleavereason = findViewById(R.id.edtleavereason);
        cardmedical = findViewById(R.id.cardmedical);
        cardnormal = findViewById(R.id.cardnormal);
        btnapply = findViewById(R.id.btnapply);

        chkconnection = new CheckInternetConnection(ctx);
        parsingData =new ParsingData();
        java.util.Date c = Calendar.getInstance().getTime();

        @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("dd MMM,yyyy");
         // Shown as the default start date; it matches the default fromdate taken from
         // formattedDate2.
         String formattedDate1 = df.format(c);

        @SuppressLint("SimpleDateFormat") SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
         formattedDate2 = df2.format(c);
         edtfromdateleave.setText(formattedDate1);
        // Extras are optional; without medicalleave the leave type is "null".
        if (getIntent().getExtras() !=null){
            annualleave = getIntent().getExtras().getString("annualleave");
            medicalleave = getIntent().getExtras().getString("medicalleave");
            Log.d("Leaves",annualleave+" "+medicalleave);
            if(annualleave != null){
                txtannualleavecount.setText(annualleave);
            }
            if(medicalleave != null){
                txtmedicalleavecount.setText(medicalleave);
            }
        }
        // "00" is matched as text, so a balance such as "0" counts as "free" and not "paid".
        if("00".equals(medicalleave))
            medicalleavetype = "paid";

        else if (medicalleave != null)
                medicalleavetype = "free";
        else
            medicalleavetype ="null";

        SharedPreferences prefs = getSharedPreferences("SaleSparkApp", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // The signed-in user's details are stored as Gson JSON under "MyObject"; the id and token
        // read from them go with every leave request.
        String json = prefs.getString("MyObject", "");
        obj = gson.fromJson(json, UserDetailsModel.class);
        userid= String.valueOf(obj.getUserid());
        apitoken = obj.getApitoken();

        Log.d("dashboarddata", userid);
    }

    private class APICall2 extends AsyncTask<String, String, String> {

        String result = "";
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A dialog with the dialog layout covers the screen and cannot be cancelled, which
            // blocks further taps until onPostExecute dismisses it.
            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                result = parsingData.AddLeaveApiCall(params[0], params[1],params[2], params[3],params[4],params[5],params[6]);// response data of your url
            } catch (IOException e) {
                // On an I/O failure result stays "". The JSON parse in onPostExecute then fails,
                // success stays "", and the else branch shows an empty message.
                e.printStackTrace();
                Log.d("Resaddleave", "" + e);
            }
            Log.d("Resaddleave", "APICall: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            String success="";
            String message = "";
            String data = "";
            if (dialog!=null && dialog.isShowing())
            {
                dialog.dismiss();
            }
            try {
                // Fields are read in order: if "data" is missing, success and message are already
                // set, so the outcome still follows them.
                JSONObject json1 = new JSONObject(s);
                success = json1.getString("success");
                message = json1.getString("message");
                data = json1.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The flag is compared as text, and getString also returns a numeric 1 as "1".
            if (success.equals("1")){
                Toast.makeText(ctx,message,Toast.LENGTH_SHORT).show();
                if (chkconnection.CheckInternetConnection()) {
                    Intent i = new Intent(ctx,LeaveStats.class);
                    // CLEAR_TOP removes activities above an existing LeaveStats in the stack, and
                    // finish() closes this form, so Back does not return to a submitted request.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                }

            } else {
                Toast.makeText(ctx,message,Toast.LENGTH_SHORT).show();
            }

        }
    }
}

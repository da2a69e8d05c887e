/*
 * Lets a recorded activity be changed and sent to the server. Intent extras fill the form; the
 * date is kept twice, shown in display form in the field and held in server form in
 * meeting_datetime. On start, a background call loads the meeting persons of the activity's school
 * for the person picker, while fused location updates keep a geocoded current address with its
 * coordinates. The done button checks the form, waits for that address, and sends the edit in a
 * background task. The picker's add row carries the whole form to AddnewMeetingPerson in extras,
 * so the form can be rebuilt when that screen returns here.
 */
package com.torlalin.salespark.Activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.torlalin.salespark.Adapter.MeetingPersonListAdapter;
import com.torlalin.salespark.Model.MeetingPersonModel;
import com.torlalin.salespark.Model.UserDetailsModel;
import com.torlalin.salespark.R;
import com.torlalin.salespark.util.CheckInternetConnection;
import com.torlalin.salespark.util.ParsingData;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits one recorded activity. SingleActivity opens it with screentype "Singleactivity" and the
 * activity's extras; AddnewMeetingPerson opens it again with screentype "addnewmeetingperson" and
 * the form's extras after a person was added. The school stays the activity's own. The person,
 * reason, location, date and the general, order or payment choice can change, and the edit is sent
 * with the current geocoded address, as a new activity is.
 */
public class EditActivity extends AppCompatActivity {
    EditText edteditactschool, edteditactperson, edteditactreason, edteditactlocation, edteditactdate, edtno_of_copies, edtamount_of_payment;
    TextView txteditactdesignation, txteditactcontact;
    ImageView backeditactivity;
    Button btndoneeditactivity;
    RadioGroup rdgroupeditactivity, rdogroupepaymenttype;
    /**
     * linorderedit holds the copies field and linpaymentedit the amount field and payment type; at
     * most one of them is visible, according to the checked choice.
     */
    LinearLayout linorderedit, linpaymentedit;
    String userid, apitoken;
    /**
     * Loaded from extras. personid, personname, mobile and designation change when a person is
     * picked; reason and location are read again from their fields when sending.
     */
    String taskid, schoolname, actvityschoolid, reason, personname, personid, designation, location, mobile, orderreceived, noof_copies, payment_received, amount, paymenttype, schoolstar;
    /**
     * meeting_datetime is the server form "yyyy-MM-dd HH:mm:ss"; the date field shows
     * "dd MMM,yyyy, hh:mm a", the form the list screens pass in the "datetime" extra.
     */
    String meeting_datetime, payment_type = "Cash";
    /**
     * All three stay null until the first fix with a geocoded address; EditTaskApiCall refuses to
     * send while currentLocation is null.
     */
    String currentLocation, latitude, longitude;
    /**
     * Filled by PersonListApiCall and shared with the picker's adapter; it is empty until that
     * call returns, so an early tap shows an empty list.
     */
    ArrayList<MeetingPersonModel> model = new ArrayList<>();
    /**
     * Being non-null means updates are already registered, so later getLocation calls return
     * without registering a second callback.
     */
    LocationCallback locationCallback;
    ParsingData parsingData;
    CheckInternetConnection chkconnection;
    Context ctx = this;
    private static final String PREF_NAME = "SaleSparkApp";
    public final String TAG = "EditActivity";
    /**
     * Both patterns use the device's default locale, so the month name in "MMM" and the "a" marker
     * follow it. For example, a display value at 02:30 PM becomes 14:30:00 in the server form.
     */
    SimpleDateFormat displayformat = new SimpleDateFormat("dd MMM,yyyy, hh:mm a");
    SimpleDateFormat serverformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_activity);
        // Called first because SetEvents and both background calls use the bound views and the
        // userid and apitoken read here.
        allocatememory();
        SetEvents();
        // The persons of the activity's school come fresh from the server, so a person just added
        // through AddnewMeetingPerson is in the list.
        if (chkconnection.CheckInternetConnection()) {
            new PersonListApiCall().execute(userid, apitoken);
        }
        // Location starts at once, so a fix may already be in when the done button is tapped.
        getLocation();
    }

    private void allocatememory() {
        edteditactschool = findViewById(R.id.edteditactschool);
        edteditactperson = findViewById(R.id.edteditactperson);
        edteditactreason = findViewById(R.id.edteditactreason);
        edteditactlocation = findViewById(R.id.edteditactlocation);
        edteditactdate = findViewById(R.id.edteditactdate);
        edtno_of_copies = findViewById(R.id.edtnum_of_copies2);
        edtamount_of_payment = findViewById(R.id.edtamount_of_payment2);
        txteditactdesignation = findViewById(R.id.txteditactdesignation);
        txteditactcontact = findViewById(R.id.txteditactcontact);
        backeditactivity = findViewById(R.id.backeditactvity);
        btndoneeditactivity = findViewById(R.id.btndoneeditactvity);
        rdgroupeditactivity = findViewById(R.id.rdgroupeditactvity);
        rdogroupepaymenttype = findViewById(R.id.rdogroupepaymenttype);
        linorderedit = findViewById(R.id.linorderedit);
        linpaymentedit = findViewById(R.id.linpaymentedit);
        parsingData = new ParsingData();
        chkconnection = new CheckInternetConnection(ctx);

        // Both callers send these keys, "orderrecevied" spelling included. orderrecevied and
        // paymentreceived are the labels "Order Received" / "Payment Received", or null.
        Bundle extras = getIntent().getExtras();
        taskid = extras.getString("taskid");
        schoolname = extras.getString("schoolname");
        actvityschoolid = extras.getString("actvityschoolid");
        reason = extras.getString("reason");
        personname = extras.getString("personname");
        personid = extras.getString("personid");
        designation = extras.getString("designation");
        location = extras.getString("location");
        mobile = extras.getString("personmobile");
        orderreceived = extras.getString("orderrecevied");
        noof_copies = extras.getString("noofcopies");
        payment_received = extras.getString("paymentreceived");
        amount = extras.getString("amount");
        paymenttype = extras.getString("paymenttype");
        schoolstar = extras.getString("schoolstar");
        // parsedate gives null when the extra is missing or not in display form; sending then
        // stops as missing fields until a date is picked.
        meeting_datetime = parsedate(extras.getString("datetime"));

        edteditactschool.setText(schoolname);
        edteditactperson.setText(personname);
        txteditactdesignation.setText(designation);
        txteditactcontact.setText(mobile);
        edteditactreason.setText(reason);
        edteditactlocation.setText(location);
        // The field shows the extra exactly as received, while meeting_datetime holds its server
        // form.
        edteditactdate.setText(extras.getString("datetime"));

        SharedPreferences preferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        UserDetailsModel userdetails = new Gson().fromJson(preferences.getString("MyObject", ""), UserDetailsModel.class);
        userid = String.valueOf(userdetails.getUserid());
        apitoken = userdetails.getApitoken();
    }

    private void SetEvents() {
        // The school, person and date fields open pickers or stay fixed, so they take no typing.
        edteditactschool.setFocusableInTouchMode(false);
        edteditactperson.setFocusableInTouchMode(false);
        edteditactdate.setFocusableInTouchMode(false);

        // The listeners are set before the initial checks below, so those checks fire them; set
        // after them, a prefilled order or payment block would stay hidden.
        rdgroupeditactivity.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Both visibilities derive from one id: the order choice shows only the copies
                // block, the payment choice only the payment block, and the general choice
                // neither.
                linorderedit.setVisibility(checkedId == R.id.chkorderedit ? View.VISIBLE : View.GONE);
                linpaymentedit.setVisibility(checkedId == R.id.chkpaymentedit ? View.VISIBLE : View.GONE);
            }
        });
        rdogroupepaymenttype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rdoecheque) {
                    payment_type = "Cheque";
                } else if (checkedId == R.id.rdoedd) {
                    payment_type = "DD";
                } else {
                    // Any other id, the cash button included, falls back to "Cash", the field's
                    // starting value.
                    payment_type = "Cash";
                }
            }
        });

        // The activity's own kind is selected first; its listener shows the matching block.
        if (orderreceived != null) {
            rdgroupeditactivity.check(R.id.chkorderedit);
            // Copies are prefilled only for an order and the amount only for a payment, so the
            // other field starts blank.
            edtno_of_copies.setText(noof_copies);
        } else if (payment_received != null) {
            rdgroupeditactivity.check(R.id.chkpaymentedit);
            edtamount_of_payment.setText(amount);
        } else {
            rdgroupeditactivity.check(R.id.chkgeneraledit);
        }
        // Comparing on the constant handles a null paymenttype, which, like any unknown value,
        // selects Cash.
        if ("Cheque".equals(paymenttype)) {
            rdogroupepaymenttype.check(R.id.rdoecheque);
        } else if ("DD".equals(paymenttype)) {
            rdogroupepaymenttype.check(R.id.rdoedd);
        } else {
            rdogroupepaymenttype.check(R.id.rdoecash);
        }

        backeditactivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        edteditactperson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddPersonDataOnPopUp();
            }
        });
        edteditactdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker();
            }
        });
        btndoneeditactivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkconnection.CheckInternetConnection()) {
                    EditTaskApiCall();
                }
            }
        });
    }

    /**
     * Picks a date and then a time. The field shows the display form and meeting_datetime keeps
     * the server form of the same moment.
     */
    private void datePicker() {
        // The calendar starts at the current moment, so both pickers open on now rather than on
        // the activity's stored date.
        final Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker view, int year, int month, int day) {
                // The DatePicker month is zero-based like Calendar's, so it is passed through
                // unchanged.
                c.set(year, month, day);
                new TimePickerDialog(ctx, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {
                        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        c.set(Calendar.MINUTE, minute);
                        // Seconds are zeroed so the server form always ends in ":00".
                        c.set(Calendar.SECOND, 0);
                        meeting_datetime = serverformat.format(c.getTime());
                        edteditactdate.setText(displayformat.format(c.getTime()));
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false).show();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Person picker over the person field. Its "add" row opens AddnewMeetingPerson in edit mode
     * with the form as it stands, so the form comes back filled after the person is added.
     */
    private void AddPersonDataOnPopUp() {
        int[] screenLocation = new int[2];
        // The field's screen position places the popup's top-left corner over the field itself.
        edteditactperson.getLocationOnScreen(screenLocation);
        View mView = LayoutInflater.from(ctx).inflate(R.layout.spinner_list, null, false);
        // The popup is as wide as the field and 350 pixels tall.
        final PopupWindow popUp = new PopupWindow(mView, edteditactperson.getWidth(), 350, false);
        popUp.setTouchable(true);
        popUp.setFocusable(true);
        // Touches outside the popup dismiss it.
        popUp.setOutsideTouchable(true);
        popUp.setElevation(2.0f);
        popUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundcorner_fordialog));
        MeetingPersonListAdapter adapter = new MeetingPersonListAdapter(ctx, model, popUp, new MeetingPersonListAdapter.OnItemClicked() {
            @Override
            public void onItemClick(String id, String name, String personmobile, String persondesignation) {
                personid = id;
                personname = name;
                mobile = personmobile;
                designation = persondesignation;
                edteditactperson.setText(name);
                txteditactdesignation.setText(persondesignation);
                txteditactcontact.setText(personmobile);
                popUp.dismiss();
            }
        });
        RecyclerView recyclerView = mView.findViewById(R.id.recspinnerlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        recyclerView.setAdapter(adapter);
        TextView txtadd = mView.findViewById(R.id.txtname);
        txtadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chkconnection.CheckInternetConnection()) {
                    // The choice is read when the row is tapped, so the current choice travels as
                    // a label or null.
                    int checked = rdgroupeditactivity.getCheckedRadioButtonId();
                    // AddnewMeetingPerson reads these keys in "EditActvity" mode and sends them back.
                    Intent intent = new Intent(ctx, AddnewMeetingPerson.class);
                    intent.putExtra("screentype", "EditActvity");
                    intent.putExtra("taskid", taskid);
                    intent.putExtra("schoolname", schoolname);
                    intent.putExtra("actvityschoolid", actvityschoolid);
                    // The date goes out in display form, because parsedate expects that form when
                    // the extras come back.
                    intent.putExtra("datetime", edteditactdate.getText().toString());
                    intent.putExtra("reason", edteditactreason.getText().toString());
                    intent.putExtra("personname", personname);
                    intent.putExtra("personid", personid);
                    intent.putExtra("designation", designation);
                    intent.putExtra("location", edteditactlocation.getText().toString());
                    intent.putExtra("personmobile", mobile);
                    // null means not chosen; allocatememory and SetEvents read a non-null label as
                    // the chosen kind on return.
                    intent.putExtra("orderrecevied", checked == R.id.chkorderedit ? "Order Received" : null);
                    intent.putExtra("noofcopies", edtno_of_copies.getText().toString());
                    intent.putExtra("paymentreceived", checked == R.id.chkpaymentedit ? "Payment Received" : null);
                    intent.putExtra("amount", edtamount_of_payment.getText().toString());
                    intent.putExtra("paymenttype", payment_type);
                    intent.putExtra("schoolstar", schoolstar);
                    popUp.dismiss();
                    startActivity(intent);
                }
            }
        });
        popUp.showAtLocation(mView, Gravity.NO_GRAVITY, screenLocation[0], screenLocation[1]);
    }

    /**
     * Reads the form and sends it. Unused order and payment values go out as the text "null", as
     * AddNewActivity sends them.
     */
    private void EditTaskApiCall() {
        reason = edteditactreason.getText().toString();
        location = edteditactlocation.getText().toString();
        int checked = rdgroupeditactivity.getCheckedRadioButtonId();
        // The flags are sent as the text "true" or "false".
        String order_received = checked == R.id.chkorderedit ? "true" : "false";
        String payment_received = checked == R.id.chkpaymentedit ? "true" : "false";
        // With the general choice, copies and amount are both "null" and pass the empty checks;
        // with the order choice, a blank copies field fails them.
        String no_of_copies = checked == R.id.chkorderedit ? edtno_of_copies.getText().toString() : "null";
        String amount = checked == R.id.chkpaymentedit ? edtamount_of_payment.getText().toString() : "null";
        String paymenttype = checked == R.id.chkpaymentedit ? payment_type : "null";

        // For example, an order with an empty copies field, or a date that never parsed, stops
        // here with the missing-fields toast.
        if (personid == null || reason.isEmpty() || location.isEmpty() || meeting_datetime == null || no_of_copies.isEmpty() || amount.isEmpty()) {
            Toast.makeText(ctx, "Some Fields Are Missing", Toast.LENGTH_SHORT).show();
        } else if (checked == R.id.chkpaymentedit && Double.parseDouble(amount) <= 0) {
            Toast.makeText(ctx, "Enter a valid amount", Toast.LENGTH_SHORT).show();
        } else if (currentLocation == null) {
            // The edit is sent with the address of a fresh fix, which has not arrived yet.
            Toast.makeText(ctx, "Please enable Location", Toast.LENGTH_SHORT).show();
            getLocation();
        } else {
            // The 17 values must stay in this order, since EditApiCall passes v[0] to v[16] to
            // ParsingData.EditTaskApiCall by position.
            new EditApiCall().execute(userid, apitoken, taskid, actvityschoolid, reason, personid, location, meeting_datetime, order_received, no_of_copies, payment_received, amount, paymenttype, schoolstar, currentLocation, latitude, longitude);
        }
    }

    /**
     * Asks for the location permission when it is missing; with it, fused location updates fill
     * currentLocation, latitude and longitude from the first address the Geocoder finds.
     */
    void getLocation() {
        // Permission is requested only when neither fine nor coarse location is granted; either
        // one lets updates start.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 666 is matched in onRequestPermissionsResult, which calls this method
            // again.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 666);
            return;
        }
        if (locationCallback != null) {
            return;
        }
        // Asks for a fix about every 60 seconds, and accepts them no faster than every 5 seconds.
        LocationRequest locationRequest = new LocationRequest.Builder(LocationRequest.PRIORITY_HIGH_ACCURACY, 60000)
                .setMinUpdateIntervalMillis(5000)
                .build();
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Each fix in the batch is geocoded in turn; the last one with an address sets the
                // values.
                for (Location fix : locationResult.getLocations()) {
                    try {
                        List<Address> addresses = new Geocoder(ctx, Locale.getDefault()).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                        // A fix without an address leaves the previous values, so the address and
                        // the coordinates always come from the same fix.
                        if (addresses != null && !addresses.isEmpty()) {
                            latitude = String.valueOf(fix.getLatitude());
                            longitude = String.valueOf(fix.getLongitude());
                            currentLocation = addresses.get(0).getAddressLine(0);
                        }
                    } catch (IOException e) {
                        Log.e(TAG, "Geocoder IOException: ", e);
                    }
                }
            }
        };
        LocationServices.getFusedLocationProviderClient(this)
                .requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults[0] is the answer for fine location, the first permission asked; when it is
        // granted, getLocation now passes the check and registers updates.
        if (requestCode == 666 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getLocation();
        } else {
            Toast.makeText(ctx, "Please Enable Location To Proceed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns the display form "dd MMM,yyyy, hh:mm a" into the server form; null if it does not
     * parse.
     */
    public String parsedate(String d) {
        try {
            // Parses the display form and formats the result in server form; a null input throws
            // NullPointerException, which is caught, so the method returns null.
            return serverformat.format(displayformat.parse(d));
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Loads the schools' meeting persons (the same list AddNewActivity loads) and keeps those of
     * the activity's school.
     */
    private class PersonListApiCall extends AsyncTask<String, String, String> {
        /**
         * Stays empty after an IOException, so the JSON parse fails, it is caught, and model keeps
         * whatever it held.
         */
        String result = "";

        @Override
        protected String doInBackground(String... strings) {
            try {
                result = parsingData.AddEditActvityListApiCall(strings[0], strings[1]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String values) {
            super.onPostExecute(values);
            try {
                JSONObject jsonObject = new JSONObject(values);
                if (jsonObject.getString("success").equals("1")) {
                    // data is itself a JSON string, parsed again to reach the personinfo array.
                    JSONArray personinfo = new JSONObject(jsonObject.getString("data")).getJSONArray("personinfo");
                    // Cleared before refilling, so a repeated load does not duplicate persons.
                    model.clear();
                    for (int i = 0; i < personinfo.length(); i++) {
                        JSONObject obj = personinfo.getJSONObject(i);
                        // school_id is compared as text with actvityschoolid; persons of other
                        // schools are skipped.
                        if (obj.getString("school_id").equals(actvityschoolid)) {
                            MeetingPersonModel person = new MeetingPersonModel();
                            // The id is read as an int and stored as text, the form the picker
                            // hands back as personid.
                            person.setId(String.valueOf(obj.getInt("id")));
                            person.setSchoolid(obj.getString("school_id"));
                            person.setName(obj.getString("name"));
                            person.setMobil(obj.getString("mobile"));
                            person.setDesignation(obj.getString("designation"));
                            model.add(person);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the edit behind a progress dialog. On success the activity list opens again, fresh
     * from the server, so it shows the change; otherwise the server's message is shown and the
     * form stays.
     */
    private class EditApiCall extends AsyncTask<String, String, String> {
        Dialog dialog;
        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The button is disabled while the request runs, so extra taps cannot send the edit
            // twice; onPostExecute enables it again.
            btndoneeditactivity.setEnabled(false);
            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... v) {
            try {
                result = parsingData.EditTaskApiCall(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12], v[13], v[14], v[15], v[16]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String values) {
            super.onPostExecute(values);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            btndoneeditactivity.setEnabled(true);
            String success = "";
            String message = "";
            try {
                JSONObject jsonObject = new JSONObject(values);
                success = jsonObject.getString("success");
                message = jsonObject.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The server's message is shown on success and failure alike; it is empty when the
            // reply did not parse.
            Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
            if (success.equals("1")) {
                Intent intent = new Intent(ctx, DisplayAllActivity.class);
                // CLEAR_TOP drops the screens above an existing DisplayAllActivity, and finish
                // closes this one, so Back does not return to the edit form.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }
}

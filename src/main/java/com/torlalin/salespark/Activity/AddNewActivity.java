/*
 * Records a sales visit to a school and either submits it to the server or hands it to a report
 * screen. The user picks a school and a meeting person from lists fetched at start, enters a
 * location, a reason and a date and time, and chooses a general visit, an order with a copy count,
 * or a payment with an amount and type. onCreate binds the views and reads the stored user, starts
 * the school and person fetch, wires the listeners and begins the location permission chain. That
 * chain ends in fused updates that fill currentLocation, latitude and longitude, and submitting
 * needs currentLocation. AddTaskApiCall validates the form and passes the values to the APICall
 * task, whose result shows a next-visit dialog or returns to DisplayAllActivity. Most state lives
 * in string fields shared by the listeners, with the literal strings "true", "false" and "null"
 * marking the activity type and the amounts it does not use.
 */
package com.torlalin.salespark.Activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.torlalin.salespark.Adapter.MeetingPersonListAdapter;
import com.torlalin.salespark.Adapter.SchoolListAdapter;
import com.torlalin.salespark.Model.MeetingPersonModel;
import com.torlalin.salespark.Model.SchoollistModel;
import com.torlalin.salespark.Model.UserDetailsModel;
import com.torlalin.salespark.R;
import com.torlalin.salespark.util.CheckInternetConnection;
import com.torlalin.salespark.util.DatabaseHandler;
import com.torlalin.salespark.util.ParsingData;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddNewActivity extends AppCompatActivity {
    /**
     * spnaddactivityschool and spnaddactivityperson are text fields used as pickers: a tap opens a
     * popup list, and text typed into the school field filters its list.
     */
    EditText edtaddactivitylocation, edtaddactvityreason, edtaddactivitydate, edtamount_of_payment, spnaddactivityschool, spnaddactivityperson, edtno_of_copies;
    Button btnaddactivity,btnCreateReport;
    String userid, apitoken;
    UserDetailsModel userdetails;
    /**
     * order_received and payment_received hold "true" or "false" once set. no_of_copies, amount
     * and payment_type hold the literal "null" when the chosen type does not use them. All of them
     * stay null until the type radio listener or GetEdittextValue assigns them.
     */
    String location, reason, order_received, payment_received, no_of_copies, amount, meeting_datetime;
    /** The location updates' callback, removed when replaced and when the screen is destroyed. */
    LocationCallback locationCallback;
    String receiptid, receiptno, school_id, person_id;
    LocationManager manager;
    SharedPreferences preferences;
    private static final String PREF_NAME = "SaleSparkApp";
    String lastDate;

    LinearLayout linorder;
    LinearLayout linpayment;
    LinearLayout linpayment2;
    LinearLayout linpayment3;
    LinearLayout linaddactivityfield;
    LinearLayout reportTypeLayout;
    LinearLayout linaddnewactivitymain;

    CheckInternetConnection chkconnection;
    RadioButton chkgeneral;
    RadioButton chkorder, chkpayment, rdocash, rdocheque, rdodd;
    RadioButton chkBusinessReport;
    RadioButton radio_school;
    RadioButton radio_seller;
    RadioButton radio_classes;
    RadioButton radio_none;
    private String date1;
    TextView txtadd;

    ParsingData parsingData;

    MeetingPersonModel person;
    SchoollistModel spinner;
    String personname;

    int mYear, mMonth, mDay, mHour, mMinute;

    /**
     * model holds every fetched school. model2 holds the persons the person picker offers, and its
     * contents change when a school is picked.
     */
    ArrayList<MeetingPersonModel> model2;
    ArrayList<SchoollistModel> model;

    DatabaseHandler handler ;
    SchoolListAdapter adapter;
    PopupWindow popUp;
    View mView;
    JSONObject dataobject = null;
    /**
     * currentLocation stays null until the geocoder returns an address. While it is null the add
     * button does not submit and restarts the permission chain instead.
     */
    String currentLocation, longitude, latitude;
    /**
     * payment_type starts as "Cash", the same value AddTaskApiCall and validationForReports fall
     * back to for a payment.
     */
    String date_time = "", schoolname, schoolname2, payment_type = "Cash";
    public final String TAG = "AddNewActivity";
    Dialog dialog;
    Context ctx = this;
    RadioGroup rdogroup, rdogrouppayment, rdgroupReportType;
    ImageView imgfillstar_school, imgunfillstar_school,backaddactivity;
    /**
     * schoolstar is "1" for a starred school and "0" otherwise. A school pick and the two star
     * icons set it.
     */
    String schoolstar = "0";
    /**
     * asoid comes from the fetched aso object. send_asoid and sendSeId are set by the work-with
     * radio group. Whichever of them is non-null, tested in that order, decides how many values go
     * to APICall and which ParsingData method it calls.
     */
    String asoid, asoname, send_asoid,sendSeId;
    String formattedDate2;
    RadioGroup rdgroupWorkWith;
    RadioButton rdoButtonAso, rdoButtonSe;
    Intent reportTypeIntent;
    /**
     * Empty unless the opening intent supplies it. Each report screen intent carries it on.
     */
    String from_report_list = "";

    /**
     * The calls run in a fixed order. allocatememory finds the views and reads userid and
     * apitoken, which ApiCallMethod needs for the fetch and SetEvents needs for its listeners.
     * isPermissionGranted then starts the location chain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_activity);
        allocatememory();
        Log.d("context123", "" + ctx.getApplicationContext().getPackageName());
        ApiCallMethod();
        SetEvents();
        isPermissionGranted();

        // A touch on the root layout outside the focused EditText clears its focus and hides the
        // keyboard. Returning false leaves the event unconsumed, so the layout's other touch
        // handling still runs.
        findViewById(R.id.linaddnewactvitymain).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    View focusedView = getCurrentFocus();

                    if (focusedView instanceof EditText) {
                        Rect outRect = new Rect();
                        focusedView.getGlobalVisibleRect(outRect);

                        if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                            focusedView.clearFocus();

                            InputMethodManager input = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            input.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Starts fused location updates every 60000 ms, and no more often than every 5000 ms. Updates
     * are delivered on the main looper, so the callback runs on the UI thread and can write the
     * fields directly. Each call replaces the earlier callback, which keeps updating
     * currentLocation until then; onDestroy removes the last one.
     */
    void getLocation() {
        // Create a LocationRequest with high accuracy
        Log.d(TAG, "getLocation: inside location");
        LocationRequest locationRequest = new LocationRequest.Builder(
                LocationRequest.PRIORITY_HIGH_ACCURACY, 60000) // Update interval
                .setMinUpdateIntervalMillis(5000) // Minimum update interval
                .build();

        // Define the location callback
        if (locationCallback != null) {
            LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationCallback);
        }
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    Log.d(TAG, "onLocationResult: locationResult is null");
                    return;
                }

                // Process each location
                for (Location location : locationResult.getLocations()) {
                    if (location != null) {
                        Log.d(TAG, "onLocationResult: " + location);
                        try {
                            // Reverse geocoding runs on the main thread for each delivered
                            // location, and only the first address line is kept.
                            Geocoder geocoder = new Geocoder(AddNewActivity.this, Locale.getDefault());
                            List<Address> addresses = geocoder.getFromLocation(
                                    location.getLatitude(), location.getLongitude(), 1);

                            // Latitude and longitude are written only together with an address, so
                            // all three fields come from the same fix. A location with no address
                            // leaves the previous values in place.
                            if (addresses != null && !addresses.isEmpty()) {
                                latitude = String.valueOf(location.getLatitude());
                                longitude = String.valueOf(location.getLongitude());
                                currentLocation = addresses.get(0).getAddressLine(0);

                                Log.d(TAG, "currentLocation: " + currentLocation +
                                        ", latitude: " + latitude +
                                        ", longitude: " + longitude);
                            } else {
                                Toast.makeText(ctx, "Please enable Location", Toast.LENGTH_SHORT).show();
                                Log.d(TAG, "Geocoder returned no address.");
                            }
                        } catch (IOException e) {
                            Log.e(TAG, "Geocoder IOException: ", e);
                        }
                    }
                }
            }
        };

        // Check for location permissions and request location updates
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Updates are requested only when fine or coarse location is granted. Otherwise the
            // method returns after the toast, and the new callback is never registered.
            Toast.makeText(ctx, "Permission not granted", Toast.LENGTH_SHORT).show();
            Log.d(TAG, "getLocation: Permissions not granted.");
            return;
        }

        // Request location updates
        LocationServices.getFusedLocationProviderClient(this)
                .requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
    }

    /**
     * Entry point of the location chain. With fine location granted it goes on to the settings
     * check in isGPSEnabled. Otherwise it asks for fine and coarse location together with request
     * code 666, which onRequestPermissionsResult answers. Below API 23 it does nothing, so no
     * location updates start from here.
     */
    void isPermissionGranted() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                isGPSEnabled();
                System.out.println("SDK > BuildVersion TRUE");


            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // In the rationale case the explanation dialog appears only while the GPS provider
                // is off. With GPS on, the permission is asked for straight away.
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Permission Needed")
                            .setMessage("Location Pemission is needed")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    ActivityCompat.requestPermissions(AddNewActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 666);
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();

                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 666);
                }
            } else {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 666);
                System.out.println("go to requestPermissions");
            }


        }


    }

    /**
     * Asks Play services whether the device settings allow high-accuracy location. On success it
     * starts the updates. On a resolvable failure it shows the system dialog with request code 12,
     * whose answer arrives in onActivityResult. Any other failure is only logged, so
     * currentLocation stays unset.
     */
    void isGPSEnabled() {

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(new LocationRequest()
                        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY));
        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());
        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {

                Log.d(TAG, "onSuccess12");

                getLocation();
            }
        });


        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

                Log.d(TAG, "onSuccess123e" + e);

                if (e instanceof ResolvableApiException) {
                    Log.d(TAG, "onSuccess123e1" + e);

                    ResolvableApiException resolvableApiException = (ResolvableApiException) e;
                    try {
                        resolvableApiException.startResolutionForResult(AddNewActivity.this, 12);
                    } catch (IntentSender.SendIntentException ex) {

                    }
                }
            }
        });
    }

    /**
     * Handles the settings dialog (code 12) and the app settings page (code 13). Any other request
     * code finishes the screen. For code 12, getLocation runs whatever the answer was; if the user
     * declined, the final check then shows a toast and finishes the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Log.d(TAG, "requestCode " + requestCode + " " + resultCode + " " + data);

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 12) {
            Log.d(TAG, "requestCode " + requestCode);

            getLocation();

        } else if (requestCode == 13) {
            // App settings always return RESULT_CANCELED, so the permission itself is checked on
            // return.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                isGPSEnabled();
            } else {
                Log.d(TAG, "RESULT_not_OK123");
                finish();
            }
        } else {
            Log.d(TAG, "RESULT_not_OK123");
            finish();

        }

        if (resultCode == RESULT_CANCELED && requestCode != 13) {
            Toast.makeText(ctx, "Please Enable Location To Proceed", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     * Success is decided by grantResults[0] alone, which is fine location in the order requested;
     * a grant goes on to the settings check. On denial, each denied permission is examined. With
     * no rationale to show, openSettings sends the user to the app's settings page. With a
     * rationale, for fine location while GPS is off, the explanation dialog asks again. An
     * interrupted request arrives with empty arrays and falls through the loop with nothing to
     * examine.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 666) {


            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Toast.makeText(ctx, "Permission Granted", Toast.LENGTH_LONG).show();

                isGPSEnabled();

            } else {

                int len = permissions.length;
                for (int i = 0; i < len; i++) {
                    String permission = permissions[i];

                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean showRationale = shouldShowRequestPermissionRationale(permission);
                            if (!showRationale) {
                                // permission denied & checked "never ask again"

                                Log.d(TAG, "!showRationale");
                                openSettings();
                            } else {

                                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {

                                    Log.d(TAG, "showRationale");

                                    LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                                    // With GPS on, this branch shows nothing and makes no new
                                    // request.
                                    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                        builder.setTitle("Permission Needed")
                                                .setMessage("Location Pemission is needed")
                                                .setCancelable(false)
                                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        ActivityCompat.requestPermissions(AddNewActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 666);
                                                    }
                                                });
                                        AlertDialog alert = builder.create();
                                        alert.show();
                                    }
                                }
                            }

                        }


                    }
                }

            }

        }

    }

    /**
     * Shows its dialog only above API 26, so on API 26 and lower the call does nothing. The
     * dialog's button opens this app's system details page with request code 13, and
     * onActivityResult checks the permission again when the user returns.
     */
    void openSettings() {


        if (Build.VERSION.SDK_INT > 26) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Click on Permissions and Please Allow Location Permission.");
            alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent setting = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    setting.setData(uri);
                    startActivityForResult(setting, 13);
                }
            });
            alertDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("onresume", "onresume");
    }

    /**
     * Wraps SetSchoolData, which needs userid and apitoken from allocatememory.
     */
    private void ApiCallMethod() {
        SetSchoolData();
    }

    /**
     * Wires every listener on the form. The type group is checked to general and the report group
     * to none before their listeners are attached, so those first checks trigger no listener.
     * GetEdittextValue gives the general flags their values at submit time.
     */
    private void SetEvents() {
        rdogroup.check(chkgeneral.getId());

        rdgroupReportType.check(radio_none.getId());
        // Each report choice builds a fresh intent carrying from_report_list and last_date as they
        // are at that moment. School and classes open the same screen and differ only in the
        // report_type extra; the seller intent has no report_type. Choosing none keeps the last
        // intent, but the report button refuses that choice.
        rdgroupReportType.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radio_school) {
                reportTypeIntent = new Intent(AddNewActivity.this, SchoolBusinessReport.class);
                reportTypeIntent.putExtra("from_report_list", from_report_list);
                reportTypeIntent.putExtra("report_type", "business");
                reportTypeIntent.putExtra("last_date", lastDate);

            } else if (checkedId == R.id.radio_seller) {
                reportTypeIntent = new Intent(AddNewActivity.this, SellerBusinessReport.class);
                reportTypeIntent.putExtra("from_report_list", from_report_list);
                reportTypeIntent.putExtra("last_date", lastDate);
            } else if (checkedId == R.id.radio_classes) {
                reportTypeIntent = new Intent(AddNewActivity.this, SchoolBusinessReport.class);
                reportTypeIntent.putExtra("report_type", "classes");
                reportTypeIntent.putExtra("from_report_list", from_report_list);
                reportTypeIntent.putExtra("last_date", lastDate);
            }
            Log.d(TAG, "SetEvents: backIntentExtra - "+from_report_list);
        });

        // The form is read first, so validationForReports checks and stores the current text
        // rather than values read earlier.
        btnCreateReport.setOnClickListener(view -> {
            if (rdgroupReportType.getCheckedRadioButtonId() == radio_none.getId()) {
                Toast.makeText(ctx, "Select A Report Type", Toast.LENGTH_SHORT).show();
            } else {
                GetEdittextValue();
                validationForReports();
            }

        });

        // The popup is built here and shown by AddSchoolDataOnPopup. It is 350 px high and as wide
        // as the field. Because it is not focusable, typed text still reaches the school field
        // while the list is open.
        spnaddactivityschool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                spnaddactivityschool.setFocusableInTouchMode(false);
                Log.d(TAG, "setOnClickListener");

                mView = LayoutInflater.from(ctx).inflate(R.layout.spinner_list, null, false);
                popUp = new PopupWindow(mView, spnaddactivityschool.getWidth(), 350, false);
                popUp.setTouchable(true);
                popUp.setOutsideTouchable(true);

                popUp.setElevation(2.0f);
                popUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundcorner_fordialog));

                popUp.update();
                Log.d(TAG, "setOnClickListener");
                AddSchoolDataOnPopup(mView);
            }
        });

        // mView is null until the field has been tapped once, so typing before that neither shows
        // nor filters a list. Each change first rebuilds the adapter over the full model and shows
        // the popup. afterTextChanged then narrows that new adapter with filter: typing "ab" keeps
        // the schools whose name or code contains "ab" in any case.
        spnaddactivityschool.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (mView != null) {
                    Log.d(TAG, "onTextChanged");
                    AddSchoolDataOnPopup(mView);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (mView != null) {
                    filter(editable.toString());
                }
            }
        });

        // Both the order test and the payment test run on every change. Choosing order therefore
        // sets order_received to "true" and, through the payment else branch, sets
        // payment_received to "false" and amount and payment_type to "null". Switching to order
        // clears the amount text, and switching to payment clears the copies text.
        rdogroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.chkorder) {
                            Log.d("inthe123", "order");
                            linorder.setVisibility(View.VISIBLE);
                            order_received = "true";
                            edtamount_of_payment.setText("");
                        } else if (checkedId != R.id.chkorder) {
                            linorder.setVisibility(View.GONE);
                            order_received = "false";
                            no_of_copies = "null";
                        }
                        if (checkedId == R.id.chkpayment) {

                            Log.d("inthe123", "payment");
                            linpayment.setVisibility(View.VISIBLE);
                            linpayment3.setVisibility(View.VISIBLE);
                            payment_received = "true";
                            edtno_of_copies.setText("");
                            // The payment type listener is registered again each time payment is
                            // chosen, replacing the earlier one. Until payment has been chosen
                            // once, tapping a payment type changes nothing.
                            rdogrouppayment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup group, int checkedId) {

                                    if (checkedId == R.id.rdocash) {
                                        payment_type = "Cash";
                                        Log.d("paymenttype123", payment_type);
                                    } else if (checkedId == R.id.rdocheque) {
                                        payment_type = "Cheque";
                                        Log.d("paymenttype123", payment_type);

                                    } else if (checkedId == R.id.rdodd) {
                                        payment_type = "DD";
                                        Log.d("paymenttype123", payment_type);

                                    }
                                }
                            });
                        } else if (checkedId != R.id.chkpayment) {
                            linpayment.setVisibility(View.GONE);
                            linpayment3.setVisibility(View.GONE);
                            payment_received = "false";
                            amount = "null";
                            payment_type = "null";
                        }

                        // General resets every order and payment field and checks cash.
                        // GetEdittextValue repeats this reset when general is checked at submit
                        // time, so a general activity is sent with the "null" strings.
                        if (checkedId == R.id.chkgeneral) {
                            Log.d("inthe123", "general");
                            order_received = "false";
                            no_of_copies = "null";
                            payment_received = "false";
                            amount = "null";
                            payment_type = "null";

                            edtno_of_copies.setText("");
                            edtamount_of_payment.setText("");
                            rdocash.setChecked(true);
                            linorder.setVisibility(View.GONE);
                            linpayment.setVisibility(View.GONE);
                            linpayment3.setVisibility(View.GONE);
                        }
                    }
                });

        // Both fields act as pickers. Turning off focus in touch mode makes the first tap reach
        // the click listener instead of opening the keyboard.
        spnaddactivityperson.setFocusableInTouchMode(false);
        edtaddactivitydate.setFocusableInTouchMode(false);

        spnaddactivityperson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                AddPersonDataOnPopUp();
            }
        });


        backaddactivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        edtaddactivitydate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker();
            }
        });

        // Submitting needs an internet connection and a geocoded currentLocation. Without a
        // location the permission chain starts again instead, and the user has to tap again once
        // an address has arrived. When the connection check fails, nothing more runs here.
        btnaddactivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetEdittextValue();

                if(chkconnection.CheckInternetConnection()){
                    if (currentLocation!= null){
                        AddTaskApiCall();
                    }
                    else {
                        isPermissionGranted();
                    }
                }

            }
        });
        // The two star icons swap visibility so that one of them shows. Tapping the filled icon
        // unstars the school ("0"), and tapping the unfilled one stars it ("1").
        imgfillstar_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgunfillstar_school.setVisibility(View.VISIBLE);
                imgfillstar_school.setVisibility(View.GONE);
                schoolstar = "0";

            }
        });
        imgunfillstar_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgfillstar_school.setVisibility(View.VISIBLE);
                imgunfillstar_school.setVisibility(View.GONE);
                schoolstar = "1";

            }
        });

        // Picking ASO copies asoid, which is null unless the school fetch returned an aso object.
        // Picking SE copies userid and clears send_asoid, which later code checks first.
        rdgroupWorkWith.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rdo_button_aso) {
                    send_asoid = asoid;
                    Log.d(TAG, "send_asoid " + send_asoid);
                } else if (checkedId == R.id.rdo_button_se) {
                    sendSeId = userid;
                    send_asoid = null;
                    Log.d(TAG, "send_asoid" + userid + "-" + sendSeId);
                }
            }
        });


    }

    /**
     * Copies the text fields into the string fields before either validation runs. The copies and
     * amount fields are read only for the type currently flagged "true". meeting_datetime falls
     * back to formattedDate2, the screen's creation time without seconds, when neither the pickers
     * nor the extras gave it a value.
     */
    private void GetEdittextValue() {
        reason = edtaddactvityreason.getText().toString();
        location = edtaddactivitylocation.getText().toString();

        if (order_received == "true") {
            Log.d("inthe123", "order");
            no_of_copies = edtno_of_copies.getText().toString();
        }

        if (payment_received == "true") {
            Log.d("inthe123", "payment");
            amount = edtamount_of_payment.getText().toString();
        }

        if (meeting_datetime == null) {
            meeting_datetime = formattedDate2;
            Log.d("formatedate", meeting_datetime);

        }

        // The type listener never ran for the initial general check, so this is where the general
        // flags first get their values.
        if (rdogroup.getCheckedRadioButtonId() == R.id.chkgeneral) {
            Log.d("inthe123", "general");
            order_received = "false";
            no_of_copies = "null";
            payment_received = "false";
            amount = "null";
            payment_type = "null";

            edtno_of_copies.setText("");
            edtamount_of_payment.setText("");
            linorder.setVisibility(View.GONE);
            linpayment.setVisibility(View.GONE);
            linpayment3.setVisibility(View.GONE);
        }
    }

    /**
     * Validates the form by activity type, then starts APICall. Order is tested first and needs a
     * non-empty copy count. Payment needs a positive amount and a type. General needs only the
     * shared fields: school, reason, person, location and date. The work-with id sets the argument
     * list: send_asoid or sendSeId at index 12 with schoolstar at 13, or 13 values with schoolstar
     * at 12. doInBackground tests the same two fields in the same order to pick the matching
     * ParsingData method, so the two checks must stay aligned.
     */
    private void AddTaskApiCall() {

        if (!order_received.equals("false")) {
            Log.d("inthe", "orderreceived");
            Log.d("AddActvitydata", userid + "  " + school_id + "  " + reason + "  " + person_id + "  " + location + "  " + meeting_datetime + "  " + order_received + "  " + no_of_copies + "  " + payment_received + "  " + amount + "  " + send_asoid + "  " + payment_type + " " + schoolstar);
            if (userid != null && apitoken != null && school_id != null && !reason.isEmpty() && person_id != null && !location.isEmpty() && !meeting_datetime.isEmpty() && order_received != null && !no_of_copies.isEmpty() && schoolstar != null) {
                if (send_asoid != null) {
                    new APICall().execute(userid, apitoken, school_id, reason, person_id, location, meeting_datetime, order_received, no_of_copies, payment_received, amount, payment_type, send_asoid, schoolstar);
                } else if (sendSeId != null) {
                    new APICall().execute(userid, apitoken, school_id, reason, person_id, location, meeting_datetime, order_received, no_of_copies, payment_received, amount, payment_type, sendSeId, schoolstar);
                } else {
                    new APICall().execute(userid, apitoken, school_id, reason, person_id, location, meeting_datetime, order_received, no_of_copies, payment_received, amount, payment_type, schoolstar);
                }
            } else {
                Toast.makeText(ctx, "Some Fields Are Missing", Toast.LENGTH_SHORT).show();
            }
        } else if (!payment_received.equals("false")) {
            // A payment with no type chosen is sent as Cash. This also covers the "null" left by
            // the type listener.
            if (payment_type == null || payment_type.equals("null") || payment_type.equals("")) {
                payment_type = "Cash";
            }
            Log.d("inthe", "payment received");
            Log.d("AddActvitydata", userid + "  " + school_id + "  " + reason + "  " + person_id + "  " + location + "  " + meeting_datetime + "  " + order_received + "  " + no_of_copies + "  " + payment_received + "  " + amount + "  " + send_asoid + "  " + payment_type + " " + schoolstar);
            if (userid != null && apitoken != null && school_id != null && !reason.isEmpty() && person_id != null && !location.isEmpty() && !meeting_datetime.isEmpty() && payment_received != null && !amount.isEmpty() && payment_type != null && !payment_type.equals("") && schoolstar != null) {
                // amount must parse as a number above zero. "0" or a negative number only shows a
                // toast.
                if (Double.parseDouble(amount) > 0) {
                    if (send_asoid != null) {
                        // ASO NOT NULL

                        new APICall().execute(userid, apitoken, school_id, reason, person_id, location, meeting_datetime, order_received, no_of_copies, payment_received, amount, payment_type, send_asoid, schoolstar);
                    } else if (sendSeId != null) {

                        new APICall().execute(userid, apitoken, school_id, reason, person_id, location, meeting_datetime, order_received, no_of_copies, payment_received, amount, payment_type, sendSeId, schoolstar);
                    } else {
                        new APICall().execute(userid, apitoken, school_id, reason, person_id, location, meeting_datetime, order_received, no_of_copies, payment_received, amount, payment_type, schoolstar);
                    }
                } else {
                    Toast.makeText(ctx, "Enter a valid amount", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(ctx, "Some Fields Are Missing", Toast.LENGTH_SHORT).show();
            }
        } else if (order_received.equals("false") && payment_received.equals("false")) {
            Log.d("inthe", "general");
            Log.d("AddActvitydata", userid + "  " + school_id + "  " + reason + "  " + person_id + "  " + location + "  " + meeting_datetime + "  " + order_received + "  " + no_of_copies + "  " + payment_received + "  " + amount + "  " + asoid + "  " + payment_type + " " + schoolstar);
            if (userid != null && apitoken != null && school_id != null && !reason.isEmpty() && person_id != null && !location.isEmpty() && !meeting_datetime.isEmpty() && schoolstar != null) {

                if (send_asoid != null) {
                    // ASO NOT NULL
                    new APICall().execute(userid, apitoken, school_id, reason, person_id, location, meeting_datetime, order_received, no_of_copies, payment_received, amount, payment_type, send_asoid, schoolstar);
                } else if (sendSeId != null) {

                    new APICall().execute(userid, apitoken, school_id, reason, person_id, location, meeting_datetime, order_received, no_of_copies, payment_received, amount, payment_type, sendSeId, schoolstar);
                } else {
                    new APICall().execute(userid, apitoken, school_id, reason, person_id, location, meeting_datetime, order_received, no_of_copies, payment_received, amount, payment_type, schoolstar);
                }

            } else {
                Toast.makeText(ctx, "Some Fields Are Missing", Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.d("AddActvitydata", userid + "  " + school_id + "  " + reason + "  " + person_id + "  " + location + "  " + meeting_datetime + "  " + order_received + "  " + no_of_copies + "  " + payment_received + "  " + amount + "  " + send_asoid + "  " + payment_type + " " + schoolstar);
            Toast.makeText(ctx, "Some Fields Are Missing", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs the same checks by type as AddTaskApiCall, but instead of calling the server it saves
     * the form as a JSON array under activity_data in the SaleSparkApp preferences and opens
     * reportTypeIntent. The array order is fixed: school_id, reason, person_id, location,
     * meeting_datetime, order_received, no_of_copies, payment_received, amount, payment_type,
     * schoolstar, send_asoid, sendSeId, currentLocation. userid and apitoken are not included.
     */
    private void validationForReports() {

        String[] fromAddNewActivity = new String[]{school_id, reason,
            person_id, location, meeting_datetime, order_received,
            no_of_copies, payment_received, amount, payment_type,
            schoolstar, send_asoid, sendSeId, currentLocation};

        SharedPreferences addNewActivity = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = addNewActivity.edit();
        JSONArray array = new JSONArray();
        for (String item: fromAddNewActivity) {
            // Null entries are stored as JSON null, so every value keeps its position. Entry 13,
            // currentLocation, can be JSON null, because this path does not wait for an address
            // the way the add button does.
            if (item != null){
                array.put(item);
            } else {
                array.put(JSONObject.NULL);
            }
        }

        // The branch order and the field tests match AddTaskApiCall, so a form saved here passes
        // the same checks the add button applies, apart from the location requirement.
        if (!order_received.equals("false")) {
            Log.d("inthe", "orderreceived");
            Log.d("AddActvitydata", userid + "  " + school_id + "  " + reason + "  " + person_id + "  " + location + "  " + meeting_datetime + "  " + order_received + "  " + no_of_copies + "  " + payment_received + "  " + amount + "  " + payment_type + " " + schoolstar+" "+send_asoid+" "+sendSeId);
            if (userid != null && apitoken != null && school_id != null && !reason.isEmpty() && person_id != null && !location.isEmpty() && !meeting_datetime.isEmpty() && order_received != null && !no_of_copies.isEmpty() && schoolstar != null) {
                prefsEditor.putString("activity_data", array.toString());
                prefsEditor.apply();
                startActivity(reportTypeIntent);
            } else {
                Toast.makeText(ctx, "Some Fields Are Missing", Toast.LENGTH_SHORT).show();
            }
        } else if (!payment_received.equals("false")) {
            // The array above is built before this default, so its payment_type entry (position 9)
            // is set again.
            if (payment_type == null || payment_type.equals("null") || payment_type.equals("")) {
                payment_type = "Cash";
            }
            try {
                array.put(9, payment_type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d("inthe", "payment received");
            Log.d("AddActvitydata", userid + "  " + school_id + "  " + reason + "  " + person_id + "  " + location + "  " + meeting_datetime + "  " + order_received + "  " + no_of_copies + "  " + payment_received + "  " + amount + "  " + send_asoid + "  " + payment_type + " " + schoolstar);
            if (userid != null && apitoken != null && school_id != null && !reason.isEmpty() && person_id != null && !location.isEmpty() && !meeting_datetime.isEmpty() && payment_received != null && !amount.isEmpty() && payment_type != null && !payment_type.equals("") && schoolstar != null) {
                if (Double.parseDouble(amount) > 0) {

                    prefsEditor.putString("activity_data", array.toString());
                    prefsEditor.apply();
                    startActivity(reportTypeIntent);

                } else {
                    Toast.makeText(ctx, "Enter a valid amount", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(ctx, "Some Fields Are Missing", Toast.LENGTH_SHORT).show();
            }
        } else if (order_received.equals("false") && payment_received.equals("false")) {
            Log.d("inthe", "general");
            if (userid != null && apitoken != null && school_id != null && !reason.isEmpty() && person_id != null && !location.isEmpty() && !meeting_datetime.isEmpty() && schoolstar != null) {

                Log.d("AddActvitydata", userid + "  " + school_id + "  " + reason + "  " + person_id + "  " + location + "  " + meeting_datetime + "  " + order_received + "  " + no_of_copies + "  " + payment_received + "  " + amount + "  " + asoid + "  " + payment_type + " " + schoolstar+" "+send_asoid+" "+sendSeId);
                prefsEditor.putString("activity_data", array.toString());
                prefsEditor.apply();
                startActivity(reportTypeIntent);
            } else {
                Toast.makeText(ctx, "Some Fields Are Missing", Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.d("AddActvitydata", userid + "  " + school_id + "  " + reason + "  " + person_id + "  " + location + "  " + meeting_datetime + "  " + order_received + "  " + no_of_copies + "  " + payment_received + "  " + amount + "  " + send_asoid + "  " + payment_type + " " + schoolstar);
            Toast.makeText(ctx, "Some Fields Are Missing", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens on today's date. Picking a date stores two forms of it, date_time for display and
     * date1 for the server, then goes straight to the time picker. Cancelling leaves the earlier
     * date text and meeting_datetime untouched.
     */
    private void datePicker() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                date_time = formatDate(year, month, day);
                // DatePicker months are 0-based. Month index 2, day 7 gives "-03-07" after the year.
                date1 = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);

                timePicker();

            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Builds the display form "dd MMM ,yyyy", with the space before the comma that parsedate's
     * pattern expects. The calendar is reset to the epoch first, so fields not set afterwards,
     * such as seconds and milliseconds, are not taken from the current time. Month names follow
     * the device's default locale.
     */
    private static String formatDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(0);
        calendar.set(year, month, day);
        Date chosenDate = calendar.getTime();

        DateFormat df_medium_us = new SimpleDateFormat("dd MMM ,yyyy");
        return df_medium_us.format(chosenDate);
    }

    /**
     * Opens on the current time in 12-hour mode and finishes the pair started by datePicker.
     * datePicker must run first because meeting_datetime is built from date1.
     */
    private void timePicker() {
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                mHour = hourOfDay;
                mMinute = minute;
                String min;

                String AM = "AM", hourofday;
                // hourOfDay 15 and minute 5 give "3", "05" and PM; 12 is shown as 12 with PM. An
                // hour below 12 is shown unchanged with AM.
                if (mHour >= 12) {
                    AM = "PM";
                    hourofday = String.valueOf(mHour > 12 ? mHour - 12 : mHour);
                } else {
                    AM = "AM";
                    hourofday = String.valueOf(mHour);
                }

                if (mMinute < 10) {
                    min = "0" + mMinute;
                } else {
                    min = "" + mMinute;
                }
                // meeting_datetime takes the 24-hour time, while the displayed text has AM/PM.
                meeting_datetime = String.format(Locale.US, "%s %02d:%02d:00", date1, mHour, mMinute);
                // The shown text puts two spaces between date_time and the time, for example "3:05
                // PM".
                edtaddactivitydate.setText(date_time + "  " + hourofday + ":" + min + " " + AM);

            }
        }, mHour, mMinute, false);
        timePickerDialog.show();

    }

    /**
     * Person picker shown over the person field at its screen position. Before any school is
     * picked or preset, model2 holds every person from the fetch. After a pick it holds only that school's
     * people, loaded from the local database.
     */
    private void AddPersonDataOnPopUp() {

        spnaddactivityperson.setFocusable(false);

        int[] screenLocation = new int[2] ;

        spnaddactivityperson.getLocationOnScreen( screenLocation ) ;

        // mView and popUp here are locals that hide the fields of the same names, so onDestroy
        // does not dismiss this popup. Unlike the school popup it is focusable, so it takes back
        // presses and outside touches.
        final View mView = LayoutInflater.from(ctx).inflate(R.layout.spinner_list, null, false);
        final PopupWindow popUp = new PopupWindow(mView, spnaddactivityperson.getWidth(), 350, false);
        popUp.setTouchable(true);
        popUp.setFocusable(true);
        popUp.setOutsideTouchable(true);
        popUp.setElevation(2.0f);
        popUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundcorner_fordialog));
        MeetingPersonListAdapter adapter = new MeetingPersonListAdapter(ctx, model2, popUp, new MeetingPersonListAdapter.OnItemClicked() {
            @Override
            public void onItemClick(String id, String name, String mobile, String designation) {

                spnaddactivityperson.setText(name);
                person_id = id;
                personname = name;
                popUp.dismiss();

            }
        });


        RecyclerView recyclerView = mView.findViewById(R.id.recspinnerlist);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ctx);

        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(adapter);

        txtadd = mView.findViewById(R.id.txtname);

        // Shown with its top-left corner at the field's top-left, covering the field. The school
        // popup is shown 100 px lower.
        popUp.showAtLocation( mView , Gravity.NO_GRAVITY, screenLocation[0], screenLocation[1]);


        txtadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Date c = Calendar.getInstance().getTime();

                SimpleDateFormat df = new SimpleDateFormat("dd MMM,yyyy, h:mm aa");
                String formattedDate = df.format(c);

                // The add entry is the list's txtname view, and it opens the add-person screen
                // only when online.
                if(chkconnection.CheckInternetConnection()){
                    // The current form values go to the add-person screen with these keys.
                    // allocatememory reads the same keys when this screen is reopened, so the
                    // names must match on both sides. The date goes as the displayed text, which
                    // parsedate converts on return; meeting_datetime keeps the server form.
                    location = edtaddactivitylocation.getText().toString();
                    reason = edtaddactvityreason.getText().toString();

                    Intent intent = new Intent(ctx, AddnewMeetingPerson.class);
                    intent.putExtra("schoolid", school_id);
                    intent.putExtra("schoolname", spnaddactivityschool.getText().toString());
                    intent.putExtra("meetingpersonname", personname);
                    intent.putExtra("meetingpersonid", person_id);
                    intent.putExtra("location", location);
                    intent.putExtra("reason", reason);
                    intent.putExtra("datetime", edtaddactivitydate.getText().toString());
                    intent.putExtra("screentype", "AddnewActivity");
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Builds a new list from the full model, so each call starts from all schools rather than from
     * the previous result. An empty text matches every school. Name and code are both searched
     * without regard to case, so code "Ab12" matches "b1". The result goes to the adapter most
     * recently created by AddSchoolDataOnPopup.
     */
    private void filter(String text) {

        //new array list that will hold the filtered data
        ArrayList<SchoollistModel> filterdNames = new ArrayList<>();

        //looping through existing elements
        for (SchoollistModel s : model) {
            //if the existing elements contains the search input
            if (s.getName().toLowerCase().contains(text.toLowerCase()) || s.getName().toUpperCase().contains(text.toUpperCase()) || s.getSchoolcode().toLowerCase().contains(text.toLowerCase())|| s.getSchoolcode().toUpperCase().contains(text.toUpperCase())) {
                //adding the element to filtered list
                filterdNames.add(s);
            }
        }

        //calling a method of the adapter class and passing the filtered list
        adapter.updateList(filterdNames);
    }

    /**
     * Creates a new adapter over the full model on each call and shows the popUp field built by
     * the click handler, 100 px below the field's top. Picking a school writes "code-name" into
     * the field, so the text watcher fires again with that text.
     */
    private void AddSchoolDataOnPopup(View mView) {
        Log.d(TAG, "AddSchoolDataOnPopup()");

        spnaddactivityschool.setFocusableInTouchMode(false);

        int[] location = new int[2] ;

        spnaddactivityschool.getLocationOnScreen( location ) ;


        adapter = new SchoolListAdapter(ctx, model, popUp, new SchoolListAdapter.OnItemClicked() {
            @Override
            public void onItemClick(String id, String name, String code, String address, String schoolstar1) {
                spnaddactivityschool.setText(code + "-" + name);
                school_id = id;
                schoolname = spnaddactivityschool.getText().toString();
                schoolstar = schoolstar1;

                if (schoolstar.equals("1")) {
                    imgfillstar_school.setVisibility(View.VISIBLE);
                    imgunfillstar_school.setVisibility(View.GONE);
                } else {
                    imgunfillstar_school.setVisibility(View.VISIBLE);
                    imgfillstar_school.setVisibility(View.GONE);
                }

                // The previous school's persons are cleared and the list is replaced by the
                // persons stored locally for the new school, so the person picker offers only
                // people of the picked school.
                model2.clear();

                // The school's address fills the location field and locks it against typing,
                // unless the server sent the text "null" or an empty address. In that case the
                // field keeps what it had.
                if (!"null".equals(address)) {
                    if (!address.isEmpty()) {
                        edtaddactivitylocation.setFocusableInTouchMode(false);
                        edtaddactivitylocation.setText(address);
                    }
                }

                model2 = handler.getpersonlistdata(school_id);
                popUp.dismiss();

            }
        });

        RecyclerView recyclerView = mView.findViewById(R.id.recspinnerlist);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ctx);

        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(adapter);

        txtadd = mView.findViewById(R.id.txtname);
        txtadd.setVisibility(View.GONE);
        popUp.showAtLocation( mView , Gravity.NO_GRAVITY, location[0], location[1] + 100);

    }

    /**
     * Dismisses the school popup so it does not outlive the window, and stops location updates so
     * the callback no longer runs for this screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.d(TAG, "onDestroy()");

        if (popUp != null) {
            Log.d(TAG, "onDestroy()");
            popUp.dismiss();
        }
        if (locationCallback != null) {
            LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationCallback);
        }
    }

    /**
     * Posts the activity in the background. The add button stays disabled from onPreExecute until
     * onPostExecute, so a second tap cannot start another call while one is running. The progress
     * dialog cannot be cancelled.
     */
    private class APICall extends AsyncTask<String, String, String> {
        /**
         * The task's own progress dialog, which hides the screen's dialog field of the same name.
         */
        Dialog dialog;
        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            btnaddactivity.setEnabled(false);
            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... values) {
            try {
                // Chooses the ParsingData method with the same send_asoid, then sendSeId test that
                // AddTaskApiCall used to size the argument list. AddTaskApiCall2 reads only values
                // 0 to 12, since that list has no work-with id. currentLocation, latitude and
                // longitude are read from the fields at this point.
                if (send_asoid != null) {
                    result = parsingData.AddTaskApiCall(values[0], values[1], values[2], values[3], values[4], values[5], values[6], values[7], values[8], values[9], values[10], values[11], values[12],values[13], currentLocation, latitude, longitude);
                } else if (sendSeId != null) {
                    result = parsingData.AddTaskApiCall1(values[0], values[1], values[2], values[3], values[4], values[5], values[6], values[7], values[8], values[9], values[10], values[11], values[12], values[13], currentLocation, latitude, longitude);
                } else {
                    result = parsingData.AddTaskApiCall2(values[0], values[1], values[2], values[3], values[4], values[5], values[6], values[7], values[8], values[9], values[10], values[11], values[12], currentLocation, latitude, longitude);
                }
            } catch (IOException e) {
                // On IOException, result stays "". JSONObject cannot parse an empty string, so
                // onPostExecute shows no message and only re-enables the button.
                e.printStackTrace();
                Log.d("addtaskapi", "" + e);

            }
            Log.d("Resultaddtaskapi", "APICall: " + result + " 123");
            return result;
        }

        @Override
        protected void onPostExecute(String values) {
            super.onPostExecute(values);
            String message = "";
            try {
                // Closing the progress dialog is guarded, so a dialog that is already gone does
                // not stop the result handling.
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            } catch (Exception e) {
            } finally {
                dialog = null;
            }

            try {

                //Creating the JSONObject from the String
                JSONObject jsonObject = new JSONObject(values);

                //Fetching value from JSON object
                String success = jsonObject.optString("success");
                message = jsonObject.optString("message");
                JSONObject data = jsonObject.optJSONObject("data");

                int remainingActivity = 0;
                // Success "1" with a next_djp object shows the next-visit dialog, whose continue
                // button leads to DisplayAllActivity. Without next_djp, the message is shown as a
                // toast and the list screen opens at once. Any other success value shows the
                // server's message in the not-added dialog. A success with no data object shows
                // nothing.
                if (success.equals("1"))
                {
                    if (data != null) {
                        remainingActivity = data.optInt("remaining_activity");
                        JSONObject nextDjp = data.optJSONObject("next_djp");

                            // Check if next_djp is not null
                            if (nextDjp != null && !nextDjp.equals(JSONObject.NULL)) {
                                // id and date are only logged. The dialog shows the school name,
                                // location and alarm time along with the remaining count.
                                int id = nextDjp.optInt("id");
                                String schoolName = nextDjp.optString("school_name");
                                String schoolLocation = nextDjp.optString("location");
                                String date = nextDjp.optString("date");
                                String alarmTime = nextDjp.optString("alarm_time");
                                Log.d("API", "ID: " + id);
                                Log.d("API", "School Name: " + schoolName);
                                Log.d("API", "Location: " + schoolLocation);
                                Log.d("API", "Date: " + date);
                                Log.d("API", "Alarm Time: " + alarmTime);
                                showAddedActivityDialog(schoolName, schoolLocation, remainingActivity + "", alarmTime);
                            } else {
                                //not showing dialogue
                                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                                if(chkconnection.CheckInternetConnection()){
                                    Intent intent = new Intent(ctx, DisplayAllActivity.class);
                                    // NEW_TASK with CLEAR_TOP brings up the list screen and closes
                                    // any screens above an existing copy of it. finish then
                                    // removes this screen.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }
                                Log.d("API", "Next DJP is null");
                            }
                    }
                }
                else
                {

                    // Create a new dialog
                    showAddedActivityNotDialog(message);
                }

                Log.d("API", "Remaining Activity: " + remainingActivity);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.d(TAG, "onPostExecute_message " + message);

            btnaddactivity.setEnabled(true);


        }
    }

    /**
     * Shows the next planned visit after a successful add: school, location, remaining count and
     * alarm time, all as strings from the response. It is stored in the screen's dialog field.
     * Touches outside do not close it. The continue button closes it and, when online, opens the
     * activity list and finishes this screen; offline it only closes.
     */
    void showAddedActivityDialog(String schoolName, String schoolLocation, String remainingCount, String time) {
        dialog = new Dialog(AddNewActivity.this);
        View view = LayoutInflater.from(AddNewActivity.this).inflate(R.layout.activity_added_dialog, null);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);

        TextView nextSchoolNameTextView = dialog.findViewById(R.id.nextSchoolName);
        TextView nextSchoolLocationTextView = dialog.findViewById(R.id.nextSchoolLocation);
        TextView remainingActivityTextView = dialog.findViewById(R.id.activityAddedRemainingActivities);
        TextView nextDJPTextView = dialog.findViewById(R.id.nextDJPTime);

        nextSchoolNameTextView.setText(schoolName);
        nextSchoolLocationTextView.setText(schoolLocation);
        remainingActivityTextView.setText(remainingCount);
        nextDJPTextView.setText(time);

        View continueView = dialog.findViewById(R.id.activityAddedContinue);
        continueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                if(chkconnection.CheckInternetConnection()){
                    Intent intent = new Intent(ctx, DisplayAllActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }

            }
        });

        dialog.show();
    }

    /**
     * Shows the server's message when the add was refused. Continuing only closes the dialog, so
     * the form stays filled for another try.
     */
    void showAddedActivityNotDialog(String waitingTime) {
        dialog = new Dialog(AddNewActivity.this);
        View view = LayoutInflater.from(AddNewActivity.this).inflate(R.layout.activity_not_added_dialog, null);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);

        TextView waitingTimeTextView = dialog.findViewById(R.id.activityNotAddedReason);
        waitingTimeTextView.setText(waitingTime);

        View continueView = dialog.findViewById(R.id.activityNotAddedContinue);
        continueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    // Converts a displayed date to the server format; null if it cannot be parsed
    public String parsedate(String d) {

        // For example, "07 Mar ,<year> 03:05 PM" becomes "<year>-03-07 15:05:00" with the same
        // year. Neither format sets a locale, so the month and AM/PM text must be in the device's
        // default locale.
        SimpleDateFormat input = new SimpleDateFormat("dd MMM ,yyyy hh:mm a");
        SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            d = output.format(input.parse(d));
        } catch (ParseException e) {
            e.printStackTrace();
            d = null;
        }
        return d;
    }

    /**
     * Binds every view and helper, sets the date field to the current time, and reads the stored
     * user. It must run before everything else, because the other methods read these fields
     * without null checks. formattedDate2 holds the same moment in "yyyy-MM-dd HH:mm" as the
     * fallback for meeting_datetime.
     */
    private void allocatememory() {
        edtaddactivitylocation = findViewById(R.id.edtaddactivitylocation);
        edtaddactvityreason = findViewById(R.id.edtaddactvityreason);
        edtaddactivitydate = findViewById(R.id.edtaddactivitydate);
        edtamount_of_payment = findViewById(R.id.edtamount_of_payment);
        spnaddactivityschool = findViewById(R.id.spnaddactivityschool);
        spnaddactivityperson = findViewById(R.id.spnaddactivityperson);
        linaddnewactivitymain = findViewById(R.id.linaddnewactvitymain);

        btnaddactivity = findViewById(R.id.btnadddactivity);
        chkorder = findViewById(R.id.chkorder);
        chkpayment = findViewById(R.id.chkpayment);
        chkconnection = new CheckInternetConnection(ctx);
        chkgeneral = findViewById(R.id.chkgeneral);
        radio_classes = findViewById(R.id.radio_classes);
        radio_seller = findViewById(R.id.radio_seller);
        radio_school = findViewById(R.id.radio_school);
        radio_none = findViewById(R.id.radio_none);
        reportTypeLayout = findViewById(R.id.reportTypeLayout);

        rdocash = findViewById(R.id.rdocash);
        rdocheque = findViewById(R.id.rdocheque);
        rdodd = findViewById(R.id.rdodd);
        linorder = findViewById(R.id.linorder);

        linpayment = findViewById(R.id.linpayment);
        handler = new DatabaseHandler(ctx);
        linpayment3 = findViewById(R.id.linpayment3);
        linaddactivityfield = findViewById(R.id.linaddnewactivityfield);
        backaddactivity = findViewById(R.id.backaddactivity);
        edtno_of_copies = findViewById(R.id.edtnum_of_copies);
        rdogroup = findViewById(R.id.rdgroup);
        rdogrouppayment = findViewById(R.id.rdogrouppaymenttype);
        rdgroupReportType = findViewById(R.id.rdgroup_repprtType);
        imgfillstar_school = findViewById(R.id.imgfillstar_school);
        imgunfillstar_school = findViewById(R.id.imgunfillstar_school);
        rdgroupWorkWith = findViewById(R.id.rdgroup_work_with);
        rdoButtonAso = findViewById(R.id.rdo_button_aso);
        rdoButtonSe = findViewById(R.id.rdo_button_se);
        btnCreateReport = findViewById(R.id.business_report);
        parsingData = new ParsingData();
        userdetails = new UserDetailsModel();
        Date c = Calendar.getInstance().getTime();

        SimpleDateFormat df = new SimpleDateFormat("dd MMM,yyyy, h:mm aa");
        String formattedDate = df.format(c);

        SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");


        formattedDate2 = df2.format(c);

        edtaddactivitydate.setText(formattedDate);

        // When the screen is reopened from the add-person screen, the extras restore the form, and
        // any key the caller did not send reads as null. The date extra is shown as given and then
        // converted by parsedate. For text it cannot parse, parsedate yields null, which leaves
        // GetEdittextValue to fall back to formattedDate2.
        if (getIntent().getExtras() != null) {
            from_report_list = getIntent().getExtras().getString("from_report_list");
            schoolname2 = getIntent().getExtras().getString("schoolname");
            school_id = getIntent().getExtras().getString("schoolid");
            personname = getIntent().getExtras().getString("meetingpersonname");
            person_id = getIntent().getExtras().getString("meetingpersonid");
            location = getIntent().getExtras().getString("location");
            reason = getIntent().getExtras().getString("reason");
            meeting_datetime = getIntent().getExtras().getString("datetime");
            lastDate = getIntent().getExtras().getString("last_date");
            spnaddactivityschool.setText(schoolname2);
            edtaddactivitydate.setText(meeting_datetime);

            // A restored location locks the field the same way an address from a picked school
            // does.
            if(location != null && !location.isEmpty()) {
                edtaddactivitylocation.setText(location);
                edtaddactivitylocation.setFocusableInTouchMode(false);
            }

            edtaddactvityreason.setText(reason);
            spnaddactivityperson.setText(personname);
            meeting_datetime = parsedate(meeting_datetime);
        }

        // The logged-in user is stored as Gson JSON under MyObject, in the same SaleSparkApp file
        // that holds activity_data. userid is getUserid() turned into a string.
        SharedPreferences sharedPrefForLogin = getSharedPreferences("SaleSparkApp", MODE_PRIVATE);
        String json = sharedPrefForLogin.getString("MyObject", "");
        userdetails = new Gson().fromJson(json, UserDetailsModel.class);
        userid = String.valueOf(userdetails.getUserid());
        apitoken = userdetails.getApitoken();

    }

    /**
     * Creates empty lists before the fetch, so the pickers and filter always have lists to work
     * on. The stored school list is cleared first and refilled only by a successful fetch.
     * Offline, no fetch runs and both lists stay empty.
     */
    private void SetSchoolData() {

        model = new ArrayList<>();
        model2 = new ArrayList<>();

        handler.clearschoollist();
        if (chkconnection.CheckInternetConnection()) {

            new APICall3().execute(userid, apitoken);

        }

    }

    /**
     * Fetches the schools, persons and ASO for this user and fills model and model2. Each school
     * and person is also saved to the local database, which a later school pick reads its persons
     * from.
     */
    private class APICall3 extends AsyncTask<String, String, String> {

        String result = "";
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                result = parsingData.AddEditActvityListApiCall(strings[0], strings[1]);
            } catch (IOException e) {
                e.printStackTrace();

            }
            Log.d("Resultaddedit", "APICall: " + result + " 123");
            return result;
        }

        @Override
        protected void onPostExecute(String values) {
            super.onPostExecute(values);

            Log.d(TAG, "response " + values);
            try {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            } catch (Exception e) {
            } finally {
                dialog = null;
            }

            // Any parse failure leaves success as "", so the lists stay empty and only the log
            // shows it. data is kept as a string and parsed again below.
            JSONObject jsonObject = null;

            String success = "";
            String message = "";
            String data = "";

            //Creating the JSONObject from the String
            try {
                jsonObject = new JSONObject(values);
                success = jsonObject.getString("success");
                message = jsonObject.getString("message");
                data = jsonObject.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (success.equals("1")) {

                try {
                    dataobject = new JSONObject(data);
                    Log.d("data", "" + dataobject);
                    JSONArray jsonArray = dataobject.getJSONArray("schoolinfo");
                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject obj = jsonArray.getJSONObject(i);

                            // id is read as an int and kept as a string. Names and codes are
                            // capitalized for display, which does not change filtering because
                            // filter ignores case.
                            String id = String.valueOf(obj.getInt("id"));
                            String name = obj.getString("school_name");
                            String code = obj.getString("school_id");
                            String schoollocation = obj.getString("school_address");
                            String star = obj.getString("star");

                            Log.d("schoollocation", schoollocation);
                            Log.d("star", star);

                            spinner = new SchoollistModel();
                            spinner.setId(String.valueOf(id));
                            name = capitalize(name);
                            spinner.setName(name);
                            spinner.setSchoollocation(schoollocation);
                            code = capitalize(code);
                            spinner.setSchoolcode(code);
                            spinner.setSchoolstar(star);

                            model.add(spinner);
                            handler.addschoollistdata(spinner);

                        }
                    }

                    JSONArray jsonArray1 = dataobject.getJSONArray("personinfo");

                    // Every person goes into model2 and the database, so before a school is chosen
                    // the picker offers all of them.
                    for (int i = 0; i < jsonArray1.length(); i++) {

                        JSONObject obj1 = jsonArray1.getJSONObject(i);

                        String id = String.valueOf(obj1.getInt("id"));
                        String name = obj1.getString("name");
                        String schoolid = obj1.getString("school_id");
                        String mobile = obj1.getString("mobile");
                        String designation = obj1.getString("designation");


                        person = new MeetingPersonModel();
                        person.setId(String.valueOf(id));
                        person.setSchoolid(schoolid);
                        person.setMobil(mobile);
                        person.setDesignation(designation);
                        name = capitalize(name);
                        person.setName(name);

                        model2.add(person);
                        handler.addpersonlistdata(person);

                    }
                    // A school preset from the extras offers only its own persons, as a picked one does.
                    if (school_id != null) model2 = handler.getpersonlistdata(school_id);
                    // The ASO choice appears only when aso is a non-empty object. getJSONObject
                    // throws if the key is missing or is not an object, and the catch absorbs that
                    // after the schools and persons have already been loaded.
                    JSONObject aso = dataobject.getJSONObject("aso");
                    if (aso.length() != 0) {

                        rdoButtonAso.setVisibility(View.VISIBLE);
                        JSONObject obj2 = dataobject.getJSONObject("aso");
                        asoid = obj2.getString("id");
                        asoname = obj2.getString("name");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Upper-cases the first character and lower-cases the rest, so "gREEN valley" becomes
         * "Green valley". A null string is returned unchanged.
         */
        public String capitalize(String str) {
            if (str == null) {
                return str;
            }
            return str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
        }
    }
}

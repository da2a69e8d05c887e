/*
 * Builds the first page of a school or classes business report. The user picks a school from a
 * list loaded from the server, picks or adds a contact person, and fills in details for each class
 * through ClassesAdapter; the data then goes to BusinessReportSecond as intent extras. Each server
 * call is an AsyncTask that shows a blocking dialog, fetches through ParsingData in the background
 * and parses the JSON reply on the main thread. These callbacks share fields: stdMap starts with
 * one null entry per class title and is rewritten by the saved-form replies and by onDataPass,
 * while school_id, contact_id and next_target_percent keep whatever the last reply set. In view
 * mode a saved form loads read-only and can be unlocked after an edit-date check; otherwise the
 * form starts editable, and choosing a school pulls any saved details for it.
 */
package com.torlalin.salespark.Activity;

import static com.torlalin.salespark.Activity.StarSchoolActivity.TAG;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salespark.Adapter.ClassesAdapter;
import com.torlalin.salespark.Adapter.ContactPersonAdapter;
import com.torlalin.salespark.Adapter.SchoolListAdapter;
import com.torlalin.salespark.Model.ClassesModel;
import com.torlalin.salespark.Model.ContactPersonModel;
import com.torlalin.salespark.Model.MeetingPersonModel;
import com.torlalin.salespark.Model.PublicationModel;
import com.torlalin.salespark.Model.SchoollistModel;
import com.torlalin.salespark.Model.StandardDetailModel;
import com.torlalin.salespark.Model.UserDetailsModel;
import com.torlalin.salespark.R;
import com.torlalin.salespark.util.CheckInternetConnection;
import com.torlalin.salespark.util.DatabaseHandler;
import com.torlalin.salespark.util.ParsingData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ClassesAdapter.OnDataPass so each class row can hand its details back into stdMap.
 */
public class  SchoolBusinessReport extends AppCompatActivity implements ClassesAdapter.OnDataPass{

    DatabaseHandler handler;
    View mView;
    TextView txtview,schoolAddress,txt_tutorial,editReport;
    EditText etSchoolSpinner, etContactPerson, contactNumber;
    LinearLayout chipContainer;
    Button btn_continue;
    /**
     * State shared by the async callbacks. form_id comes only from the intent; school_id comes
     * from the chosen school or a loaded form. report_type is compared against "business" and
     * "classes" to pick labels, the tutorial link and the form-details label.
     */
    String schoolstar,apitoken,school_id,userid,schoolname,is_view,form_id,lastDate,report_type,receiptid;
    SchoollistModel spinner;
    MeetingPersonModel person;
    CheckInternetConnection chkconnection;
    ParsingData parsingData;
    ArrayList<SchoollistModel> model;
    SchoolListAdapter adapter;
    PopupWindow popUp;
    ArrayList<MeetingPersonModel> model2;
    ClassesAdapter classesAdapter;
    RecyclerView classesRecycler;
    List<ClassesModel> classes;
    String contact_id;
    List<StandardDetailModel> stdList;
    ContactPersonAdapter contactPersonAdapter;
    ArrayList<ContactPersonModel> contactPersonModels;
    UserDetailsModel userdetails;
    /**
     * Scratch holder for the data object just parsed. Each response handler overwrites it, so its
     * value only means something inside the handler that set it.
     */
    JSONObject dataobject = null;
    ArrayList<PublicationModel> publicationList;
    PublicationModel pub;
    HashMap<String,PublicationModel> publicationMap = new HashMap<>();
    /**
     * Keyed by class title. A null value marks a class with no details yet. On API 24 and up, the
     * Continue check treats a map whose values are all null, or which is empty, as having no
     * standard details.
     */
    HashMap<String,StandardDetailModel> stdMap = new HashMap<>();
    private static final String PREF_NAME = "SaleSparkApp";
    ImageView btnBack;
    TextView txtTitle;
    TextView txtSchoolLabel;
    /**
     * Set to true for a new report and after a successful edit-date check, and forwarded as the
     * is_editable extra.
     */
    boolean is_editable = false;
    /**
     * Filled from the challenges and solutions of a loaded form and forwarded unchanged; both stay
     * empty until a form reply sets them.
     */
    String next_challanges = "",next_solutions = "";
    String from_report_list = "";
    /**
     * Set to 10 when the school list arrives, and to the server's next_target_per by the edit-date
     * and form-detail replies. ClassesAdapter gets whichever of these ran last.
     */
    Integer next_target_percent = 0;
    /**
     * Cleared only when the form-detail reply says a form was already submitted for the chosen
     * school or classes. While it is false, Continue shows that message instead of validating.
     */
    boolean validSchool = true;



    /**
     * Order of the three calls: init reads the intent and starts the publication request, plus the
     * form request in view mode; setEvents wires the listeners; SetSchoolData starts the school
     * list request. Their replies can arrive in any order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_buisness_report);
        // The layout has its own back button and title view, so the action bar is hidden once the
        // layout is set.
        getSupportActionBar().hide();

        init();
        setEvents();
        SetSchoolData();
    }

    @SuppressLint({"MissingInflatedId", "SetTextI18n"})
    void init(){
        etSchoolSpinner = findViewById(R.id.spnaddactivityschool);
        txtTitle = findViewById(R.id.school_report_title);
        btn_continue = findViewById(R.id.btn_continue);
        txtview = findViewById(R.id.txtname);
        schoolAddress = findViewById(R.id.txt_school_address);
        classesRecycler = findViewById(R.id.classes_recycler);
        classesRecycler.setLayoutManager(new LinearLayoutManager(this));
        contactNumber = findViewById(R.id.txt_contact_no);
        chipContainer = findViewById(R.id.chipContainer);
        etContactPerson = findViewById(R.id.et_contact_person);
        editReport = findViewById(R.id.edit_report_school);

        handler = new DatabaseHandler(SchoolBusinessReport.this);
        chkconnection = new CheckInternetConnection(SchoolBusinessReport.this);
        classes = new ArrayList<>();
        userdetails = new UserDetailsModel();
        spinner = new SchoollistModel();
        person = new MeetingPersonModel();
        parsingData = new ParsingData();
        stdList = new ArrayList<>();
        btnBack = findViewById(R.id.back_business_report);
        txtSchoolLabel = findViewById(R.id.school_label);
        txt_tutorial=findViewById(R.id.txt_view_tutorial);

        // Expects a user object saved as JSON under MyObject. Its api token and user id are passed
        // to every request below.
        SharedPreferences prefs = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString("MyObject", "");
        userdetails = gson.fromJson(json, UserDetailsModel.class);
        apitoken = userdetails.getApitoken();
        userid=""+userdetails.getUserid();
        // report_type may be null if the caller sent none. Every later check uses Objects.equals,
        // so a null value simply matches neither type.
        report_type = getIntent().getStringExtra("report_type");
        Log.d(TAG, "init_report_type - "+report_type);
        // With any other report_type, or none, both checks fail and the layout's default title,
        // label and hint stay.
        if ((Objects.equals(report_type, "business"))){
            txtTitle.setText("School Business Report");
        }
        if (Objects.equals(report_type, "classes")){
            txtTitle.setText("Classes Business Report");
            txtSchoolLabel.setText("Classes");
            etSchoolSpinner.setHint("Select a class");
        }

        // Fourteen fixed rows whose titles also become the first keys of stdMap. A loaded form
        // replaces these entries only when its std_name text equals a title; any other name is
        // added as a new key.
        classes.add(new ClassesModel("Nursery"));
        classes.add(new ClassesModel("Junior K.G."));
        classes.add(new ClassesModel("Senior K.G."));
        classes.add(new ClassesModel("Standard - 1"));
        classes.add(new ClassesModel("Standard - 2"));
        classes.add(new ClassesModel("Standard - 3"));
        classes.add(new ClassesModel("Standard - 4"));
        classes.add(new ClassesModel("Standard - 5"));
        classes.add(new ClassesModel("Standard - 6"));
        classes.add(new ClassesModel("Standard - 7"));
        classes.add(new ClassesModel("Standard - 8"));
        classes.add(new ClassesModel("Standard - 9"));
        classes.add(new ClassesModel("Standard - 10"));
        classes.add(new ClassesModel("Other"));


        // Starts read-only (false) with a target of 0. Later replies swap in a new adapter with
        // their own percent and editability.
        classesAdapter = new ClassesAdapter(next_target_percent == null? 0 : next_target_percent,stdMap,false,classes,publicationList,this,this);
        classesRecycler.setAdapter(classesAdapter);
        SetPublicationData();

        is_view = getIntent().getStringExtra("is_view");
        from_report_list = getIntent().getStringExtra("from_report_list");
        // last_date is only forwarded to the next screen.
        lastDate = getIntent().getExtras().getString("last_date");
        // View mode opens a saved form: the school field is disabled and the form loads through
        // APICall. Any other is_view value starts a new, editable report with the edit link
        // hidden.
        if (Objects.equals(is_view, "view")) {
            form_id=getIntent().getStringExtra("form_id");
            etSchoolSpinner.setEnabled(false);
            new APICall().execute(userid, apitoken,form_id,report_type);
        }
        else {
            is_editable = true;
            editReport.setVisibility(View.GONE);
        }
        // Edit asks the server whether form_id may still be changed; APICall4 unlocks the form
        // only when the reply reports success.
        editReport.setOnClickListener(view -> {
            new APICall4().execute(userid, apitoken,form_id);
        });


        // Runs before any AsyncTask reply, because onPostExecute is posted to the main thread and
        // cannot run until init returns. Loaded form data therefore overwrites these null
        // placeholders, not the other way round.
        for (ClassesModel model:classes){
            stdMap.put(model.getTitle(), null);
        }
        Log.d(TAG, "SetEvents: backIntentExtra - "+from_report_list);

    }

    /**
     * Wires the back, tutorial and Continue buttons and the two picker fields. Both pickers share
     * the popUp and mView fields, so only the popup opened most recently is tracked.
     */
    void setEvents() {
        btnBack.setOnClickListener(view -> {
            onBackPressed();
        });
        // Opens the classes tutorial when report_type is "classes" and the school tutorial for
        // anything else, in whatever app handles a view intent.
        txt_tutorial.setOnClickListener(view -> {
            String youtubeUrlClass="https://tutorials.example/classes-report";
            String youtubeUrlSchool="https://tutorials.example/school-report";
            String youtubeUrl= Objects.equals(report_type, "classes") ? youtubeUrlClass : youtubeUrlSchool;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeUrl));
            startActivity(intent);
        });
        // Checks run in order and the first failure wins: blocked school, empty fields, no class
        // details, then a contact number of exactly ten characters. For example "98765" fails the
        // last check and "9876543210" passes it.
        btn_continue.setOnClickListener(view -> {

            Log.d(TAG, "setEvents: isEdit"+is_editable);
            if (validSchool) {
                boolean allValuesEmpty;
                // allMatch also returns true for an empty map, so a cleared stdMap counts as
                // empty. Below API 24 this check is skipped and Continue goes on without it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    allValuesEmpty = stdMap.values().stream().allMatch(value -> value == null);

                } else {
                    // Fallback for API levels below 24
                    allValuesEmpty = false;
                }

                // If report_type is neither business nor classes, no toast appears and the tap
                // does nothing.
                if (etSchoolSpinner.getText().toString().isEmpty() || etContactPerson.getText().toString().isEmpty() || contactNumber.getText().toString().isEmpty()) {
                    if (Objects.equals(report_type, "business")) {
                        Toast.makeText(SchoolBusinessReport.this, "School & Contact details are missing", Toast.LENGTH_SHORT).show();
                    }
                    if (Objects.equals(report_type, "classes")) {
                        Toast.makeText(SchoolBusinessReport.this, "Classes & Contact details are missing", Toast.LENGTH_SHORT).show();
                    }
                } else if (allValuesEmpty) {
                    Toast.makeText(SchoolBusinessReport.this, "Standard Details are empty", Toast.LENGTH_SHORT).show();
                } else if (contactNumber.getText().toString().length() == 10) {
                    Intent intent = new Intent(SchoolBusinessReport.this, BusinessReportSecond.class);
                    Log.d(TAG, "setEvents_standard_details - " + contact_id);
                    intent.putExtra("report_type", report_type);
                    intent.putExtra("target_percent", next_target_percent);
                    intent.putExtra("from_report_list", from_report_list);
                    // The key is schoold_id exactly as written, and extras are looked up by their
                    // exact key.
                    intent.putExtra("schoold_id", school_id);
                    intent.putExtra("contact_id", contact_id);
                    intent.putExtra("contact_name", etContactPerson.getText().toString());
                    intent.putExtra("contact_number", contactNumber.getText().toString());
                    intent.putExtra("form_id", form_id);
                    // stdMap goes as a Serializable HashMap, so each StandardDetailModel value
                    // must itself be serializable when the intent is parcelled.
                    intent.putExtra("standard_details", stdMap);
                    intent.putExtra("is_view", is_view);
                    intent.putExtra("is_editable", is_editable);
                    intent.putExtra("challenges", next_challanges);
                    intent.putExtra("solutions", next_solutions);
                    intent.putExtra("last_date", lastDate);
                    // This activity stays on the back stack, so going back from the next screen
                    // returns to this form in its current state.
                    startActivity(intent);
                } else {
                    Toast.makeText(SchoolBusinessReport.this, "Enter Valid Contact No.", Toast.LENGTH_SHORT).show();
                }
            }
            else {
                Toast.makeText(SchoolBusinessReport.this, "Form has already been submitted for this school.", Toast.LENGTH_SHORT).show();
            }
        });

        // Each tap inflates a new list layout and popup. mView is kept so the text watcher can
        // refill that same popup while the user types.
        etSchoolSpinner.setOnClickListener(view1 -> {
            LayoutInflater inflater = LayoutInflater.from(this);
            mView = inflater.inflate(R.layout.spinner_list, null, false);
            // The popup is as wide as the field and a fixed 350 pixels tall. Passing false for
            // focusable keeps keyboard input going to the field below and to its watcher.
            popUp = new PopupWindow(mView, etSchoolSpinner.getWidth(), 350, false);
            popUp.setTouchable(true);
            popUp.setOutsideTouchable(true);
            // txtview is moved from the activity's own view to the popup's header row. The school
            // list hides that row and the contact list uses it as its add action.
            txtview = mView.findViewById(R.id.txtname);
            txtview.setVisibility(View.GONE);
            popUp.setElevation(2.0f);
            popUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundcorner_fordialog));
            popUp.update();
            AddSchoolDataOnPopup(mView);
        });
        // Contacts are fetched per school, so the list is offered only once a school is chosen;
        // APICall2 fills contactPersonModels after that choice.
        etContactPerson.setOnClickListener(view12 -> {
            if ((etSchoolSpinner.getText().toString().isEmpty())){
                Toast.makeText(SchoolBusinessReport.this, "Select a school first", Toast.LENGTH_SHORT).show();
            }
            else {
                LayoutInflater inflater = LayoutInflater.from(this);
                mView = inflater.inflate(R.layout.spinner_list, null, false);
                popUp = new PopupWindow(mView, etContactPerson.getWidth(), 350, false);
                popUp.setTouchable(true);
                popUp.setOutsideTouchable(true);
                txtview = mView.findViewById(R.id.txtname);
                txtview.setText("+ Add new person");
                txtview.setVisibility(TextView.VISIBLE);
                // Adding a new person clears contact_id, so a null contact_id is forwarded, and
                // makes both fields typeable again with empty text.
                txtview.setOnClickListener(view -> {
                    contact_id = null;

                    etContactPerson.setEnabled(true);
                    etContactPerson.setFocusableInTouchMode(true);
                    etContactPerson.setText("");
                    contactNumber.setEnabled(true);
                    contactNumber.setFocusableInTouchMode(true);
                    contactNumber.setText("");
                    popUp.dismiss(); // Dismiss the popup
                });
                popUp.setElevation(2.0f);
                popUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundcorner_fordialog));
                popUp.update();
                AddContactPersonDataOnPopup(mView);
            }
        });
        // mView stays null until a popup has been opened once. Text set in code before then, such
        // as a loaded form's school name, opens no popup.
        etSchoolSpinner.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each change rebuilds the adapter over the full school list and shows the popup
                // again; afterTextChanged then narrows it, so filtering always starts from the
                // complete list.
                if (mView != null) {
                    Log.d(TAG, "onTextChanged");
                    AddSchoolDataOnPopup(mView);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filtering runs on the finished text, after onTextChanged has rebuilt the
                // adapter.
                if (mView != null) {
                    filter(editable.toString());
                }
            }


        });
        // This watcher only refreshes the contact list and has no filter step, so every contact of
        // the school is shown.
        etContactPerson.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (mView != null) {
                    Log.d(TAG, "onTextChanged");
                    AddContactPersonDataOnPopup(mView);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Keeps schools whose name or code contains the typed text, ignoring case, so "gre" keeps a
     * school named "Green valley". It needs model and adapter in place, which holds once the
     * school popup has opened.
     */
    private void filter(String text) {
        ArrayList<SchoollistModel> filteredlist = new ArrayList<>();

        for (SchoollistModel item : model) {
            // checking if the entered string matched with any item of our recyclerview.
            if (item.getName().toLowerCase().contains(text.toLowerCase()) || item.getName().toUpperCase().contains(text.toUpperCase()) || item.getSchoolcode().toLowerCase().contains(text.toLowerCase()) || item.getSchoolcode().toUpperCase().contains(text.toUpperCase())) {
                // if the item is matched we are
                // adding it to our filtered list.
                filteredlist.add(item);
            }
        }

        // Sends the subset to the adapter built by the most recent AddSchoolDataOnPopup call.
        adapter.updateList(filteredlist);

    }

    /**
     * Clears the schools stored locally before refetching. When offline the request is skipped, so
     * the stored list and model both stay empty and the picker shows nothing.
     */
    private void SetSchoolData() {
        model = new ArrayList<>();
        model2 = new ArrayList<>();
        handler.clearschoollist();

        boolean checkinternet = chkconnection.CheckInternetConnection();
        if (checkinternet) {
            new APICall3().execute(userid, apitoken);
        }
    }

    /**
     * Replaces publicationList with a new empty list that APICall1 fills; adapters built after
     * this point get the new list.
     */
    private void SetPublicationData() {
        publicationList=new ArrayList<>();
            new APICall1().execute(userid, apitoken);
    }


    /**
     * Builds a new adapter over the full model on every call and shows the popup 100 pixels below
     * the top-left screen position of the field.
     */
    void AddSchoolDataOnPopup(View mView) {
        Log.d(TAG, "AddSchoolDataOnPopup()");
        int[] location = new int[2];
        etSchoolSpinner.getLocationOnScreen(location);
        // Choosing a school shows it as code-name, stores its id, loads its stored contacts into
        // model2, then starts the server contact fetch and the saved-form lookup, in that order.
        adapter = new SchoolListAdapter(SchoolBusinessReport.this, model, popUp, new SchoolListAdapter.OnItemClicked() {
            @Override
            public void onItemClick(String school_id, String name, String code, String address,String star) {

                // This setText fires the school watcher, which shows the popup again; the dismiss
                // below hides it.
                etSchoolSpinner.setText(code + "-" + name);
                SchoolBusinessReport.this.school_id = school_id;
                schoolname = etSchoolSpinner.getText().toString();
                model2.clear();
                // The text "null" is handled like an empty address; in both cases the address
                // field keeps its earlier text.
                if (!address.equals("null") && !address.isEmpty()) {
                    schoolAddress.setFocusableInTouchMode(false);
                    schoolAddress.setText(address);
                }
                model2 = handler.getpersonlistdata(SchoolBusinessReport.this.school_id);
                popUp.dismiss();
                getContactPerson(school_id);
                // Any report_type other than business is sent with the classes report label.
                new APICall5().execute(userid, apitoken,SchoolBusinessReport.this.school_id,Objects.equals(report_type, "business") ? "school report" : "classes report");
            }
        });
        RecyclerView recyclerView = mView.findViewById(R.id.recspinnerlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(SchoolBusinessReport.this));
        recyclerView.setAdapter(adapter);

        popUp.showAtLocation(mView, Gravity.NO_GRAVITY, location[0], location[1] + 100);
    }
    /**
     * Lists whatever APICall2 has added to contactPersonModels so far. The popup opens 50 pixels
     * below the top of the field.
     */
    void AddContactPersonDataOnPopup(View mView) {
        Log.d(TAG, "ContactDataOnPopup()");
        int[] location = new int[2];
        etContactPerson.getLocationOnScreen(location);
        // This reuses popUp and mView from the last popup opened, rather than creating its own.
        contactPersonAdapter = new ContactPersonAdapter(SchoolBusinessReport.this,contactPersonModels, popUp, new ContactPersonAdapter.OnItemClicked() {
            @Override
            public void onItemClick(String contact_id,String name,String number) {

                etContactPerson.setText(name);
                SchoolBusinessReport.this.contact_id = contact_id;
                // Only a usable number locks the fields. A contact with no number leaves both
                // fields editable so one can be typed in.
                if (!number.equals("null") && !number.isEmpty()) {
                    contactNumber.setFocusableInTouchMode(false);
                    contactNumber.setText(""+number);
                    etContactPerson.setFocusableInTouchMode(false);
                    etContactPerson.setFocusable(false);
                }
                popUp.dismiss();
            }
        });
        RecyclerView recyclerView = mView.findViewById(R.id.recspinnerlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(SchoolBusinessReport.this));
        recyclerView.setAdapter(contactPersonAdapter);

        popUp.showAtLocation(mView, Gravity.NO_GRAVITY, location[0], location[1] + 50);
    }

    /**
     * ClassesAdapter calls this when a class row's details change. The string passed in is used as
     * the map key, and a non-null value there is what lets Continue accept the form.
     */
    @Override
    public void onDataPass(StandardDetailModel standardDetailModel,String position) {
        stdMap.put(position,standardDetailModel);
        Log.d(TAG, "onDataPass: "+standardDetailModel.getPublication_id());
    }

    /**
     * Loads a saved form for view mode; the arguments are user id, token, form id and report type.
     */
    private class APICall extends AsyncTask<String, String, String> {
        Dialog dialog;
        String result = "";

        /**
         * Shows a loading dialog with no title and a transparent window background that the user
         * cannot cancel. onPostExecute dismisses it, and the other calls use the same pattern.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(SchoolBusinessReport.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
        }

        /**
         * An IOException leaves result empty. That fails JSON parsing later and ends in the error
         * branch with an empty message.
         */
        @Override
        protected String doInBackground(String... strings) {

            try {
                result = parsingData.ViewSchoolForm(strings[0],strings[1],strings[2],strings[3]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("ViewSchoolForm", "APICall: " + result+" 123");
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            Log.d(TAG, "response "+s);
            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (final Exception e) {
                // Handle or log or ignore
            } finally {
                dialog = null;
            }
            // These empty defaults make a reply that fails to parse fall through to the toast
            // branch, because status stays empty.
            String responseData = "", status = "", message = "";
            try {

                JSONObject jsonObject = new JSONObject(s);
                status = jsonObject.getString("success");
                message = jsonObject.getString("message");
                responseData = jsonObject.getString("form_detail");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only a success value of "1" counts; any other value, including a failed parse, shows
            // the server message.
            if (status.equals("1")) {
                try {
                    dataobject = new JSONObject(responseData);
                    Log.d("form_detail", "" + dataobject);

                        String schoolName = dataobject.getString("School_name");
                        String schoolLocation = dataobject.getString("School_address");
                        String contactPerson = dataobject.getString("contact_person");
                        // Read as a long, so the number is shown in plain decimal form without
                        // leading zeros.
                        long contactNo = dataobject.getLong("contact_number");
                        next_challanges = dataobject.getString("challenges");
                        next_solutions = dataobject.getString("solutions");
                        school_id = ""+dataobject.getString("school_id");
                        contact_id = ""+dataobject.getString("contact_id");

                    // Each entry rebuilds one class row and replaces the stdMap value stored under
                    // its std_name.
                    JSONArray jsonArray = dataobject.getJSONArray("Standerd_detail");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String stdName = object.getString("std_name");
                            int numberOfStudents = object.getInt("number_of_students");
                            int selectionBook = object.getInt("selection_books");
                            String pubIds = object.getString("publication_id");
                            String pubNames = object.getString("publication_name");
                            String pubCopies = "";
                            // publication_qty is optional. When it is absent the copies text stays
                            // empty, and splitting it gives a single empty element.
                            if (object.has("publication_qty")) {
                                pubCopies = object.getString("publication_qty");
                            }                        int alankar = object.getInt("alankar_books_order");
                            int otherBooks = object.getInt("other_books_order");
                            int nextTarget = object.getInt("next_target");

                            ArrayList<String> pubNamesOrder = new ArrayList<>();
                            ArrayList<String> pubIdsOrder = new ArrayList<>();
                            ArrayList<String> pubCopiesOrder = new ArrayList<>();
                        // The comma lists line up by position: names "A,B" with ids "3,7" give
                        // ["A","B"] and ["3","7"]. An empty names string leaves all three lists
                        // empty.
                        if (pubNames.length() > 0) {
                            List<String> pubName = Arrays.asList(pubNames.split(","));
                             pubNamesOrder = new ArrayList<>(pubName);
                            List<String> pubId = Arrays.asList(pubIds.split(","));
                             pubIdsOrder = new ArrayList<>(pubId);
                            List<String> pubCopy = Arrays.asList(pubCopies.split(","));
                            pubCopiesOrder = new ArrayList<>(pubCopy);
                            Log.d(TAG, "onPostExecute:pubCopies - " + pubCopiesOrder);
                        }

                            stdMap.put(stdName,new StandardDetailModel(stdName,numberOfStudents,selectionBook,alankar,otherBooks,pubIdsOrder,pubNamesOrder,pubCopiesOrder));
                            Log.d(TAG, "onPostExecute_std_map - "+stdMap);

                            System.out.println("Standard: " + stdName);
                            System.out.println("Number of Students: " + numberOfStudents);
                            System.out.println("Publication Names: " + pubNames);
                            System.out.println("Next Target: " + nextTarget);

                    }
                    // The school field is disabled in view mode, so mView is still null and this
                    // setText opens no popup.
                    etSchoolSpinner.setText(schoolName);
                    schoolAddress.setText(schoolLocation);
                    etContactPerson.setText(contactPerson);
                    contactNumber.setText(""+contactNo);

                    Log.d(TAG, "next_percent 2- 10");
                    // Rebuilt read-only with a fixed target of 10 so the rows show the loaded
                    // details. The fields below stay locked until Edit succeeds.
                    classesAdapter = new ClassesAdapter(10,stdMap,false,classes,publicationList,SchoolBusinessReport.this,SchoolBusinessReport.this);
                    classesRecycler.setAdapter(classesAdapter);

                    etSchoolSpinner.setEnabled(false);
                    etContactPerson.setEnabled(false);
                    contactNumber.setEnabled(false);




                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(SchoolBusinessReport.this, message, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Fetches the schools available to the user; the arguments are user id and token.
     */
    private class APICall3 extends AsyncTask<String, String, String> {
        Dialog dialog;
        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(SchoolBusinessReport.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                result = parsingData.AddEditActvityListApiCall(strings[0],strings[1]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("AvailableSchool", "APICall: " + result+" 123");
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d(TAG, "response "+s);
            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (final Exception e) {
                // Handle or log or ignore
            } finally {
                dialog = null;
            }
            String responseData = "", status = "", message = "";
            try {

                JSONObject jsonObject = new JSONObject(s);
                status = jsonObject.getString("success");
                message = jsonObject.getString("message");
                responseData = jsonObject.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (status.equals("1")) {
                try {
                    dataobject = new JSONObject(responseData);
                    Log.d("data", "" + dataobject);
                    // The target percent is set to 10 as soon as a successful reply arrives,
                    // before any school is read.
                    next_target_percent = 10;
                    Log.d(TAG, "onPostExecute:- Next_Traget"+next_target_percent);
                    JSONArray jsonArray = dataobject.getJSONArray("schoolinfo");
                    // An empty schoolinfo array leaves model empty and shows no message.
                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String id = String.valueOf(jsonObject1.getInt("id"));
                            String schoolname = jsonObject1.getString("school_name");
                            String schoolId = jsonObject1.getString("school_id");
                            String schoollocation = jsonObject1.getString("school_address");
                            String star = jsonObject1.getString("star");
                            Log.d("schoollocation",schoollocation);
                            Log.d("star",star);
                            spinner= new SchoollistModel();
                            spinner.setId(String.valueOf(id));
                            // Names and codes pass through capitalize, so "GREEN VALLEY" becomes
                            // "Green valley" both in the list and in the text written to the field
                            // on selection.
                            schoolname = capitalize(schoolname);
                            spinner.setName(schoolname);
                            spinner.setSchoollocation(schoollocation);
                            schoolId = capitalize(schoolId);
                            spinner.setSchoolcode(schoolId);
                            spinner.setSchoolstar(star);
                            model.add(spinner);
                            // Each school goes both to the in-memory list used by the picker and
                            // to the local table that SetSchoolData cleared.
                            handler.addschoollistdata(spinner);

                        }
                        Log.d(TAG, "next_percent 1- " + next_target_percent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else {
                Toast.makeText(SchoolBusinessReport.this, message, Toast.LENGTH_SHORT).show();
            }

        }

        /**
         * Upper-cases the first character and lower-cases the rest; null or empty input comes back
         * unchanged.
         */
        public String capitalize(String str) {
            if(str == null || str.isEmpty()) return str;
            return str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
        }
    }

    /**
     * Fetches the publications used by the class rows. Failure shows no message and leaves the
     * list empty.
     */
    private class APICall1 extends AsyncTask<String, String, String> {
        Dialog dialog;
        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(SchoolBusinessReport.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                result = parsingData.PublicationListApiCall(strings[0],strings[1]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Resultpublicationlist", "APICall: " + result+" 123");
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
            String responseData = "", status = "", message = "";
            try {

                JSONObject jsonObject = new JSONObject(s);
                status = jsonObject.getString("success");
                message = jsonObject.getString("message");
                responseData = jsonObject.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (status.equals("1")) {
                try {
                    dataobject = new JSONObject(responseData);
                    Log.d("data", "" + dataobject);
                    // The array key publcationinfo is matched exactly as written.
                    JSONArray jsonArray = dataobject.getJSONArray("publcationinfo");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String id = String.valueOf(jsonObject1.getInt("id"));
                            String name = jsonObject1.getString("name");


                            pub = new PublicationModel();
                            pub.setPublication_id(String.valueOf(id));
                            pub.setPublication_name(name);
                              publicationList.add(pub);

                              // Each pass writes the current publication under the same key and
                              // replaces the previous one, so after the loop the key holds only
                              // the last publication.
                              SharedPreferences prefs = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
                         SharedPreferences.Editor editor = prefs.edit();
                        Gson gson = new Gson();
                        String json = gson.toJson(pub);
                        editor.putString("PublicationObject", json);
                        editor.commit();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    // get Contact Person
    void getContactPerson(String school_id){
        // A new list is made before each fetch so contacts from a school chosen earlier don't
        // carry over; APICall2 fills it when the reply arrives.
        contactPersonModels=new ArrayList<>();
        new APICall2().execute(school_id,userid,apitoken);
    }


    /**
     * Loads the contacts of one school; the arguments are school id, user id and token, in that
     * order.
     */
    private class APICall2 extends AsyncTask<String, String, String> {
        Dialog dialog;
        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(SchoolBusinessReport.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                result = parsingData.ContactPersonApiCall(strings[0],strings[1],strings[2]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Result_Contact_person", "APICall: " + result+" 123");
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d(TAG, "response "+s);
            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (final Exception e) {
                // Handle or log or ignore
            } finally {
                dialog = null;
            }

            String responseData = "", status = "", message = "";
            try {

                JSONObject jsonObject = new JSONObject(s);
                status = jsonObject.getString("success");
                message = jsonObject.getString("message");
                responseData = jsonObject.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // On success each contactinfo entry becomes one ContactPersonModel with its id, its
            // name and its number converted to text.
            if (status.equals("1")) {
                try {
                    dataobject = new JSONObject(responseData);
                    Log.d("data", "" + dataobject);
                    JSONArray jsonArray = dataobject.getJSONArray("contactinfo");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        ContactPersonModel contactPerson = new ContactPersonModel(jsonObject1.getInt("id"), jsonObject1.getString("contact_person"), ""+jsonObject1.getLong("contact_number"));
                        Log.d(TAG, "onPostExecute_contact_data - "+contactPerson.getName() + " : " + contactPerson.getNumber());
                        contactPersonModels.add(contactPerson);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else {
                Toast.makeText(SchoolBusinessReport.this, message, Toast.LENGTH_SHORT).show();
            }

        }
    }
    // function to check if all values in HashMap is not null
    public static boolean areAllValuesAssigned(HashMap<String, StandardDetailModel> hashMap) {
        // Returns false at the first null value. An empty map returns true, since it holds nothing
        // null.
        for (StandardDetailModel value : hashMap.values()) {
            if (value == null) {
                return false; // If any value is null, return false
            }
        }
        return true; // If no null values found, return true
    }
    /**
     * Asks whether the loaded form may still be edited; the arguments are user id, token and form
     * id.
     */
    private class APICall4 extends AsyncTask<String, String, String> {
        Dialog dialog;
        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(SchoolBusinessReport.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                result = parsingData.CheckEditDate(strings[0],strings[1],strings[2]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("CheckEditDate", "APICall: " + result+" 123");
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            Log.d(TAG, "response "+s);
            String status = "", message = "";
            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (final Exception e) {
                // Handle or log or ignore
            } finally {
                dialog = null;
            }
            // next_target_per is read after success and message. If only that key is missing,
            // status can still be "1" and the previous target percent is kept.
            try {
                JSONObject jsonObject = new JSONObject(s);
                status = jsonObject.getString("success");
                message = jsonObject.getString("message");
                next_target_percent = jsonObject.getInt("next_target_per");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (status.equals("1")) {
                is_editable=true;
                editReport.setVisibility(View.GONE);

                // Unlocking rebuilds the rows as editable with the server's target percent and
                // keeps the loaded stdMap, then reloads the school's contacts so another person
                // can be picked.
                classesAdapter = new ClassesAdapter(next_target_percent,stdMap,true,classes,publicationList,SchoolBusinessReport.this,SchoolBusinessReport.this);
                classesRecycler.setAdapter(classesAdapter);
                // The contact fields are enabled but not focusable: tapping opens the contact
                // picker, while typing directly stays blocked.
                etContactPerson.setEnabled(true);
                etContactPerson.setFocusableInTouchMode(false);
                etContactPerson.setFocusable(false);
                contactNumber.setFocusableInTouchMode(false);
                contactNumber.setFocusable(false);
                contactNumber.setEnabled(true);
                Log.d(TAG, "onPostExecute: schoolID - "+school_id);
                getContactPerson(school_id);
                Toast.makeText(SchoolBusinessReport.this, "Form is now editable", Toast.LENGTH_SHORT).show();

            }
            else {
                Toast.makeText(SchoolBusinessReport.this, message, Toast.LENGTH_SHORT).show();
            }
        }

    }
    /**
     * Looks up any saved form details for the chosen school and report label; the arguments are
     * user id, token, school id and label.
     */
    private class APICall5 extends AsyncTask<String, String, String> {
        Dialog dialog;
        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(SchoolBusinessReport.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                result = parsingData.SchoolFormDetails(strings[0],strings[1],strings[2],strings[3]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("SchoolFormDetails", "APICall: " + result+" 123");
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            Log.d(TAG, "response "+s);
            String responseData = "", status = "",message="";
            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (final Exception e) {
                // Handle or log or ignore
            } finally {
                dialog = null;
            }
            // form_detail is read last. If an earlier key is missing it stays empty; then, with
            // status "1", building a JSONObject from it throws and the catch below skips the whole
            // update.
            try {
                JSONObject jsonObject = new JSONObject(s);
                status = jsonObject.getString("success");
                message = jsonObject.getString("message");
                next_target_percent = jsonObject.getInt("next_target_per");
                responseData = jsonObject.getString("form_detail");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (status.equals("1")) {
                try {
                    validSchool = true;
                    dataobject = new JSONObject(responseData);
                    Log.d("form_detail", "" + dataobject);

                    String contactPerson = dataobject.getString("contact_person");
                    long contactNo = dataobject.getLong("contact_number");
                    next_challanges = dataobject.getString("challenges");
                    next_solutions = dataobject.getString("solutions");
                    contact_id = ""+dataobject.getString("contact_id");

                    JSONArray jsonArray = dataobject.getJSONArray("Standerd_detail");
                    // Clearing drops the null placeholders, so only the classes in this reply have
                    // keys. If the reply lists none, the empty map makes Continue report empty
                    // standard details.
                    stdMap.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String stdName = object.getString("std_name");
                        int numberOfStudents = object.getInt("number_of_students");
                        int selectionBook = object.getInt("selection_books");
                        String pubIds = object.getString("publication_id");
                        String pubNames = object.getString("publication_name");
                        int alankar = object.getInt("alankar_books_order");
                        int otherBooks = object.getInt("other_books_order");
                        // next_target is read only so that a missing key throws and stops the rest
                        // of the update.
                        object.getInt("next_target");

                        ArrayList<String> pubNamesOrder = new ArrayList<>();
                        ArrayList<String> pubIdsOrder = new ArrayList<>();
                        ArrayList<String> pubCopiesOrder = new ArrayList<>();
                        // Copies are reset rather than loaded: ids "3,7" give ["0","0"], one zero
                        // for each publication id.
                        if (pubNames.length() > 0) {
                            String[] pubNamesF = pubNames.split(",");
                            String[] pubIdsF = pubIds.split(",");
                            List<String> pubName = Arrays.asList(pubNamesF);
                            pubNamesOrder = new ArrayList<>(pubName);
                            List<String> pubId = Arrays.asList(pubIdsF);
                            pubIdsOrder = new ArrayList<>(pubId);
                            // every publication starts with zero copies
                            pubCopiesOrder = new ArrayList<>(Collections.nCopies(pubIdsOrder.size(), "0"));
                        }
                        stdMap.put(stdName,new StandardDetailModel(stdName,numberOfStudents,selectionBook,alankar,otherBooks,pubIdsOrder,pubNamesOrder,pubCopiesOrder));
                        Log.d(TAG, "onPostExecute_std_map - "+stdMap);

                    }

                    // mView is set from the school popup by now, so these setText calls fire the
                    // contact watcher, which shows popUp again with the contact list.
                    etContactPerson.setText(contactPerson);
                    contactNumber.setText(""+contactNo);
                    Log.d(TAG, "next_percent 2- " + next_target_percent);
                    // Rows are rebuilt as editable with the new target percent. The contact field
                    // stays tappable for picking while the number field is disabled.
                    classesAdapter = new ClassesAdapter(next_target_percent,stdMap,true,classes,publicationList,SchoolBusinessReport.this,SchoolBusinessReport.this);
                    classesRecycler.setAdapter(classesAdapter);
                    etContactPerson.setEnabled(true);
                    etContactPerson.clearFocus();
                    etContactPerson.setFocusableInTouchMode(false);
                    etContactPerson.setFocusable(false);
                    contactNumber.setEnabled(false);

                    // Hides the popup that the contact watcher reopened above.
                    popUp.dismiss();


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                // Only these two exact messages block Continue; any other failure message leaves
                // the school usable with an empty form.
                if (message.equals("Form has already been submitted for this school.") || message.equals("Form has already been submitted for this classes.")) {
                    validSchool = false;
                } else {
                    validSchool = true;
                }
                Toast.makeText(SchoolBusinessReport.this, message, Toast.LENGTH_SHORT).show();
                // A failure wipes stdMap and both contact fields so nothing from an earlier school
                // remains, and the rows restart empty and editable; clearing the contact text
                // again reopens the popup, which the dismiss below closes.
                stdMap.clear();
                etContactPerson.setText("");
                contactNumber.setText("");
                contactNumber.setEnabled(true);
                // Keeps the percent that was set before this reply and falls back to 0 if it is
                // null.
                classesAdapter = new ClassesAdapter(next_target_percent == null ? 0 : next_target_percent,stdMap,true,classes,publicationList,SchoolBusinessReport.this,SchoolBusinessReport.this);
                classesRecycler.setAdapter(classesAdapter);
                popUp.dismiss();
            }
        }
    }
}

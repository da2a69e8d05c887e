/*
 * Runs a seller business report form. The user picks a seller from a list filled by the server,
 * picks or adds a contact person, records turnover and copies for each publication, and enters the
 * alankar turnover from which a next-period target is worked out. Each server request runs in its
 * own AsyncTask subclass. Its onPostExecute writes into the activity's shared fields (school_id,
 * contact_id, publicationMap, viewMap, next_target_percent and others) and into the views. Picking
 * a seller starts APICall2 for contacts and APICall6 for that seller's saved figures; view mode
 * loads a stored form through APICall5, and the edit link runs APICall4 to unlock it. Continue
 * sums the copies shown in the saved rows and hands everything to SellerReportSecond.
 */
package com.torlalin.salespark.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salespark.Adapter.ContactPersonAdapter;
import com.torlalin.salespark.Adapter.PublicationListAdapter;
import com.torlalin.salespark.Adapter.SchoolListAdapter;
import com.torlalin.salespark.Model.ContactPersonModel;
import com.torlalin.salespark.Model.PublicationModel;
import com.torlalin.salespark.Model.SchoollistModel;
import com.torlalin.salespark.Model.UserDetailsModel;
import com.torlalin.salespark.R;
import com.torlalin.salespark.util.CheckInternetConnection;
import com.torlalin.salespark.util.DatabaseHandler;
import com.torlalin.salespark.util.ParsingData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SellerBusinessReport extends AppCompatActivity {

    /**
     * One preference file serves two keys: the logged-in user is read from MyObject and the last
     * fetched publication is written to PublicationObject.
     */
    private static final String PREF_NAME = "SaleSparkApp";

    /**
     * school_id and contact_id come from picks in the popups or from the APICall5 and APICall6
     * responses. '+ Add new person' resets contact_id to null, and school_id stays null until a
     * seller is picked, which the continue check tests.
     */
    String userid, apitoken,school_id,schoolname,contact_id;
    DatabaseHandler handler;

    /**
     * getContactPerson replaces this list and APICall2 fills it. The contact popup adapter is
     * built over whatever the list holds at the moment the popup opens.
     */
    ArrayList<ContactPersonModel> contactPersonModels;
    LinearLayout savedPublications;

    UserDetailsModel userdetails;
    ParsingData parsingData;
    CheckInternetConnection chkconnection;
    /**
     * Scratch holder for the parsed data or form_detail object of the latest response; each task
     * overwrites it.
     */
    JSONObject dataobject = null;

    SchoolListAdapter adapter;
    /**
     * Per-item scratch models that APICall3 and APICall1 reuse while parsing their arrays.
     */
    SchoollistModel spinner;
    PublicationModel pub;
    ContactPersonAdapter contactPersonAdapter;

    /**
     * Full school list from APICall3. filter builds narrowed copies from it and leaves it whole.
     */
    ArrayList<SchoollistModel> model;
    /**
     * Publications offered in the publication popup, rebuilt on every resume by
     * SetPublicationData.
     */
    ArrayList<PublicationModel> publicationList;
    /**
     * Maps a publication id to its entered figures. Ids known only from APICall1 sit here with a
     * null value until figures are saved, and the whole map goes to SellerReportSecond as an
     * extra.
     */
    HashMap<String,PublicationModel> publicationMap = new HashMap<>();

    ImageView btnBack;
    ConstraintLayout llPublicationInfo;

    EditText etSeller, etOtherTurnover, etOtherCopies, etPlublications, etAlankarTurnover, etContactNumber, etContactPerson;
    /**
     * p_id is the id of the publication last picked in its popup; the save button files the
     * entered figures under it.
     */
    String p_id, lastDate;

    TextView txtview,txtAddress, txtNextTurnover, txtNextCopies, txtEdit, txtTutorial;
    Button btmContinue, btnSaveSinglePublication;
    /**
     * alankar_turnove mirrors the turnover field, and next_turnover and next_copies are derived
     * from it and next_target_percent. next_target_percent stays 0 until APICall6 reads
     * turn_over_per.
     */
    int alankar_turnove = 0, next_turnover = 0, next_copies = 0, next_target_percent;
    /**
     * Challenges and solutions come from a loaded form and are only passed on to the next screen.
     */
    String next_solutions, next_challanges, form_id;

    LinearLayout other_pub_form_layout;

    /**
     * Maps a publication name to its row view in savedPublications, so saving the same name again
     * updates that row instead of adding another. Continue reads the copies back from these rows.
     */
    HashMap<String, View> viewMap = new HashMap<>();

    /**
     * isView comes from the launching intent. isEditable starts true, turns false in view mode,
     * and turns true again once APICall4 allows editing.
     */
    boolean isView, isEditable = true;
    String from_report_list = "";

    /**
     * The seller and contact popups share these two fields. Each holds whichever popup was opened
     * last, and both text watchers draw into it.
     */
    View mView;
    PopupWindow popUp;
    /**
     * APICall6 clears this when the server reports that a form already exists for the seller, and
     * a later successful lookup sets it back. Continue refuses while it is false.
     */
    boolean validSeller = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_seller_business_report);
        Objects.requireNonNull(getSupportActionBar()).hide();
        // init must run first: it binds the views and loads the userid and apitoken that
        // SetSchoolData and every listener use.
        init();
        SetSchoolData();
        setEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start too, and again after returning from AddNewPublisher, so a publisher
        // added there shows up in the list.
        SetPublicationData();
    }


    /**
     * Binds the views, restores the logged-in user, and reads the launch extras that choose
     * between new-entry mode and view mode.
     */
    void init() {
        btnBack = findViewById(R.id.back_seller_report);
        etSeller = findViewById(R.id.et_seller);
        etPlublications = findViewById(R.id.et_seller_publication);
        etOtherTurnover = findViewById(R.id.et_turnover);
        etOtherCopies = findViewById(R.id.et_no_of_copies);

        etAlankarTurnover = findViewById(R.id.et_alankar_turnover);
        btnSaveSinglePublication = findViewById(R.id.btn_save_single_publication);
        txtEdit = findViewById(R.id.edit_report_seller);
        other_pub_form_layout = findViewById(R.id.other_pub_form_layout);

        btmContinue = findViewById(R.id.btn_seller_continue);
        txtAddress = findViewById(R.id.txt_seller_address);
        etContactNumber = findViewById(R.id.txt_contact_no_seller);
        etContactPerson = findViewById(R.id.et_seller_contact_person);
        txtNextTurnover = findViewById(R.id.txt_alankar_target_turnover);
        txtNextCopies = findViewById(R.id.txt_alankar_target_copies);
        llPublicationInfo = findViewById(R.id.linearLayout_publications_detail);
        savedPublications = findViewById(R.id.saved_publications);
        txtTutorial = findViewById(R.id.txt_view_tutorial_seller);

        publicationList = new ArrayList<>();
        contactPersonModels = new ArrayList<>();

        handler = new DatabaseHandler(this);
        chkconnection = new CheckInternetConnection(this);
        userdetails = new UserDetailsModel();
        parsingData = new ParsingData();

        SharedPreferences sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        Gson gson = new Gson();
        String jsonretriving = sharedPreferences.getString("MyObject", "");
        // Restores the user saved as Gson JSON under MyObject; the apitoken and userid taken from
        // it go with every request below.
        userdetails = gson.fromJson(jsonretriving, UserDetailsModel.class);

        apitoken = userdetails.getApitoken();
        userid = userdetails.getUserid() + "";

        isView = getIntent().getBooleanExtra("is_view",false);
        // last_date must be present in the extras. It is only passed on to SellerReportSecond.
        lastDate = Objects.requireNonNull(getIntent().getExtras()).getString("last_date");

        txtEdit.setVisibility(View.GONE);
        from_report_list = getIntent().getStringExtra("from_report_list");

        // View mode locks the seller field, shows the edit link, and asks APICall5 to fill the
        // form from form_id.
        if(isView){
            txtEdit.setVisibility(View.VISIBLE);
            isEditable = false;
            Log.d(StarSchoolActivity.TAG, "init_form_id - "+form_id);
            from_report_list = getIntent().getStringExtra("from_report_list");
            form_id = getIntent().getStringExtra("form_id");
            etSeller.setEnabled(false);
            // The form load finishes after init and setEvents have returned, so the listeners are
            // already attached when the loaded values reach the fields.
            new SellerBusinessReport.APICall5().execute(userid,apitoken,form_id);
        }

        // The other-publication entry block is hidden while the form is read-only; APICall4 shows
        // it again.
        if(isEditable) other_pub_form_layout.setVisibility(View.VISIBLE);
        else other_pub_form_layout.setVisibility(View.GONE);

        Log.d(CloseDay.TAG, "SetEvents: backIntentExtra - "+from_report_list);

    }

    /**
     * Empties the school list kept in the local database. Only when online does it refetch through
     * APICall3, which refills both model and the local store; offline, model stays empty.
     */
    private void SetSchoolData() {
        model = new ArrayList<>();
        handler.clearschoollist();

        if (chkconnection.CheckInternetConnection()) {
            new APICall3().execute(userid, apitoken);
        }
    }

    /**
     * A fresh list is created before each fetch so that repeated resumes don't append duplicates
     * of the same publications.
     */
    private void SetPublicationData() {
        publicationList = new ArrayList<>();
        new APICall1().execute(userid, apitoken);
    }

    /**
     * A new list replaces the old one before APICall2 fills it. The task's params are schoolId,
     * userid and apitoken, in that order.
     */
    void getContactPerson(String schoolId){
        contactPersonModels = new ArrayList<>();
        new APICall2().execute(schoolId, userid, apitoken);
    }

    /**
     * Wires the listeners for the back button, the edit and tutorial links, continue, the three
     * popups, the single-publication save and the turnover field.
     */
    void setEvents() {

        btnBack.setOnClickListener(view -> {
            onBackPressed();

        });

        // Asks the server through APICall4 whether this viewed form may still be edited.
        txtEdit.setOnClickListener(view -> {
            new SellerBusinessReport.APICall4().execute(userid,apitoken,form_id);
        });
        // Hands the tutorial page to whatever app handles ACTION_VIEW for that address.
        txtTutorial.setOnClickListener(v -> {
            startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse("https://tutorials.example/seller-report")));
        });

        // The publication field only opens a popup and is never typed into.
        etPlublications.setFocusable(false);

        btmContinue.setOnClickListener(view -> {

            // Two gates apply in turn: first validSeller from APICall6, then every required field
            // plus at least one saved publication row.
            if(validSeller){
                if (!etSeller.getText().toString().isEmpty() && school_id != null
                        && !etContactPerson.getText().toString().isEmpty()
                        && !etContactNumber.getText().toString().isEmpty()
                        && !etAlankarTurnover.getText().toString().isEmpty()
                        && viewMap.size() != 0) {

                    // Sums copies from the row views, not from publicationMap. Each row's copies
                    // text reads 'Copies: N', so stripping the prefix leaves N. Rows showing
                    // 'Copies: 40' and 'Copies: 25' give 65, which is sent as the string '65'.
                    int total_other_copies = 0;

                    for (Map.Entry<String, View> entry : viewMap.entrySet()) {
                        View view1 = entry.getValue();
                        TextView copiesTextView = view1.findViewById(R.id.copies);
                        String copies = copiesTextView.getText().toString().replace("Copies: ", "");
                        total_other_copies += Integer.parseInt(copies);
                    }
                    Log.d(StarSchoolActivity.TAG, "setEvents: other total copies "+total_other_copies);

                    // Carries the map, ids, mode flags, contact text and copies total to the
                    // second screen. CLEAR_TOP with SINGLE_TOP reuses a SellerReportSecond already
                    // in the task instead of stacking a new one.
                    Intent intent = new Intent(SellerBusinessReport.this, SellerReportSecond.class);
                    Log.d(StarSchoolActivity.TAG, "setEvents:publication_details " + publicationMap);
                    intent.putExtra("publication_details", publicationMap);
                    intent.putExtra("alankar_turnover", alankar_turnove);
                    intent.putExtra("school_id", school_id);
                    intent.putExtra("from_report_list", from_report_list);
                    intent.putExtra("contact_id", contact_id);
                    intent.putExtra("is_view", isView);
                    intent.putExtra("is_editable", isEditable);
                    intent.putExtra("challenges", next_challanges);
                    intent.putExtra("solutions", next_solutions);
                    intent.putExtra("form_id", form_id);
                    intent.putExtra("contact_name", etContactPerson.getText().toString());
                    intent.putExtra("contact_number", etContactNumber.getText().toString());
                    intent.putExtra("other_copies", total_other_copies+"");
                    intent.putExtra("last_date", lastDate);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);

                } else {
                    Toast.makeText(SellerBusinessReport.this, "Some details are missing", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(SellerBusinessReport.this, "Form has already been submitted for this seller.", Toast.LENGTH_SHORT).show();
            }

        });

        // Builds the seller popup but doesn't show it here; AddSchoolDataOnPopup attaches the list
        // and shows it below the field.
        etSeller.setOnClickListener(v -> {

            LayoutInflater inflater = LayoutInflater.from(this);
            mView = inflater.inflate(R.layout.spinner_list, null, false);

            // The popup is 350px tall, as wide as the field, and not focusable, so the field keeps
            // the keyboard while the list is open.
            popUp = new PopupWindow(mView, etSeller.getWidth(), 350, false);

            popUp.setTouchable(true);
            popUp.setOutsideTouchable(true);

            txtview = mView.findViewById(R.id.txtname);
            // The header line is used only by the contact and publication popups, so it is hidden
            // for sellers.
            txtview.setVisibility(View.GONE);

            popUp.setElevation(2);
            popUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundcorner_fordialog));
            popUp.update();

            AddSchoolDataOnPopup(mView);
        });

        // onTextChanged rebuilds the list over the full model, and afterTextChanged, which runs
        // after it, narrows it, so each keystroke shows the matches for the whole text. Both do
        // nothing until some popup has been opened.
        etSeller.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(mView!=null) {
                    Log.d(StarSchoolActivity.TAG, "onTextChanged");
                    AddSchoolDataOnPopup(mView);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if(mView!=null){
                    filter(s.toString());
                }


            }
        });

        // Contacts belong to the picked seller, so the popup is refused until etSeller has text.
        etContactPerson.setOnClickListener(v -> {

            if(etSeller.getText().toString().isEmpty()){
                Toast.makeText(this, "Select a Seller first", Toast.LENGTH_SHORT).show();
            } else {
                LayoutInflater inflater = LayoutInflater.from(this);
                mView = inflater.inflate(R.layout.spinner_list, null, false);
                popUp = new PopupWindow(mView, etContactPerson.getWidth(), 350, false);

                popUp.setTouchable(true);
                popUp.setOutsideTouchable(true);

                txtview = mView.findViewById(R.id.txtname);
                txtview.setText("+ Add new person");
                txtview.setVisibility(View.VISIBLE);
                // '+ Add new person' drops the chosen contact_id and reopens both fields for
                // typing, so a new name and number go forward with a null contact_id.
                txtview.setOnClickListener(v1 -> {

                    contact_id = null;

                    etContactPerson.setText("");

                    etContactNumber.setEnabled(true);
                    etContactNumber.setFocusableInTouchMode(true);
                    etContactNumber.setText("");

                    etContactPerson.setEnabled(true);
                    etContactPerson.setFocusableInTouchMode(true);

                    popUp.dismiss();

                });

                popUp.setElevation(2);
                popUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundcorner_fordialog));
                popUp.update();

                AddContactPersonDataOnPopup(mView);
            }
        });

        // Redraws the contact list into the open popup as the name changes. The list itself is not
        // narrowed by the typed text.
        etContactPerson.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(mView!=null) {
                    Log.d(StarSchoolActivity.TAG, "onTextChanged");
                    AddContactPersonDataOnPopup(mView);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etPlublications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps taps from giving the field keyboard focus, so each tap reaches this
                // listener and opens the list.
                etPlublications.setFocusableInTouchMode(false);
                AddPublicationDataOnPopup();
            }
        });

        btnSaveSinglePublication.setOnClickListener(view -> {

            // Saving needs an editable form, a turnover, a copies count and a picked publication;
            // otherwise a toast reports it.
            if(isEditable){
                if (!etOtherTurnover.getText().toString().isEmpty()
                        && !etOtherCopies.getText().toString().isEmpty()) {

                    if (!etPlublications.getText().toString().isEmpty()) {

                        PublicationModel pub = new PublicationModel();

                        // The model is stored under p_id from the last pick, so saving a
                        // publication again replaces its earlier figures rather than adding a
                        // second entry.
                        pub.setPublication_id(p_id);
                        pub.setPublication_name(etPlublications.getText().toString());
                        pub.setTurn_over_qty(etOtherCopies.getText().toString());
                        pub.setTurn_over(etOtherTurnover.getText().toString());

                        publicationMap.put(p_id, pub);

                        for (PublicationModel entry : publicationMap.values()) {

                            if (entry != null) {
                                Log.d(StarSchoolActivity.TAG, "setEvents_pub_map: " + entry.getTurn_over());
                            }
                        }

                        // The row is keyed by the trimmed name, so re-saving the same publication
                        // updates its row. The inputs are then cleared for the next publication.
                        addCustomView(etPlublications.getText().toString().trim(), etOtherTurnover.getText().toString().trim(), etOtherCopies.getText().toString().trim());

                        etOtherCopies.setText("");
                        etOtherTurnover.setText("");
                        etOtherTurnover.clearFocus();
                        etOtherCopies.clearFocus();
                        etPlublications.setText("");

                        Toast.makeText(SellerBusinessReport.this, "Data Saved", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(SellerBusinessReport.this, "Enter required details", Toast.LENGTH_SHORT).show();
                    }

                 } else {
                    Toast.makeText(SellerBusinessReport.this, "Enter required details", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Form is not Editable", Toast.LENGTH_SHORT).show();
            }
        });

        etAlankarTurnover.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An emptied field counts as 0, so the target labels fall to zero instead of the
                // code parsing an empty string.
                if (s.length() < 1) s = "0";

                alankar_turnove = Integer.parseInt(s.toString());

                // Next target is the current turnover raised by next_target_percent
                next_turnover = (alankar_turnove * (next_target_percent + 100)) / 100;
                // Integer math truncates. With turnover 5000 and next_target_percent 10,
                // next_turnover is 5000*110/100 = 5500 and copies are 55. With 999 and 10,
                // 109890/100 gives 1098 and copies 10.
                next_copies = next_turnover / 100;

                // This also runs when APICall5 or APICall6 put a loaded turnover into the field,
                // so the labels follow the loaded value.
                txtNextCopies.setText(next_copies + "");
                txtNextTurnover.setText("₹" + next_turnover);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * Shows one publication's turnover and copies as a row in savedPublications, tracked in
     * viewMap by publisher name. An existing row is rewritten in place; otherwise a new row is
     * inflated, appended and recorded. The 'Copies: ' prefix written here is what continue strips
     * when it sums.
     */
    private void addCustomView(String publisher, String turnover, String copies) {

        if (viewMap.containsKey(publisher)) {
            View existingView = viewMap.get(publisher);

            if (existingView != null) {
                TextView turnOver = existingView.findViewById(R.id.turn_over);
                TextView copiesTextView = existingView.findViewById(R.id.copies);
                turnOver.setText("Turnover: ₹" + turnover);
                copiesTextView.setText("Copies: " + copies);
            }
        } else {
            // Inflated against savedPublications for its layout params, but attached only by
            // addView below.
            View publicationRow = LayoutInflater.from(this).inflate(R.layout.seller_publication_row, savedPublications, false);

            TextView publisherName = publicationRow.findViewById(R.id.publication_name);
            TextView turnOver = publicationRow.findViewById(R.id.turn_over);
            TextView copiesTextView = publicationRow.findViewById(R.id.copies);

            publisherName.setText(publisher);
            turnOver.setText("Turnover: ₹" + turnover);
            copiesTextView.setText("Copies: " + copies);

            savedPublications.addView(publicationRow);
            viewMap.put(publisher, publicationRow);
        }
    }

    /**
     * Opens publicationList over the publication field. Picking one sets the name and p_id and
     * preloads any figures already saved for that id, or blanks the inputs if there are none. The
     * header link opens AddNewPublisher, and its additions appear once onResume refetches the
     * list.
     */
    private void AddPublicationDataOnPopup() {

        etPlublications.setFocusable(false);

        int[] location = new int[2];
        etPlublications.getLocationOnScreen(location);
        LayoutInflater inflater = LayoutInflater.from(this);
        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.spinner_list, null, false);

        // This is a local popup, separate from the shared popUp field, so it doesn't replace the
        // seller or contact popup.
        final PopupWindow popUp = new PopupWindow(view, etPlublications.getWidth(),
                350, false);

        popUp.setTouchable(true);
        popUp.setOutsideTouchable(true);

        popUp.setElevation(2);
        popUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundcorner_fordialog));

        final PublicationListAdapter adapter = new PublicationListAdapter(this, publicationList, popUp,
                new PublicationListAdapter.OnItemClicked() {
                    @Override
                    public void onItemClick(PublicationModel pubModel) {
                        etPlublications.setText(pubModel.getPublication_name());
                        p_id = pubModel.getPublication_id();

                        // A null map entry means APICall1 only registered the id and no figures
                        // have been saved for it.
                        if(publicationMap.get(pubModel.getPublication_id()) != null){
                            etOtherTurnover.setText(Objects.requireNonNull(publicationMap.get(pubModel.getPublication_id())).getTurn_over());
                            etOtherCopies.setText(Objects.requireNonNull(publicationMap.get(pubModel.getPublication_id())).getTurn_over_qty());
                        } else {
                            etOtherTurnover.setText("");
                            etOtherCopies.setText("");
                        }

                        popUp.dismiss();

                    }
                });

        RecyclerView rec = view.findViewById(R.id.recspinnerlist);
        rec.setLayoutManager(new LinearLayoutManager(this));
        rec.setAdapter(adapter);

        txtview = view.findViewById(R.id.txtname);
        txtview.setText("+ Add New Publisher");

        // Anchored at the field's own screen position, so the list covers the field.
        popUp.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1]);

        txtview.setOnClickListener(v -> {

            schoolname = etSeller.getText().toString();
            Intent intent = new Intent(SellerBusinessReport.this, AddNewPublisher.class);
            intent.putExtra("screentype", "adddata");
            startActivity(intent);


        });

    }

    /**
     * Shows contactPersonModels in the shared popUp, 50px below the top of the field. Picking a
     * contact sets contact_id and the name. When the contact has a usable number, the number is
     * filled in and both fields stop taking touch focus, so a listed contact can't be retyped.
     */
    void AddContactPersonDataOnPopup(View view){

        Log.d(StarSchoolActivity.TAG, "ContactDataOnPopup()");
        int[] location = new int[2];

        etContactPerson.getLocationOnScreen(location);

        Log.d(StarSchoolActivity.TAG, "AddContactPersonDataOnPopup - "+contactPersonModels.size());

        contactPersonAdapter = new ContactPersonAdapter(this, contactPersonModels, popUp,
                new ContactPersonAdapter.OnItemClicked() {
                    @Override
                    public void onItemClick(String contact_id1, String name, String number) {
                        etContactPerson.setText(name);
                        contact_id = contact_id1;
                        // A number that is the text 'null' or is empty leaves both fields as they
                        // were, so the user can type a number.
                        if(!number.equals("null") && !number.isEmpty()){
                            etContactNumber.setFocusableInTouchMode(false);
                            etContactNumber.setText(""+number);
                            etContactPerson.setFocusableInTouchMode(false);
                            etContactPerson.setFocusable(false);
                        }
                        popUp.dismiss();
                    }


                });

        RecyclerView recyclerView = view.findViewById(R.id.recspinnerlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(contactPersonAdapter);
        popUp.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1]+50);

    }

    /**
     * Builds a fresh adapter over the full model and shows it in the shared popUp, 100px below the
     * top of the field. Picking a seller sets etSeller to 'code-name', stores school_id, fills the
     * address if one is given and clears the old contact. It then starts APICall2 for contacts and
     * APICall6 for this seller's saved figures.
     */
    void AddSchoolDataOnPopup(View view){

        Log.d(StarSchoolActivity.TAG, "AddSchoolDataOnPopup()");
        int[] location = new int[2];
        etSeller.getLocationOnScreen(location);
        adapter = new SchoolListAdapter(this, model, popUp,
                new SchoolListAdapter.OnItemClicked() {
                    @Override
                    public void onItemClick(String school_id1, String name, String school_code, String school_address, String star_status) {
                        // This setText fires the etSeller watcher, which rebuilds and filters the
                        // list for the new text before dismiss closes the popup.
                        etSeller.setText(school_code + "-" + name);
                        school_id = school_id1;
                        schoolname = etSeller.getText().toString();
                        if(!"null".equals(school_address) && !school_address.isEmpty()){
                            txtAddress.setFocusableInTouchMode(false);
                            txtAddress.setText(school_address);
                        }

                        etContactPerson.setText("");
                        etContactNumber.setText("");

                        contactPersonModels.clear();

                        // getContactPerson swaps in a new list, and APICall2 fills it for this
                        // school.
                        getContactPerson(school_id);

                        popUp.dismiss();

                        // The fourth param is a fixed label passed to SchoolFormDetails. The
                        // response decides validSeller and refills the rows and contact.
                        new SellerBusinessReport.APICall6().execute(userid, apitoken, school_id, "seller report");
                    }
                });
        RecyclerView rec = view.findViewById(R.id.recspinnerlist);
        rec.setLayoutManager(new LinearLayoutManager(this));
        rec.setAdapter(adapter);


        popUp.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1]+100);

    }

    /**
     * Keeps the schools whose name or code contains the typed text in any case and hands that
     * subset to the current adapter; model stays whole. For the text 'ab', a name 'Abbey school'
     * and a code 'Xab1' both match.
     */
    private void filter(String strnew) {
        ArrayList<SchoollistModel> filterval = new ArrayList<>();
        for (SchoollistModel obj : model) {
            if (obj.getName().toLowerCase().contains(strnew.toLowerCase()) || obj.getName().toUpperCase().contains(strnew.toUpperCase())
                    || obj.getSchoolcode().toLowerCase().contains(strnew.toLowerCase()) || obj.getSchoolcode().toUpperCase().contains(strnew.toUpperCase())) {
                filterval.add(obj);
            }
        }

        Log.d(StarSchoolActivity.TAG, "filter: "+filterval);
        adapter.updateList(filterval);
    }

    /**
     * Fetches the publications on a worker thread behind a progress dialog that can't be
     * cancelled. onPostExecute runs on the UI thread and appends each id and name to
     * publicationList.
     */
    private class APICall1 extends AsyncTask<String, String, String> {

        String result = "";
        Dialog dialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(SellerBusinessReport.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // An IOException leaves result as an empty string, so the parse in onPostExecute
                // fails and success stays empty.
                result = parsingData.PublicationListApiCall(params[0], params[1]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Resultpublicationlist", "APICall: " + result + " 123");
            return result;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            JSONObject jsonObject = null;
            String success = "", data = "";

            try {
                // Keys are read in order, and a missing key stops the reads at that point, leaving
                // the later strings empty.
                jsonObject = new JSONObject(s);

                success = jsonObject.getString("success");
                jsonObject.getString("message");
                data = jsonObject.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Any success value but "1", including an unparsable response, leaves the list empty
            // without a notice.
            if (success.equals("1")) {
                try {
                    dataobject = new JSONObject(data);
                    Log.d("data", "" + dataobject);
                    JSONArray jsonArray = dataobject.getJSONArray("publcationinfo");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                        String id = jsonObject1.getInt("id") + "";
                        String name = jsonObject1.getString("name");

                        pub = new PublicationModel();
                        pub.setPublication_id(String.valueOf(id));
                        pub.setPublication_name(name);

                        publicationList.add(pub);

                        // Registers the id with a null value, without overwriting figures already
                        // saved or loaded for it.
                        if(!publicationMap.containsKey(pub.getPublication_id())){
                            publicationMap.put(pub.getPublication_id(), null);
                        }

                        // Each pass writes to the same PublicationObject key, so after the loop it
                        // holds the last publication. commit writes synchronously.
                        SharedPreferences sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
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

    /**
     * Fetches the contacts of one school (params: school id, user id, token) and appends them to
     * contactPersonModels. A non-success answer shows the server message, which is empty when the
     * response couldn't be parsed.
     */
    private class APICall2 extends AsyncTask<String, String, String> {

        String result = "";
        Dialog dialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(SellerBusinessReport.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                result = parsingData.ContactPersonApiCall(params[0], params[1], params[2]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Result_Contact_person", "APICall: " + result + " 123");
            return result;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            Log.d(StarSchoolActivity.TAG, "response " + s);
            if (dialog != null && dialog.isShowing()) {
                try {
                    // Errors from dismiss are swallowed, and the dialog reference is dropped
                    // either way.
                    dialog.dismiss();
                } catch (Exception ignored) {
                } finally {
                    dialog = null;
                }
            }

            JSONObject jsonObject = null;
            String success = "", message = "", data = "";

            try {
                jsonObject = new JSONObject(s);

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
                    JSONArray jsonArray = dataobject.getJSONArray("contactinfo");
                    for (int j = 0; j < jsonArray.length(); j++) {

                        JSONObject jsonObject1 = jsonArray.getJSONObject(j);

                        int id = jsonObject1.getInt("id");
                        String name = jsonObject1.getString("contact_person");
                        // Read with getLong, so the number must be numeric or numeric text.
                        // Otherwise a JSONException ends the loop, and the contacts added so far
                        // are kept.
                        String number = jsonObject1.getLong("contact_number")+"";
                        ContactPersonModel contactPersonModel = new ContactPersonModel(id, name, number);
                        Log.d(StarSchoolActivity.TAG, "onPostExecute_contact_data - "+contactPersonModel.getName() +" : " + contactPersonModel.getNumber());
                        contactPersonModels.add(contactPersonModel);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(SellerBusinessReport.this, message, Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Fetches the user's schools and stores each as a SchoollistModel in both model and the local
     * database, with the name and code capitalized. An empty schoolinfo array or a non-success
     * answer leaves model empty and shows no notice.
     */
    private class APICall3 extends AsyncTask<String, String, String> {

        String result = "";
        Dialog dialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(SellerBusinessReport.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                result = parsingData.AddEditActvityListApiCall(params[0], params[1]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Resultaddedit", "APICall: " + result + " 123");
            return result;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            Log.d(StarSchoolActivity.TAG, "response " + s);
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception ignored) {
                } finally {
                    dialog = null;
                }
            }

            JSONObject jsonObject = null;
            String success = "", data = "";

            try {
                jsonObject = new JSONObject(s);

                success = jsonObject.getString("success");
                jsonObject.getString("message");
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


                        for (int j = 0; j < jsonArray.length(); j++) {

                            JSONObject jsonObject1 = jsonArray.getJSONObject(j);

                            int id = jsonObject1.getInt("id");
                            String name = jsonObject1.getString("school_name");
                            String code = jsonObject1.getString("school_id");
                            String location = jsonObject1.getString("school_address");
                            String star  = jsonObject1.getString("star");
                            Log.d("schoollocation",location);
                            Log.d("star",star);
                            spinner = new SchoollistModel();


                            spinner.setId(String.valueOf(id));
                            // The list and filter see the capitalized forms, not the raw server
                            // text.
                            String capitalized_Cust_Name = capitalize(name);
                            spinner.setName(capitalized_Cust_Name);
                            spinner.setSchoollocation(location);

                            String capitalized_cust_code = capitalize(code);
                            spinner.setSchoolcode(capitalized_cust_code);
                            spinner.setSchoolstar(star);

                            model.add(spinner);
                            handler.addschoollistdata(spinner);

                        }


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * Upper-cases the first character and lower-cases the rest, so 'ST. MARY' becomes 'St.
         * mary'. A null or empty string is returned as given.
         */
        public String capitalize(String str) {
            if (str == null || str.isEmpty()) return str;
            return str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
        }

    }

    /**
     * Loads a stored form by form_id for view mode. It fills every field from form_detail, draws a
     * row per saved publication and locks the inputs. If a read fails after success, the fields
     * filled up to that point keep their values.
     */
    private class APICall5 extends AsyncTask<String, String, String> {

        String result = "";
        Dialog dialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(SellerBusinessReport.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                result = parsingData.ViewSellerForm(params[0], params[1], params[2]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("ViewSellerForm", "APICall: " + result + " 123");
            return result;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Log.d(StarSchoolActivity.TAG, "response " + result);
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception ignored) {
                } finally {
                    dialog = null;
                }
            }

            JSONObject jsonObject = null;
            String message = "", success = "", form_detail = "";

            try {
                jsonObject = new JSONObject(result);
                success = jsonObject.getString("success");
                message = jsonObject.getString("message");
                form_detail = jsonObject.getString("form_detail");

            } catch (JSONException e) {
                e.printStackTrace();
            }


            if (success.equals("1")) {

                try {
                    dataobject = new JSONObject(form_detail);
                    Log.d("form_detail", "" + dataobject);

                    next_challanges = dataobject.getString("challenges");
                    next_solutions = dataobject.getString("solutions");
                    String total_target  = dataobject.getString("total_target");

                    // Stored in the shared fields so that continue and the edit check use the
                    // loaded seller and contact.
                    school_id = dataobject.getString("school_id")+"";
                    contact_id = dataobject.getString("contact_id")+"";
                    String schoolname = dataobject.getString("School_name");
                    String schooladdress = dataobject.getString("School_address");
                    String contact_person = dataobject.getString("contact_person");
                    String alankar_turnover = dataobject.getString("alankar_turn_over");
                    long contact_number = dataobject.getLong("contact_number");

                    JSONArray publication_list = dataobject.getJSONArray("publication_detail");

                    for (int i = 0; i < publication_list.length(); i++){
                        JSONObject jsonObject1 = publication_list.getJSONObject(i);

                        String id = jsonObject1.getString("publication_id");
                        String name = jsonObject1.getString("publication_name");
                        String turn_over = jsonObject1.getString("turn_over");
                        String qty = jsonObject1.getString("turn_over_qty");

                        PublicationModel publicationModel = new PublicationModel();
                        publicationModel.setPublication_id(id);
                        publicationModel.setPublication_name(name);
                        publicationModel.setTurn_over(turn_over);
                        publicationModel.setTurn_over_qty(qty);

                        // Loaded figures go into publicationMap under their id. APICall1 won't
                        // overwrite them, since it only adds ids that are absent.
                        publicationMap.put(id, publicationModel);
                        addCustomView(name, turn_over, qty);

                    }

                    // This setText fires the turnover watcher, which computes the labels from
                    // next_target_percent. Both labels are then overwritten below with the stored
                    // total_target.
                    etAlankarTurnover.setText(alankar_turnover);
                    etAlankarTurnover.setEnabled(false);

                    etSeller.setText(schoolname);
                    txtAddress.setText(schooladdress);
                    etContactPerson.setText(contact_person);
                    etContactNumber.setText(contact_number+"");

                    txtNextTurnover.setText(total_target + "");

                    // For a total_target of '5500' this gives 55, the same divide-by-100 rule the
                    // turnover watcher uses.
                    next_copies = Integer.parseInt(total_target)/100;
                    txtNextCopies.setText(next_copies + "");


                    etSeller.setEnabled(false);
                    etPlublications.setEnabled(false);

                    etContactPerson.setEnabled(false);
                    etContactNumber.setEnabled(false);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(SellerBusinessReport.this, message, Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Looks up the picked seller's current form (params: user id, token, school id, label). On
     * success it rebuilds the rows, map and contact from form_detail. Otherwise it shows the
     * message, clears the rows, maps and inputs, and sets validSeller false only for the exact
     * already-submitted message.
     */
    private class APICall6 extends AsyncTask<String, String, String> {

        String result = "";
        Dialog dialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(SellerBusinessReport.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                result = parsingData.SchoolFormDetails(params[0], params[1], params[2], params[3]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("SchoolFormDetails", "APICall: " + result + " 123");
            return result;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Log.d(StarSchoolActivity.TAG, "response " + result);
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception ignored) {
                } finally {
                    dialog = null;
                }
            }

            JSONObject jsonObject = null;
            String message = "", success = "", form_detail = "";

            try {
                jsonObject = new JSONObject(result);
                success = jsonObject.getString("success");
                message = jsonObject.getString("message");
                // Read before form_detail so that the turnover setText below computes the target
                // with this seller's percent. If the key is missing, form_detail stays empty and
                // the success branch stops when it parses it.
                next_target_percent = jsonObject.getInt("turn_over_per");
                form_detail = jsonObject.getString("form_detail");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (success.equals("1")) {
                try {
                    validSeller = true;

                    dataobject = new JSONObject(form_detail);
                    Log.d("form_detail", "" + dataobject);

                    next_challanges = dataobject.getString("challenges");
                    next_solutions = dataobject.getString("solutions");
                    school_id = dataobject.getString("school_id")+"";
                    contact_id = dataobject.getString("contact_id")+"";
                    dataobject.getString("School_name");
                    String schooladdress = dataobject.getString("School_address");
                    String contact_person = dataobject.getString("contact_person");
                    String alankar_turnover = dataobject.getString("alankar_turn_over");
                    long contact_number = dataobject.getLong("contact_number");
                    JSONArray publication_list = dataobject.getJSONArray("publication_detail");

                    // Old rows, their name keys and figures are dropped before rebuilding, so
                    // switching sellers doesn't leave the previous seller's rows counted or sent.
                    savedPublications.removeAllViews();
                    viewMap.clear();
                    publicationMap.clear();

                    for (int i = 0; i < publication_list.length(); i++){
                        JSONObject jsonObject1 = publication_list.getJSONObject(i);

                        String publica_id = jsonObject1.getString("publication_id");
                        String publica_name = jsonObject1.getString("publication_name");
                        String turn_over = jsonObject1.getString("turn_over");
                        String turn_over_qty = jsonObject1.getString("turn_over_qty");

                        PublicationModel publicationModel = new PublicationModel();
                        publicationModel.setPublication_id(publica_id);
                        publicationModel.setPublication_name(publica_name);
                        publicationModel.setTurn_over(turn_over);
                        publicationModel.setTurn_over_qty(turn_over_qty);
                        publicationMap.put(publica_id, publicationModel);

                        addCustomView(publica_name, turn_over, turn_over_qty);

                    }

                    // Fires the turnover watcher. With next_target_percent 10 and a turnover of
                    // '5000', the labels show ₹5500 and 55.
                    etAlankarTurnover.setText(alankar_turnover);

                    txtAddress.setText(schooladdress);
                    etContactPerson.setText(contact_person);
                    etContactNumber.setText(contact_number+"");
                    // Only the number is locked; the contact name stays open to the contact popup.
                    etContactNumber.setEnabled(false);

                    popUp.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Only this exact server text blocks continue; any other failure message leaves
                // validSeller as it was.
                if(message.equals("Form has already been submitted for this seller.")) validSeller = false;
                Toast.makeText(SellerBusinessReport.this, message, Toast.LENGTH_SHORT).show();

                // Clears the previous seller's rows and figures so they aren't summed or sent for
                // this seller.
                savedPublications.removeAllViews();
                viewMap.clear();
                publicationMap.clear();

                etContactPerson.setText("");
                etContactNumber.setText("");
                etAlankarTurnover.setText("");
                etContactNumber.setEnabled(true);

                popUp.dismiss();
            }
        }

    }

    /**
     * Asks the server whether the viewed form (params: user id, token, form_id) can still be
     * edited. On success it makes the screen editable, shows the save button and entry block, and
     * re-enables the inputs. It keeps the contact fields off touch focus so they change only
     * through the contact popup, and reloads the seller's contacts. Otherwise it shows the server
     * message.
     */
    private class APICall4 extends AsyncTask<String, String, String> {

        String result = "";
        Dialog dialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(SellerBusinessReport.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                result = parsingData.CheckSellerEditDate(params[0], params[1], params[2]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("CheckSellerEditDate", "APICall: " + result + " 123");
            return result;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Log.d(StarSchoolActivity.TAG, "response " + result);
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception ignored) {
                } finally {
                    dialog = null;
                }
            }

            JSONObject jsonObject = null;
            String message = "", success = "";

            try {
                jsonObject = new JSONObject(result);
                success = jsonObject.getString("success");
                message = jsonObject.getString("message");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (success.equals("1")) {
                isEditable = true;

                txtEdit.setVisibility(View.GONE);
                btnSaveSinglePublication.setVisibility(View.VISIBLE);

                etContactPerson.setEnabled(true);
                etContactNumber.setEnabled(true);
                etPlublications.setEnabled(true);
                etAlankarTurnover.setEnabled(true);

                etContactPerson.setFocusableInTouchMode(false);
                etContactPerson.setFocusable(false);

                etContactNumber.setFocusableInTouchMode(false);
                etContactNumber.setFocusable(false);

                Log.d(StarSchoolActivity.TAG, "onPostExecute: School Id - "+school_id);

                // Reloads the contacts for the loaded school_id so the contact popup has entries
                // once the form is unlocked.
                getContactPerson(school_id);


                other_pub_form_layout.setVisibility(View.VISIBLE);
                Toast.makeText(SellerBusinessReport.this, "Form is now editable", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(SellerBusinessReport.this, message, Toast.LENGTH_SHORT).show();
            }
        }

    }
}

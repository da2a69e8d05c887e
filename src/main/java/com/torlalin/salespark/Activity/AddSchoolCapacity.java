/*
 * Activity form that records a school's capacity: a school, a standard, a publication, a student
 * count and a book count, which it then posts to the server. Schools and standards are read from
 * the local DatabaseHandler each time their picker opens. Publications are fetched once by
 * APICall3 when onCreate finds a connection. Each picker is a PopupWindow holding a RecyclerView;
 * its item callback writes the chosen name into the field and keeps the matching id in a field of
 * this class. The Done button checks those values and runs APICall4, which on success opens one of
 * two dashboards depending on a stored flag.
 */
package com.torlalin.salespark.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salespark.Adapter.PublicationListAdapter;
import com.torlalin.salespark.Adapter.SchoolListAdapter;
import com.torlalin.salespark.Adapter.StandardListAdapter;
import com.torlalin.salespark.Model.PublicationModel;
import com.torlalin.salespark.Model.SchoollistModel;
import com.torlalin.salespark.Model.SearchListModel;
import com.torlalin.salespark.Model.StandardModel;
import com.torlalin.salespark.Model.UserDetailsModel;
import com.torlalin.salespark.R;
import com.torlalin.salespark.util.CheckInternetConnection;
import com.torlalin.salespark.util.DatabaseHandler;
import com.torlalin.salespark.util.ParsingData;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddSchoolCapacity extends AppCompatActivity {
    SchoollistModel spinner;
    EditText edtschcapbook, edtschcappublication, edtschcapschool, edtschcapstd, edtschcapstudent;
    /**
     * These fields hold two kinds of value: text typed into the form (counts and names) and ids
     * chosen in the pickers (schoolid, standardid, p_id). Intent extras in allocatememory can
     * preset both kinds. A picked id is never cleared when its field text is edited by hand.
     */
    String no_of_books, no_ofstudents, standardname, standardid, userid, apitoken, schoolid, schoolname, p_id, publicationname;
    PublicationModel pub;
    CheckInternetConnection chkconnection;

    ArrayList<PublicationModel> model3;
    SchoolListAdapter adapter;
    private static final String PREF_NAME = "SaleSparkApp";
    Button btndoneaddschcapacity;
    StandardModel std;
    /**
     * Parsed "data" object from the last publication response, kept as a field only by
     * APICall3.onPostExecute.
     */
    JSONObject dataobject = null;
    UserDetailsModel userdetails;
    ParsingData parsingData;
    TextView txtadd;
    ArrayList<SchoollistModel> model;
    ArrayList<StandardModel> model2;
    ImageView backschcap;
    SharedPreferences preferences;
    /**
     * The Activity itself, used as the Context for inflaters, dialogs, adapters, intents and
     * preferences.
     */
    Context ctx = this;
    /**
     * Popup and view for the school picker only, created in the school field's click listener and
     * reused by AddSchoolCapacitySchoolDataOnPopup. The standard and publication pickers use their
     * own locals.
     */
    PopupWindow popUp;
    ArrayList<SearchListModel> searchlist;
    View mView;
    DatabaseHandler handler;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_school_capacity);
        allocatememory();
        ApiCallMethods();
        SetEvent();
    }

    private void ApiCallMethods() {
        // Without a connection no publication request is made, so the publication list is not
        // built here.
        if (chkconnection.CheckInternetConnection()) {
            SetSchoolCapacityPublicationData();
        }
    }

    /**
     * Keeps the schools whose name or school code contains the text in any letter case. For
     * example, "ab" keeps "Abc School" and also code "XAB1". An empty string matches every item,
     * so clearing the field restores the full list. Results are pushed into the current adapter,
     * which AddSchoolCapacitySchoolDataOnPopup must already have created.
     */
    private void filter(String text) {

        ArrayList<SchoollistModel> filterlist = new ArrayList<SchoollistModel>();

        for (SchoollistModel item : model) {

            if (item.getName().toLowerCase().contains(text.toLowerCase()) || item.getName().toUpperCase().contains(text.toUpperCase()) || item.getSchoolcode().toLowerCase().contains(text.toLowerCase()) || item.getSchoolcode().toUpperCase().contains(text.toUpperCase())) {
                filterlist.add(item);

            }
        }
        adapter.updateList(filterlist);
    }

    private void SetEvent() {
        // With touch focus off, the first tap on these fields counts as a click and opens a picker
        // instead of the keyboard.
        edtschcapstd.setFocusableInTouchMode(false);
        edtschcapschool.setFocusableInTouchMode(false);
        edtschcappublication.setFocusableInTouchMode(false);


        edtschcapschool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the school field becomes typeable after the first tap, so the user can then
                // type to filter the list.
                edtschcapschool.setFocusableInTouchMode(true);

                mView = LayoutInflater.from(ctx).inflate(R.layout.spinner_list, null, false);

                // Width matches the field and height is 350 pixels, because PopupWindow sizes are
                // in pixels. It is not focusable, so the field keeps the keyboard while the list
                // is shown.
                popUp = new PopupWindow(mView, edtschcapschool.getWidth(), 350, false);

                popUp.setTouchable(true);
                popUp.setOutsideTouchable(true);
                popUp.setElevation(2f);

                popUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundcorner_fordialog));
                AddSchoolCapacitySchoolDataOnPopup();
            }
        });

        edtschcapschool.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each keystroke rebuilds the school list and adapter from the database. This
                // relies on mView and popUp having been created by the click listener above.
                AddSchoolCapacitySchoolDataOnPopup();

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after onTextChanged, so the filter applies to the adapter that was just
                // rebuilt and not to an older one.
                filter(s.toString());

            }
        });


        edtschcappublication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AddSchoolCapacityPublicationDataOnPopup();
            }
        });


        edtschcapstd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AddSchoolCapacityStandardDataOnPopup();
            }
        });

        backschcap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        btndoneaddschcapacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts are read from the fields at press time. Values from intent extras only
                // reach the request through these fields.
                no_ofstudents = edtschcapstudent.getText().toString();
                no_of_books = edtschcapbook.getText().toString();
                if (chkconnection.CheckInternetConnection()) {
                    // The three ids are checked only for null, because they come from picker
                    // callbacks or extras. Typed text is checked for emptiness. For example, an
                    // empty book count shows the toast and sends nothing. With no connection,
                    // nothing happens and no message is shown.
                    if (!userid.isEmpty() && !apitoken.isEmpty() && schoolid != null && !no_ofstudents.isEmpty() && !no_of_books.isEmpty() && standardid != null && p_id != null) {
                        // Argument order must match what APICall4 passes to
                        // AddSchoolCapacityApiCall: user, token, school, students, books,
                        // standard, publication.
                        new APICall4().execute(userid, apitoken, schoolid, no_ofstudents, no_of_books, standardid, p_id);
                    } else {
                        Toast.makeText(ctx, "Some Fields Are Missing", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }


    private void AddSchoolCapacityStandardDataOnPopup() {
        // Focus is turned off again on each open, so the standard field never takes typed text.
        edtschcapstd.setFocusable(false);
        edtschcapstd.setFocusableInTouchMode(false);

        int[] location = new int[2];
        // On-screen coordinates of the field's top-left corner. The popup is drawn there and
        // covers the field.
        edtschcapstd.getLocationOnScreen(location);

        View mView;
        mView = LayoutInflater.from(ctx).inflate(R.layout.spinner_list, null, false);


        final PopupWindow popUp = new PopupWindow(mView, edtschcapstd.getWidth(), 350, false);
        popUp.setTouchable(true);
        popUp.setOutsideTouchable(true);
        popUp.setElevation(2f);

        popUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundcorner_fordialog));

        // Must run before the adapter is built, because the adapter receives the model2 list that
        // this call replaces.
        SetSchoolCapacityStandardData();


        StandardListAdapter mAdapter = new StandardListAdapter(ctx, model2, popUp, new StandardListAdapter.OnItemClicked() {
            @Override
            public void onItemClick(String standard_id, String std_name) {
                edtschcapstd.setText(std_name);
                // Only the id is sent to the server; the name is display text that is also passed
                // on through extras.
                standardid = standard_id;
                popUp.dismiss();
            }
        });
        RecyclerView mRecyclerView = mView.findViewById(R.id.recspinnerlist);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(ctx);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        txtadd = mView.findViewById(R.id.txtname);
        // The spinner_list layout's extra text row is hidden here; only the publication picker
        // uses it.
        txtadd.setVisibility(View.GONE);

        popUp.showAtLocation(mView, Gravity.NO_GRAVITY, location[0], location[1]);

    }


    private void SetSchoolCapacityStandardData() {
        model2 = new ArrayList<>();
        ArrayList<StandardModel> standarddata = handler.getstandardlistdata();
        for (StandardModel mdl : standarddata) {
            std = new StandardModel(mdl.getId(), mdl.getName());

            model2.add(std);
        }


    }

    /**
     * Shows whatever publications model3 holds when the picker opens, so entries can still be
     * missing if APICall3 has not returned yet.
     */
    private void AddSchoolCapacityPublicationDataOnPopup() {
        edtschcappublication.setFocusable(false);

        int[] location = new int[2];
        edtschcappublication.getLocationOnScreen(location);

        View mView;
        mView = LayoutInflater.from(ctx).inflate(R.layout.spinner_list, null, false);


        final PopupWindow popUp = new PopupWindow(mView, edtschcappublication.getWidth(), 350, false);
        popUp.setTouchable(true);
        popUp.setOutsideTouchable(true);
        popUp.setElevation(2f);

        popUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundcorner_fordialog));

        PublicationListAdapter mAdapter = new PublicationListAdapter(ctx, model3, popUp, new PublicationListAdapter.OnItemClicked() {
            @Override
            public void onItemClick(PublicationModel pub) {
                edtschcappublication.setText(pub.getPublication_name());
                p_id = pub.getPublication_id();

                popUp.dismiss();
            }
        });
        RecyclerView mRecyclerView = mView.findViewById(R.id.recspinnerlist);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(ctx);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        txtadd = mView.findViewById(R.id.txtname);
        // This row turns into a link that leaves the form to create a publisher.
        txtadd.setText("+ Add New Publisher");
        popUp.showAtLocation(mView, Gravity.NO_GRAVITY, location[0], location[1]);
        txtadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Current field text is captured so that the values survive the trip to
                // AddNewPublisher.
                schoolname = edtschcapschool.getText().toString();
                no_ofstudents = edtschcapstudent.getText().toString();
                publicationname = edtschcappublication.getText().toString();
                no_of_books = edtschcapbook.getText().toString();
                standardname = edtschcapstd.getText().toString();

                Intent intent = new Intent(ctx, AddNewPublisher.class);
                // The extra keys are the ones allocatememory reads back. The screen type tells the
                // next Activity which form the request came from.
                intent.putExtra("screentype", "addschoolcapacity");
                intent.putExtra("schoolid", schoolid);
                intent.putExtra("schoolname", schoolname);
                intent.putExtra("standardid", standardid);
                intent.putExtra("standardname", standardname);
                intent.putExtra("publicationid", p_id);
                intent.putExtra("publicationname", publicationname);
                intent.putExtra("noofstudent", no_ofstudents);
                intent.putExtra("noofbooks", no_of_books);
                startActivity(intent);
            }
        });

    }


    private void SetSchoolCapacityPublicationData() {
        // The list is recreated before the request starts, because APICall3.onPostExecute adds
        // straight into model3.
        model3 = new ArrayList<>();
        new APICall3().execute(userid, apitoken);
    }


    private void AddSchoolCapacitySchoolDataOnPopup() {

        // The school field's list is shown while typing, so it stays focusable, unlike the other
        // pickers.
        edtschcapschool.setFocusable(true);

        //School Data
        int[] location = new int[2];
        edtschcapschool.getLocationOnScreen(location);


        // The list is rebuilt from the database before the adapter is built, so filter always
        // starts from the full stored list.
        SetSchoolCapacitySchoolData();
        recyclerView = mView.findViewById(R.id.recspinnerlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        // A new adapter replaces the field, and filter pushes its results into it. The callback
        // shows "code-name" (for example "S12-Central High") and stores only the id.
        adapter = new SchoolListAdapter(ctx, model, popUp, new SchoolListAdapter.OnItemClicked() {
            @Override
            public void onItemClick(String id, String schoolname, String code, String schoollocation, String star) {
                edtschcapschool.setText(code + "-" + schoolname);
                schoolid = id;
                popUp.dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
        txtadd = mView.findViewById(R.id.txtname);
        txtadd.setVisibility(View.GONE);
        // Drawn 100 pixels below the field's top so the typed text stays visible above the list.
        popUp.showAtLocation(mView, Gravity.NO_GRAVITY, location[0], location[1] + 100);

    }


    private void SetSchoolCapacitySchoolData() {
        model = new ArrayList<>();
        ArrayList<SchoollistModel> schooldata = handler.getschoolistdata();
        for (SchoollistModel mdl : schooldata) {
            // Copies only name, id and school code from each database row into the list the
            // adapter shows.
            spinner = new SchoollistModel(mdl.getName(), mdl.getId(), mdl.getSchoolcode());

            model.add(spinner);
        }


    }


    private void allocatememory() {
        edtschcapbook = findViewById(R.id.edtschcapbook);
        edtschcappublication = findViewById(R.id.edtschcappublication);
        edtschcapschool = findViewById(R.id.edtschcapschool);
        edtschcapstd = findViewById(R.id.edtschcapstd);
        edtschcapstudent = findViewById(R.id.edtschcapstudent);
        btndoneaddschcapacity = findViewById(R.id.btndoneaddschcapacity);
        backschcap = findViewById(R.id.backschcap);
        parsingData = new ParsingData();
        handler = new DatabaseHandler(ctx);
        chkconnection = new CheckInternetConnection(ctx);

        userdetails = new UserDetailsModel();
        // Reads the logged-in user saved as JSON under "MyObject"; userid and apitoken are sent
        // with both API calls.
        SharedPreferences sharedPreferences = getSharedPreferences("SaleSparkApp", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("MyObject", "");
        UserDetailsModel storedDetails = gson.fromJson(json, UserDetailsModel.class);
        // String.valueOf turns the stored id into text, so userid is never null at the Done check.
        userid = String.valueOf(storedDetails.getUserid());
        apitoken = storedDetails.getApitoken();
        Log.d("schooldata", userid);


        // Extras refill the form, for example after AddNewPublisher starts this screen again with
        // the keys sent above. A missing key gives null, which shows as an empty field and leaves
        // that id unset.
        if (getIntent().getExtras() != null) {
            schoolid = getIntent().getExtras().getString("schoolid");
            schoolname = getIntent().getExtras().getString("schoolname");

            p_id = getIntent().getExtras().getString("publicationid");
            publicationname = getIntent().getExtras().getString("publicationname");

            no_ofstudents = getIntent().getExtras().getString("noofstudent");
            no_of_books = getIntent().getExtras().getString("noofbooks");

            standardid = getIntent().getExtras().getString("standardid");
            standardname = getIntent().getExtras().getString("standardname");

            edtschcapschool.setText(schoolname);
            edtschcapbook.setText(no_of_books);
            edtschcappublication.setText(publicationname);
            edtschcapstudent.setText(no_ofstudents);
            edtschcapstd.setText(standardname);

        }

    }

    /**
     * Loads the publication list for the picker. The arguments are user id and API token.
     */
    private class APICall3 extends AsyncTask<String, String, String> {
        String result = "";
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so the screen is blocked until the response arrives and the dialog
            // is dismissed.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {


                result = parsingData.PublicationListApiCall(strings[0], strings[1]);

            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Resultpublicationlist", "APICall: " + result + " 123");
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            String success = "";
            String message = "";
            String data = "";
            try {
                // Expects an object with success, message and data. getString returns a numeric
                // success of 1 as "1". data is kept as text and parsed again below.
                JSONObject jsonObject = new JSONObject(result);
                success = jsonObject.getString("success");
                message = jsonObject.getString("message");
                data = jsonObject.getString("data");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (success.equals("1")) {

                try {
                    dataobject = new JSONObject(data);
                    Log.d("data", dataobject + "");

                    // The key is spelled "publcationinfo" and must match the server exactly. Each
                    // entry needs an int "id" and a "name".
                    JSONArray jsonArray = dataobject.getJSONArray("publcationinfo");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonobject = jsonArray.getJSONObject(i);

                        // Ids are stored as strings because the picker callback and the request
                        // both handle them as text.
                        String publication_id = String.valueOf(jsonobject.getInt("id"));
                        String publication_name = jsonobject.getString("name");

                        pub = new PublicationModel();

                        pub.setPublication_id(String.valueOf(publication_id));
                        pub.setPublication_name(publication_name);

                        model3.add(pub);
                        // Each item overwrites "PublicationObject", so after the loop the
                        // preferences hold only the last publication.
                        SharedPreferences.Editor prefsEditor = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
                        Gson gson = new Gson();
                        String json = gson.toJson(pub);
                        prefsEditor.putString("PublicationObject", json);
                        prefsEditor.commit();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * Posts the filled form. The seven arguments are passed in the order listed at the Done
     * button.
     */
    private class APICall4 extends AsyncTask<String, String, String> {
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


                result = parsingData.AddSchoolCapacityApiCall(strings[0], strings[1], strings[2], strings[3], strings[4], strings[5], strings[6]);

            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Resultaddschoolcapacity", "APICall: " + result + " 123");
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            String success = "";
            String message = "";
            String data = "";
            try {
                // If the response is not JSON, success stays "" and the else branch runs.
                JSONObject jsonObject = new JSONObject(result);
                success = jsonObject.getString("success");
                message = jsonObject.getString("message");
                data = jsonObject.getString("data");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Both branches show the server message. A form that was not saved stays on screen
            // with what was entered; if parsing failed, the toast says that it was not saved.
            if (success.equals("1")) {
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
            } else {
                // An empty message means parsing failed, so a fixed text is shown in its place;
                // return keeps the form open.
                Toast.makeText(ctx, message.isEmpty() ? "Not saved, please try again" : message, Toast.LENGTH_SHORT).show();
                return;
            }


            // Go back to the dashboard that matches whether the day has been started
            preferences = ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

            // Navigation happens after a save, and only when a connection is present. A missing
            // flag counts as 0 and leads to Dashboard.
            if (preferences.getInt("dashboard start done clicked", 0) == 0) {
                // The flag is read from "MyPref", a different preference file from "SaleSparkApp",
                // which holds the user and publication data.
                if (chkconnection.CheckInternetConnection()) {
                    Intent i = new Intent(ctx, Dashboard.class);
                    startActivity(i);
                }
            } else {
                if (chkconnection.CheckInternetConnection()) {
                    // A non-zero flag means the day has been started, so the close-day dashboard
                    // is opened instead.
                    Intent intent = new Intent(ctx, Dashboard_CloseDay.class);
                    startActivity(intent);
                }
            }
        }
    }
}

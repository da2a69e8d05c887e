/*
 * Shows the schools that have not submitted a report, in one of two modes chosen by the fromReport
 * argument. Both modes take the user id and API token from the user record stored as JSON in
 * shared preferences, and month and year from the host activity's intent. In report mode it calls
 * FetchReportList with month and year and lists only school names, with the total and search field
 * hidden. Otherwise it calls SchoolSubmittedNotSubmittedApiCall and fills four parallel lists,
 * which the search box narrows through filter(). Both requests share the progress dialog field: it
 * is shown before a request and dismissed when the request ends or in onDestroyView.
 */
package com.torlalin.salespark.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salespark.Activity.BizReportStatus;
import com.torlalin.salespark.Activity.DisplayAllActivity;
import com.torlalin.salespark.Adapter.SchoolSubmittedAdapter;
import com.torlalin.salespark.Model.UserDetailsModel;
import com.torlalin.salespark.R;
import com.torlalin.salespark.util.ParsingData;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotSubmittedSchools extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Selects which request onCreateView starts; onCreate reads it back with a default of false
     * when it is absent.
     */
    private static final String ARG_FROM_REPORT = "from_report";
    /**
     * Name of the shared preferences file whose "MyObject" entry holds the logged-in user's record
     * as JSON.
     */
    private static final String PREF_NAME = "SaleSparkApp";
    private String mParam1;
    private String mParam2;
    private boolean fromReport;

    private List<String> fullList = new ArrayList<>();
    private List<String> filteredList = new ArrayList<>();
    EditText searchEt;
    /**
     * These four lists are parallel: index i in each one belongs to the same school row, and
     * filter() relies on their lengths being equal.
     */
    List<String> schools = new ArrayList<>();
    List<String> createdAtList = new ArrayList<>();
    List<String> form_type = new ArrayList<>();
    List<String> form_ids = new ArrayList<>();

    public NotSubmittedSchools() {
        // Required empty public constructor
    }

    /**
     * Storing the values in the argument Bundle lets them survive the system re-creating the
     * fragment; onCreate copies them back into fields.
     */
    public static NotSubmittedSchools newInstance(boolean fromReport, String param1, String param2) {
        NotSubmittedSchools fragment = new NotSubmittedSchools();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putBoolean(ARG_FROM_REPORT, fromReport);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the public constructor is used directly, so fromReport then
        // stays false and the non-report request runs.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            fromReport = getArguments().getBoolean(ARG_FROM_REPORT, false);
        }
    }

    RecyclerView recyclerView;
    SchoolSubmittedAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_not_submitted_schools, container, false);

        // Initialize the RecyclerView
        recyclerView = view.findViewById(R.id.not_submitted_schools);
        notsubmitTotal = view.findViewById(R.id.txt_not_submitted_total);
        txtNoSchoolsFound = view.findViewById(R.id.txt_no_not_submitted_schools);
        searchEt = view.findViewById(R.id.et_not_submitted_search);
        parsingData = new ParsingData();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("MyObject", "");
        UserDetailsModel obj = gson.fromJson(json, UserDetailsModel.class);
        // userid and apitoken become the first two parameters of whichever request starts below.
        userid = String.valueOf(obj.getUserid());
        apitoken = obj.getApitoken();
        // month and year come from the host activity's intent, not from the fragment's arguments,
        // and only the report-mode request uses them.
        String month = getActivity().getIntent().getStringExtra("month");
        String year = getActivity().getIntent().getStringExtra("year");

        Log.d(DisplayAllActivity.TAG, "onCreateView: month - " + month);
        Log.d(DisplayAllActivity.TAG, "onCreateView: year - " + year);
        Log.d(DisplayAllActivity.TAG, "onCreateView_isreport - " + fromReport);

        if (fromReport) {
            notsubmitTotal.setVisibility(View.GONE);
            searchEt.setVisibility(View.GONE);
            // The order of these values matches strings[0] to strings[3] in
            // APICall2.doInBackground.
            new APICall2().execute(userid, apitoken, month, year);
        } else {
            new APICall().execute(userid, apitoken);
        }

        // Setup text watcher for search
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // adapter stays null until APICall receives a non-empty list, so typing before
                // that does nothing; APICall2 never assigns this field.
                if (adapter != null) {
                    filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A request still running when the view goes keeps its progress dialog up; it goes with
        // the view, so the window of a closed screen is not leaked.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Rebuilds all four lists from the full field lists on each keystroke, so deleting characters
     * restores earlier matches. An empty text matches every row because contains("") is true.
     * Matching ignores case through toLowerCase: "st" matches "St. Mary" since "st. mary" contains
     * "st".
     */
    private void filter(String text) {
        List<String> filteredSchools = new ArrayList<>();
        List<String> filteredCreatedAt = new ArrayList<>();
        List<String> filteredFormType = new ArrayList<>();
        List<String> filteredFormIds = new ArrayList<>();


        Log.d(DisplayAllActivity.TAG, "filter:Schools - called");
        for (int i = 0; i < schools.size(); i++) {
            // If the school name contains the input text (case-insensitive)
            if (schools.get(i).toLowerCase().contains(text.toLowerCase())) {
                filteredSchools.add(schools.get(i));
                filteredCreatedAt.add(createdAtList.get(i)); // Add corresponding created_at value
                filteredFormType.add(form_type.get(i)); // Add corresponding form_type value
                filteredFormIds.add(form_ids.get(i)); // Add corresponding form_id value
            }
        }

        // Update the adapter with filtered lists
        adapter.updateList(filteredSchools, filteredCreatedAt, filteredFormType, filteredFormIds);
        // The total follows the filtered count, not the full list.
        notsubmitTotal.setText("Total - " + filteredSchools.size());
        txtNoSchoolsFound.setVisibility(filteredSchools.isEmpty() ? View.VISIBLE : View.GONE);
    }

    String userid, apitoken;
    ParsingData parsingData;
    Dialog dialog;
    TextView notsubmitTotal, txtNoSchoolsFound;

    /**
     * Non-report request: loads the not-submitted schools with their dates, form types and form
     * ids and binds them to a searchable adapter.
     */
    private class APICall extends AsyncTask<String, String, String> {
        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it blocks the screen until onPostExecute (or
            // onDestroyView) dismisses it. The field is shared with APICall2, and each request overwrites it.
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);  // Prevent dialog from being cancelable
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // On IOException result stays "", which cannot be parsed as JSON, so onPostExecute
                // ends in its JSONException branch and shows the error toast.
                result = parsingData.SchoolSubmittedNotSubmittedApiCall(strings[0], strings[1]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("SchoolSubmitted", "APICall: " + result + " 123");
            return result;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            // The dialog is dismissed before the isAdded check so it goes away even when the
            // fragment has already left its activity.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // The screen may have closed while the request ran: nothing is left to show.
            if (!isAdded()) {
                return;
            }

                try {
                    JSONObject object = new JSONObject(res);
                    int success = object.getInt("success");
                    // "date" and "message" are read before success is checked, so a response
                    // lacking either key goes to the JSONException branch.
                    String fortnightAndDate = object.getString("date");
                    String msg = object.getString("message");

                    if (success == 1) {

                        // The date comparison runs only on API 26 and above; on older devices
                        // fortnightAndDate reaches the adapter unchanged.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // Define the formatter for parsing
                            DateTimeFormatter parser = DateTimeFormatter.ofPattern("dd-MM-yyyy");

                            // Parse the input string to a LocalDate object
                            LocalDate parsedDate = LocalDate.parse(fortnightAndDate, parser);

                            // Get the current date
                            LocalDate currentDate = LocalDate.now();

                            // Check if the parsed date's month and year are the same as the current date
                            boolean isSameMonth = parsedDate.getMonth() == currentDate.getMonth() &&
                                    parsedDate.getYear() == currentDate.getYear();

                            // When the response's date is in a different month or year from today,
                            // the host activity's currentMonth label shows it as a full month name
                            // and year; this cast needs the fragment to be hosted by
                            // BizReportStatus.
                            if (getActivity() != null && !isSameMonth) {
                                // Format the parsed date to the desired output format
                                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.getDefault());
                                String formattedDate = parsedDate.format(formatter);

                                // Set the formatted date in the currentMonth TextView
                                ((BizReportStatus) getActivity()).currentMonth.setText(formattedDate);
                            } else {
                                // An empty string tells the adapter there is no earlier period to
                                // display.
                                fortnightAndDate = ""; // Clear fortnightAndDate otherwise
                            }
                        }


                        // The key contains a space and must match the server's response exactly.
                        JSONArray jsonArray = object.getJSONArray("notsubmitted school");
                        // A reload (the view created again) replaces the rows of the last one.
                        form_type.clear();
                        form_ids.clear();
                        schools.clear();
                        createdAtList.clear();
                        // With an empty array no adapter is created, so adapter stays null and the
                        // search box does nothing.
                        if (jsonArray.length() > 0) {

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String schoolId = jsonObject.getString("school_id"); // Get school ID
                                String school = jsonObject.getString("school_name"); // Get school name
                                String created = jsonObject.getString("created_at"); // Get creation date
                                String form_type_ = jsonObject.getString("form_type");
                                String form_id = jsonObject.getString("form_id");

                                form_type.add(form_type_);
                                form_ids.add(form_id);
                                schools.add(school); // Add the school name to the list
                                createdAtList.add(created); // Add the creation date to the list
                                System.out.println("Submitted School: " + schoolId + " - " + school);
                            }
                            // Initialize the adapter
                            adapter = new SchoolSubmittedAdapter(getContext(), schools, false, createdAtList, form_type, form_ids, fortnightAndDate);

                            // Setup RecyclerView
                            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                            // The adapter is given the field lists, which the next response clears
                            // and refills in place.
                            recyclerView.setAdapter(adapter);
                        } else {
                            // Handle empty data
                            txtNoSchoolsFound.setVisibility(View.VISIBLE);
                        }
                        // Counts the rows of this response, which replaced any earlier ones.
                        notsubmitTotal.setText("Total - " + schools.size());
                    } else {
                        // Any failure message is shown as a toast except this one exact message,
                        // which is suppressed.
                        if (!msg.equals("Your ASO Not Submit The Report Than You Can Not Currently Submit The Report")) {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    // Reached for a body that is not JSON or lacks a required key, including the
                    // empty result of a failed request.
                    Log.d("Training_Exception", e.toString());
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Something Went Wrong !", Toast.LENGTH_SHORT).show();
                }

        }
    }

    /**
     * Report-mode request: loads schools by month and year and shows only their names, with no
     * dates, form data or search.
     */
    private class APICall2 extends AsyncTask<String, String, String> {
        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);  // Prevent dialog from being cancelable
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                result = parsingData.FetchReportList(strings[0], strings[1], strings[2], strings[3]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("FetchReportList", "APICall: " + result + " 123");
            return result;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);

            // This local list hides the schools field, so the field lists and the adapter field
            // stay unchanged in this mode.
            List<String> schools = new ArrayList<>();

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss(); // Dismiss the dialog if needed
            }

            // The screen may have closed while the request ran: nothing is left to show.
            if (!isAdded()) {
                return;
            }

           JSONObject object = null;
            try {
                 object = new JSONObject(res);
            int success = object.getInt("success");

            // Any value other than 1 shows a fixed "No Data Found" toast; the server's message is
            // not read.
            if (success == 1) {

                    JSONArray jsonArray = object.getJSONArray("notsubmitted school");
                    if (jsonArray.length() > 0) {
                        // Collect the not-submitted school names
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String schoolId = jsonObject.getString("school_id"); // Get school ID
                            String school = jsonObject.getString("school_name"); // Get school name
                            schools.add(school); // Add the school name to the list
                            System.out.println("Submitted School: " + schoolId + " - " + school);
                        }

                        // Setup RecyclerView
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        // The adapter is built with a different constructor and is not kept in the
                        // adapter field, so the search watcher's null check stays false.
                        recyclerView.setAdapter(new SchoolSubmittedAdapter(schools, false,null,getContext()));
                    } else {
                        // Handle empty data
                        txtNoSchoolsFound.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
                }

        } catch (JSONException e) {
                // Parse errors here are only logged, with no toast, unlike APICall.
                Log.d("Training_Exception", e.toString());
                e.printStackTrace();
            }
        }
    }


}

/*
 * Shows the signed-in user's submitted schools. onCreateView reads the stored user record from
 * shared preferences, starts APICall with its user id and token, and wires up the search box.
 * APICall shows a blocking progress dialog and fetches the reply through ParsingData off the main
 * thread. Back on the main thread, it parses the JSON into four parallel lists and hands them to a
 * SchoolSubmittedAdapter. filter narrows those lists by school name and pushes the subset to the
 * same adapter. The dialog field is shared by APICall and onDestroyView, so whichever runs first
 * closes it.
 */
package com.torlalin.salespark.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salespark.Activity.DisplayAllActivity;
import com.torlalin.salespark.Adapter.SchoolSubmittedAdapter;
import com.torlalin.salespark.Model.UserDetailsModel;
import com.torlalin.salespark.R;
import com.torlalin.salespark.util.ParsingData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmittedSchools extends Fragment {
    /**
     * Bundle keys shared by newInstance, which writes the two arguments, and onCreate, which reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Name of the shared-preferences file that onCreateView reads the stored user record from.
     */
    private static final String PREF_NAME = "SaleSparkApp";

    private String mParam1;
    private String mParam2;
    /**
     * Filled in onCreateView from the stored user record and passed to APICall in this order, so
     * doInBackground sees the user id as param[0] and the token as param[1].
     */
    String userid, apitoken;
    ParsingData parsingData;
    RecyclerView recyclerView;

    /**
     * schools, createdAtList, form_type and form_ids are parallel lists: index i in each describes
     * the same entry. They are only cleared and appended together in onPostExecute, and filter
     * reads all four by the same index, so any change must keep them the same length and order.
     */
    List<String> schools = new ArrayList<>();
    /**
     * Stays null until a successful reply with at least one row builds it; the search watcher
     * checks for null, so typing before then does nothing.
     */
    SchoolSubmittedAdapter adapter;
    List<String> createdAtList = new ArrayList<>();



    /**
     * Shows the row count after a reply with success 1, for example "Total - 0" when the array is
     * empty.
     */
    TextView submitTotal;
    /**
     * Holds the progress dialog shown during the request; onPostExecute, or onDestroyView when the
     * view goes first, dismisses it through this field.
     */
    Dialog dialog;
    EditText searchEt;
    List<String> form_type=new ArrayList<>();
    List<String> form_ids=new ArrayList<>();

    /**
     * Made visible when a successful reply has no rows or a search matches none; filter hides it
     * again once some row matches.
     */
    TextView txtNoSchoolsFound;

    public SubmittedSchools() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SubmittedSchools.
     */
    public static SubmittedSchools newInstance(String param1, String param2) {
        SubmittedSchools fragment = new SubmittedSchools();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);

        // Keeping the values in the arguments bundle rather than in fields lets onCreate read them
        // again when the system recreates the fragment through the empty constructor.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built with the empty constructor and no arguments leaves both values null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_submitted_schools, container, false);
        parsingData = new ParsingData();
        SharedPreferences sp = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        Gson gson = new Gson();
        // The user record is stored as Gson JSON under the key "MyObject"; its id and token are
        // the credentials for the request.
        UserDetailsModel myObject = gson.fromJson(sp.getString("MyObject", ""), UserDetailsModel.class);
        // String.valueOf turns the id into text because APICall takes only String parameters.
        userid = (String.valueOf(myObject.getUserid()));
        apitoken = myObject.getApitoken();


        recyclerView = view.findViewById(R.id.submitted_schools);
        submitTotal = view.findViewById(R.id.txt_submitted_total);
        txtNoSchoolsFound = view.findViewById(R.id.txt_no_submitted_schools);
        searchEt=view.findViewById(R.id.et_submitted_search);
        // The request starts each time the view is made; until onPostExecute fills them, the lists
        // are empty and adapter is null.
        new APICall().execute(userid, apitoken);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) {
                    // Each keystroke filters from the full lists, not from the previous result, so
                    // deleting characters widens the match again.
                    filter(s.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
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

    //    method for search implementation
    private void filter(String text) {
        List<String> filteredNameList = new ArrayList<>();
        List<String> filteredDateList = new ArrayList<>();
        List<String> filteredForm_type = new ArrayList<>();
        List<String> filteredForm_ids = new ArrayList<>();
        Log.d(DisplayAllActivity.TAG, "filter:Schools - called");
        // The match is a case-insensitive substring test on the school name. For schools "Green
        // Valley" and "St Mary" and the text "MAR", only index 1 matches, and the same index is
        // copied from the other three lists. Empty text matches every row because contains("") is
        // true.
        for (int i = 0; i < schools.size(); i++) {
            if (schools.get(i).toLowerCase().contains(text.toLowerCase())) {
                filteredNameList.add(schools.get(i));
                filteredDateList.add(createdAtList.get(i));
                filteredForm_type.add(form_type.get(i));
                filteredForm_ids.add(form_ids.get(i));
            }
        }
        // The source lists are left untouched, so the next call still starts from every row.
        adapter.updateList(filteredNameList, filteredDateList,filteredForm_type,filteredForm_ids);
        txtNoSchoolsFound.setVisibility(filteredNameList.isEmpty() ? View.VISIBLE : View.GONE);

    }

    private class APICall extends AsyncTask<String, String, String> {
        /**
         * Starting as an empty string means a request that throws IOException returns "", which
         * the JSONObject constructor then rejects in onPostExecute.
         */
        String result = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Progress Dialog
            dialog =new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The progress dialog cannot be dismissed by the user; it blocks the screen until
            // onPostExecute (or onDestroyView) closes it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... param) {
            try {
                // Runs off the main thread; the returned string is handed to onPostExecute
                // unchanged.
                result = parsingData.SchoolSubmittedNotSubmittedApiCall(param[0], param[1]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("SchoolSubmitted", "APICall: " + result + " 123");
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            
            // Closing the dialog before the isAdded check means it goes away even when the
            // fragment has left its activity.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // The screen may have closed while the request ran: nothing is left to show.
            if (!isAdded()) {
                return;
            }

            try {

                JSONObject jsonObject = new JSONObject(s);
                // getInt and getString throw JSONException when a key is absent, so a reply
                // missing "date" or "message" lands in the catch block even when success is 1.
                int success=jsonObject.getInt("success");
                String date= jsonObject.getString("date");

                String message= jsonObject.getString("message");

                // Only the value 1 counts as success; any other value goes to the message branch.
                if (success==1) {
                    JSONArray jsonArray = jsonObject.getJSONArray("submitted school");
                    // A reload (the view created again) replaces the rows of the last one.
                    form_type.clear();
                    form_ids.clear();
                    schools.clear();
                    createdAtList.clear();
                    // With an empty array no adapter is made, so search keeps doing nothing and
                    // the total reads 0.
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String school_id = object.getString("school_id");
                            String school_name = object.getString("school_name");
                            String created_at = object.getString("created_at");
                            String formType = object.getString("form_type");
                            String formId = object.getString("form_id");


                            form_type.add(formType);
                            form_ids.add(formId);


                            schools.add(school_name);
                            createdAtList.add(created_at);

                            System.out.println("Submitted School: " + school_id + " - " + school_name);
                        }
                        // The adapter gets the field lists themselves plus the reply's top-level
                        // date, which is shared by every row.
                        adapter = new SchoolSubmittedAdapter(getContext(), schools, true, createdAtList,form_type,form_ids,date);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        recyclerView.setAdapter(adapter);


                    }else {
                        txtNoSchoolsFound.setVisibility(View.VISIBLE);
                    }

                    submitTotal.setText("Total - " + schools.size());
                }else {


                    // The server message is compared exactly and case-sensitively; only that text
                    // opens the blocking alert, and any other text is shown as a short toast.
                    if (message.equals("Your ASO Not Submit The Report Than You Can Not Currently Submit The Report")){
                        LayoutInflater factory = LayoutInflater.from(getActivity());
                        final View mView = factory.inflate(R.layout.start_day_alert, null);
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setView(mView);
                        builder.setCancelable(false);
                        Button btnProceed = mView.findViewById(R.id.dialog_proceed);
                        Button btnCancel = mView.findViewById(R.id.dialog_complete_training);
                        TextView tv_desc = mView.findViewById(R.id.dialog_desc);
                        TextView tv_message = mView.findViewById(R.id.add_wjp_entries_dialog_textview_msg);
                        // With the second button hidden and the first relabelled, the single
                        // visible button both closes the alert and leaves the screen.
                        btnCancel.setVisibility(View.GONE);
                        tv_message.setText("ASO Confirmation Pending");
                        tv_desc.setText("Your ASO has not yet confirmed the form entries from the previous month. You will be able to submit and edit forms once all entries have been confirmed.");
                        btnProceed.setText("Cancel");
                        // This local dialog hides the field of the same name; the field still
                        // holds the progress dialog already dismissed above.
                        final AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();

                        btnProceed.setOnClickListener(view -> {
                            dialog.dismiss();
                            // Finishing the host activity closes the whole screen, not just this
                            // fragment.
                            getActivity().finish();
                        });
                    }else {
                        Toast.makeText(getActivity(), message,Toast.LENGTH_SHORT).show();
                    }
                }

            } catch (JSONException e) {

                // A reply that can't be read (or none, after a network error) leaves the list
                // empty, with a message.
                Log.d("Training_Exception", e.toString());
                e.printStackTrace();
                Toast.makeText(getActivity(), "Something Went Wrong !", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

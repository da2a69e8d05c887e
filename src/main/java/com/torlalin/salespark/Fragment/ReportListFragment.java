/*
 * Lists the reports submitted for the month and year passed in the host activity's intent. init
 * reads the user record from shared preferences and starts APICall with user id, token, month and
 * year. The task shows a blocking progress dialog, parses the "submitted school" array into
 * ReportsModel rows and binds them to a ReportsAdapter in a one-column grid. Tapping a row opens
 * ReportAlertDetails with that row's fields plus month and year. Any failure shows the server's
 * message as a toast, and a "No Data Found" reply with success 0 also reveals txtMessage.
 */
package com.torlalin.salespark.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salespark.Activity.DisplayAllActivity;
import com.torlalin.salespark.Activity.ReportAlertDetails;
import com.torlalin.salespark.Adapter.ReportsAdapter;
import com.torlalin.salespark.Model.ReportsModel;
import com.torlalin.salespark.Model.UserDetailsModel;
import com.torlalin.salespark.R;
import com.torlalin.salespark.util.ParsingData;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportListFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String PREF_NAME = "SaleSparkApp";
    TextView txtMessage;

    private String mParam1;
    private String mParam2;

    public ReportListFragment() {
        // Required empty public constructor
    }

    public static ReportListFragment newInstance(String param1, String param2) {
        ReportListFragment fragment = new ReportListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_report_list, container, false);

        // init runs on each view creation, so the view lookups target the newly inflated layout
        // and a fresh request starts every time.
        init(view);
        return view;
    }

    RecyclerView rcReports;
    String userid, apitoken, month, year;
    ParsingData parsingData;
    Dialog dialog;
    ReportsAdapter adapter;
    /**
     * Kept on the fragment, so it outlives a destroyed view; onPostExecute clears it before
     * refilling.
     */
    ArrayList<ReportsModel> report_models_list = new ArrayList<>();


    void init(View view) {
        rcReports = view.findViewById(R.id.recycler_report_list);
        txtMessage = view.findViewById(R.id.txt_message);
        parsingData = new ParsingData();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Gson gson1 = new Gson();
        String json1 = sharedPreferences.getString("MyObject", "");
        UserDetailsModel obj1 = gson1.fromJson(json1, UserDetailsModel.class);
        userid = String.valueOf(obj1.getUserid());
        apitoken = obj1.getApitoken();

        // Kept as fields because the row click handler forwards them to ReportAlertDetails.
        month = getActivity().getIntent().getStringExtra("month");
        year = getActivity().getIntent().getStringExtra("year");

        // The order of these values matches strings[0] to strings[3] in doInBackground.
        new APICall().execute(userid, apitoken, month, year);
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

    private class APICall extends AsyncTask<String, String, String> {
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
                // On IOException result stays "", which fails to parse in onPostExecute.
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

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss(); // Dismiss the dialog if needed
            }

            // The screen may have closed while the request ran: nothing is left to show.
            if (!isAdded()) {
                return;
            }

            // On a parse failure both values stay empty, so the else branch runs, txtMessage stays
            // hidden, and the toast has no text.
            String success = "", msg = "";
            JSONObject object = null;
            try {
                object = new JSONObject(res);
                // Read with getString, which in org.json converts a numeric 1 to "1", so both
                // numeric and string success values compare correctly.
                success = object.getString("success");
                msg = object.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // object is non-null here, because success can only be "1" after the body parsed.
            if (success.equals("1")) {
                try {
                    JSONArray reportListArray = object.getJSONArray("submitted school");
                    Log.d("reportListArray", "" +reportListArray);
                    // A reload (the view created again) replaces the rows of the last one.
                    report_models_list.clear();
                    for (int i = 0; i < reportListArray.length(); i++) {
                        JSONObject reportListObject = reportListArray.getJSONObject(i);
                        ReportsModel reportsModel = new ReportsModel();

                        reportsModel.setReportType((reportListObject.getString("form_type")));
                        reportsModel.setFormId(reportListObject.getString("form_id"));
                        reportsModel.setSchoolName(reportListObject.getString("school_name"));
                        // biz_confirm_date is optional and becomes an empty submit date; each
                        // other key is required, and a missing one aborts the whole list in the
                        // catch below.
                        if (reportListObject.has("biz_confirm_date")) {
                            reportsModel.setSubmitDate(reportListObject.getString("biz_confirm_date"));
                        } else {
                            reportsModel.setSubmitDate("");

                        }
                        reportsModel.setAddress(reportListObject.getString("address"));
                        reportsModel.setCreatedAt(reportListObject.getString("created_at"));
                        reportsModel.setContactPerson(reportListObject.getString("contact_person"));
                        reportsModel.setContactNumber(reportListObject.getString("contact_number"));
                        report_models_list.add(reportsModel);
                    }
                    // **Adapter Setup**
                    adapter = new ReportsAdapter(getActivity(), report_models_list, new ReportsAdapter.OnItemClicked() {
                        @Override
                        public void onItemClick(String form_id, String form_type, String school_address,String contact_number, String contact_person, String school_name, String submitDate) {
                            Log.d(DisplayAllActivity.TAG, "onItemClick_form_type - " + form_type);
                            // These extra keys are what ReportAlertDetails is started with; month
                            // and year come from this fragment's fields, not from the row.
                            Intent i = new Intent(getActivity(), ReportAlertDetails.class);
                            i.putExtra("form_id", form_id);
                            i.putExtra("form_type", form_type);
                            i.putExtra("school", school_name);
                            i.putExtra("address", school_address);
                            i.putExtra("contact_number", contact_number);
                            i.putExtra("contact_person", contact_person);
                            i.putExtra("submit_date", submitDate);
                            i.putExtra("month", month);
                            i.putExtra("year", year);
                            startActivity(i);
                        }
                    });
                    // One span makes the grid lay rows out like a vertical list.
                    rcReports.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                    rcReports.setAdapter(adapter);
                } catch (JSONException e) {
                    // A missing key or bad row leaves the RecyclerView without the new adapter and
                    // shows no message.
                    Log.d("Training_Exception", e.toString());
                    e.printStackTrace();
                }
            }else {
                // txtMessage appears only for this exact pair of values, while the toast below
                // shows for every reply whose success is not "1".
                if (success.equals("0") && msg.equals("No Data Found")) {
                    txtMessage.setVisibility(View.VISIBLE);
                }
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    }


}

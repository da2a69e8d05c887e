/*
 * Shows a bottom sheet that asks the user to confirm one of two server actions: deleting the
 * journey-plan entries listed in the "deletedidlist" argument, or confirming the report named by
 * "confirm_form_id" and "confirm_form_type". When the view is built, the arguments are read, and
 * the user id and API token are loaded from a Gson-serialised user object in shared preferences.
 * Once the dialog shows, the confirm button starts one of two AsyncTasks if a connection exists.
 * Each task shows a spinner, calls ParsingData off the main thread and reads a JSON reply with
 * "success" and "message". A successful delete recreates the host activity, and a successful
 * confirmation opens ReportsList for the same month and year.
 */
package com.torlalin.salespark.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.torlalin.salespark.Activity.ReportsList;
import com.torlalin.salespark.Model.UserDetailsModel;
import com.torlalin.salespark.R;
import com.torlalin.salespark.util.CheckInternetConnection;
import com.torlalin.salespark.util.ParsingData;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class BottomsheetForDeleteDailyJourneyPlanFragment extends BottomSheetDialogFragment {


    public final String TAG = "BottomsheetForDeleteDailyJourneyPlanFragment";
    TextView title, description;
    BottomSheetDialog dialog;
    Button btncancel_deletejourneyplan,btnconfirmdeletejourneyplan;

    SharedPreferences preferences;
    /**
     * Filled in allocatememory from the arguments and preferences; whether deletedidlist is null
     * decides which request the confirm button sends.
     */
    String userid, api_token,deletedidlist,confirm_form_id,confirm_form_type,month,year;
    /**
     * Name of the private preferences file whose "MyObject" entry holds the user as Gson JSON.
     */
    private static final String PREF_NAME = "SaleSparkApp";
    UserDetailsModel userDetails;

    CheckInternetConnection chkconnection;
    ParsingData parsingData;
    /**
     * Context for the connection check, the confirm task's spinner, its Intent and its failure
     * toast; set by the constructor or, when absent, by onAttach.
     */
    Context ctx;

    public BottomsheetForDeleteDailyJourneyPlanFragment(Context ctx) {
        this.ctx = ctx;
    }

    /** Used when Android rebuilds the sheet; ctx is then the activity it is attached to. */
    public BottomsheetForDeleteDailyJourneyPlanFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context passed to the constructor is kept; the attached context is used only when none
        // was given.
        if (ctx == null) ctx = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottomsheet_for_delete_daily_journey_plan, null);
        // Buttons and fields must be assigned here, before the dialog's show listener runs,
        // because that listener attaches click handlers to them and reads these fields.
        allocatememory(view);
        return view;
    }

    private void allocatememory(View view) {
        title = view.findViewById(R.id.bottomshee_title);
        description = view.findViewById(R.id.bottomshee_desc);

        btncancel_deletejourneyplan = view.findViewById(R.id.btncancel_deletejourneyplan);
        btnconfirmdeletejourneyplan = view.findViewById(R.id.btnconfirmdelete_journeyplan);

        chkconnection = new CheckInternetConnection(ctx);
        parsingData = new ParsingData();

        // Callers must set arguments; without a bundle, the getString calls below throw
        // NullPointerException.
        Bundle confirmform = this.getArguments();
        deletedidlist =confirmform.getString("deletedidlist");
        confirm_form_id =confirmform.getString("confirm_form_id");
        confirm_form_type =confirmform.getString("confirm_form_type");
        month = confirmform.getString("month");
        year = confirmform.getString("year");

        Log.d(TAG, "allocatememory_args - "+month+" "+year);

        Log.d(TAG, "allocatememory_DJP - "+confirm_form_id);

        // Only a non-empty confirm id changes the text; otherwise the layout's own title and
        // description stay.
        if (confirm_form_id!=null && !confirm_form_id.isEmpty()){
           title.setText("Are you sure?");
            description.setText("Once confirmed it can not be reverted");
        }



        Log.d(TAG, "deletedidlist:- "+deletedidlist);

        //User Related Data
        preferences = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        Gson gson = new Gson();
        String json = preferences.getString("MyObject", "");
        userDetails = gson.fromJson(json, UserDetailsModel.class);
        // Turned into text because every value handed to the tasks travels as a String parameter.
        userid = String.valueOf(userDetails.getUserid());
        api_token = userDetails.getApitoken();
        Log.d("userprofiledata", userid);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog.
        dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                BottomSheetBehavior behaviour = BottomSheetBehavior.from(bottomSheet);
                // Forcing STATE_EXPANDED opens the whole sheet at once instead of a partly raised
                // peek.
                behaviour.setState(BottomSheetBehavior.STATE_EXPANDED);

                btncancel_deletejourneyplan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This dialog is the listener's parameter, which shadows the field of the
                        // same name.
                        dialog.dismiss();
                    }
                });

                btnconfirmdeletejourneyplan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a connection, the click does nothing and shows no message.
                        if (chkconnection.CheckInternetConnection()) {
                            // A bundle with only confirm_form_id, month and year leaves
                            // deletedidlist null, so the report is confirmed; any delete-id string
                            // sends the delete request instead.
                            if (deletedidlist == null)
                                ConfirmFormApi();
                            else
                                DeleleJourneyPlanApiCall();
                        }
                    }
                });

            }
        });

        return dialog;
    }

    private void DeleleJourneyPlanApiCall() {
        Log.d(TAG, "DeleleJourneyPlanApiCall() "+userid+" "+deletedidlist);
        // Parameter order matches strings[0..2] in APICALL: user id, token, id list.
        new APICALL().execute(userid, api_token, deletedidlist);
    }

    private void ConfirmFormApi() {
        Log.d(TAG, "DeleleJourneyPlanApiCall() "+userid+" "+confirm_form_id+" "+confirm_form_type);
        // Parameter order matches strings[0..3] in APICall1: user id, token, form id, form type.
        new APICall1().execute(userid, api_token,confirm_form_id,confirm_form_type);
    }

    private class APICALL extends AsyncTask<String, String, String> {
        Dialog progressDialog;
        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new Dialog(getContext());
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.dialog);
            // Not cancelable, so the spinner stays until onPostExecute closes it.
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // On IOException, result keeps its initial value and that is returned; parsing it
                // later fails, which leads to the "Something Went Wrong !" toast.
                result = parsingData.DeleteJourneyPlanApiCall(strings[0], strings[1],strings[2]);
                String deleteddataid= strings[2];

            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Resultaddnewbookapi", "APICall: " + result + " 123");
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d(TAG, "onResponse " + s.toString());
            String success = "";
            String message = "";



            // The spinner is closed before the isAdded check, so it is never left on screen when
            // the sheet is gone.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // The sheet may have gone (the screen turned) while the request ran: nothing is left
            // to show.
            if (!isAdded()) {
                return;
            }

            try {
                // The reply must be a JSON object with "success" and "message"; if either key is
                // missing, getString throws and the generic toast is shown.
                JSONObject jb = new JSONObject(s);
                success = jb.getString("success");
                message = jb.getString("message");

                if (success.equals("1")) {
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    // The sheet closes first, then the host activity is rebuilt so it shows data
                    // without the deleted entries.
                    dialog.dismiss();
                    getActivity().recreate();
                } else {
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    // On failure, the server's message is shown and the sheet closes without
                    // touching the activity.
                    dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "Something Went Wrong !", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The parent of this view is the sheet's container; clearing its background lets the
        // layout's own shape show through.
        View parent1 = (View) getView().getParent();
        parent1.setBackgroundColor(Color.TRANSPARENT);
    }

    private class APICall1 extends AsyncTask<String, String, String> {
        Dialog progressDialog;
        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses ctx rather than getContext(), so the spinner is tied to the context given at
            // construction.
            progressDialog = new Dialog(ctx);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.dialog);
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Sends user id, token, form id and form type, in the order ConfirmFormApi passed
                // them.
                result = parsingData.ConfirmReport(strings[0], strings[1],strings[2], strings[3]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("ConfirmReport", "APICall: " + result + " 123");
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            String success = "";
            String message = "";

            if (progressDialog != null && dialog.isShowing()) {
                progressDialog.dismiss();
            }

            // The sheet may have gone (the screen turned) while the request ran: nothing is left
            // to show.
            if (!isAdded()) {
                return;
            }

            // Unlike APICALL, a parse failure here is only logged.
            try {
                JSONObject jb = new JSONObject(s);
                success = jb.getString("success");
                message = jb.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // After a parse failure, success keeps its initial value, which is not "1", so the
            // else branch runs with whatever message held.
            if (success.equals("1")) {
                Toast.makeText(getContext(), "Report Confirmed", Toast.LENGTH_SHORT).show();
                Intent confirmreport = new Intent(ctx, ReportsList.class);
                // If ReportsList is already in the back stack, CLEAR_TOP removes the activities
                // above it, and that instance receives the month and year.
                confirmreport.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                confirmreport.putExtra("month",month);
                confirmreport.putExtra("year",year);
                startActivity(confirmreport);
                // The sheet closes after the list screen is started, on both success and failure.
                dismiss();
            } else {
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                dismiss();
            }
        }
    }



}

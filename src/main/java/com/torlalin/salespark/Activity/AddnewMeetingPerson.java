/*
 * Lets the user add a new contact person for a school, then starts the screen that opened it
 * again. The "screentype" extra picks the mode. From the new-activity screen it keeps that
 * screen's draft values, and from the edit screen it keeps every field of the activity being
 * edited, so after a successful add the matching screen can be rebuilt from them. The school comes
 * from a popup list loaded once from the local database and filtered as the field's text changes.
 * The designation comes from a fixed popup list. The add button reads the fields, checks that none
 * is empty, and runs a background request whose JSON reply decides the toast and the next screen.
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
import com.torlalin.salespark.Adapter.DesignationListAdapter;
import com.torlalin.salespark.Adapter.SchoolListAdapter;
import com.torlalin.salespark.Model.CountInfoModel;
import com.torlalin.salespark.Model.DesignationModel;
import com.torlalin.salespark.Model.SchoollistModel;
import com.torlalin.salespark.Model.UserDetailsModel;
import com.torlalin.salespark.R;
import com.torlalin.salespark.util.CheckInternetConnection;
import com.torlalin.salespark.util.DatabaseHandler;
import com.torlalin.salespark.util.ParsingData;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddnewMeetingPerson extends AppCompatActivity
{
    public final String TAG = AddnewMeetingPerson.class.getSimpleName();
    EditText edtnewpersonname, edtnewpersonphone, edtnewpersonschool, edtdesignation;
    ImageView backnewmeeting;
    Button btnaddnewperson;
    SharedPreferences preferences;
    /**
     * Preferences file that holds the logged-in user as JSON under the key "MyObject";
     * allocatememory reads the user id and API token from it.
     */
    private static final String PREF_NAME = "SaleSparkApp";
    UserDetailsModel userDetails;
    String userid, apitoken;
    /**
     * schoolid is the only school value sent with the request; it is seeded from the extras in
     * either mode and overwritten by a pick in the school popup.
     */
    String schoolid, personname, mobile, designation;
    /**
     * Edit-mode payment and order values; this screen only carries them through and passes them
     * back to EditActivity unchanged.
     */
    String orderreceived, noof_copies, payment_received, amount, paymenttype;
    /**
     * Fields ending in 2 hold the new-activity screen's draft values; the plain-named ones hold
     * the edited activity's values. Each set is only relayed to the screen that is started after a
     * successful add.
     */
    String schoolname2, schoolid2, personnm2, personid2, location2, reason2, date2, mobile2, taskid, designation2, location, reason, personnm, date, personid, schoolstar, actvityschoolid, Screentype, schoolname;
    CheckInternetConnection chkconnection;
    JSONObject dataobject = null;
    ParsingData parsingData;
    /**
     * Full school list from the database; filter reads it as the source and never changes it, so
     * clearing the text brings back every school.
     */
    ArrayList<SchoollistModel> model;
    DatabaseHandler handler;
    SchoollistModel spinner;
    TextView txtadd;
    /**
     * Content view of the school popup; it stays null until the school field is first tapped, and
     * the text watcher uses that to do nothing before then.
     */
    View mView;
    PopupWindow popUp;
    /** The add request's progress dialog, dismissed with the screen if the request outlives it. */
    Dialog dialog;
    Context ctx = this;
    /**
     * Recreated by every AddSchoolOnPopup call over the full list; filter then pushes a narrowed
     * list into the current instance.
     */
    SchoolListAdapter adapter;
    CountInfoModel countdetail;
    /**
     * Designation choices, rebuilt by SetPersonDesignationData each time the designation popup
     * opens.
     */
    ArrayList<DesignationModel> model2;
    DesignationModel designationmodel;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addnew_meeting_person);
        // allocatememory must run first, because the listeners set in SetEvents use its views, its
        // school list and its helpers.
        allocatememory();
        SetEvents();
    }

    private void allocatememory()
    {
        edtdesignation = findViewById(R.id.edtdesignation);
        edtnewpersonname = findViewById(R.id.edtnewpersonname);
        edtnewpersonphone = findViewById(R.id.edtnewpersonphone);
        edtnewpersonschool = findViewById(R.id.edtnewpersonschool);
        btnaddnewperson = findViewById(R.id.btnaddnewperson);
        backnewmeeting = findViewById(R.id.backnewmeeting);
        parsingData = new ParsingData();
        chkconnection = new CheckInternetConnection(ctx);
        handler = new DatabaseHandler(ctx);
        model = new ArrayList<>();
        if (!getIntent().getExtras().isEmpty())
        {
            Screentype = getIntent().getExtras().getString("screentype");
        }
        // New-activity mode: the caller's school is shown and also copied into schoolid, so the
        // request can be sent without opening the school popup.
        if (Screentype.equals("AddnewActivity"))
        {
            schoolname2 = getIntent().getExtras().getString("schoolname");
            edtnewpersonschool.setText(schoolname2);
            schoolid2 = getIntent().getExtras().getString("schoolid");
            schoolid = schoolid2;
            personnm2 = getIntent().getExtras().getString("meetingpersonname");
            personid2 = getIntent().getExtras().getString("meetingpersonid");
            location2 = getIntent().getExtras().getString("location");
            reason2 = getIntent().getExtras().getString("reason");
            date2 = getIntent().getExtras().getString("datetime");
        }
        // The mode string is spelled "EditActvity" here and in onPostExecute, and the two must
        // match for the edit-mode return path to be taken.
        if(Screentype.equals("EditActvity"))
        {
            schoolname=getIntent().getExtras().getString("schoolname");
            personnm=getIntent().getExtras().getString("personname");
            designation2=getIntent().getExtras().getString("designation");
            location=getIntent().getExtras().getString("location");
            reason=getIntent().getExtras().getString("reason");
            date=getIntent().getExtras().getString("datetime");
            mobile2=getIntent().getExtras().getString("personmobile");
            taskid=getIntent().getExtras().getString("taskid");
            orderreceived=getIntent().getExtras().getString("orderrecevied");
            noof_copies=getIntent().getExtras().getString("noofcopies");
            payment_received=getIntent().getExtras().getString("paymentreceived");
            amount=getIntent().getExtras().getString("amount");
            paymenttype=getIntent().getExtras().getString("paymenttype");
            personid=getIntent().getExtras().getString("personid");
            actvityschoolid=getIntent().getExtras().getString("actvityschoolid");
            // This setText runs while mView is still null, so the text watcher opens no popup.
            edtnewpersonschool.setText(schoolname);
            // In edit mode the activity's school id is the initial selection. The field shows the
            // plain school name until a list pick replaces it with "code-name".
            schoolid=actvityschoolid;
            schoolstar=getIntent().getExtras().getString("schoolstar");
        }
        preferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        Gson gson = new Gson();
        // The user id and API token taken from this stored object are sent with every add request.
        userDetails = gson.fromJson(preferences.getString("MyObject", ""), UserDetailsModel.class);
        userid = String.valueOf(userDetails.getUserid());
        apitoken = userDetails.getApitoken();
    }

    private void SetEvents()
    {
        // While a field is not focusable in touch mode, a tap fires its click listener instead of
        // only taking focus, so the first tap opens the popup.
        edtdesignation.setFocusableInTouchMode(false);
        edtnewpersonschool.setFocusableInTouchMode(false);
        backnewmeeting.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AddnewMeetingPerson.this.onBackPressed();
            }
        });
        btnaddnewperson.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The request only runs when the connection check passes; otherwise the tap does
                // nothing.
                if (chkconnection.CheckInternetConnection())
                {
                    AddNewMeetingPersonAPiCall();
                }
            }
        });
        edtdesignation.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AddDesignationOnPopup();
            }
        });
        // The school list is loaded once here, before any popup can open, and serves every later
        // popup and filter.
        GetSchoolListDataFromDB();
        edtnewpersonschool.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // After the first tap the school field becomes typable, so the typed text can
                // filter the list.
                edtnewpersonschool.setFocusableInTouchMode(true);
                mView = LayoutInflater.from(ctx).inflate(R.layout.spinner_list, null, false);
                // The popup is as wide as the field and 350 pixels tall. It is created
                // non-focusable, so keystrokes keep going to the field underneath.
                popUp = new PopupWindow(mView, edtnewpersonschool.getWidth(), 350, false);
                popUp.setTouchable(true);
                popUp.setOutsideTouchable(true);
                popUp.setElevation(2);
                popUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundcorner_fordialog));
                popUp.update();
                AddSchoolOnPopup(mView);
            }
        });
        edtnewpersonschool.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Each edit first rebuilds the popup over the full list, then afterTextChanged
                // narrows it. This works because Android calls onTextChanged before
                // afterTextChanged.
                if (mView != null)
                {
                    Log.d(TAG, "onTextChanged");
                    AddSchoolOnPopup(mView);
                }

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (mView != null)
                {
                    // The whole field text is the filter, so an empty field shows every school.
                    filter(s.toString());
                }
            }
        });
    }

    private void GetSchoolListDataFromDB()
    {
        ArrayList<SchoollistModel> array_contact = handler.getschoolistdata();
        for (int i = 0; i < array_contact.size(); i++)
        {
            // Each database row is copied into a new model that holds only its name, id and school
            // code.
            SchoollistModel schoollistmodel = new SchoollistModel(array_contact.get(i).getName(), array_contact.get(i).getId(), array_contact.get(i).getSchoolcode());
            spinner = schoollistmodel;
            model.add(spinner);
        }
    }

    /**
     * Keeps the schools whose name or code contains the text, ignoring case. For example, "val"
     * keeps "Green Valley", and "gv0" keeps code "GV01".
     */
    private void filter(String text)
    {
        ArrayList<SchoollistModel> temp = new ArrayList();
        for (SchoollistModel d : model)
        {
            if (d.getName().toLowerCase().contains(text.toLowerCase()) || d.getName().toUpperCase().contains(text.toUpperCase()) || d.getSchoolcode().toLowerCase().contains(text.toLowerCase()) || d.getSchoolcode().toUpperCase().contains(text.toUpperCase()))
            {
                temp.add(d);
            }
        }
        //update recyclerview
        adapter.updateList(temp);
    }

    private void AddSchoolOnPopup(View mView)
    {
        Log.d(TAG, "AddSchoolOnPopup");
        // location receives the field's top-left corner in screen coordinates; the popup is shown
        // 100 pixels below it.
        int[] location = new int[2];
        edtnewpersonschool.getLocationOnScreen(location);
        edtnewpersonschool.setFocusableInTouchMode(true);
        // The callback's schoolid parameter hides the field of the same name, which is why the
        // assignment below names AddnewMeetingPerson.this.
        adapter = new SchoolListAdapter(ctx, model, popUp, new SchoolListAdapter.OnItemClicked()
        {
            @Override
            public void onItemClick(String schoolid, String schoolname, String schoolcode, String schoollocation, String star)
            {
                // The field shows "code-name", for example "GV01-Green Valley". Only the id is
                // stored in schoolid, and that id is what the request sends. The field text is
                // never read back.
                edtnewpersonschool.setText(schoolcode + "-" + schoolname);
                AddnewMeetingPerson.this.schoolid = schoolid;
                popUp.dismiss();
            }
        });
        RecyclerView recyclerView = mView.findViewById(R.id.recspinnerlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        recyclerView.setAdapter(adapter);
        // The shared spinner_list layout has a header text view that this list does not use, so it
        // is hidden.
        txtadd = mView.findViewById(R.id.txtname);
        txtadd.setVisibility(View.GONE);
        popUp.showAtLocation(mView, Gravity.NO_GRAVITY, location[0], location[1] + 100);
    }

    @Override
    protected void onDestroy()
    {

        super.onDestroy();
        // Dismissing the school popup and the progress dialog here keeps their windows from
        // outliving the activity.
        if (popUp != null)
        {
            popUp.dismiss();
        }
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }

    /**
     * Runs on the button tap after the connection check; it reads the fields, validates them and
     * starts the background request.
     */
    private void AddNewMeetingPersonAPiCall()
    {
        GetdataFromEdittext();
        // Any empty string or a null schoolid stops the request with a toast. Whitespace counts as
        // filled, so a name of " " passes.
        if (userid.isEmpty() || schoolid == null || apitoken.isEmpty() || personname.isEmpty() || mobile.isEmpty() || designation.isEmpty())
        {
            Toast.makeText(ctx, "Some Fields Are Missing", Toast.LENGTH_SHORT).show();
        }
        else
        {
            APICall2 apiCall2 = new APICall2();
            // The argument order must match the indexes doInBackground reads: user id, school id,
            // token, name, mobile, designation.
            apiCall2.execute(userid, schoolid, apitoken, personname, mobile, designation);
        }
    }

    private void GetdataFromEdittext()
    {
        personname = edtnewpersonname.getText().toString();
        mobile = edtnewpersonphone.getText().toString();
        designation = edtdesignation.getText().toString();
    }

    /**
     * Builds a fresh local popup on each tap and shows it at the field's own top-left corner, with
     * no offset, so it covers the field.
     */
    private void AddDesignationOnPopup()
    {
        // The designation field is never typable; only a pick from the list can fill it, so the
        // sent value is always one of the fixed labels.
        edtdesignation.setFocusable(false);
        int[] location = new int[2];
        edtdesignation.getLocationOnScreen(location);
        View mView = LayoutInflater.from(ctx).inflate(R.layout.spinner_list, null, false);
        PopupWindow popUp = new PopupWindow(mView, edtdesignation.getWidth(), 350, false);
        popUp.setTouchable(true);
        popUp.setOutsideTouchable(true);
        popUp.setElevation(2);
        popUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundcorner_fordialog));
        SetPersonDesignationData();
        DesignationListAdapter adapter = new DesignationListAdapter(ctx, model2, popUp, new DesignationListAdapter.OnItemClicked()
        {
            @Override
            public void onItemClick(String designation)
            {
                edtdesignation.setText(designation);
                popUp.dismiss();
            }
        });
        RecyclerView recyclerView = mView.findViewById(R.id.recspinnerlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        recyclerView.setAdapter(adapter);
        txtadd = mView.findViewById(R.id.txtname);
        txtadd.setVisibility(View.GONE);
        popUp.showAtLocation(mView, Gravity.NO_GRAVITY, location[0], location[1]);
    }

    /**
     * Nine fixed choices; the label string of the chosen entry is exactly what is sent as the
     * designation.
     */
    private void SetPersonDesignationData()
    {
        model2 = new ArrayList<>();
        designationmodel = new DesignationModel("Teacher");
        model2.add(designationmodel);
        designationmodel = new DesignationModel("Principal");
        model2.add(designationmodel);
        designationmodel = new DesignationModel("Seller");
        model2.add(designationmodel);
        designationmodel = new DesignationModel("Supervisor");
        model2.add(designationmodel);
        designationmodel = new DesignationModel("Peon");
        model2.add(designationmodel);
        designationmodel = new DesignationModel("Trusty");
        model2.add(designationmodel);
        designationmodel = new DesignationModel("BookSeller");
        model2.add(designationmodel);
        designationmodel = new DesignationModel("Owner");
        model2.add(designationmodel);
        designationmodel = new DesignationModel("Other");
        model2.add(designationmodel);
    }

    /**
     * Shows a blocking progress dialog, sends the request on a background thread, then reads the
     * JSON reply on the main thread to choose the toast and the next screen.
     */
    private class APICall2 extends AsyncTask<String, String, String>
    {
        /**
         * Stays empty when the request throws IOException; the JSON parse in onPostExecute then
         * fails and the failure toast is shown.
         */
        String result = "";

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A non-cancellable dialog cannot be closed with back, so it stays until onPostExecute
            // or onDestroy dismisses it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings)
        {
            try
            {
                result = parsingData.AddNewMeetingPersonApiCall(strings[0], strings[1], strings[2], strings[3], strings[4], strings[5]);
            } catch (IOException e)
            {
                e.printStackTrace();
                Log.d("Resaddnewmeetingperson", "" + e);
            }
            Log.d("Resaddnewmeetingperson", "APICall: " + result + " 123");
            return result;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            String success = "";
            String data = "";
            String message = "";
            // The dialog is dismissed before parsing, so it closes whether the reply parses or
            // not.
            if (dialog != null && dialog.isShowing())
            {
                dialog.dismiss();
            }
            try
            {
                // Keys are read in the order success, message, data. A missing key throws, and the
                // values read before it are kept, so a reply with only "success" set to "1" gives
                // an empty success toast.
                JSONObject jsonObject = new JSONObject(result);
                success = jsonObject.getString("success");
                message = jsonObject.getString("message");
                data = jsonObject.getString("data");
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            // success is compared as the string "1"; any other value, or an unparsable reply,
            // takes the failure branch.
            if (success.equals("1"))
            {
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
                // Reads the mode again from the launching intent; it has the same value as
                // Screentype.
                if(getIntent().getExtras().getString("screentype").equals("EditActvity"))
                {
                    if (chkconnection.CheckInternetConnection())
                    {
                        // Starts EditActivity with screentype "addnewmeetingperson" and every
                        // value received in edit mode, so that screen can restore the activity
                        // being edited. The new person's details are not passed.
                        Intent intent = new Intent(ctx, EditActivity.class);
                        intent.putExtra("screentype", "addnewmeetingperson");
                        intent.putExtra("taskid", taskid);
                        intent.putExtra("schoolname", schoolname);
                        intent.putExtra("actvityschoolid", actvityschoolid);
                        intent.putExtra("datetime", date);
                        intent.putExtra("reason", reason);
                        intent.putExtra("personname", personnm);
                        intent.putExtra("personid", personid);
                        intent.putExtra("designation", designation2);
                        intent.putExtra("location", location);
                        intent.putExtra("personmobile", mobile2);
                        intent.putExtra("orderrecevied", orderreceived);
                        intent.putExtra("noofcopies", noof_copies);
                        intent.putExtra("paymentreceived", payment_received);
                        intent.putExtra("amount", amount);
                        intent.putExtra("paymenttype", paymenttype);
                        intent.putExtra("schoolstar", schoolstar);
                        startActivity(intent);
                    }
                }
                else
                {
                    if(chkconnection.CheckInternetConnection())
                    {
                        // Starts the new-activity screen with the caller's draft values; schoolid2
                        // is the school that screen sent, not any pick made here.
                        Intent intent = new Intent(ctx, AddNewActivity.class);
                        intent.putExtra("schoolid", schoolid2);
                        intent.putExtra("schoolname", schoolname2);
                        intent.putExtra("meetingpersonname", personnm2);
                        intent.putExtra("meetingpersonid", personid2);
                        intent.putExtra("location", location2);
                        intent.putExtra("reason", reason2);
                        intent.putExtra("datetime", date2);
                        ctx.startActivity(intent);
                    }
                }
            }
            else
            {
                // The fixed text is used when the reply had no message or could not be parsed.
                Toast.makeText(ctx, message.isEmpty() ? "Person not added, please try again" : message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}

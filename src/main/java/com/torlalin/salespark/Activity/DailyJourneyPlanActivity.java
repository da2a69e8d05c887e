/*
 * Shows the signed-in user's daily journey plan entries, fetched page by page from a server, and
 * lets them search, open an entry for editing, add a plan, or tick entries for deletion. onCreate
 * calls allocatememory, which reads the user id and API token from SharedPreferences, then
 * requests page 1 through DailyJourneyPlanListApiCall, which starts an APICall task. Scrolling to
 * the bottom raises page and requests the next one. APICall.onPostExecute appends the entries to
 * weeklyplanlist, stores the server's last_page in lastPage and rebuilds the adapter. The add
 * button's label, switched by the adapter's delete callback, decides whether a click adds a plan
 * or deletes the ticked ids in deletejourneyidlist.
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
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salespark.Adapter.DailyJourneyPlanAdapter;
import com.torlalin.salespark.Fragment.BottomsheetForDeleteDailyJourneyPlanFragment;
import com.torlalin.salespark.Fragment.Main_Menu;
import com.torlalin.salespark.Model.DailyJourneyPlanModel;
import com.torlalin.salespark.Model.UserDetailsModel;
import com.torlalin.salespark.R;
import com.torlalin.salespark.util.CheckInternetConnection;
import com.torlalin.salespark.util.DatabaseHandler;
import com.torlalin.salespark.util.ParsingData;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyJourneyPlanActivity extends AppCompatActivity {

    /**
     * Preference file that holds the logged-in user as Gson JSON under the key "MyObject";
     * allocatememory reads userid and apitoken from it.
     */
    private static final String PREF_NAME = "SaleSparkApp";

    public final String TAG = "DailyJourneyPlanActivity";
    CheckInternetConnection chkconnection;
    DailyJourneyPlanModel dailyplanmodel;
    EditText dailyJourneyPlanSearch;
    Button dailyJourneyPlanButtonAdd;
    RecyclerView dailyJourneyPlanList;
    RelativeLayout dailyJourneyPlanMenu;
    ImageView dailyJourneyPlanProfile;
    ImageView imgworkplanprofile;
    RecyclerView recworkplanlist;
    /**
     * Holds every entry loaded so far across all pages; filter searches this list and each new
     * adapter is built over it.
     */
    ArrayList<DailyJourneyPlanModel> weeklyplanlist;
    DailyJourneyPlanAdapter adapter;
    String userid, apitoken;
    Context ctx = this;
    ImageView dailyJourneyPlanArrowDown;
    LinearLayout linworkplanrow;
    String journeyid, journey_schoolid, journey_schoolname, journey_location,journeyse_id,journeyse_name,journeyTime;
    /**
     * The text value is passed to Main_Menu when the menu icon is clicked.
     */
    String text = "dailyJourneyPlan",journey_status,sign;
    public boolean showCheckbox = false;
    /**
     * Journey ids ticked for deletion; the adapter callback adds and removes them, and they are
     * sent to the delete sheet as one string.
     */
    final List<String> deletejourneyidlist = new ArrayList<>();
    DatabaseHandler handler;
    String journeydate;
    /**
     * page is the last page number requested; lastPage is the server's last_page, rewritten after
     * each successful response.
     */
    int page ,lastPage ;
    ArrayList<DailyJourneyPlanModel> list = new ArrayList<>();

    ParsingData parsingData;

    private Boolean isFromAddDjpApi = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_journey_plan);

        // lastPage starts at 2 so the first request passes the page > lastPage check; the first
        // successful response replaces it with the real value.
        page =1;
        lastPage = 2;
        // Must run before the API call and SetEvents, because both use the views and the userid
        // and apitoken read here.
        allocatememory();

        DailyJourneyPlanListApiCall(page,lastPage);
        SetEvents();

        // Load the next page once the list is scrolled to the bottom and comes to rest
        recworkplanlist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) returning false means the list cannot move further down.
                if(!recyclerView.canScrollVertically(1 )&& newState==RecyclerView.SCROLL_STATE_IDLE) {

                    // The new page number is checked against lastPage inside
                    // DailyJourneyPlanListApiCall, which also lowers it again when there is no
                    // connection.
                    page++;

                    DailyJourneyPlanListApiCall(page,lastPage);
                }
            }
        });
    }

    private void allocatememory() {
        dailyJourneyPlanMenu = findViewById(R.id.daily_jouney_plan_relative_layout_menu);
        dailyJourneyPlanSearch = findViewById(R.id.daily_jouney_plan_edit_text_search);
        dailyJourneyPlanList = findViewById(R.id.daily_jouney_plan_recyclerview_daily_jouney_plan_list);
        dailyJourneyPlanButtonAdd = findViewById(R.id.daily_jouney_plan_button_add);
        dailyJourneyPlanProfile = findViewById(R.id.daily_jouney_plan_image_view_profile);
        recworkplanlist = findViewById(R.id.daily_jouney_plan_recyclerview_daily_jouney_plan_list);
        handler = new DatabaseHandler(ctx);
        parsingData = new ParsingData();
        chkconnection = new CheckInternetConnection(ctx);
        weeklyplanlist = new ArrayList<>();


        SharedPreferences pref = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        Gson gson = new Gson();
        String json = pref.getString("MyObject", "");
        // The stored JSON becomes the user model whose id and token go with every list request.
        UserDetailsModel obj = gson.fromJson(json, UserDetailsModel.class);
        userid = String.valueOf(obj.getUserid());
        apitoken = obj.getApitoken();
    }



    /**
     * Starts the fetch of one page when online and it is within range, and leaves loaded data
     * untouched otherwise.
     */
    private void DailyJourneyPlanListApiCall(int pageCount,int lastPageNo){
        if (chkconnection.CheckInternetConnection()) {

            // Example: with lastPage 3 and pageCount 4, only the "No Further Data" toast appears
            // and no request is made.
            if (pageCount > lastPageNo){
                Toast.makeText(this, "No Further Data", Toast.LENGTH_SHORT).show();
                return;
            }
            String page = String.valueOf(pageCount);
            // Argument order matters: doInBackground reads the user id, token and page string as
            // indexes 0, 1 and 2.
            new APICall().execute(userid, apitoken,page);

            Log.d("weeklyjourneyplan", userid + " " + page);
        } else {
            // Nothing was fetched, so the next stop at the bottom asks for this page again.
            page--;
        }
    }


    private void SetEvents() {

        // Shows the profile picture before any listener is wired up.
        ImageUrlGetFromDataBase();

        // Set up a click listener
        dailyJourneyPlanMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Main_Menu main_menudailyjouneyplan =
                        new Main_Menu(ctx,R.style.CustomAlertDialog,text,DailyJourneyPlanActivity.this);
                main_menudailyjouneyplan.show();
            }
        });

        //Set up a click listener

        dailyJourneyPlanProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ctx, UserProfile.class);
                startActivity(intent);
            }
        });



        // The button either adds a work plan or deletes the selected entries
        dailyJourneyPlanButtonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label is the only state this branch reads; the adapter callback sets it to
                // "Delete" while any checkbox is ticked and back to "Add WorkPlan" otherwise.
                if (dailyJourneyPlanButtonAdd.getText().toString().equals("Add WorkPlan")) {

                    // Without a connection the click does nothing and shows no message.
                    if(chkconnection.CheckInternetConnection()) {
                        Intent intent = new Intent(ctx, AddDailyJourneyPlan.class);
                        startActivity(intent);
                    }
                }

                else  {

                    if(chkconnection.CheckInternetConnection()) {
                        BottomsheetForDeleteDailyJourneyPlanFragment dailyjourneyplandelete = new BottomsheetForDeleteDailyJourneyPlanFragment(ctx);


                        Bundle args = new Bundle();

                        // The ids go as List.toString() text, so ids 12 and 15 arrive as "[12,
                        // 15]".
                        args.putString("deletedidlist", deletejourneyidlist.toString());
                        Log.d(TAG, "deletejourneyidlist" + deletejourneyidlist.toString());

                        dailyjourneyplandelete.setArguments(args);


                        dailyjourneyplandelete.show(getSupportFragmentManager(), "BottomSheet for Delete journey Plan");
                    }



                }


            }
        });

        // Set up a TextWatcher to listen for changes to the search text
        dailyJourneyPlanSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The adapter is null until the first page has loaded, so typing before then does
                // not filter.
                if (adapter!=null){filter(s.toString());}
            }
        });

    }

    /**
     * Builds the subset of loaded entries whose school name or location contains the text,
     * ignoring case, and shows it without changing weeklyplanlist.
     */
    private void filter(String text) {
        ArrayList<DailyJourneyPlanModel> filterlist = new ArrayList<>();

        // running a for loop to compare elements.
        for (DailyJourneyPlanModel item : weeklyplanlist) {

            // A plain case-insensitive substring test; an empty query matches every entry.
            if (item.getJourney_schoolname().toLowerCase().contains(text.toLowerCase()) || item.getJourney_schoolname().toUpperCase().contains(text.toUpperCase())
                    || item.getJourney_location().toLowerCase().contains(text.toLowerCase()) || item.getJourney_location().toUpperCase().contains(text.toUpperCase())) {
                filterlist.add(item);
            }

        }

        adapter.updateList(filterlist);

    }

    private void ImageUrlGetFromDataBase() {
        // The profile picture URL comes from the local database and Picasso loads it into the
        // profile image.
        String profileurl = handler.geturl().getProfilepic();
        Log.d("imageurl123",profileurl);
        Picasso.with(ctx).load(profileurl).into(dailyJourneyPlanProfile);

    }


    /**
     * Fetches one page off the main thread and turns the JSON reply into list rows; a dialog that
     * cannot be cancelled blocks input until the reply is handled.
     */
    private class APICall extends AsyncTask<String, String ,String>{

        String result = "";
        Dialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is built and shown on the main thread before the request runs.
            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {



            try {
                Log.d("weekpalninfo", f_url[0]);

                // The request is sent with the user id, token and page number; on an IOException
                // result keeps its initial "" value.
                result = parsingData.dailyJourneyPlanAPI(f_url[0],f_url[1],f_url[2]);

            }catch (IOException e) {
                e.printStackTrace(); Log.d("weekpalninfo", ""+e);
            }

            Log.d("Resultweekpalninfoapi", "APICall: "+result);

            return result;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            Log.d(TAG, "response: "+s.toString());

            try {

                // Dismisses the waiting dialog and makes the list visible; the dialog field is
                // cleared either way.
                if (dialog != null && dialog.isShowing()) {

                    dialog.dismiss();
                    recworkplanlist.setVisibility(View.VISIBLE);

                }

            } catch (final Exception e) {
                // ignore
            } finally {
                dialog = null;
            }

            // These defaults stay when parsing fails, so success is "" and the failure branch
            // below runs.
            String success = "",message = "",data = "";
            JSONObject jsonObject ;


            try {
                // The reply must be an object with success, message and data; data is read as a
                // string and parsed again below.
                jsonObject = new JSONObject(s);

                success= jsonObject.getString("success");
                message = jsonObject.getString("message");
                data = jsonObject.getString("data");

            }catch (JSONException e)
            {
                e.printStackTrace();
            }

            // An IOException leaves the result as "", and a malformed body throws JSONException.
            // In both cases success stays "", so nothing is added, the list is left as it was and
            // the page is asked for again at the next stop at the bottom.
            if (!success.equals("1")) {
                // Undoes the page++ from the scroll listener so the same page is asked for again.
                page--;
                Toast.makeText(ctx, message.isEmpty() ? "Could not load the plan, please try again" : message, Toast.LENGTH_SHORT).show();
            }
            if (success.equals("1")){

                JSONObject dataobj = null;
                try {
                    dataobj = new JSONObject(data);
                    Log.d("data", "" + dataobj);

                    // Each element of journeyinfo becomes one row; any missing key throws
                    // JSONException, which ends parsing and keeps the rows already added.
                    JSONArray dataarray = dataobj.getJSONArray("journeyinfo");
                    Log.d("journeyinfo", "" + dataarray);
                    Log.d("journeyinfo length", "" + dataarray.length());




                    for (int i = 0;i < dataarray.length();i++){

                        JSONObject dataobj2 = dataarray.getJSONObject(i);
                        journeyid = dataobj2.getString("id");
                        journey_schoolid = dataobj2.getString("school_id");
                        journey_schoolname = dataobj2.getString("school_name");
                        journey_location = dataobj2.getString("location");
                        journey_status = dataobj2.getString("status");
                        journeydate = dataobj2.getString("date");
                        journeyTime = dataobj2.getString("alarm_time");
                        sign = dataobj2.getString("sign");

                        Log.d(TAG, "journeydate:-"+journeydate);

                        // The constructor takes date before status, unlike the order in which the
                        // fields are read.
                        dailyplanmodel = new DailyJourneyPlanModel(journeyid, journey_schoolid, journey_schoolname, journey_location,  journeydate, journey_status,sign,journeyTime);
                        weeklyplanlist.add(dailyplanmodel);

                    }

                    JSONObject jsonPagination = dataobj.getJSONObject("paginationData");
                    // The server's last_page caps further scroll requests in
                    // DailyJourneyPlanListApiCall.
                    lastPage = Integer.parseInt(jsonPagination.getString("last_page"));
                    int from = jsonPagination.getInt("from");

                    Log.d(TAG, "lastPage "+ lastPage);


                    // A new adapter is made over the whole accumulated list on every page, so its
                    // click callbacks always cover all loaded rows.
                    adapter = new DailyJourneyPlanAdapter(weeklyplanlist, new DailyJourneyPlanAdapter.OnItemClicked2() {
                        @Override
                        public void OnItemClick(String journeyid, String school_id, String school_name,String date, String location, String journeyTime) {

                            // Today and tomorrow are formatted as yyyy-MM-dd, so the entry's date
                            // string must use the same format for the equality check to match.
                            Date currentDate = Calendar.getInstance().getTime();
                            SimpleDateFormat dateFormat =
                                    new SimpleDateFormat("yyyy-MM-dd");
                            String todaydate = dateFormat.format(currentDate);

                            Calendar calendar = Calendar.getInstance();
                            calendar.add(Calendar.DAY_OF_YEAR, 1);
                            Date tomorrowdate = calendar.getTime();
                            String tomorrow = dateFormat.format(tomorrowdate);
                            Log.d("datetime123",todaydate +" "+ tomorrow+" "+date);

                            // Entries dated today or tomorrow only show a toast; any other date
                            // opens the edit screen.
                            if (date.equals(todaydate) || date.equals(tomorrow)){
                                Toast.makeText( ctx,"SE cannot Edit the Entries of Today and Tomorrow but can Edit Entries of the Day After Tomorrow",Toast.LENGTH_SHORT).show();
                            }
                            else {
                                // The edit screen gets the entry's id, school, location, date and
                                // alarm time as extras under these keys.
                                Intent intent = new Intent(ctx, EditDailyJourneyPlanActivity.class);

                                intent.putExtra("journeyid", journeyid);
                                intent.putExtra("school_id", school_id);
                                intent.putExtra("school_name", school_name);
                                intent.putExtra("location", location);
                                intent.putExtra("date", date);
                                intent.putExtra("journey_time", journeyTime);

                                Log.d("date131",date);
                                startActivity(intent);
                            }


                        }

                        @Override
                        public void OnItemClickForDelete(DailyJourneyPlanModel model, Boolean isCheckboxChecked, Boolean isSelected) {

                            // Selecting adds the entry's id and deselecting removes one matching
                            // id from the delete list.
                            if (isSelected){
                                String checkJourneyId = model.getJourneyid();


                                deletejourneyidlist.add(checkJourneyId);

                                Log.d("idlist",""+deletejourneyidlist  );
                            }

                            else {
                                String checkJourneyId = model.getJourneyid();


                                deletejourneyidlist.remove(checkJourneyId);
                                Log.d("idlist",""+deletejourneyidlist);
                            }

                            Log.d("ischeckboxcheck123",""+isCheckboxChecked);

                            // The callback says whether any checkbox is still ticked, and the
                            // label set here selects which branch the button's click listener
                            // runs.
                            if (isCheckboxChecked == true){
                                dailyJourneyPlanButtonAdd.setText("Delete");
                                dailyJourneyPlanButtonAdd.setBackground(getResources().getDrawable(R.drawable.black_button_round_corner));

                            }
                            else if (isCheckboxChecked==false){
                                dailyJourneyPlanButtonAdd.setText("Add WorkPlan");
                                dailyJourneyPlanButtonAdd.setBackground(getResources().getDrawable(R.drawable.round_corner));
                                // Clearing the ids when nothing is ticked means a later delete
                                // sends only newly selected entries.
                                deletejourneyidlist.clear();

                            }


                        }
                    }, ctx);

                    // A one-column grid gives a single vertical list.
                    recworkplanlist.setLayoutManager(new GridLayoutManager(ctx, 1));
                    recworkplanlist.setAdapter(adapter);
                    // A query still in the search box applies to the new page too.
                    if (!dailyJourneyPlanSearch.getText().toString().isEmpty()) {
                        filter(dailyJourneyPlanSearch.getText().toString());
                    }
                    // Scrolls to the first row of the page just loaded; for example, a from of 11
                    // scrolls to position 10.
                    recworkplanlist.scrollToPosition(from-1);
                    Log.d(TAG, "from::-"+from);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("jsonexception", ""+e);
                }


            }

        }
    }

}

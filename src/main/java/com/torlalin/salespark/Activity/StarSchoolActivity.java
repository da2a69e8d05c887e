/*
 * Shows the signed-in user's star schools as a searchable single-column list. onCreate first reads
 * the stored user JSON to get userid and apitoken, then starts APICall if the device is online,
 * then wires the menu, profile and search listeners. APICall shows a blocking progress dialog,
 * fetches the response on a background thread, and parses it on the UI thread into starschoollist.
 * It only creates the adapter when success is "1". Search text then narrows that same list through
 * filter, and tapping a row opens SingleStarSchoolDetails with the row's values.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salespark.Adapter.StarSchoollistAdapter;
import com.torlalin.salespark.Fragment.Main_Menu;
import com.torlalin.salespark.Model.StarSchoolModel;
import com.torlalin.salespark.Model.UserDetailsModel;
import com.torlalin.salespark.R;
import com.torlalin.salespark.util.CheckInternetConnection;
import com.torlalin.salespark.util.DatabaseHandler;
import com.torlalin.salespark.util.ParsingData;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StarSchoolActivity extends AppCompatActivity {
    /**
     * Preferences file that allocatememory reads the logged-in user's JSON from, under the key
     * "MyObject".
     */
    private static final String PREF_NAME="SaleSparkApp";
    public static final String TAG = StarSchoolActivity.class.getSimpleName();

    Context ctx= this;
    /**
     * Identifier handed to Main_Menu together with this activity whenever the menu is opened.
     */
    String text="star_school";


    RelativeLayout relstarschoolmenu;
    EditText edtsearchstarschool;
    StarSchoollistAdapter adapter;
    DatabaseHandler handler;
    ImageView imgstarschoolprofile;
    RecyclerView recstarschoollist;
    CheckInternetConnection chkconnection;
    ArrayList<StarSchoolModel> list=new ArrayList<>();
    //Parsing Data
    ParsingData parsingData;

    /**
     * Holds every parsed row in reversed order; the adapter and filter both read this list, and
     * filtering builds new lists instead of removing entries from it.
     */
    ArrayList<StarSchoolModel>starschoollist;


    /**
     * Scratch fields overwritten for each JSON row in onPostExecute and then copied into a new
     * StarSchoolModel.
     */
    String userid,apitoken,seid,sename,memberid,membername,membercontact,memberdesignation,
            starschoolid,starschoolcode,starschooname;

    StarSchoolModel starschoolmodel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_school);
        // Must run first, because it binds the views and loads userid, apitoken, handler and
        // chkconnection, which the request and listeners below use.
        allocatememory();
        StarSchoolListApicall();
        SetEvents();
    }

    private void SetEvents() {
        // The profile picture is loaded from the local database, not from the API response, so it
        // appears even when offline.
        ImageUrlGetFromDataBase();
        relstarschoolmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Main_Menu menu=new Main_Menu(ctx,R.style.CustomAlertDialog,text,StarSchoolActivity.this);
                menu.show();
            }
        });
        imgstarschoolprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ctx,UserProfile.class);
                startActivity(intent);
            }
        });
        edtsearchstarschool.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // adapter is only created after a successful response, so typing before then, or
                // after a failed or skipped request, changes nothing.
                if(adapter!=null)
                {
                    Log.d(TAG, "afterTextChanged: "+s.toString());
                    filter(s.toString());

                }
            }
        });
    }


    /**
     * Keeps the rows whose getSename() contains the typed text ignoring case; for example "ab"
     * matches "xABy" because both sides are lowercased, and an empty box matches every row since
     * contains("") is true.
     */
    private void filter(String text) {
        Log.d(TAG, "afterTextChanged: "+text);
        ArrayList<StarSchoolModel> filterdNames = new ArrayList<>();
        //looping through existing elements
        for (StarSchoolModel s : starschoollist) {
            //if the existing elements contains the search input
            //adding the element to filtered list
            if (s.getSename().toLowerCase().contains(text.toLowerCase())||s.getSename().toUpperCase().contains(text.toUpperCase())) {
                filterdNames.add(s);
            }
        }
        //calling a method of the adapter class and passing the filtered list
        adapter.updateList(filterdNames);
    }

    private void StarSchoolListApicall() {
        // When offline no request is made, so the list stays empty and adapter stays null.
        if(chkconnection.CheckInternetConnection())
        {
            // userid and apitoken arrive in doInBackground as strings[0] and strings[1].
            new APICall().execute(userid,apitoken);
            Log.d("starschoollistdata",""+userid+apitoken);
        }
    }
    private void ImageUrlGetFromDataBase() {
        UserDetailsModel userDetailsModel;
        userDetailsModel=handler.geturl();
        String imageurl=userDetailsModel.getProfilepic();
        Log.d("imageurl123",imageurl);
        // Picasso loads the URL asynchronously into the header image.
        Picasso.with(ctx).load(imageurl).into(imgstarschoolprofile);
    }

    private void allocatememory() {
        relstarschoolmenu=findViewById(R.id.relstarsschoolmenu);
        edtsearchstarschool=findViewById(R.id.edtserchstarschool);
        recstarschoollist=findViewById(R.id.recstarschoolist);
        imgstarschoolprofile=findViewById(R.id.imgstarschoolprofile);
        handler=new DatabaseHandler(ctx);
        parsingData=new ParsingData();
        chkconnection =new CheckInternetConnection(ctx);
        starschoollist=new ArrayList<>();
        SharedPreferences pref=getSharedPreferences(PREF_NAME,MODE_PRIVATE);
        Gson gson = new Gson();
        // An empty default is used when nothing has been saved under "MyObject".
        String json = pref.getString("MyObject", "");
        UserDetailsModel userDetailsModel = gson.fromJson(json, UserDetailsModel.class);
        // String.valueOf turns the numeric user id into the string form the API call takes.
        userid=String.valueOf(userDetailsModel.getUserid());
        apitoken=userDetailsModel.getApitoken();
    }
    /**
     * Runs the list request off the UI thread, and builds the list and adapter back on the UI
     * thread in onPostExecute.
     */
    private class APICall extends AsyncTask<String,String,String>
    {
        /**
         * Starts empty, so if the request throws IOException an empty string is returned, JSON
         * parsing fails, and no list is shown.
         */
        String result="";
        Dialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so the user cannot dismiss the progress dialog until the response
            // has been handled.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }
        @Override
        protected String doInBackground(String... strings) {
            try {
                Log.d("starschoollistdata",""+strings[0]+strings[1]);
                result=parsingData.StarSchoollistApi(strings[0],strings[1]);
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("starschoollistdata",""+e);
            }
            Log.d("Resstarschoollistdata", "APICall: "+result);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d(TAG, "onResponse:"+s.toString());
            // The list becomes visible only in this branch, together with dismissing the dialog.
            if(dialog!=null&&dialog.isShowing())
            {
                dialog.dismiss();
                recstarschoollist.setVisibility(View.VISIBLE);
            }
            JSONObject object;
            // Both start empty so that a malformed response leaves res unequal to "1" and the list
            // building is skipped.
            String res="",data="";

            try {
                object=new JSONObject(s);
                Log.d(TAG, "onResponse"+object.toString());
                res=object.getString("success");
                object.getString("message");
                data=object.getString("data");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(res.equals("1"))
            {
                JSONObject dataobject;
                try {
                    // The "data" value was read as a string above and is parsed again here to
                    // reach its "schoolinfo" array.
                    dataobject=new JSONObject(data);
                    Log.d("data",""+dataobject);
                    JSONArray starschoolinfoarray=dataobject.getJSONArray("schoolinfo");
                    Log.d("starschoolinfo",""+starschoolinfoarray);
                    for (int i=0;i<starschoolinfoarray.length();i++)
                    {
                        JSONObject starschoolinfoobject=starschoolinfoarray.getJSONObject(i);
                        starschoolid=starschoolinfoobject.getString("id");
                        starschoolcode=starschoolinfoobject.getString("school_id");
                        starschooname=starschoolinfoobject.getString("school_name");
                        seid=starschoolinfoobject.getString("member_id");
                        sename=starschoolinfoobject.getString("member_name");
                        memberid=starschoolinfoobject.getString("person_id");
                        membername=starschoolinfoobject.getString("person_name");
                        membercontact=starschoolinfoobject.getString("person_mobile");
                        memberdesignation=starschoolinfoobject.getString("person_designation");

                        starschoolmodel=new StarSchoolModel(starschooname,memberid,membername,starschoolid,membercontact,memberdesignation,starschoolcode,seid,sename);
                        starschoollist.add(starschoolmodel);

                    }
                    // Reversed so that the last entry in the response is displayed first.
                    Collections.reverse(starschoollist);
                    // The click callback receives all nine row values but forwards only the school
                    // name and code, the contact person's name, phone and designation, and sename
                    // as extras.
                    adapter=new StarSchoollistAdapter(starschoollist, new StarSchoollistAdapter.OnItemClicked() {
                        @Override
                        public void OnItemClick(String id, String schoolname, String schoolcode, String membername, String memberid, String membercontact, String memberdesignation, String seid, String sename) {
                            Intent intent1=new Intent(ctx, SingleStarSchoolDetails.class);
                            intent1.putExtra("starschoolname",schoolname);
                            intent1.putExtra("starschoolcode",schoolcode);
                            intent1.putExtra("membername",membername);
                            intent1.putExtra("memberphone",membercontact);
                            intent1.putExtra("member_designation",memberdesignation);
                            intent1.putExtra("sename",sename);
                            startActivity(intent1);
                        }
                    },ctx);
                    // A span count of 1 gives a single-column list.
                    recstarschoollist.setLayoutManager(new GridLayoutManager(ctx,1));
                    recstarschoollist.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("jsonexception",""+e);
                }
            }
        }
    }
}

/*
 * Offers three forms: one adds a publisher by name, a bottom sheet adds a book, and a third form
 * sends a price for a picked publication, standard and book. Publications and books come from one
 * API call into two lists, which are rebuilt whenever a publisher or book is added, so new entries
 * can be picked at once. Standards are read from the local database each time that picker opens.
 * Each picker is a popup list under its field, and picking fills the field's text and the matching
 * id. Leaving, whether by back or after a price is sent, goes through ReturnToCaller, which may
 * reopen AddSchoolCapacity with the values it passed in.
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

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.torlalin.salespark.Adapter.BookListAdapter;
import com.torlalin.salespark.Adapter.PublicationListAdapter;
import com.torlalin.salespark.Adapter.StandardListAdapter;
import com.torlalin.salespark.Model.BookModel;
import com.torlalin.salespark.Model.PublicationModel;
import com.torlalin.salespark.Model.StandardModel;
import com.torlalin.salespark.Model.UserDetailsModel;
import com.torlalin.salespark.R;
import com.torlalin.salespark.util.DatabaseHandler;
import com.torlalin.salespark.util.ParsingData;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a publisher, a book, or a publication's book and price for a standard. The "screentype"
 * extra names the caller: "addschoolcapacity" (AddSchoolCapacity, which also passes its form
 * values so it can be reopened with them) or "adddata" (the report forms, which are simply
 * returned to).
 */
public class AddNewPublisher extends AppCompatActivity {
    /**
     * Same preferences file whose "MyObject" entry holds the logged-in user.
     */
    private static final String PREF_NAME = "SaleSparkApp";
    EditText edtpublishername, edtaddpubname, edtaddpubstd, edtaddpubbook, edtaddpubprice;
    Button btnaddnewpublisher, btndoneaddpub;
    ImageView backaddpub;
    /**
     * p_id, standardid and bookid are set only by the pickers and stay null until then; screentype
     * may be null when the caller passed no extra.
     */
    String userid, apitoken, screentype, p_id, standardid, bookid;
    /**
     * Carried through unchanged so that ReturnToCaller can hand them back to AddSchoolCapacity.
     */
    String schoolid, schoolname, standardidcapacity, standardname, publicationid, publicationname, noofstudent, noofbooks;
    /**
     * publicationList and bookList are replaced by SetPublicationAndBookData and filled by
     * APICall1; standardList is read again from the database each time its picker opens.
     */
    ArrayList<PublicationModel> publicationList;
    ArrayList<BookModel> bookList;
    ArrayList<StandardModel> standardList;
    ParsingData parsingData;
    DatabaseHandler handler;
    BottomSheetDialog bookSheet;
    Context ctx = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_publisher);
        // The layout's own back image takes the place of the action bar.
        getSupportActionBar().hide();
        allocatememory();
        SetEvents();
        // Runs after the listeners are set; the lists stay empty until APICall1 returns, and its
        // loading dialog blocks the pickers until then.
        SetPublicationAndBookData();
    }

    private void allocatememory() {
        edtpublishername = findViewById(R.id.edtpublishername);
        btnaddnewpublisher = findViewById(R.id.btnaddnewpublisher);
        backaddpub = findViewById(R.id.backaddpub);
        edtaddpubname = findViewById(R.id.edtaddpubname);
        edtaddpubstd = findViewById(R.id.edtaddpubstd);
        edtaddpubbook = findViewById(R.id.edtaddpubbook);
        edtaddpubprice = findViewById(R.id.edtaddpubprice);
        btndoneaddpub = findViewById(R.id.btndoneaddpub);
        parsingData = new ParsingData();
        handler = new DatabaseHandler(ctx);

        SharedPreferences sharedPreferences = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        UserDetailsModel userdetails = new Gson().fromJson(sharedPreferences.getString("MyObject", ""), UserDetailsModel.class);
        userid = userdetails.getUserid() + "";
        apitoken = userdetails.getApitoken();

        // The string is compared with "...".equals everywhere, so a missing extra is treated like
        // "adddata".
        screentype = getIntent().getStringExtra("screentype");
        // AddSchoolCapacity passes its form so that it can be reopened with the same values.
        if ("addschoolcapacity".equals(screentype)) {
            schoolid = getIntent().getStringExtra("schoolid");
            schoolname = getIntent().getStringExtra("schoolname");
            standardidcapacity = getIntent().getStringExtra("standardid");
            standardname = getIntent().getStringExtra("standardname");
            publicationid = getIntent().getStringExtra("publicationid");
            publicationname = getIntent().getStringExtra("publicationname");
            noofstudent = getIntent().getStringExtra("noofstudent");
            noofbooks = getIntent().getStringExtra("noofbooks");
        }
    }

    private void SetEvents() {
        // The three pickers open popups instead of the keyboard.
        edtaddpubname.setFocusable(false);
        edtaddpubstd.setFocusable(false);
        edtaddpubbook.setFocusable(false);

        // Goes through the onBackPressed override below, so the back image and the system back key
        // behave the same way.
        backaddpub.setOnClickListener(v -> onBackPressed());

        btnaddnewpublisher.setOnClickListener(v -> {
            // Trimmed first, so a name made only of spaces counts as empty.
            String name = edtpublishername.getText().toString().trim();
            if (name.isEmpty()) {
                Toast.makeText(ctx, "Enter publisher name", Toast.LENGTH_SHORT).show();
            } else {
                new APICall2().execute(userid, apitoken, name);
            }
        });

        btndoneaddpub.setOnClickListener(v -> {
            String price = edtaddpubprice.getText().toString().trim();
            // The ids are set only by picking from the popups.
            if (p_id != null && standardid != null && bookid != null && !price.isEmpty()) {
                // Argument order: user id, token, publication id, standard id, book id, price.
                new APICall4().execute(userid, apitoken, p_id, standardid, bookid, price);
            } else {
                Toast.makeText(ctx, "Some Fields Are Missing", Toast.LENGTH_LONG).show();
            }
        });

        edtaddpubname.setOnClickListener(v -> {
            View mView = LayoutInflater.from(ctx).inflate(R.layout.spinner_list, null, false);
            PopupWindow popUp = NewPopup(mView, edtaddpubname);
            // The adapter gets whatever publicationList holds at the moment of the tap; picking
            // fills the field text and p_id.
            PublicationListAdapter adapter = new PublicationListAdapter(ctx, publicationList, popUp, publication -> {
                edtaddpubname.setText(publication.getPublication_name());
                p_id = publication.getPublication_id();
                popUp.dismiss();
            });
            ShowPopup(mView, popUp, adapter, edtaddpubname);
            mView.findViewById(R.id.txtname).setVisibility(View.GONE);
        });

        edtaddpubstd.setOnClickListener(v -> {
            // Read from the local database on every tap, not kept from the API call.
            standardList = handler.getstandardlistdata();
            View mView = LayoutInflater.from(ctx).inflate(R.layout.spinner_list, null, false);
            PopupWindow popUp = NewPopup(mView, edtaddpubstd);
            StandardListAdapter adapter = new StandardListAdapter(ctx, standardList, popUp, (id, name) -> {
                edtaddpubstd.setText(name);
                standardid = id;
                popUp.dismiss();
            });
            ShowPopup(mView, popUp, adapter, edtaddpubstd);
            mView.findViewById(R.id.txtname).setVisibility(View.GONE);
        });

        edtaddpubbook.setOnClickListener(v -> {
            View mView = LayoutInflater.from(ctx).inflate(R.layout.spinner_list, null, false);
            PopupWindow popUp = NewPopup(mView, edtaddpubbook);
            // Picking a book fills the field text and bookid, the same way as the other pickers.
            BookListAdapter adapter = new BookListAdapter(ctx, bookList, popUp, (id, name) -> {
                edtaddpubbook.setText(name);
                bookid = id;
                popUp.dismiss();
            });
            ShowPopup(mView, popUp, adapter, edtaddpubbook);
            // The extra row of the shared popup layout is reused here as an action to add a book.
            TextView txtadd = mView.findViewById(R.id.txtname);
            txtadd.setText("+ Add New Book");
            txtadd.setOnClickListener(view -> {
                // The popup is closed before the sheet opens, so the two never show together.
                popUp.dismiss();
                ShowAddBookSheet();
            });
        });
    }

    private PopupWindow NewPopup(View mView, EditText field) {
        // Each popup is as wide as its field and 350 px high, and it is not focusable.
        PopupWindow popUp = new PopupWindow(mView, field.getWidth(), 350, false);
        popUp.setTouchable(true);
        popUp.setOutsideTouchable(true);
        popUp.setElevation(2f);
        popUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundcorner_fordialog));
        return popUp;
    }

    private void ShowPopup(View mView, PopupWindow popUp, RecyclerView.Adapter adapter, EditText field) {
        int[] location = new int[2];
        field.getLocationOnScreen(location);
        RecyclerView recyclerView = mView.findViewById(R.id.recspinnerlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        recyclerView.setAdapter(adapter);
        // Placed at the field's own top-left corner on screen, so the list covers the field it
        // belongs to.
        popUp.showAtLocation(field, Gravity.NO_GRAVITY, location[0], location[1]);
    }

    private void ShowAddBookSheet() {
        // A new sheet each time; the field keeps only the latest sheet, and APICall3 dismisses
        // that one on success.
        bookSheet = new BottomSheetDialog(ctx);
        bookSheet.setContentView(R.layout.bottomsheet_for_add_new_book);
        EditText edtnewbook = bookSheet.findViewById(R.id.edtnewbook);
        bookSheet.findViewById(R.id.imgcancelbook).setOnClickListener(v -> bookSheet.dismiss());
        bookSheet.findViewById(R.id.btnaddnewbook).setOnClickListener(v -> {
            String name = edtnewbook.getText().toString().trim();
            if (name.isEmpty()) {
                Toast.makeText(ctx, "Enter book name", Toast.LENGTH_SHORT).show();
            } else {
                new APICall3().execute(userid, apitoken, name);
            }
        });
        bookSheet.show();
    }

    /**
     * New lists before each call, so a reload after an add does not append duplicates.
     */
    private void SetPublicationAndBookData() {
        // The pickers read these fields when tapped, so a picker opened after a reload uses the
        // new, refilled lists.
        publicationList = new ArrayList<>();
        bookList = new ArrayList<>();
        new APICall1().execute(userid, apitoken);
    }

    @Override
    public void onBackPressed() {
        // The superclass is not called; ReturnToCaller's finish() closes the screen.
        ReturnToCaller();
    }

    /**
     * AddSchoolCapacity is opened again with the form values it passed, over its own earlier
     * instance, so it reloads its publication list. Any other caller is simply returned to.
     */
    private void ReturnToCaller() {
        // For any other screentype, including null, the screen only finishes.
        if ("addschoolcapacity".equals(screentype)) {
            Intent intent = new Intent(ctx, AddSchoolCapacity.class);
            intent.putExtra("schoolid", schoolid);
            intent.putExtra("schoolname", schoolname);
            intent.putExtra("standardid", standardidcapacity);
            intent.putExtra("standardname", standardname);
            intent.putExtra("publicationid", publicationid);
            intent.putExtra("publicationname", publicationname);
            intent.putExtra("noofstudent", noofstudent);
            intent.putExtra("noofbooks", noofbooks);
            // With CLEAR_TOP, an AddSchoolCapacity lower in the task and everything above it are
            // cleared, and the reopened screen receives the values in these extras.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // Reached in both cases, so this screen never stays on the back stack.
        finish();
    }

    /**
     * Not cancelable; each task keeps the returned dialog and dismisses it in onPostExecute.
     */
    private Dialog ShowLoading() {
        Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        return dialog;
    }

    /**
     * Reads success, message and data; a reply that cannot be parsed gives success "".
     */
    private String[] ParseReply(String result) {
        // Defaults are "" so callers can compare reply[0] with "1" with no null checks; for
        // example {"success":"0"} with no message gives {"0", "", ""}, because the reading stops
        // at the first missing key.
        String[] reply = {"", "", ""};
        try {
            JSONObject jsonObject = new JSONObject(result);
            reply[0] = jsonObject.getString("success");
            reply[1] = jsonObject.getString("message");
            // optString returns "" when "data" is absent, so replies without data still parse.
            reply[2] = jsonObject.optString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reply;
    }

    /**
     * Loads the publications and books for the pickers.
     */
    private class APICall1 extends AsyncTask<String, String, String> {
        /**
         * Stays "" if the request throws, and ParseReply then fails on it and returns success "".
         */
        String result = "";
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ShowLoading();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                result = parsingData.PublicationAndBookListApiCall(strings[0], strings[1]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Resultpublication&book", "APICall: " + result + " 123");
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            String[] reply = ParseReply(result);
            // A failed load shows the server's message and leaves the lists empty.
            if (reply[0].equals("1")) {
                try {
                    JSONObject dataobject = new JSONObject(reply[2]);
                    JSONArray publications = dataobject.getJSONArray("publcationinfo");
                    for (int i = 0; i < publications.length(); i++) {
                        JSONObject jsonobject = publications.getJSONObject(i);
                        PublicationModel pub = new PublicationModel();
                        // getInt also accepts a numeric string, and the id is stored as text for
                        // the picker callbacks.
                        pub.setPublication_id(String.valueOf(jsonobject.getInt("id")));
                        pub.setPublication_name(jsonobject.getString("name"));
                        publicationList.add(pub);
                    }
                    JSONArray books = dataobject.getJSONArray("bookinfo");
                    for (int i = 0; i < books.length(); i++) {
                        JSONObject jsonobject = books.getJSONObject(i);
                        BookModel book = new BookModel();
                        book.setId(String.valueOf(jsonobject.getInt("id")));
                        book.setName(jsonobject.getString("name"));
                        bookList.add(book);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(ctx, reply[1], Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Adds the typed publisher and reloads the lists, so it can be picked below at once.
     */
    private class APICall2 extends AsyncTask<String, String, String> {
        String result = "";
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ShowLoading();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Argument order: user id, token, publisher name.
                result = parsingData.AddNewPublisherApiCall(strings[0], strings[1], strings[2]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Resultaddnewpublisher", "APICall: " + result + " 123");
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            String[] reply = ParseReply(result);
            // The message is shown on failure as well as on success.
            Toast.makeText(ctx, reply[1], Toast.LENGTH_SHORT).show();
            if (reply[0].equals("1")) {
                // The name field is cleared only on success, so a failed name stays for another
                // try.
                edtpublishername.setText("");
                // Reloads both lists, so the new publisher shows up in the publication picker.
                SetPublicationAndBookData();
            }
        }
    }

    /**
     * Adds the book typed in the bottom sheet; the sheet closes and the lists reload.
     */
    private class APICall3 extends AsyncTask<String, String, String> {
        String result = "";
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ShowLoading();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Argument order: user id, token, book name.
                result = parsingData.AddNewBookApiCall(strings[0], strings[1], strings[2]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Resultaddnewbook", "APICall: " + result + " 123");
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            String[] reply = ParseReply(result);
            Toast.makeText(ctx, reply[1], Toast.LENGTH_SHORT).show();
            if (reply[0].equals("1")) {
                // Closes the latest sheet; the lists then reload so the new book can be picked.
                bookSheet.dismiss();
                SetPublicationAndBookData();
            }
        }
    }

    /**
     * Sends the picked publication, standard and book with the price, then returns to the caller.
     */
    private class APICall4 extends AsyncTask<String, String, String> {
        String result = "";
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ShowLoading();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The six arguments come from the Done button in the order the API method takes
                // them.
                result = parsingData.AddPublicationInfoApiCall(strings[0], strings[1], strings[2], strings[3], strings[4], strings[5]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Resultaddpublicationinfo", "APICall: " + result + " 123");
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            String[] reply = ParseReply(result);
            Toast.makeText(ctx, reply[1], Toast.LENGTH_SHORT).show();
            if (reply[0].equals("1")) {
                // The same path as back, so AddSchoolCapacity is reopened with its values when it
                // was the caller.
                ReturnToCaller();
            }
        }
    }
}

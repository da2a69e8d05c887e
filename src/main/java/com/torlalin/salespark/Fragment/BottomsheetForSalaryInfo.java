/*
 * Shows a bottom sheet where the user picks a salary month and year, asks the server for that
 * month's salary file and downloads it with the system DownloadManager. When the view is built, it
 * fills in the current month and year and reads the user id and token from the user JSON saved in
 * shared preferences. The click handlers are wired once the sheet is shown. The download button
 * sends the two text views' contents, with the credentials, to a background task. On a success
 * reply the task saves the file into the app's external Downloads folder and polls its status on a
 * separate thread. When the download completes, it shows a Snackbar whose action opens the PDF
 * through a FileProvider URI, and closes the sheet.
 */
package com.torlalin.salespark.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.torlalin.salespark.Model.SalaryInfoModel;
import com.torlalin.salespark.Model.UserDetailsModel;
import com.torlalin.salespark.R;
import com.torlalin.salespark.util.CheckInternetConnection;
import com.torlalin.salespark.util.ParsingData;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BottomsheetForSalaryInfo extends BottomSheetDialogFragment {
    ImageView backsalaryinfo;
    CardView cardsalarymonth, cardsalaryyear;
    Button btndownload;
    TextView txtsalarymonth, txtsalaryyear;
    ArrayList<SalaryInfoModel> salarylist;
    /**
     * Static so that the static APICALL task can reach it; each allocatememory call replaces it,
     * so the task uses the most recently created instance.
     */
    static ParsingData parsingData;
    CheckInternetConnection chkconnection;

    FrameLayout framebottomsheetforsalary;
    /**
     * userid and api_token come from the saved user JSON; salarymonth and salaryyear take the text
     * views' values only after a picker's OK is pressed.
     */
    String userid, api_token, salarymonth, salaryyear;

    Context ctx;

    UserDetailsModel obj;
    private static final String PREF_NAME = "SaleSparkApp";
    SharedPreferences preferences;
    Boolean b = true;
    Boolean fileexists = false;

    int permissionCheckStorage;
    Long downloadid;
    File file;
    Uri uri;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottomsheet_for_salary_info, null);
        allocatememory(v);
        askForPermission();
        return v;
    }

    private void askForPermission() {
        // Runtime permissions exist only from API 23, so older versions skip the prompt; request
        // code 1 is the one matched in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT > 22) {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(ctx, "You Need to Granted this Permission For Download Any File", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for the Toast in onRequestPermissionsResult.
        this.ctx = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Listeners are attached on show rather than here because the view fields are bound in
        // onCreateView, which runs after onCreateDialog; by show time they are set.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Opens the sheet fully instead of at its peek height, so the pickers and button
                // are visible at once.
                BottomSheetBehavior.from(((BottomSheetDialog) dialog).findViewById(com.google.android.material.R.id.design_bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED);


                backsalaryinfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Here dialog is the onShow parameter, the shown BottomSheetDialog.
                        dialog.dismiss();
                    }
                });
                btndownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (chkconnection.CheckInternetConnection()) {

                            // From API 33 the legacy storage permissions are no longer granted, so
                            // the download starts without them. Below that, both must already be
                            // granted, or the sheet closes with a Toast.
                            if (Build.VERSION.SDK_INT >= 33) {
                                SalaryFormDownloadApicall();
                            } else {
                                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                    SalaryFormDownloadApicall();
                                } else {
                                    dismiss();
                                    Toast.makeText(getContext(), "You Need to Grant the Permission For Downloading Any File", Toast.LENGTH_LONG).show();
                                }
                            }


                        }
                    }
                });

                cardsalarymonth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OpenMonthDialog();
                    }
                });

                cardsalaryyear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openYearDialog();
                    }
                });
            }
        });
        return dialog;
    }

    private void SalaryFormDownloadApicall() {
        // The request uses the displayed text, a full English month name such as "March" and a
        // four-digit year, whether it came from the defaults or from a picker.
        String month = txtsalarymonth.getText().toString();
        String year = txtsalaryyear.getText().toString();

        // Argument order userid, token, month, year matches strings[0] to strings[3] in
        // doInBackground.
        new APICALL(this).execute(userid, api_token, month, year);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        ((View) view.getParent()).setBackgroundColor(Color.TRANSPARENT);
    }

    private void OpenMonthDialog() {
        NumberPicker nopicker;
        Button okbtn, cancelbtn;
        // Calendar.MONTH is zero-based, like the picker index and the months array: March gives 2,
        // which preselects "March".
        int c = Calendar.getInstance().get(Calendar.MONTH);
        Log.d("month", c + "");
        String[] months = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

        final Dialog d = new Dialog(getContext(), R.style.CustomAlertDialog2);
        d.setContentView(LayoutInflater.from(getContext()).inflate(R.layout.year_dialog, null), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        okbtn = d.findViewById(R.id.button1);
        cancelbtn = d.findViewById(R.id.button2);
        TextView txt = d.findViewById(R.id.year_text);

        txt.setText("Select Month");
        nopicker = d.findViewById(R.id.numberPicker1);
        nopicker.setMinValue(0);
        nopicker.setMaxValue(11);
        nopicker.setValue(c);
        nopicker.setDisplayedValues(months);
        // Stops scrolling from December round to January and back.
        nopicker.setWrapSelectorWheel(false);
        // Blocks editing of the picker's text field, so the value changes only by scrolling.
        nopicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Maps the index to the same names as the months array: 9 becomes "October".
                switch (nopicker.getValue()) {
                    case 0:
                        txtsalarymonth.setText("January");
                        break;
                    case 1:
                        txtsalarymonth.setText("February");

                        break;
                    case 2:
                        txtsalarymonth.setText("March");

                        break;
                    case 3:
                        txtsalarymonth.setText("April");

                        break;
                    case 4:
                        txtsalarymonth.setText("May");

                        break;
                    case 5:
                        txtsalarymonth.setText("June");

                        break;
                    case 6:
                        txtsalarymonth.setText("July");

                        break;
                    case 7:
                        txtsalarymonth.setText("August");

                        break;
                    case 8:
                        txtsalarymonth.setText("September");

                        break;
                    case 9:
                        txtsalarymonth.setText("October");
                        break;
                    case 10:
                        txtsalarymonth.setText("November");

                        break;
                    case 11:
                        txtsalarymonth.setText("December");

                        break;
                }
                d.dismiss();
                // Read after setText, so it holds the newly chosen name.
                salarymonth=txtsalarymonth.getText().toString();

            }

        });
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });
        d.show();
    }


    private void openYearDialog() {
        NumberPicker nopicker;
        Button okbtn, cancelbtn;

        int y = Calendar.getInstance().get(Calendar.YEAR);

        final Dialog d = new Dialog(getContext(), R.style.CustomAlertDialog2);
        d.setContentView(LayoutInflater.from(getContext()).inflate(R.layout.year_dialog, null), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        okbtn = d.findViewById(R.id.button1);
        cancelbtn = d.findViewById(R.id.button2);
        TextView txt = d.findViewById(R.id.year_text);

        txt.setText("Select Year");
        nopicker = d.findViewById(R.id.numberPicker1);
        // The range is 2019 up to the current year; the maximum is set before setValue so the
        // current year is not clamped.
        nopicker.setMinValue(2019);
        nopicker.setMaxValue(y);
        nopicker.setWrapSelectorWheel(false);

        nopicker.setValue(y);
        nopicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes the plain number, for example 2021, which the download later sends as the
                // year.
                txtsalaryyear.setText(String.valueOf(nopicker.getValue()));
                d.dismiss();
                salaryyear=txtsalaryyear.getText().toString();

            }

        });
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });
        d.show();
    }

    private void allocatememory(View v) {
        backsalaryinfo = v.findViewById(R.id.imgcancelsalary);
        cardsalarymonth = v.findViewById(R.id.cardsalarymonth);
        cardsalaryyear = v.findViewById(R.id.cardsalaryyear);
        btndownload = v.findViewById(R.id.btndownload);
        txtsalarymonth = v.findViewById(R.id.txtsalarymonth);
        txtsalaryyear = v.findViewById(R.id.txtsalaryyear);
        framebottomsheetforsalary = v.findViewById(R.id.framesalarybottomsheet);

        chkconnection = new CheckInternetConnection(getContext());
        parsingData = new ParsingData();
        // Expects the user object saved as JSON under "MyObject"; the id and token are taken from
        // it.
        SharedPreferences sharedpreference = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String myJson = sharedpreference.getString("MyObject", "");
        Gson gson = new Gson();
        obj = gson.fromJson(myJson, UserDetailsModel.class);

        // The id is turned into text because the task passes only strings.
        userid = String.valueOf(obj.getUserid());
        api_token = obj.getApitoken();

        Log.d("userprofiledata", userid);
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        // Default month is the full English month name, e.g. "March", as the month picker writes it.
        DateFormat df = new SimpleDateFormat("MMMM", Locale.ENGLISH);
        String monthName = df.format(cal.getTime());
        // These defaults mean a download can be made without opening either picker.
        txtsalaryyear.setText(String.valueOf(currentYear));
        txtsalarymonth.setText(String.valueOf(monthName));
    }

    /**
     * Static, holding the fragment only through a WeakReference, so the running task does not keep
     * a closed sheet alive; every later step checks that the fragment is still there.
     */
    private static class APICALL extends AsyncTask<String, String, String> {
        private String result = "";
        private WeakReference<BottomsheetForSalaryInfo> fragmentRef;

        APICALL(BottomsheetForSalaryInfo fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // On IOException, result stays empty, JSON parsing in onPostExecute fails, success
                // stays unset and the failure branch runs.
                result = parsingData.SalaryPdfApiCall(strings[0], strings[1], strings[2], strings[3]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Resultsalarypdfapi", "APICall: " + result + " 123");
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            BottomsheetForSalaryInfo fragment = fragmentRef.get();
            // Stops if the sheet was collected, detached or has no context while the request ran.
            if (fragment == null || !fragment.isAdded() || fragment.getContext() == null) {
                return;
            }
            Context context = fragment.getContext();

            Activity activity = fragment.getActivity();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            String msg = "", success = "";
            JSONObject jsonObject;
            String msgdata = "";

            // Keys are read in order; a missing key throws there and leaves the later values at
            // their initial ones.
            try {
                jsonObject = new JSONObject(s);
                success = jsonObject.getString("success");
                msg = jsonObject.getString("message");
                msgdata = jsonObject.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only the string "1" counts as success. getString returns a nested object as its JSON
            // text, so "data" may be an object or a string holding one with a "url" key.
            if ("1".equals(success)) {
                try {
                    JSONObject jsonObject1 = new JSONObject(msgdata);
                    String url = jsonObject1.getString("url");

                    DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                    Uri uri = Uri.parse(url);

                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    // Shows a notification while downloading and after it completes.
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                    request.allowScanningByMediaScanner();

                    // The file goes into the app-specific Downloads folder under the URL's last
                    // path segment, a place that needs no storage permission.
                    File fileforovewriteorcreate = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), uri.getLastPathSegment());

                    // DownloadManager does not overwrite: an earlier copy is removed so that "View"
                    // opens this download.
                    fileforovewriteorcreate.delete();
                    request.setDestinationUri(Uri.fromFile(fileforovewriteorcreate));

                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                    // The id links the polling thread to this one download.
                    long downloadId = downloadManager.enqueue(request);

                    // Poll the download until it succeeds, then offer to open the PDF
                    new Thread(() -> {
                        // Polls every half second. A successful, failed or removed download, or the
                        // fragment no longer being added, ends the loop.
                        while (true) {

                            BottomsheetForSalaryInfo f = fragmentRef.get();
                            if (f == null || !f.isAdded()) {
                                return;
                            }

                            // -1 means the id no longer has a row, for example when the download
                            // was removed from the notification.
                            int status = getDownloadStatus(downloadManager, downloadId);
                            if (status == DownloadManager.STATUS_FAILED || status == -1) {
                                return;
                            }
                            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                Activity act = f.getActivity();
                                if (act == null) return;

                                // The authority must match a FileProvider declared for the app
                                // whose paths cover the external files folder, or getUriForFile
                                // throws.
                                Uri fileuri = FileProvider.getUriForFile(act, act.getPackageName() + ".provider", fileforovewriteorcreate);
                                // Snackbar and fragment dismissal must run on the UI thread, not
                                // on this polling thread.
                                act.runOnUiThread(() -> {
                                    // Attached to the activity's content view so it outlives the
                                    // closed sheet; 30000 is its duration in milliseconds.
                                    Snackbar.make(act.findViewById(android.R.id.content), R.string.snackmessage, 30000).setAction("View", v -> {
                                        // Checked again at tap time, since the file can be deleted
                                        // during the 30 seconds.
                                        if (fileforovewriteorcreate.exists()) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setDataAndType(fileuri, "application/pdf");
                                            // Lets the chosen viewer read the content URI without
                                            // storage permissions.
                                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            try {
                                                act.startActivity(intent);
                                            } catch (ActivityNotFoundException e) {
                                                Toast.makeText(act, "No app found to open the PDF", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }).show();
                                    try {
                                        if (f.isAdded()) {
                                            // dismiss commits a fragment transaction, which throws
                                            // once state is saved; dismissAllowingStateLoss is
                                            // used then.
                                            if (!f.getParentFragmentManager().isStateSaved()) {
                                                f.dismiss();
                                            } else {
                                                f.dismissAllowingStateLoss();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                });
                                // Ends polling after the one success.
                                break;
                            }
                            // Waits half a second between status queries.
                            SystemClock.sleep(500);
                        }
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Shows the server's message, or an empty Toast if parsing failed, and closes the
                // sheet.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                try {
                    if (fragment.isAdded()) {
                        if (!fragment.getParentFragmentManager().isStateSaved()) {
                            fragment.dismiss();
                        } else {
                            fragment.dismissAllowingStateLoss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Looks up one download by id and returns its DownloadManager STATUS_ value, or -1 when no row
     * matches; the cursor is closed on both paths.
     */
    public static int getDownloadStatus(DownloadManager downloadManager, long downloadId) {

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            // The column index is looked up by name before reading the status integer.
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            c.close();
            Log.i("DOWNLOAD_STATUS", String.valueOf(status));
            return status;
        } else {
            c.close();
            Log.i("AUTOMATION_DOWNLOAD", "DEFAULT");
            return -1;
        }
    }


}

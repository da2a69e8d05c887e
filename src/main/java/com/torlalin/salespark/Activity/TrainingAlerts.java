/*
 * Loads the user's trainings from the server as soon as the screen is created and lists them in a
 * single-column RecyclerView. allocatememory reads userid and apitoken from the stored user;
 * onCreate then starts APICall, which fetches the list through ParsingData.GetTrainingAlerts
 * behind a loading dialog and turns each traininginfo entry into a TrainingAlertModel. The
 * adapter's click callback passes a training's values to OpenTraining, which starts an activity of
 * another installed app with them as extras, or leaves a toast when that app is missing.
 */
package com.torlalin.salespark.Activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salespark.Adapter.TrainingAlertAdapter;
import com.torlalin.salespark.Fragment.Main_Menu;
import com.torlalin.salespark.Model.TrainingAlertModel;
import com.torlalin.salespark.Model.UserDetailsModel;
import com.torlalin.salespark.R;
import com.torlalin.salespark.util.ParsingData;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the trainings of the training host for the user. A tapped training opens in the Skillsales
 * app, which runs the trainings and their quizzes.
 */
public class TrainingAlerts extends AppCompatActivity {
    private static final String PREF_NAME = "SaleSparkApp";
    Context ctx = this;
    /**
     * Tag of this screen, handed to Main_Menu together with the activity.
     */
    String text = "trainingalert";
    RelativeLayout reltrainingmenu;
    RecyclerView rectrainingalerts;
    ParsingData parsingData;
    /**
     * Created empty once per creation of the activity and filled only by APICall's onPostExecute.
     */
    ArrayList<TrainingAlertModel> trainingAlertModels;
    String userid, apitoken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_alerts);
        allocatememory();
        // Runs on every creation of the screen with no connection check; a failed call leaves the
        // list empty.
        new APICall().execute(userid, apitoken);
        reltrainingmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Main_Menu(ctx, R.style.CustomAlertDialog, text, TrainingAlerts.this).show();
            }
        });
    }

    private void allocatememory() {
        reltrainingmenu = findViewById(R.id.reltrainingmenu);
        rectrainingalerts = findViewById(R.id.rectrainingalerts);
        parsingData = new ParsingData();
        trainingAlertModels = new ArrayList<>();
        SharedPreferences sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("MyObject", "");
        UserDetailsModel userModel = gson.fromJson(json, UserDetailsModel.class);
        // Precondition: MyObject holds the JSON of a stored UserDetailsModel.
        userid = String.valueOf(userModel.getUserid());
        apitoken = userModel.getApitoken();
    }

    /**
     * Opens the training in Skillsales the way the dashboard's training card opens the app. id is
     * the training's result id when it has one, otherwise the training id, as the adapter gives it.
     */
    private void OpenTraining(String id, String isQuestionAvailable, String mediatype, int is_completed) {
        // isAppInstalled shows its own toast when the package is missing, so this method just
        // returns.
        if (isAppInstalled("com.alankarpub.skillsales")) {
            Intent mIntent = new Intent(Intent.ACTION_MAIN);
            // Explicit component: the intent goes to that one activity of that package, with no
            // chooser.
            mIntent.setComponent(new ComponentName("com.alankarpub.skillsales", "com.alankarpub.skillsales.MainActivity"));
            // Keys and value types are what the receiving activity gets: Strings for from, id,
            // is_question_available and media_type, an int for is_quiz_completed.
            mIntent.putExtra("from", "se_apps");
            mIntent.putExtra("id", id);
            mIntent.putExtra("is_question_available", isQuestionAvailable);
            mIntent.putExtra("media_type", mediatype);
            mIntent.putExtra("is_quiz_completed", is_completed);
            startActivity(mIntent);
        }
    }

    /**
     * Asks PackageManager for the package's info, which throws NameNotFoundException when it is
     * absent; the toast text is the same whatever package is asked for. On Android 11 and later a
     * package not visible to this app also counts as absent.
     */
    public boolean isAppInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(getApplicationContext(), "Skillsales app is not installed", Toast.LENGTH_SHORT).show();
            Log.d("PackageCheck", "isAppInstalled: " + e);
            return false;
        }
    }

    private class APICall extends AsyncTask<String, String, String> {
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
        protected String doInBackground(String... params) {
            try {
                result = parsingData.GetTrainingAlerts(params[0], params[1]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("Resulttrainingalerts", "APICall: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Both stay "" when the reply cannot be parsed, which skips the list below.
            String success = "", data = "";
            try {
                JSONObject jsonobject = new JSONObject(result);
                success = jsonobject.getString("success");
                // A reply without message throws here, after success is set but before data is
                // read; with success "1" the parse of the empty data below then fails and no list
                // appears.
                jsonobject.getString("message");
                data = jsonobject.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (success.equals("1")) {
                try {
                    // data was read as text, so it is parsed again to reach traininginfo.
                    JSONArray traininginfo = new JSONObject(data).getJSONArray("traininginfo");
                    for (int i = 0; i < traininginfo.length(); i++) {
                        // Every field but result_id is required: a missing one throws, ends the
                        // loop and the adapter is never set. Example: with three entries and no
                        // title on the second, the first is added to the list but nothing is
                        // shown.
                        JSONObject obj = traininginfo.getJSONObject(i);
                        TrainingAlertModel model = new TrainingAlertModel();
                        model.setId(obj.getInt("id"));
                        model.setTitle(obj.getString("title"));
                        model.setMediaType(obj.getString("media_type"));
                        model.setIsQuestionAvailable(obj.getInt("is_question_available"));
                        model.setIsQuizCompleted(obj.getInt("is_quiz_completed"));
                        // A training never taken has no result: the model keeps null for it.
                        if (!obj.isNull("result_id")) {
                            model.setResultId(obj.getInt("result_id"));
                        }
                        trainingAlertModels.add(model);
                    }
                    // Built only after the whole array parsed; each click comes back with the
                    // values the adapter chose and goes to OpenTraining.
                    TrainingAlertAdapter adapter = new TrainingAlertAdapter(ctx, trainingAlertModels, new TrainingAlertAdapter.OnItemClicked() {
                        @Override
                        public void onItemClick(String id, String isQuestionAvailable, String mdediatype, int is_completed) {
                            OpenTraining(id, isQuestionAvailable, mdediatype, is_completed);
                        }
                    });
                    // One span makes the grid a single column.
                    rectrainingalerts.setLayoutManager(new GridLayoutManager(ctx, 1));
                    rectrainingalerts.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

package com.torlalin.salespark.Activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.torlalin.salespark.BuildConfig;
import com.torlalin.salespark.R;
import com.torlalin.salespark.util.ParsingData;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher screen. Asks the update server for the newest version of the app, records in the
 * preferences whether it is newer than this build and where to download it (the dashboards show
 * the update banner from these), then opens the login screen.
 */
public class SplashScreen extends AppCompatActivity {
    Context ctx = this;
    private static final String PREF_NAME = "SaleSparkApp";
    ParsingData parsingData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        parsingData = new ParsingData();
        new APICall().execute(getPackageName());
    }

    /**
     * Returns the DownloadManager STATUS_* value for downloadId, or -1 when no download has that id.
     */
    public static int getDownloadStatus(DownloadManager downloadManager, long downloadId) {
        return SingleActivity.getDownloadStatus(downloadManager, downloadId);
    }

    /**
     * Without a readable reply (no connection, server down) the preferences stay as they are and
     * the login screen opens all the same.
     */
    private class APICall extends AsyncTask<String, String, String> {
        String result = "";

        @Override
        protected String doInBackground(String... strings) {
            try {
                result = parsingData.GetLatestVersion(strings[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d("ResultLatestVersion", "APICall: " + result + " 123");
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                JSONObject jobj = new JSONObject(s);
                if (jobj.getString("success").equals("1")) {
                    JSONObject data = jobj.getJSONObject("data");
                    boolean isUpdateAvailable = data.getInt("version_code") > BuildConfig.VERSION_CODE;
                    SharedPreferences.Editor editor = getSharedPreferences(PREF_NAME, MODE_PRIVATE).edit();
                    editor.putBoolean("is_update_available", isUpdateAvailable);
                    if (isUpdateAvailable) {
                        editor.putString("app_download_url", data.getString("app_download_url"));
                    }
                    editor.apply();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            startActivity(new Intent(ctx, MainActivity.class));
            finish();
        }
    }
}

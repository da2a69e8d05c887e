package com.torlalin.salespark.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.torlalin.salespark.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * Shows a PDF downloaded from the "url" extra.
 */
public class PdfActivity extends AppCompatActivity {
    PDFView pdfView;
    String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        getSupportActionBar().hide();
        init();

    }
    void init(){
        pdfView = findViewById(R.id.idPDFView);
        getDataFromAnotherActivity();

    }
    private void getDataFromAnotherActivity() {
        // Without extras or a "url" extra no download is started.
        if (getIntent().getExtras() != null){
            url = getIntent().getStringExtra("url");
            Log.d(StartDays.TAG, "getDataFromAnotherActivity"+url);
            if(url != null){
                new RetrievePDFfromUrl().execute(url);

            }
        }
    }
    // create an async task class for loading pdf file from URL.


    class RetrievePDFfromUrl extends AsyncTask<String, Void, InputStream> {
        @Override
        protected InputStream doInBackground(String... strings) {
            // we are using inputstream
            // for getting out PDF.
            InputStream inputStream = null;
            try {
                URL url = new URL(strings[0]);
                // below is the step where we are
                // creating our connection.
                URLConnection urlConnection = url.openConnection();
                // Only HTTP and HTTPS connections are read, and only a 200 response yields a
                // stream. Any other scheme or status leaves it null.
                if (urlConnection instanceof HttpsURLConnection) {
                    HttpsURLConnection httpsURLConnection = (HttpsURLConnection) urlConnection;
                    if (httpsURLConnection.getResponseCode() == 200) {
                        // response is success.
                        // we are getting input stream from url
                        // and storing it in our variable.
                        inputStream = new BufferedInputStream(httpsURLConnection.getInputStream());
                    }
                }else if (urlConnection instanceof HttpURLConnection) {
                    HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
                    if (httpURLConnection.getResponseCode() == 200) {
                        inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
                    }
                }

            } catch (MalformedURLException e) {
                Log.d(StartDays.TAG, "MalformedURLException: "+e.getMessage());
            } catch (IOException e) {
                Log.d(StartDays.TAG, "IOException: "+e.getMessage());
            }
            // Null on any failure. The stream is not closed here and is passed open to the viewer.
            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            // after the execution of our async
            // task we are loading our pdf in our pdf view.
            pdfView.fromStream(inputStream).load();
        }
    }

}

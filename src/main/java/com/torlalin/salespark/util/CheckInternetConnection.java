/*
 * Wraps ConnectivityManager to report whether the active network is connected. When there is no
 * active network, it also shows a non-cancelable dialog offering to open system Settings. The
 * constructor fetches the manager once, and each check re-reads the active network into a field.
 */
package com.torlalin.salespark.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.torlalin.salespark.R;

public class CheckInternetConnection {

    private ConnectivityManager connectivityManager;
    private NetworkInfo networkInfo;
    /**
     * Used both to build the dialog and to launch Settings, so it has to be a context that can
     * show a dialog, such as an Activity.
     */
    private Context ctx;

    public CheckInternetConnection(Context applicationContext) {
        ctx=applicationContext;
        connectivityManager =(ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Returns true only when an active network reports CONNECTED. The dialog appears only when
     * there is no active network at all, and only on the main thread, the one a dialog can be
     * built on. A network in another state returns false silently.
     */
    public Boolean CheckInternetConnection(){
        // Stays false unless the state is exactly CONNECTED, so CONNECTING also counts as offline.
        Boolean internetFlag = false;

        networkInfo = connectivityManager.getActiveNetworkInfo();
        if(networkInfo!=null){
            if(networkInfo.getState()== NetworkInfo.State.CONNECTED){
                internetFlag = true;
            }
        }else if (Looper.myLooper() == Looper.getMainLooper()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            builder.setTitle("No Internet Connection");
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setMessage("Do You Want To Connect To The Internet ?");
            // Back presses and taps outside the dialog do not dismiss it, so only its two buttons
            // do.
            builder.setCancelable(false);

            // The listener is empty because a dialog button already dismisses the dialog when
            // clicked.
            builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });

            builder.setNegativeButton("Settings", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The Handler binds to the calling thread's Looper, which is the main thread
                    // because the dialog is only built there, and Settings opens 2000 ms after the
                    // button is pressed.
                    new Handler().postDelayed(new Runnable() { //delay activity
                        @Override
                        public void run() {
                            ctx.startActivity(new Intent(Settings.ACTION_SETTINGS));
                        }
                    }, 2000);
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
        // Returned at once, without waiting for the dialog, so a caller with no network gets false
        // while the dialog is still showing.
        return internetFlag;
    }
}

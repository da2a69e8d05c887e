/*
 * Shows a non-cancelable dialog when the start-day alarm fires, with one button that turns the
 * alarm off. Pressing it looks up the alarm broadcast to AlarmReceiverActivity with request code
 * 125 and cancels it if found. It stops the ringtone that the receiver keeps in a static field,
 * clears the notification whose id came in the launching intent, and finishes the activity.
 */
package com.torlalin.salespark.Activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.torlalin.salespark.R;
import com.torlalin.salespark.Receiver.AlarmReceiverActivity;

public class StartDayAlarmDialog extends Activity {
    Dialog d;
    Button stopAlarm;
    /**
     * Read from the "notification_id" extra; it is -1 when the extra is missing.
     */
    int notificationId;
    String schoolName, dateTime;
    View mDialogView = null;
    Boolean isFromDJP;
    TextView txtSchoolName, txtDateTime;
    AlertDialog mAlertDialog;
    AlertDialog.Builder mAlertDlgBuilder;
    PendingIntent pendingIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(AddDailyJourneyPlan.TAG, "onCreate Dialog");

        Log.d(AddDailyJourneyPlan.TAG, "onCreate schoolName " + schoolName + " dateTime " + dateTime);
        // The dialog lives inside this activity and cannot be cancelled, so the button is the only
        // way out.
        d = new Dialog(StartDayAlarmDialog.this, R.style.Theme_Dialog);
        d.setContentView(R.layout.activity_start_day_alarm_dialog);
        d.setCancelable(false);
        stopAlarm = d.findViewById(R.id.btndismiss_startDay);
        d.show();
        Window window = d.getWindow();
        // Done after show() so the window exists; the layout makes the dialog full width and as
        // tall as its content.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Called after setContentView so that stopAlarm has already been found when its listener
        // is attached.
        allocatememory();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog goes with the screen, so a recreated screen shows only its own.
        if (d != null && d.isShowing()) {
            d.dismiss();
        }
    }

    private void allocatememory() {


        notificationId = getIntent().getIntExtra("notification_id", -1);
        stopAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                // The intent target and request code 125 must match those used when scheduling;
                // otherwise the lookup returns null and nothing is cancelled.
                Intent intent = new Intent(getApplicationContext(), AlarmReceiverActivity.class);
                // Look up the already scheduled alarm without creating a new one
                pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 125, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
                if (alarmManager != null) {
                    Log.d("cancel88", "DOne");
                    if (d != null && d.isShowing()) {
                        if (pendingIntent != null) {
                            Log.d("cancel88", "DOne");
                            alarmManager.cancel(pendingIntent);
                            // Cancelling the PendingIntent itself also makes later FLAG_NO_CREATE
                            // lookups return null.
                            pendingIntent.cancel();
                        }
                        if (AlarmReceiverActivity.ringtone != null && AlarmReceiverActivity.ringtone.isPlaying()) {
                            AlarmReceiverActivity.ringtone.stop();
                            // Clearing the shared field stops a later press from trying to stop
                            // the same ringtone again.
                            AlarmReceiverActivity.ringtone = null;
                        }
                        d.dismiss();
                    }
                    // finish() does not leave onClick, so the notification is still cleared below.
                    finish();

                }

                NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (nMgr != null) {
                    nMgr.cancel(notificationId);
                }
                // Covers the case where AlarmManager was unavailable and the branch above never
                // dismissed the dialog.
                if (d != null && d.isShowing()) {
                    d.dismiss();
                }


            }
        });
    }
}

/*
 * Shows an alarm pop-up with the school name and work date passed in by the launching intent, and
 * lets the user dismiss or close it. The activity draws nothing of its own: a Dialog that cannot
 * be cancelled is its only UI. Both buttons rebuild the alarm's PendingIntent from the launching
 * intent's request code, cancel it in AlarmManager and stop the ringtone that
 * AlarmReceiverActivity holds in a static field. The dismiss button then opens
 * DailyJourneyPlanActivity, while the close button only finishes.
 */
package com.torlalin.salespark.Activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlalin.salespark.R;
import com.torlalin.salespark.Receiver.AlarmReceiverActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class AlarmDialog extends Activity {

    Button stopAlarm;
    TextView txtSchoolName,txtDateTime;
    ImageView imgCloseDialog;
    Boolean isFromDJP;
    String schoolName,dateTime;
    Dialog dialog;
    AlertDialog mAlertDialog;
    AlertDialog.Builder mAlertDlgBuilder;
    View mDialogView = null;
    int notificationId;
    PendingIntent pendingIntent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater();
        Log.d(AddDailyJourneyPlan.TAG, "onCreate Dialog");
        Log.d(AddDailyJourneyPlan.TAG, "onCreate schoolName "+schoolName+" dateTime "+dateTime);
        // The dialog cannot be cancelled by back or an outside touch, so only the two buttons
        // close it.
        dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.alarm_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        stopAlarm = dialog.findViewById(R.id.btndismiss_startDay);
        txtSchoolName = dialog.findViewById(R.id.txt_school_name);
        txtDateTime = dialog.findViewById(R.id.txt_date_and_time);
        imgCloseDialog = dialog.findViewById(R.id.imgcancelsalary);
        if (getIntent() != null) {
            // The school name and date are shown only when "from_djp" is true. Otherwise the text
            // views keep their layout text.
            isFromDJP=getIntent().getBooleanExtra("from_djp",false);
            if (isFromDJP){
                Log.d(AddDailyJourneyPlan.TAG, "isFromDJP "+isFromDJP);
                schoolName=getIntent().getStringExtra("school_name");
                dateTime=getIntent().getStringExtra("date_time");
                Log.d(AddDailyJourneyPlan.TAG, " schoolName:: "+ schoolName);
                Log.d(AddDailyJourneyPlan.TAG, " dateTime:: "+ dateTime);
                txtSchoolName.setText("School Name : "+schoolName);
                String newDateTime=parseDateTime(dateTime);
                txtDateTime.setText("Work Date : "+newDateTime);
            }
        }
        dialog.show();
        // The window is adjusted after show: its background is made transparent and it is
        // stretched to full width.
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The listeners are attached here, after the dialog's views have been looked up.
        allocatememory();
    }

    private void allocatememory() {
        stopAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlarmManager mService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                // AlarmManager.cancel matches the request code the alarm was set with (125, the
                // start-day alarm's, when none came) and an intent that is equal under
                // Intent.filterEquals. The extra plays no part in that match.
                Intent intent = new Intent(getApplicationContext(), AlarmReceiverActivity.class);
                intent.putExtra("from_djp",true);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), getIntent().getIntExtra("request_code", 125), intent, PendingIntent.FLAG_IMMUTABLE);
                if (mService != null) {
                    Log.d("cancel88", "Cancelling alarm...");
                    if (pendingIntent != null ) {
                        Log.d("cancel88", "DOne");
                        mService.cancel(pendingIntent);
                        // Cancelling the PendingIntent itself, as well as the alarm, invalidates
                        // this token, so a later getBroadcast with the same match creates a new
                        // one.
                        pendingIntent.cancel();

                    }
                    Log.d("cancel88", "Alarm cancelled successfully!");
                    // The ringtone is shared through a static field. Stopping it and setting it to
                    // null means a later check finds nothing playing.
                    if (AlarmReceiverActivity.ringtone != null && AlarmReceiverActivity.ringtone.isPlaying()) {
                        AlarmReceiverActivity.ringtone.stop();
                        AlarmReceiverActivity.ringtone = null;
                    }
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Intent intent1=new Intent(getApplicationContext(), DailyJourneyPlanActivity.class);
                    // With CLEAR_TOP, a DailyJourneyPlanActivity already in the task is brought
                    // forward and the activities above it are closed. NEW_TASK is there because
                    // the intent is started from the application context's values.
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                    finish();

                }
                // This still runs after finish(), because finish only schedules the activity's
                // end. It resets the fields and texts whether or not the service was found.
                schoolName=null;
                dateTime=null;
                txtSchoolName.setText("");
                txtDateTime.setText("");
                Log.d(AddDailyJourneyPlan.TAG, "schoolName- " + schoolName);
                Log.d(AddDailyJourneyPlan.TAG, "dateTime- " + dateTime);
            }
        });
        imgCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancels the alarm the same way as the dismiss button, but then only finishes,
                // without opening the journey plan screen.
                AlarmManager mService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                Intent intent = new Intent(getApplicationContext(), AlarmReceiverActivity.class);
                intent.putExtra("from_djp",true);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), getIntent().getIntExtra("request_code", 125), intent, PendingIntent.FLAG_IMMUTABLE);
                if (mService != null) {
                    Log.d("cancel88", "Cancelling alarm...");
                    mService.cancel(pendingIntent);
                    pendingIntent.cancel();

                    Log.d("cancel88", "Alarm cancelled successfully!");
                    if (AlarmReceiverActivity.ringtone != null && AlarmReceiverActivity.ringtone.isPlaying()) {
                        AlarmReceiverActivity.ringtone.stop();
                        AlarmReceiverActivity.ringtone = null;
                    }
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    finish();
                }
                schoolName=null;
                dateTime=null;
                txtSchoolName.setText("");
                txtDateTime.setText("");
                Log.d(AddDailyJourneyPlan.TAG, "schoolName- " + schoolName);
                Log.d(AddDailyJourneyPlan.TAG, "dateTime- " + dateTime);
            }
        });
    }

    /**
     * Converts "dd/MM/yyyy HH:mm" to "dd-MMM-yyyy h:mm a". In an English locale, "05/03/2024
     * 14:07" becomes "05-Mar-2024 2:07 PM". Returns null when the input does not match the
     * pattern.
     */
    public String parseDateTime(String dateTime) {
        DateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        DateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy h:mm a");
        String reqDateTime = null;
        try {
            reqDateTime = outputFormat.format(inputFormat.parse(dateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return reqDateTime;

    }

}

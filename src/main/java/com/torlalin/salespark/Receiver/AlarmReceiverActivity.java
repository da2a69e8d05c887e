/*
 * Handles an alarm broadcast by playing the device's default alarm sound and posting a
 * notification whose tap opens a dialog activity. onReceive copies the intent extras (journey-plan
 * flag, school name, date/time, request code) into instance fields, and sendNotification reads
 * them, so onReceive must fill them before calling it. If no default alarm sound exists, the
 * default notification sound is played instead. Journey-plan alarms open AlarmDialog with the plan
 * details, and all other alarms open StartDayAlarmDialog. Both Android version paths post under
 * notification ID 1, so each new alarm replaces the one already shown.
 */
package com.torlalin.salespark.Receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.torlalin.salespark.Activity.AddDailyJourneyPlan;
import com.torlalin.salespark.Activity.AlarmDialog;
import com.torlalin.salespark.Activity.StartDayAlarmDialog;
import com.torlalin.salespark.Activity.StartDays;
import com.torlalin.salespark.R;

/**
 * BroadcastReceiver to handle alarm intent
 */
public class AlarmReceiverActivity extends BroadcastReceiver {
    // Notification ID.
    private static final int NOTIFICATION_ID = 12;
    /**
     * AlarmService uses the same channel ID but creates it with default importance. Re-creating an
     * existing channel does not change its importance, so whichever class registers it first fixes
     * how intrusive the channel is.
     */
    private static final String PRIMARY_CHANNEL_ID = "primary_notification_channel";
    // Notification Manager
    private NotificationManager mNotificationManager;
    // Media Player object instance
    private MediaPlayer mMediaPlayer;
    /**
     * Each alarm overwrites this static reference, so it holds only the ringtone started most
     * recently, which lets other code stop the sound that is playing.
     */
    public static Ringtone ringtone;
    /**
     * Set on every broadcast and read again in sendNotification to choose which dialog the tap
     * opens.
     */
    Boolean isFromDJP;
    String schoolName, dateTime;
    /**
     * Used as the PendingIntent request code. Alarms with different codes get separate
     * PendingIntents, while alarms with the same code and target class share one.
     */
    int requestCode;

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d(StartDays.TAG, "onReceive" + intent.getStringExtra("from_djp"));
        if (intent != null) {

            // The default of false means a broadcast without this extra is treated as a start-day
            // alarm.
            isFromDJP = intent.getBooleanExtra("from_djp", false);

            if (isFromDJP) {

                schoolName = intent.getStringExtra("school_name");
                dateTime = intent.getStringExtra("date_time");
                // Falls back to 0 when the sender put no code.
                requestCode = intent.getIntExtra("request_code", 0);
                Log.d(AddDailyJourneyPlan.TAG, "schoolName " + schoolName);
                Log.d(AddDailyJourneyPlan.TAG, "dateTime " + dateTime);

            }else {
                requestCode = intent.getIntExtra("request_code", 0);

            }
        }


        // The default alarm URI can be null when the device has no alarm sound set, which is why
        // the notification sound is tried next.
        Uri ringtoneSound = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (ringtoneSound == null) {
            ringtoneSound = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }


        // The sound starts here, separately from the notification, so it plays whichever dialog
        // the notification later opens.
        ringtone = RingtoneManager.getRingtone(context, ringtoneSound);
        ringtone.play();
        Log.d("AlarmReceiverActivity", "isFromDJP " + isFromDJP);
        String notifyMessage = "Wake Up! Wake Up!";
        sendNotification(context, notifyMessage);

    }

    /**
     * Builds and delivers the notification.
     *
     * @param context, receiver context.
     * @param msg, notification message.
     */


    private void sendNotification(Context context, String msg) {

        Log.d(StartDays.TAG, "sendNotification");

        // Kept in a field only for the call that follows, since a new manager is fetched on every
        // broadcast.
        mNotificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);




        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            Log.d(StartDays.TAG, "Version>=O");

            // High importance lets the alarm show as a heads-up notification on O and later,
            // provided this is the first time the channel is created.
            NotificationChannel mChannel = new NotificationChannel(
                    PRIMARY_CHANNEL_ID, "Alarm notification",
                    NotificationManager.IMPORTANCE_HIGH);

            mChannel.enableLights(true);
            mChannel.enableVibration(true);
            mChannel.setDescription("Start Day Alarm");
            // Called on every alarm. After the first call, registering the same ID only updates
            // the name and description.
            mNotificationManager.createNotificationChannel(mChannel);

            Intent alarmButtonIntent;
            if (isFromDJP) {
                alarmButtonIntent = new Intent(context, AlarmDialog.class);
                alarmButtonIntent.putExtra("from_djp", true);
                alarmButtonIntent.putExtra("school_name", schoolName);
                alarmButtonIntent.putExtra("notification_id", 12);
                alarmButtonIntent.putExtra("date_time", dateTime);
                alarmButtonIntent.putExtra("notification_id", NOTIFICATION_ID);
                // AlarmDialog cancels the alarm under this code, not the start-day alarm's 125.
                alarmButtonIntent.putExtra("request_code", requestCode);
                Log.d(AddDailyJourneyPlan.TAG, " schoolName:- " + schoolName);
                Log.d(AddDailyJourneyPlan.TAG, " date_time:- " + dateTime);
            }else {
                // The start-day dialog gets no extras.
                alarmButtonIntent = new Intent(context, StartDayAlarmDialog.class);
            }


            PendingIntent alarmButtonPendingIntent;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                Log.d(AddDailyJourneyPlan.TAG, " S ");
                // From S on, every PendingIntent must declare whether it is mutable, so
                // FLAG_IMMUTABLE is required here. With no update flag, a matching PendingIntent
                // that already exists is returned with its old extras. For example, two
                // journey-plan alarms that both use code 7 would open the dialog showing the first
                // alarm's school name.
                alarmButtonPendingIntent = PendingIntent.getActivity(context, requestCode,alarmButtonIntent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                Log.d(AddDailyJourneyPlan.TAG, "S Else");
                alarmButtonPendingIntent = PendingIntent.getActivity(context,  requestCode,alarmButtonIntent, PendingIntent.FLAG_IMMUTABLE);
            }

            // setSound(null) leaves the audible part to the ringtone already playing from
            // onReceive.
            NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(context, PRIMARY_CHANNEL_ID)
                    .setContentTitle("Alarm").setSmallIcon(R.mipmap.ic_launcher)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                    .setContentText(msg).setAutoCancel(true)

                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(alarmButtonPendingIntent)
                    .setSound(null)
                    .setOngoing(false);


            Notification notification = notifyBuilder.build();
            // Posted under ID 1 rather than NOTIFICATION_ID, which AlarmDialog receives only as an
            // extra.
            mNotificationManager.notify(1, notification);

        }else {

            // Below O too, journey-plan alarms open AlarmDialog with the plan details and every
            // other alarm opens StartDayAlarmDialog. schoolName and dateTime are set here only when
            // the broadcast carried from_djp.
            Log.d(StartDays.TAG, "Version<=O");

            // On this path the from_djp extra is always present, false for start-day alarms, and
            // school_name and date_time are null unless the broadcast was a journey-plan alarm.
            Intent alarmButtonIntent = new Intent(context, isFromDJP ? AlarmDialog.class : StartDayAlarmDialog.class);
            alarmButtonIntent.putExtra("from_djp", isFromDJP);
            alarmButtonIntent.putExtra("school_name", schoolName);
            alarmButtonIntent.putExtra("date_time", dateTime);
            alarmButtonIntent.putExtra("request_code", requestCode);
            Log.d(AddDailyJourneyPlan.TAG, " schoolName:- " + schoolName);
            Log.d(AddDailyJourneyPlan.TAG, " date_time:- " + dateTime);
            PendingIntent alarmButtonPendingIntent = PendingIntent.getActivity(context, requestCode,
                    alarmButtonIntent,
                    PendingIntent.FLAG_IMMUTABLE);
            // Below O the channel ID passed to the builder has no effect, and the notification
            // takes its priority and sound from the builder.
            NotificationCompat.Builder notifyBuilder =  new NotificationCompat.Builder(context, PRIMARY_CHANNEL_ID)
                    .setContentTitle("Alarm").setSmallIcon(R.mipmap.ic_launcher)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                    .setContentText(msg)
                    .setContentIntent(alarmButtonPendingIntent)
                    .setAutoCancel(true);


            Notification notification = notifyBuilder.build();
            mNotificationManager.notify(1, notification);

        }



    }
}

/*
 * Runs as an IntentService that posts the "Wake Up" alarm as a foreground notification; tapping it
 * opens StartDayAlarmDialog. onHandleIntent runs on the service's worker thread. sendNotification
 * reads request_code into a field, uses it as the PendingIntent request code and calls
 * startForeground, then the foreground state is detached. It shares the channel ID and
 * notification ID 1 with AlarmReceiverActivity, so a notification posted by one replaces one
 * posted by the other.
 */
package com.torlalin.salespark.Receiver;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;

import com.torlalin.salespark.Activity.StartDayAlarmDialog;
import com.torlalin.salespark.Activity.StartDays;
import com.torlalin.salespark.R;

/**
 * An IntentService handles the intents it is sent one at a time on a single background thread and
 * stops itself when none are left.
 */
public class AlarmService extends IntentService {
    // Notification ID.
    private static final int NOTIFICATION_ID = 12;
    // Notification channel ID.
    private static final String PRIMARY_CHANNEL_ID =
            "primary_notification_channel";
    /**
     * Overwritten for each intent handled, and 0 when the intent carries no request_code.
     */
    int requestCode;
    // Notification Manager
    private NotificationManager mNotificationManager;

    public AlarmService() {
        // The name is given to the worker thread.
        super("AlarmService");

    }

    @Override
    public void onHandleIntent(Intent intent) {
        sendNotification("Wake Up! Wake Up!", intent);
        // The service stops itself once this returns; detached, its notification stays up.
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_DETACH);
    }

    /**
     * Builds the alarm notification and starts the service in the foreground with it.
     *
     * @param msg, notification message that we want to display.
     */
    private void sendNotification(String msg, Intent intent) {
        Log.d(StartDays.TAG, "sendNotification" + intent.getStringExtra("request_code"));
        mNotificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        if (intent != null) {
            // Without the extra, the code falls back to 0, so every such alarm shares the
            // PendingIntent with request code 0.
            requestCode = intent.getIntExtra("request_code", 0);
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            Log.d(StartDays.TAG, "Version>=O");

            // Create a notification channel for OREO and above
            NotificationChannel notificationChannel = new
                    NotificationChannel(PRIMARY_CHANNEL_ID,
                    "Alarm notification",
                    NotificationManager.IMPORTANCE_DEFAULT);

            // adding some more channel features
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setDescription("Start Day Alarm");

            // we have to register the channel with the system
            mNotificationManager.createNotificationChannel(notificationChannel);
            // No extras are added, so the start-day dialog gets no details about which alarm
            // fired.
            Intent dialogIntent = new Intent(this, StartDayAlarmDialog.class);

            PendingIntent pendingIntent = PendingIntent.getActivity(
                    getApplicationContext(),
                    requestCode,
                    dialogIntent,
                    PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(this, PRIMARY_CHANNEL_ID)
                    .setContentTitle("Alarm").setSmallIcon(R.mipmap.ic_launcher)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                    .setContentText(msg).setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(pendingIntent);

            // The service has to call startForeground promptly when it was started as a foreground
            // service, and this call is what posts the notification under ID 1.
            startForeground(1, notifyBuilder.build());
        } else {
            Log.d(StartDays.TAG, "Version<=O");
            Intent dialogIntent = new Intent(this, StartDayAlarmDialog.class);

            PendingIntent pendingIntent = PendingIntent.getActivity(
                    this,
                    requestCode,
                    dialogIntent,
                    PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(this, PRIMARY_CHANNEL_ID)
                    .setContentTitle("Alarm").setSmallIcon(R.mipmap.ic_launcher)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                    .setContentText(msg)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);

            // Below O the builder's channel ID is ignored, and startForeground still posts the
            // notification under ID 1.
            startForeground(1, notifyBuilder.build());
        }
    }
}

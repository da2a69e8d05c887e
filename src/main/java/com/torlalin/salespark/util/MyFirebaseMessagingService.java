/*
 * Receives Firebase Cloud Messaging events: it stores each refreshed registration token in private
 * SharedPreferences and turns each data message into a local notification. onMessageReceived wraps
 * the data map in a JSONObject and branches on "type". "Training" messages lead to a notification
 * that opens TrainingAlerts, and any other type opens ReportsList with month and year extras. Both
 * notifications use one high-importance channel and notification ID 0, so each message replaces
 * the last one shown. A missing key raises a JSONException, which is logged, and the message is
 * dropped.
 */
package com.torlalin.salespark.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.torlalin.salespark.Activity.ReportsList;
import com.torlalin.salespark.Activity.TrainingAlerts;
import com.torlalin.salespark.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "NOTIFICATION";
    private static final String PREF_NAME = "SaleSparkApp";
    private static final String GLOBAL_CHANNEL_ID = "70001";
    CharSequence global_channel_name = "Admin Notification";
    /**
     * Only takes effect through the channel created on O and later.
     */
    int importance = NotificationManager.IMPORTANCE_HIGH;

    public MyFirebaseMessagingService() {
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        Log.d("token", "Refreshed token received");
        SharedPreferences userdetails = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        SharedPreferences.Editor edit = userdetails.edit();
        edit.putString("fcm_token_id", s);
        Log.d("fcmid", "token saved");
        // commit writes synchronously, so the token is on disk before sendRegistrationToServer
        // runs.
        edit.commit();

        sendRegistrationToServer(s);

    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.d("notification", " Message Recived");

        Map<String, String> map = remoteMessage.getData();
        // getString throws JSONException for any absent key. For example, a "Training" message
        // without training_id stops at that lookup and posts nothing.
        JSONObject jsonObject = new JSONObject(map);

        Log.d("notificationdata", map + "");


        try {

            // A message with no "type" key fails here, before any branch runs.
            Log.d("Message_type", jsonObject.getString("type"));
            if (jsonObject.getString("type").equals("Training")) {
                String trainingId = jsonObject.getString("training_id");
                String isQuestionAvailable = jsonObject.getString("is_question_available");
                String mediaType = jsonObject.getString("media_type");
                String trainingTitle = jsonObject.getString("training_title");
                String quizName = jsonObject.getString("quiz_name");
                String created_at = jsonObject.getString("created_at");
                Log.d("TAG", "onMessageRecei");

                // The training title becomes the notification title and the quiz name its text.
                // created_at is only parsed for the log.
                ReceiveNotificationFromTraining(trainingTitle, quizName, created_at, trainingId, mediaType, isQuestionAvailable);

            } else {
                String title = jsonObject.getString("title");
                String description = jsonObject.getString("description");
                String timestamp = jsonObject.getString("timestamp");
                String month = jsonObject.getString("month");
                String year = jsonObject.getString("year");

                Log.d("notificationdata", title + " " + description + " " + timestamp);

                ReceiveNotificationFromServer(title, description, timestamp, month,year);
            }
        } catch (JSONException e) {
            Log.d(TAG, "notificationdataError: "+e);
            e.printStackTrace();
        }

    }


    private void sendRegistrationToServer(String s) {
    }

    private void ReceiveNotificationFromServer(String title, String description,
                                               String timeStamp, String month, String year) {

        // parsedate returns null when the timestamp does not match its input pattern, so "null" is
        // logged and nothing else is affected.
        Log.d("time", String.valueOf(parsedate(timeStamp)));

        Intent targetIntent = new Intent(this, ReportsList.class);
        targetIntent.putExtra("month", month);
        targetIntent.putExtra("year", year);
        targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The cast keeps only the low 32 bits of the millisecond clock, so the value can be
        // negative; for example, 4294967297 ms becomes 1. Messages arriving in different
        // milliseconds get distinct request codes, so each PendingIntent keeps its own month and
        // year extras.
        int requestCode = (int) System.currentTimeMillis();
        Log.d("MyFirebase:- ", " requestCode " + requestCode);

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, requestCode, targetIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            // Below S, FLAG_ONE_SHOT lets the PendingIntent be sent only once, which is enough for
            // a notification that cancels itself when tapped.
            pendingIntent = PendingIntent.getActivity(this, requestCode, targetIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        }
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Setters called twice keep the value from the later call. The channel is only attached at
        // setChannelId on O and later, because this constructor takes no channel.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.applogo)
                .setContentTitle(title)
                .setContentText(description)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSound(soundUri)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.applogo)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setColor(getResources().getColor(R.color.colorPrimary))
                .setContentTitle(title)
                .setContentText(description)
                .setContentIntent(pendingIntent)
                .setSound(soundUri)
                .setVibrate(new long[]{1000, 1000})
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL);


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {


            // Re-created on every message. After the first registration, the vibration pattern and
            // importance of the existing channel stay as they were.
            NotificationChannel channel1 = new NotificationChannel(GLOBAL_CHANNEL_ID, global_channel_name, importance);
            channel1.enableLights(true);
            channel1.enableVibration(true);
            channel1.setVibrationPattern(new long[]{1000, 1000});


            builder.setChannelId(GLOBAL_CHANNEL_ID);
            notificationManager.createNotificationChannel(channel1);
        }
        Notification n = builder.getNotification();
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        // ID 0 is fixed, so a new server or training notification replaces whichever one is
        // showing.
        notificationManager.notify(0, builder.build());


    }

    private void ReceiveNotificationFromTraining(String subtitle, String quiz_name, String time, String trainingId,
                                                 String mediaType, String isQuestionAvailable) {

        Log.d("time", String.valueOf(parsedate(time)));

        Intent targetIntent = new Intent(this, TrainingAlerts.class);
        // If TrainingAlerts is already in the task, CLEAR_TOP closes the activities above it
        // instead of stacking a new copy on top.
        targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int requestCode = (int) System.currentTimeMillis();
        Log.d("MyFirebase:- ", " requestCode " + requestCode);

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, requestCode, targetIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, requestCode, targetIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        }
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.applogo)
                .setContentTitle(subtitle)
                .setContentText(quiz_name)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSound(soundUri)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.applogo)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setColor(getResources().getColor(R.color.colorPrimary))
                .setContentTitle(subtitle)
                .setContentText(quiz_name)
                .setContentIntent(pendingIntent)
                .setSound(soundUri)
                .setVibrate(new long[]{1000, 1000})
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL);


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            NotificationChannel channel1 = new NotificationChannel(GLOBAL_CHANNEL_ID, global_channel_name, importance);
            channel1.enableLights(true);
            channel1.enableVibration(true);
            channel1.setVibrationPattern(new long[]{1000, 1000});


            builder.setChannelId(GLOBAL_CHANNEL_ID);
            notificationManager.createNotificationChannel(channel1);
        }
        Notification n = builder.getNotification();
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(0, builder.build());


    }

    /**
     * Converts text in the form "yyyy-MM-dd HH:mm:ss" to "dd MMM,yyyy, hh:mm a", turning a 24-hour
     * time of 14:05:00 into "02:05 PM". It returns null when parsing fails, and both formats use
     * the device's default locale and time zone.
     */
    public String parsedate(String date_str) {
        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat output = new SimpleDateFormat("dd MMM,yyyy, hh:mm a");


        Date dateObj = null;
        try {
            dateObj = curFormater.parse(date_str);
            return output.format(dateObj);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;

    }
}

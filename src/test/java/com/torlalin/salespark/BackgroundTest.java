/*
 * Runs the app's background entry points under Robolectric and checks what each leaves behind. A
 * new token must land in the SaleSparkApp preferences and reach the stub user store at login; data
 * messages must post notifications whose tap intents open the right screens with their extras; a
 * NotifyWorker request must succeed and start the messaging service; and AlarmService must post a
 * foreground notification leading to the start-day dialog.
 */
package com.torlalin.salespark;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.messaging.RemoteMessage;
import com.torlalin.salespark.Activity.ReportsList;
import com.torlalin.salespark.Activity.StartDayAlarmDialog;
import com.torlalin.salespark.Activity.TrainingAlerts;
import com.torlalin.salespark.Receiver.AlarmService;
import com.torlalin.salespark.util.MyFirebaseMessagingService;
import com.torlalin.salespark.util.NotifyWorker;

import org.junit.Test;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push notifications and the background parts, driven as the host (FCM, WorkManager, Android) would. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    /**
     * The Robolectric application shared by every test, used for preferences, system services and
     * WorkManager.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void newTokenIsSavedAndSentAtLogin() {
        // setupService takes the service through its creation, so onNewToken runs as on a live
        // instance.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-from-fcm");

        assertEquals("token-from-fcm", context.getSharedPreferences("SaleSparkApp", Context.MODE_PRIVATE).getString("fcm_token_id", ""));
        // Login comes after the token is saved, so the check below shows the stored token was sent
        // as fcm_id.
        TestSupport.login();
        assertEquals("token-from-fcm", stub.Store.find("users", "email", TestSupport.EMAIL).get("fcm_id"));
    }

    @Test
    public void messagesPostNotificationsThatOpenTheirScreens() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Bundle training = new Bundle();
        training.putString("type", "Training");
        training.putString("training_id", "4");
        training.putString("is_question_available", "1");
        training.putString("media_type", "video");
        training.putString("training_title", "Product basics");
        training.putString("quiz_name", "Quiz 1");
        training.putString("created_at", "2026-12-17 10:00:00");
        // The Bundle becomes the message's data, so each putString above is one key of the
        // payload.
        service.onMessageReceived(new RemoteMessage(training));
        assertEquals(TrainingAlerts.class.getName(), tapped().getComponent().getClassName());

        Bundle report = new Bundle();
        report.putString("type", "Report");
        report.putString("title", "Business report");
        report.putString("description", "Over View Of Business Report");
        report.putString("timestamp", "2026-12-17 10:00:00");
        report.putString("month", "12");
        report.putString("year", "2026");
        service.onMessageReceived(new RemoteMessage(report));
        Intent opened = tapped();
        assertEquals(ReportsList.class.getName(), opened.getComponent().getClassName());
        assertEquals("12", opened.getStringExtra("month"));
        assertEquals("2026", opened.getStringExtra("year"));
    }

    /**
     * Reads the notification posted with id 0 and no tag, so both messages must post under id 0;
     * the Report check then sees the notification that replaced the Training one.
     */
    private Intent tapped() {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getNotification(0);
        // getSavedIntent gives back the Intent wrapped in the PendingIntent, which is what a tap
        // would launch.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void workManagerRunsNotifyWorker() throws Exception {
        ExecutorService background = Executors.newSingleThreadExecutor();
        // One single-thread executor runs both the work and WorkManager's own tasks, so the worker
        // runs off the test thread and the loop below has to poll; initialize must come before the
        // first getInstance.
        WorkManager.initialize(context, new Configuration.Builder().setExecutor(background).setTaskExecutor(background).build());
        OneTimeWorkRequest request = OneTimeWorkRequest.from(NotifyWorker.class);
        WorkManager.getInstance(context).enqueue(request);

        WorkInfo.State state = null;
        // Polls up to 100 rounds with a 50 ms sleep each, about five seconds at most, calling
        // TestSupport.idle every round before reading the state.
        for (int i = 0; i < 100 && state != WorkInfo.State.SUCCEEDED; i++) {
            TestSupport.idle();
            state = WorkManager.getInstance(context).getWorkInfoById(request.getId()).get().getState();
            Thread.sleep(50);
        }
        assertEquals(WorkInfo.State.SUCCEEDED, state);
        // getNextStartedService takes the next start request the application recorded, here the
        // one NotifyWorker made.
        assertEquals(MyFirebaseMessagingService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void alarmServicePostsForegroundNotificationOpeningTheStartDayDialog() {
        // The same Intent is used to build the service and for the direct onHandleIntent call, so
        // both see request_code set.
        Intent start = new Intent(context, AlarmService.class).putExtra("request_code", 125);
        AlarmService service = Robolectric.buildService(AlarmService.class, start).create().get();
        // Called directly on the created instance, so the work runs on the test thread before the
        // assertion.
        service.onHandleIntent(start);

        // The notification the service last passed to startForeground.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(StartDayAlarmDialog.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}

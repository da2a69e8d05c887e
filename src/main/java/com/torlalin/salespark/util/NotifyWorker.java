package com.torlalin.salespark.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.torlalin.salespark.Activity.MainActivity;

/**
 * Runs on a WorkManager background thread.
 */
public class NotifyWorker extends Worker {
    Context ctx;
    MainActivity actvity;
    public static final String TAG_MY_WORK = "mywork";
    public NotifyWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        ctx=context;
    }

    @Override
    public Result doWork() {
        // From O, getRunningServices lists only the caller's own services, which is enough to
        // check this app's service.
        if(!isMyServiceRunning(MyFirebaseMessagingService.class, getApplicationContext())) {
            Log.d("servicecall", "start");
            // From O a service can't be started while the app is in the background; the start is
            // then refused (FCM still starts this service itself when a message arrives).
            try {
                getApplicationContext().startService(new Intent(getApplicationContext(), MyFirebaseMessagingService.class));
            } catch (IllegalStateException e) {
                Log.d("servicecall", "refused: " + e);
            }
        }
        Log.d("servicecall", "indowork");
        // the worker thread has no Looper, so the toast is shown from the main thread
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(getApplicationContext(), "Do work call", Toast.LENGTH_SHORT).show());
        // Reports success whether or not the service was started.
        return Result.success();
    }
    private boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE puts no cap on how many services are returned.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Matches on the fully qualified class name.
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.d("servicecall", "running");
                return true;
            }
        }
        Log.d("servicecall", " not running");
        return false;
    }


}

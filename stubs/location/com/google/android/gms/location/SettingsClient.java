/*
 * Plain stand-in for Google Play services' location (a service of the device, not part of this app):
 * it hands on to Android's LocationManager (GPS and network providers). Written from what the app
 * calls, with only those members.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Checks the requests against the providers that LocationManager has enabled. When they fall
 * short, the task fails with a ResolvableApiException whose resolution opens the system's location
 * settings.
 */
public class SettingsClient {

    private final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest settingsRequest) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        for (LocationRequest request : settingsRequest.locationRequests) {
            boolean satisfied = request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY ? gpsEnabled : gpsEnabled || networkEnabled;
            if (!satisfied) {
                PendingIntent resolution = PendingIntent.getActivity(context, 0,
                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
                return Tasks.forException(new ResolvableApiException(
                        new Status(CommonStatusCodes.RESOLUTION_REQUIRED, "Location settings are off", resolution)));
            }
        }
        return Tasks.forResult(new LocationSettingsResponse());
    }
}

package scratchh3;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.*;
import com.google.android.gms.tasks.Task;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ScratchH3LocTest {
    @Test
    public void flow() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Task<LocationSettingsResponse> t = LocationServices.getSettingsClient(app).checkLocationSettings(
            new LocationSettingsRequest.Builder().addLocationRequest(new LocationRequest().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)).build());
        assertTrue(t.getException() instanceof ResolvableApiException);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        t = LocationServices.getSettingsClient(app).checkLocationSettings(
            new LocationSettingsRequest.Builder().addLocationRequest(new LocationRequest().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)).build());
        assertTrue(t.isSuccessful());
        List<Location> got = new ArrayList<>();
        LocationServices.getFusedLocationProviderClient(app).requestLocationUpdates(
            new LocationRequest.Builder(LocationRequest.PRIORITY_HIGH_ACCURACY, 60000).setMinUpdateIntervalMillis(5000).build(),
            new LocationCallback() { @Override public void onLocationResult(LocationResult r) { got.addAll(r.getLocations()); } },
            Looper.getMainLooper());
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(19.07); l.setLongitude(72.87); l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        assertEquals(19.07, got.get(0).getLatitude(), 0.001);
    }
}

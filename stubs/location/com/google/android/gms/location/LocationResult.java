/*
 * Plain stand-in for Google Play services' location (a service of the device, not part of this app):
 * it hands on to Android's LocationManager (GPS and network providers). Written from what the app
 * calls, with only those members.
 */
package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

public class LocationResult {

    private final List<Location> locations;

    LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public List<Location> getLocations() {
        return locations;
    }
}

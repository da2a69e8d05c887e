/*
 * Plain stand-in for Google Play services' location (a service of the device, not part of this app):
 * it hands on to Android's LocationManager (GPS and network providers). Written from what the app
 * calls, with only those members.
 */
package com.google.android.gms.location;

/**
 * How often and how precisely locations are wanted. High accuracy needs the GPS provider; any
 * other priority is served by GPS or network.
 */
public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    int priority;
    long intervalMillis;
    long minUpdateIntervalMillis;

    public LocationRequest() {
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public static class Builder {

        private final LocationRequest request = new LocationRequest();

        public Builder(int priority, long intervalMillis) {
            request.priority = priority;
            request.intervalMillis = intervalMillis;
            request.minUpdateIntervalMillis = intervalMillis;
        }

        public Builder setMinUpdateIntervalMillis(long minUpdateIntervalMillis) {
            request.minUpdateIntervalMillis = minUpdateIntervalMillis;
            return this;
        }

        public LocationRequest build() {
            return request;
        }
    }
}

/*
 * Plain stand-in for Google Play services' location (a service of the device, not part of this app):
 * it hands on to Android's LocationManager (GPS and network providers). Written from what the app
 * calls, with only those members.
 */
package com.google.android.gms.location;

/**
 * The answer of a settings check that the device settings satisfy.
 */
public class LocationSettingsResponse {
}
